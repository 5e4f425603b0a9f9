/*
 * Small static helpers: a sleep that respects interrupts, and vibration through the system
 * Vibrator, fetched from the application context on every call.
 */
package com.melmevio.ddzwawa.util;

import android.content.Context;
import android.os.Vibrator;

import com.yyjr.commonlib.BaseApplication;

/**
 * Pausing the current thread, and the device vibration the claw controls give as feedback
 * (needs the VIBRATE permission).
 */
public class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Sleeps ms milliseconds; an interrupt ends the sleep early and is kept as the thread's flag.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restoring the flag lets code further up, such as a loop around sleep, see the
            // interrupt and stop.
            Thread.currentThread().interrupt();
        }
    }

    public static void vibrate(long ms) {
        vibrator().vibrate(ms);
    }

    public static void cancelVibrate() {
        // Stops whatever vibration is running, including one started by vibrate.
        vibrator().cancel();
    }

    private static Vibrator vibrator() {
        return (Vibrator) BaseApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
    }
}
