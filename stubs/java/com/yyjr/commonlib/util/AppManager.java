// Stand-in for the maker's common library (com.yyjr.commonlib): AppManager.
package com.yyjr.commonlib.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's open activities. Activities join through addActivity; since no caller
 * removes them, the manager leaves the stack itself when an activity is destroyed (it watches
 * the application's activity lifecycle).
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();
    private Application watched;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        Application application = activity.getApplication();
        if (application != watched) {
            if (watched != null) {
                watched.unregisterActivityLifecycleCallbacks(this);
            }
            watched = application;
            application.registerActivityLifecycleCallbacks(this);
        }
        activities.remove(activity);
        activities.add(activity);
    }

    /**
     * Finishes the activity in front: the last added one that is not already finishing.
     */
    public synchronized void finishCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
                return;
            }
        }
    }

    /**
     * Finishes every activity of the stack.
     */
    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
