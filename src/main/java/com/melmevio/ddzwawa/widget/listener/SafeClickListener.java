/*
 * Debounces clicks per listener instance, so one instance shared by several views shares one
 * guard.
 */
package com.melmevio.ddzwawa.widget.listener;

import android.view.View;

/**
 * A click listener that drops repeated taps: a click within 500 ms of the last one this listener
 * let through is ignored, so one tap starts one action (one request, one screen).
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClick starts at 0, so the first click passes, and a dropped click doesn't move
        // lastClick: taps at 1000, 1300 and 1600 ms run the first and third.
        if (now - lastClick >= MIN_INTERVAL_MS) {
            lastClick = now;
            onSafeClick(v);
        }
    }

    protected abstract void onSafeClick(View v);
}
