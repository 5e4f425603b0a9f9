/*
 * Collects the bar settings in fields through chained setters and writes them to the activity's
 * window only in applyStatusBar and init; setters that take a colour resource resolve it at once.
 * init has to run after setContentView, because it changes the first child of the content frame,
 * which is the layout that was set.
 */
package com.melmevio.ddzwawa.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar of an activity, set up in one chain:
 * {@code StatusBarHelper.with(activity).statusBarColor(..).statusBarDarkFont(..).navigationBarColor(..).fitsSystemWindows(..).init()}.
 * By default the status bar is transparent and the content is laid out beneath it (the screens
 * that keep the default put a status-bar-high holder view at their top).
 */
public class StatusBarHelper {

    private Activity activity;
    /**
     * Transparent by default, matching the layout beneath the status bar that applyStatusBar
     * always requests.
     */
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    /**
     * null leaves the navigation bar as it is; init sets it only when a colour was given.
     */
    private Integer navigationBarColor;
    private boolean fitsSystemWindows;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper statusBarColor(@ColorRes int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * Dark status bar icons, for light bars (Android 6+).
     */
    public StatusBarHelper statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public StatusBarHelper navigationBarColor(@ColorRes int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * true: the content starts below the status bar instead of beneath it.
     */
    public StatusBarHelper fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /**
     * Applies the status bar settings given so far (colour, icons, layout beneath it) at once;
     * init applies them again with the rest. Before Android 5 the bars stay as the system has them.
     */
    public StatusBarHelper applyStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return this;
        }
        Window window = activity.getWindow();
        // A translucent status bar flag would override the colour set below, so it is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces all of the flags, so a later call with darkFont false
        // removes the light status bar flag again.
        window.getDecorView().setSystemUiVisibility(flags);
        return this;
    }

    public void init() {
        applyStatusBar();
        if (navigationBarColor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(navigationBarColor);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before setContentView the content frame has no child, and the fitsSystemWindows setting
        // is skipped.
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /**
     * Lets go of the activity.
     */
    public void destroy() {
        activity = null;
    }
}
