/*
 * Keeps one in-memory string map per user, registered in a static map keyed by user id. forUser
 * creates an instance on first use and loads the user's preferences file into it. get and put work
 * only on memory, and put marks the cache dirty. save is reached through AppDataUtil.update and
 * rewrites the file from the map only when dirty. Registry access is synchronized on the class,
 * value access on the instance.
 */
package com.melmevio.ddzwawa.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yyjr.commonlib.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Small per-user key/value data (e.g. the time of the winner batch already shown). Reads and
 * writes go to memory; AppDataUtil.update writes them to the user's own preferences file
 * ("message_cache_" + user id), from which the user's cache is loaded in the next run.
 */
public class MessageCache {

    /**
     * Never emptied, so a user's cache stays loaded for the life of the process.
     */
    private static final Map<String, MessageCache> CACHES = new HashMap<>();

    private final SharedPreferences store;
    private final Map<String, String> values = new HashMap<>();
    private boolean dirty;

    private MessageCache(String userId) {
        store = BaseApplication.getAppContext()
                .getSharedPreferences("message_cache_" + userId, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            // String.valueOf turns any stored preference type into text, so non-string values come
            // back as strings.
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * The cache of this user (null or "" = nobody logged in); one instance per user.
     */
    public static synchronized MessageCache forUser(String userId) {
        String key = userId == null ? "" : userId;
        MessageCache cache = CACHES.get(key);
        if (cache == null) {
            cache = new MessageCache(key);
            CACHES.put(key, cache);
        }
        return cache;
    }

    /**
     * The user's cache if it is loaded, else null.
     */
    static synchronized MessageCache loaded(String userId) {
        return CACHES.get(userId == null ? "" : userId);
    }

    /**
     * The value of key, null when none.
     */
    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
        dirty = true;
    }

    /**
     * Writes the values changed since the last save to the user's preferences file.
     */
    synchronized void save() {
        if (!dirty) {
            return;
        }
        // The whole map is written after clear(), so the file becomes an exact copy of memory
        // rather than a merge.
        SharedPreferences.Editor editor = store.edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply() writes in the background and reports no failure, and dirty is cleared straight
        // away.
        editor.apply();
        dirty = false;
    }
}
