// Stand-in for the maker's common library (com.yyjr.commonlib): BaseApplication.
package com.yyjr.commonlib;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: keeps the running instance so that code without a Context
 * can reach the application context.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The application context; null before the application is attached.
     */
    public static Context getAppContext() {
        return instance;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
