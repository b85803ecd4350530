package be.galtavel.controllx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the tests need of the host: the app's preferences and real time on the main looper. */
public final class Host {

    public static SharedPreferences prefs() {
        // This file name must match the one the app uses, or the tests read empty preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ControlX", Context.MODE_PRIVATE);
    }

    /** The graphs tick on RxJava's real-time interval: idles the main looper in real time until done (30 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // idle() runs only what is already due; the sleep lets real time pass so the interval can
        // post more.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if 30 s pass without done.
        assertTrue(done.getAsBoolean());
    }
}
