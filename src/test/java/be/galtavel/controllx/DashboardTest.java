/*
 * Drives the dashboard activity under Robolectric from first-run state, where launch() lands on
 * the analyzer fragment. Each test builds the activity through resume, and the @After tears down
 * whichever instance launch() stored. Analysis progress follows real time, so tests wait with
 * Host.until instead of only idling the looper.
 */
package be.galtavel.controllx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;

import be.galtavel.controllx.app.ControllXApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** Start, the first run's analyzer, Continue and Back. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Set by launch(); destroy() uses it, so every test here must launch before it ends.
     */
    private ActivityController<ControllxDashboard> app;

    private ControllxDashboard launch() {
        app = Robolectric.buildActivity(ControllxDashboard.class).setup();
        return app.get();
    }

    @After
    public void destroy() {
        app.pause().stop().destroy();
    }

    @Test
    public void startPutsAssetFontInPlaceOfMonospaceAndInjectsTracker() {
        AnalyzerFragment analyzer = (AnalyzerFragment) launch().getSupportFragmentManager().findFragmentById(R.id.container);
        // The shadow records the asset that MONOSPACE was created from, so a family name ending in
        // default.ttf shows that the static field was swapped during start.
        assertTrue(shadowOf(Typeface.MONOSPACE).getFontDescription().getFamilyName().endsWith("default.ttf"));
        // Identity, not equality: the text view holds the replaced static typeface itself.
        assertSame(Typeface.MONOSPACE, analyzer.txtAnalyzing.getTypeface());

        // A second fragment injected straight from the application's graph must get the very
        // tracker the analyzer got, which proves the singleton scope.
        ProtectorFragment other = new ProtectorFragment();
        ((ControllXApplication) RuntimeEnvironment.getApplication()).inject(other);
        assertNotNull(analyzer.tracker);
        assertSame(analyzer.tracker, other.tracker);
    }

    @Test
    public void firstRunAnalyzesThenOffersContinueWithStoredIntensity() throws Exception {
        final AnalyzerFragment analyzer = (AnalyzerFragment) launch().getSupportFragmentManager().findFragmentById(R.id.container);
        // firstLoad is cleared as soon as the first screen starts, before analysis ends, while
        // Continue is still hidden.
        assertFalse(Host.prefs().getBoolean("firstLoad", true));
        assertEquals(View.INVISIBLE, analyzer.btnContinue.getVisibility());

        Host.until(() -> analyzer.btnContinue.getVisibility() == View.VISIBLE);
        // When Continue appears, the bar stands exactly at analyzation_time.
        assertEquals(app.get().getResources().getInteger(R.integer.analyzation_time), analyzer.pbProgress.getProgress());
        int intensity = Host.prefs().getInt("intensity", -1);
        // The intensity stored by the first run lies in 20..69 inclusive.
        assertTrue(intensity >= 20 && intensity <= 69);
    }

    @Test
    public void continueIsTrackedAndOpensProtector() throws Exception {
        final AnalyzerFragment analyzer = (AnalyzerFragment) launch().getSupportFragmentManager().findFragmentById(R.id.container);
        Host.until(() -> analyzer.btnContinue.getVisibility() == View.VISIBLE);

        analyzer.btnContinue.performClick();
        // The fragment change is committed asynchronously, so the looper must run before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProtectorFragment);
        // Index 0 is the first hit logged, the Continue click: the tracker writes its id,
        // screen=<name> and the event fields in the order they were set, with an empty label.
        ShadowLog.LogItem hit = ShadowLog.getLogsForTag("Analytics").get(0);
        assertTrue(hit.msg, hit.msg.contains("screen=" + AnalyzerFragment.class.getName()
                + " {category=analyzer, action=button-clicked, value=0, label=}"));
        // A bare hit sent afterwards logs screen=null, showing that the screen name has been
        // cleared by the time the protector is showing.
        analyzer.tracker.send(new HashMap<String, String>());
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(1).msg.contains("screen=null"));
    }

    @Test
    public void backWithAdsOnAndNoAdLoadedCloses() {
        // Ads are on by default and the interstitial never loads, so back does not wait on an ad
        // and the activity finishes.
        launch().onBackPressed();
        assertTrue(app.get().isFinishing());
    }
}
