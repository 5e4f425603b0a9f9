/*
 * Answers installed-or-not questions by asking the PackageManager for a package's info.
 */
package com.melmevio.ddzwawa.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which share clients are installed on the device.
 */
public class PackageUtil {

    private PackageUtil() {
    }

    /**
     * getPackageInfo with flags 0 fetches no extra data; only NameNotFoundException means the
     * package is absent, and any other exception reaches the caller.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the QQ client is installed: Qzone shares go through it when the Qzone app is missing.
     */
    public static boolean isQQInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq");
    }
}
