/*
 * A static entry point that saves an already loaded MessageCache for one user.
 */
package com.melmevio.ddzwawa.util;

/**
 * Keeps a user's MessageCache on disk; screens call update when they are destroyed.
 */
public class AppDataUtil {

    private AppDataUtil() {
    }

    /**
     * Writes what changed in the user's MessageCache to the user's preferences file.
     */
    public static void update(String userId) {
        MessageCache cache = MessageCache.loaded(userId);
        // A user whose cache was never loaded has nothing to write, so no cache is created just to
        // save it.
        if (cache != null) {
            cache.save();
        }
    }
}
