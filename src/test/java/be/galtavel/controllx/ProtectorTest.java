/*
 * Covers runs after the first: the @Before sets firstLoad to false, so launch() opens the
 * protector fragment directly. Several tests launch more than once, and each close() ends the
 * current instance before the next launch() replaces app. Tests may close the last instance
 * themselves, so teardown checks first. Slider values map to state labels, tone loudness and spin
 * speed, and the rating dialog appears on the fifth launch.
 */
package be.galtavel.controllx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import be.galtavel.controllx.view.RandomGraphViewTest;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Later runs: the protector's slider and state, the tone, the alternator and the rating. */
@RunWith(RobolectricTestRunner.class)
public class ProtectorTest {
    private ActivityController<ControllxDashboard> app;

    @Before
    public void laterRun() throws Exception {
        // commit() writes synchronously, so the flag is stored before the first launch reads it.
        Host.prefs().edit().putBoolean("firstLoad", false).commit();
        // android-rate keeps its options in a static singleton, bound to the first test's context.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Nulling the static makes the library create it again for this test.
        singleton.set(null, null);
    }

    private ProtectorFragment launch() {
        app = Robolectric.buildActivity(ControllxDashboard.class).setup();
        return (ProtectorFragment) app.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void close() {
        app.pause().stop().destroy();
    }

    @After
    public void destroy() {
        // A test that already called close() leaves a destroyed activity, so closing is skipped.
        if (!app.get().isDestroyed()) close();
    }

    /**
     * Sets the bar from code, then checks the state text and its colour resource; the label
     * follows setProgress without any touch.
     */
    private void assertState(ProtectorFragment protector, int progress, String state, int color) {
        protector.seekbarFreq.setProgress(progress);
        assertEquals(state, protector.txtState.getText().toString());
        assertEquals(protector.getResources().getColor(color), protector.txtState.getCurrentTextColor());
    }

    @Test
    public void laterRunOpensProtectorAtStoredIntensityWithItsState() {
        ProtectorFragment protector = launch();
        // With no stored intensity the bar opens at 70, which reads NORMAL.
        assertEquals(70, protector.seekbarFreq.getProgress());
        assertEquals("NORMAL", protector.txtState.getText().toString());
        close();

        Host.prefs().edit().putInt("intensity", 59).commit();
        protector = launch();
        assertEquals(59, protector.seekbarFreq.getProgress());
        assertEquals("LOW", protector.txtState.getText().toString());
        assertEquals(protector.getResources().getColor(R.color.text_state_low), protector.txtState.getCurrentTextColor());
        // Spin duration is taken at LOW (59) and must shrink at NORMAL (60), so a higher state
        // spins faster.
        long slowSpin = protector.imgProtection.getAnimation().getDuration();
        assertState(protector, 60, "NORMAL", R.color.text_state_normal);
        assertTrue(protector.imgProtection.getAnimation().getDuration() < slowSpin);
        // 60 and 70 are both NORMAL and 71 is HIGH, so NORMAL spans 60..70 inclusive.
        assertState(protector, 70, "NORMAL", R.color.text_state_normal);
        assertState(protector, 71, "HIGH", R.color.text_state_high);
    }

    /**
     * Fakes a finger: down at the track's left edge, a move to the given fraction of the track
     * between paddings, and up there, 10 ms apart. For example, width 200, paddings 16 and
     * fraction 0.3 give x = 16 + 0.3 × 168 = 66.4.
     */
    private static void drag(SeekBar bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void toneFollowsOnlyUserDragsAndStopsWithTheScreen() throws Exception {
        ProtectorFragment protector = launch();
        // The tone runs on its own thread, started at launch. sliderval starts at 0.7, the opening
        // progress 70 as a fraction.
        Thread tone = protector.t;
        assertTrue(tone.isAlive());
        assertEquals(0.7, protector.sliderval, 0.001);

        // Setting progress from code moves the bar but not the tone; only user changes reach
        // sliderval.
        protector.seekbarFreq.setProgress(20);
        assertEquals(0.7, protector.sliderval, 0.001);

        // Dragging to 30% puts sliderval near 0.3, with 0.02 allowed for pixel rounding, and
        // stores the dragged progress as intensity.
        drag(protector.seekbarFreq, 0.3f);
        assertEquals(0.3, protector.sliderval, 0.02);
        assertEquals(protector.seekbarFreq.getProgress(), Host.prefs().getInt("intensity", -1));

        // A view rebuilt on the same fragment keeps the one tone.
        app.get().getSupportFragmentManager().beginTransaction().detach(protector).commit();
        // Each commit is run at once, so the view is gone before attach rebuilds it.
        app.get().getSupportFragmentManager().executePendingTransactions();
        app.get().getSupportFragmentManager().beginTransaction().attach(protector).commit();
        app.get().getSupportFragmentManager().executePendingTransactions();
        assertSame(tone, protector.t);

        // The graph gets a counting callback before close, so its ticks can be watched after the
        // screen ends.
        RandomGraphViewTest.Counts ticks = new RandomGraphViewTest.Counts();
        protector.randomgraph.setCallback(ticks);
        close();
        assertFalse(tone.isAlive());
        // Ticks already posted before close are flushed and the count is reset. Only ticks
        // arriving in the next half second of real time count as still running.
        shadowOf(Looper.getMainLooper()).idle();
        ticks.progress = 0;
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the graph stops with the screen", 0, ticks.progress);
    }

    @Test
    public void alternateIsStoredAndMovesSliderWhileResumed() {
        ProtectorFragment protector = launch();
        int freq = protector.getResources().getInteger(R.integer.alternator_freq);
        // One click turns alternation on and stores alternate=true.
        protector.chkAlternate.performClick();
        assertTrue(Host.prefs().getBoolean("alternate", false));

        // After one alternator_freq of looper time the slider has jumped to a value in 0..69.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(freq));
        int moved = protector.seekbarFreq.getProgress();
        assertTrue(moved >= 0 && moved <= 69);

        // Once paused, ten more periods leave the progress unchanged, so the alternator only runs
        // while resumed.
        app.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(freq * 10L));
        assertEquals(moved, protector.seekbarFreq.getProgress());
    }

    /** Launches the protector five times, the dialog showing only on the fifth, and gives it the answer. */
    private void answerRatingOnFifthLaunch(int button, String trackedLabel) {
        // Launches one to four show no dialog and are closed at once.
        for (int i = 1; i < 5; i++) {
            launch();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            close();
        }
        launch();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // The looper runs so that the click's handling and its analytics hit complete.
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is tracked as action adquestion with value 0 and the label YES or NO.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(l -> l.msg.contains("action=adquestion, value=0, label=" + trackedLabel)));
    }

    @Test
    public void ratingOnFifthLaunchAndYesTurnsBannerOff() {
        answerRatingOnFifthLaunch(DialogInterface.BUTTON_POSITIVE, "YES");
        // Yes stores ads=false, and the next launch hides the banner with GONE, freeing its space
        // rather than only hiding it.
        assertFalse(Host.prefs().getBoolean("ads", true));
        close();

        launch();
        assertEquals(View.GONE, app.get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ratingNoLeavesAdsOn() {
        answerRatingOnFifthLaunch(DialogInterface.BUTTON_NEGATIVE, "NO");
        // The check reads with a default of true, so the ads flag is either unset or still true
        // after No.
        assertTrue(Host.prefs().getBoolean("ads", true));
    }
}
