/*
 * Keeps two static fields, shared across the process: the class name of the front task's root
 * activity and the number of activities in that task. captureTopActivity fills them from
 * ActivityManager, and resetAndFinish restores the defaults "activity" and 0 before finishing the
 * given activity.
 */
package com.melmevio.ddzwawa.jpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class PushActivityState {

    /**
     * 前台任务的根activity类名及其activity数量
     */
    public static String topActivityName = "activity";
    public static int topActivityCount = 0;

    public static void resetAndFinish(final Context mContext, Activity mActivity) {

        Log.v("====msg_push", " ==== back  setting ");
        topActivityName = "activity";
        topActivityCount = 0;

        mActivity.finish();
    }

    public static void captureTopActivity(Activity mActivity) {

        Log.v("====msg_push", " ==== init  push  setting ");
        ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks only for the front task. When the list is null or empty, both
        // fields keep their earlier values.
        List<ActivityManager.RunningTaskInfo> runningTaskList = activityManager.getRunningTasks(1);
        if (runningTaskList != null && runningTaskList.size() > 0) {
            topActivityName = runningTaskList.get(0).baseActivity.getClassName();
            topActivityCount = runningTaskList.get(0).numActivities;
        }
    }
}
