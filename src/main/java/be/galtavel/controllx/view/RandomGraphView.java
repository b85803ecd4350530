/*
 * Draws a scrolling chart of random values between 0 and 1. setup builds a line or bar GraphView
 * seeded with 100 zero points, then calls setSpeed, which subscribes this view to an interval
 * stream that maps each tick to Math.random and is observed on the main thread. Each onNext posts
 * an append and redraw, then reports progress to the GraphCallback. Once analyzationTime points
 * are drawn, unless infinite is set, it unsubscribes and calls complete. Detaching the view also
 * unsubscribes.
 */
package be.galtavel.controllx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import be.galtavel.controllx.R;

import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RandomGraphView extends LinearLayout implements Observer<Double> {

    GraphView graphView;
    GraphViewSeries   seriesRnd;
    private Observable<Double> randomData;
    private   Subscription mRandomDataSubscription;

    /**
     * Number of points drawn before a finite run ends, read from resources in setup; e.g. 200
     * points at the default 50 ms interval last about 10 seconds.
     */
    private int analyzationTime = 0;

    private GraphCallback graphCallback;
    private boolean infinite = false;
    /**
     * Only read in setup, which both constructors call, so setting it afterwards does not change
     * the chart already built.
     */
    private boolean lineChart = false;


    public RandomGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.RandomGraphView);

        // Defaults to a line chart when the XML attribute is absent.
        lineChart = a.getBoolean(R.styleable.RandomGraphView_lineChart, true);
        a.recycle();
        setup();
    }

    public RandomGraphView(Context context, boolean lineChart) {
        super(context);
        this.lineChart = lineChart;
        setup();
    }


    public void setup() {
        analyzationTime = getResources().getInteger(R.integer.analyzation_time);
        if (lineChart) {
            graphView = new LineGraphView(getContext() , "");
        } else {
            graphView = new BarGraphView(getContext(), "");
        }
        // Seeds 100 points at x 0 to 99 with y 0, so the window starts full and points appended
        // from x 100 push them out.
        GraphView.GraphViewData[] data = new GraphView.GraphViewData[100];
        for (int i = 0; i < 100; i++) {
                data[i] = new GraphView.GraphViewData(i, 0);
        }


        seriesRnd = new GraphViewSeries("", new GraphViewSeries.GraphViewSeriesStyle(getResources().getColor(R.color.graph_color), getResources().getInteger(R.integer.graph_stroke)), data);


        graphView.addSeries(seriesRnd);
        graphView.setShowHorizontalLabels(false);
        graphView.setShowVerticalLabels(false);
        graphView.setShowLegend(false);
        graphView.setScalable(false);
        graphView.getGraphViewStyle().setNumVerticalLabels(100);
        graphView.getGraphViewStyle().setGridStyle(GraphViewStyle.GridStyle.NONE);
        if (lineChart) {
            ((LineGraphView) graphView).setBackgroundColor(getResources().getColor(R.color.graph_color_bg));

            ((LineGraphView) graphView).setDataPointsRadius(2);
            ((LineGraphView) graphView).setDrawBackground(true);
        }

        addView(graphView);
        // Starts the stream right away at a 50 ms interval, about 20 points per second.
        setSpeed(50);
    }

    public void setSpeed(int speed) {
        // Drops the previous stream first, so calling setSpeed again does not leave two timers
        // feeding the same graph.
        if (mRandomDataSubscription != null) mRandomDataSubscription.unsubscribe();
        randomData = Observable.interval(speed, TimeUnit.MILLISECONDS).map(new Func1<Long, Double>() {
            @Override
            public Double call(Long time) {
                return Math.random();
            }
        });
        // observeOn delivers onNext on the main thread, which the Handler in onNext and the view
        // updates rely on.
        mRandomDataSubscription = randomData.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is gone with its screen: an infinite graph would otherwise tick on for good.
        mRandomDataSubscription.unsubscribe();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }
    public void setCallback(GraphCallback graphCallback) {
        this.graphCallback = graphCallback;
    }
    public void setLineChart(boolean lineChart) {
        this.lineChart = lineChart;
    }
    int pointCount =0;
    @Override
    public void onNext(final Double value) {
        // Stops after analyzationTime points unless infinite is set; pointCount counts points
        // already drawn, so a few queued posts may still arrive.
        if (!infinite && pointCount >= analyzationTime) {
            mRandomDataSubscription.unsubscribe();
            if (graphCallback != null) graphCallback.complete();
        } else {
            // The Handler binds to the calling thread's looper, the main one here, so the append
            // and redraw run later on the UI thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // x is pointCount plus 100 to follow the seeded points, and the window is
                    // capped at 100 points so the graph scrolls.
                    seriesRnd.appendData(new GraphView.GraphViewData(pointCount++ + 100, value), false, 100);
                    graphView.redrawAll();
                    if (graphCallback != null) graphCallback.addProgress();
                }
            });
        }
    }


    /**
     * addProgress is called once per drawn point, and complete is called when a finite run reaches
     * analyzationTime.
     */
    public interface GraphCallback {
        public void addProgress();
        public void complete();
    }
}
