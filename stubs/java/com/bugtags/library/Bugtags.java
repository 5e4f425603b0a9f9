// Stand-in for the Bugtags SDK's Bugtags: bug reporting with screen, touch and crash tracking.
// Nothing is reported anywhere; start keeps its options and logs, the activity hooks do nothing.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.MotionEvent;

public class Bugtags {
    private static BugtagsOptions options;

    /** Starts bug reporting; invocationEvent says how a user opens the report (0 = never). */
    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions bugtagsOptions) {
        // The app key and invocation event are ignored, and nothing is reported, unlike the SDK.
        options = bugtagsOptions;
        Log.d("Bugtags", "started, crash log " + bugtagsOptions.trackingCrashLog);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
