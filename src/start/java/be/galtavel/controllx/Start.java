/*
 * Renders the app's launch screen into a PNG without a device. The activity is built from a
 * launcher intent and set up through resume. A loop then moves the main looper forward in 20 ms
 * steps beside real time, so work posted to the looper and work driven by real-time threads both
 * progress. Finally the decor view is drawn into a bitmap and written out.
 */
package be.galtavel.controllx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on its host, Robolectric, as Android's launcher would on a fresh install, runs its
 * main looper for start.seconds and writes what the window shows to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<ControllxDashboard> app = Robolectric.buildActivity(ControllxDashboard.class, launch).setup();
        // start.seconds is read as a JVM system property and defaults to 5, so -Dstart.seconds=10
        // gives a 10000 ms window.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 5);
        while (System.currentTimeMillis() < end) {
            // Sleeping before each idle keeps looper time roughly in step with wall time; idling
            // alone would run the looper's clock ahead of real-time ticks.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        View window = app.get().getWindow().getDecorView();
        // NATIVE graphics mode makes this draw produce real pixels at the decor view's laid-out
        // size.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        // Running pause, stop and destroy in order lets the screen's own cleanup run before the
        // test ends.
        app.pause().stop().destroy();
    }
}
