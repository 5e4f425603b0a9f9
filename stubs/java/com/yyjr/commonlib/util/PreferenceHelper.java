// Stand-in for the maker's common library (com.yyjr.commonlib): PreferenceHelper.
package com.yyjr.commonlib.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yyjr.commonlib.BaseApplication;

/**
 * One SharedPreferences store (the app's default preferences) for every key of the app.
 * The getters convert between the stored type and the asked one, because some keys are written
 * as one type and read as another (e.g. "user_id", "skin"); a value that does not convert gives
 * the default.
 */
public class PreferenceHelper {

    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * The value of key as text, or "" when it is not stored.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        Object value = prefs().getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    /**
     * The value of key as a number, or 0 when it is not stored.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return (int) getLong(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }
}
