// Stand-in for the GrowingIO SDK's GrowingIO: the usage-analytics entry point. Nothing is sent
// anywhere; the configuration and the custom variable are kept and logged.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.util.Log;

public class GrowingIO {
    private static final String TAG = "GrowingIO";
    private static final GrowingIO instance = new GrowingIO();
    private Configuration configuration;
    private String cs1Key;
    private String cs1Value;

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        instance.configuration = configuration;
        Log.d(TAG, "started, channel " + configuration.channel);
        return instance;
    }

    public static GrowingIO getInstance() {
        return instance;
    }

    /** Sets the first custom user variable. */
    public GrowingIO setCS1(String key, String value) {
        // The SDK sends this variable along with its events; here it is only kept and logged.
        cs1Key = key;
        cs1Value = value;
        Log.d(TAG, "CS1 " + key + " = " + value);
        return this;
    }
}
