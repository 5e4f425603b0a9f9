// Stand-in for the maker's common library (com.yyjr.commonlib): ToastUtils.
package com.yyjr.commonlib.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yyjr.commonlib.BaseApplication;

/**
 * Short toasts from any thread; a new toast replaces the one still showing.
 */
public class ToastUtils {

    private static Toast toast;

    private ToastUtils() {
    }

    public static void show(final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
