/*
 * Runs a single launch from the splash onward, one hop per started activity. It settles the looper
 * before looking for the next intent, so starts posted by late server replies are caught. show
 * logs and pictures each screen as it is reached.
 */
package com.melmevio.ddzwawa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melmevio.ddzwawa.ui.home.view.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part of launching the app. It starts the server stand-in, points the base-URL
 * setting at it, launches SplashActivity (Robolectric creates RealApplication from the manifest), runs the
 * clock past the splash countdown and follows each activity that gets started, printing each screen's class
 * and visible texts and writing a PNG of it to target/screens/. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launch(SplashActivity.class);
        show(screen);
        advance(3500);
        // Five hops at most, so screens that keep starting one another cannot loop forever.
        for (int i = 0; i < 5; i++) {
            settle();
            android.content.Intent next = shadowOf(screen).getNextStartedActivity();
            // If nothing has started after settling, the walk has reached its last screen.
            if (next == null) {
                break;
            }
            screen = startIntent(next);
            settle();
            show(screen);
        }
        System.out.println("[start] server requests: " + server.requests());
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("[start] screen " + activity.getClass().getName());
        System.out.println("[start] texts  " + texts(activity));
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1, because a bitmap with width or height 0 cannot be
        // created, as happens for a window that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Pictures are named by the class alone, so revisiting a screen overwrites its picture.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] picture " + png.getPath());
    }
}
