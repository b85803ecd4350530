/*
 * Inflates the two layouts that hold a RandomGraphView and checks that their XML picks a line
 * chart for the dashboard and a bar chart for the protector. Both graphs then run on real time
 * with counting callbacks. The finite graph must complete after at least analyzation_time ticks,
 * while the infinite one ticks past that and never completes.
 */
package be.galtavel.controllx.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import be.galtavel.controllx.Host;
import be.galtavel.controllx.R;

import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.LineGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** RandomGraphView: the chart type from XML, and a finite graph against an infinite one. */
@RunWith(RobolectricTestRunner.class)
public class RandomGraphViewTest {

    /** Counts what a graph reports; the protector's test uses it too. */
    public static class Counts implements RandomGraphView.GraphCallback {
        /**
         * Ticks reported so far; ProtectorTest resets it to zero so that only later ticks count.
         */
        public int progress;
        /**
         * Set once the graph reports its last point.
         */
        public boolean complete;

        @Override
        public void addProgress() {
            progress++;
        }

        @Override
        public void complete() {
            complete = true;
        }
    }

    @Test
    public void xmlPicksChartAndOnlyFiniteGraphCompletes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        RandomGraphView finite = (RandomGraphView) inflater.inflate(R.layout.fragment_controllx_dashboard, null).findViewById(R.id.layoutGraph);
        RandomGraphView infinite = (RandomGraphView) inflater.inflate(R.layout.fragment_protector, null).findViewById(R.id.randomgraph);
        assertTrue(finite.graphView instanceof LineGraphView);
        assertTrue(infinite.graphView instanceof BarGraphView);

        final Counts finiteCounts = new Counts();
        final Counts infiniteCounts = new Counts();
        finite.setCallback(finiteCounts);
        infinite.setCallback(infiniteCounts);
        // Only the protector's graph is made infinite; the dashboard's keeps its finite run.
        infinite.setInfinite(true);
        int analyzationTime = activity.getResources().getInteger(R.integer.analyzation_time);

        // Waits for the finite graph to complete and the infinite one to pass more than 5 ticks
        // beyond that length. For example, an analyzation_time of 100 needs 106 ticks, so the
        // infinite graph outlived the finite run.
        Host.until(() -> finiteCounts.complete && infiniteCounts.progress > analyzationTime + 5);
        // Ticks already queued when the last point is drawn may still add one or two.
        assertTrue(finiteCounts.progress >= analyzationTime);
        assertFalse(infiniteCounts.complete);
    }
}
