/*
 * Keeps one pending callback per request code between requestPermissions and the activity's result
 * callback. The result callback looks it up, removes it and reports granted only if every result
 * was granted.
 */
package com.melmevio.ddzwawa.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.yyjr.commonlib.util.ToastUtils;

/**
 * Runtime permissions: ask, and answer the asker once the user has decided. The activity must
 * hand its onRequestPermissionsResult to this class (BaseActivity does).
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Maps a request code to its waiting callback; a second request with the same code while one
     * is pending replaces the first callback, which then never gets an answer.
     */
    private static final SparseArray<PermissionCallback> PENDING = new SparseArray<>();

    private PermissionUtils() {
    }

    /**
     * Calls onGranted at once when every permission is held, else asks the user with requestCode
     * and answers from onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          PermissionCallback callback) {
        // One missing permission is enough to ask for the whole array again, held ones included;
        // an empty array goes straight to onGranted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                PENDING.put(requestCode, callback);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        callback.onGranted();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = PENDING.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removed before answering, so the callback may start a new request with the same code.
        PENDING.remove(requestCode);
        // An empty result, as from a cancelled request, counts as denied; results [GRANTED,
        // DENIED] also end false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * Tells the user a permission is missing and opens the app's settings page to grant it.
     */
    public static void showPermissionDeniedTip(Activity activity) {
        ToastUtils.show("权限被拒绝，请在设置中开启");
        // The package: URI opens this app's own details page in the system settings.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
