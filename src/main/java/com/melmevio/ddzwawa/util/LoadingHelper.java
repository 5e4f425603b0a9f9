package com.melmevio.ddzwawa.util;

import com.melmevio.ddzwawa.widget.callback.DialogFactory;
import com.melmevio.ddzwawa.widget.callback.LoadingDialog;
import com.yyjr.commonlib.util.AccountUtil;

public class LoadingHelper {

    /**
     * Only the most recently shown dialog is tracked; show closes the one before. dismiss and
     * setMessage act on that one alone.
     */
    private static LoadingDialog dialog;

    public static LoadingDialog getDialog() {
        return dialog;
    }

    public static void show(String msg) {
        dismiss();
        dialog = buildDialog(msg);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static LoadingDialog buildDialog(String msg) {
        return new LoadingDialog.Builder(AccountUtil.getContext())
                .setMessage(msg)
                .setCancelable(true)
                .with(DialogFactory.getClient())
                .build();
    }

    public static void setMessage(String msg) {
        // isShowing covers a dialog the user cancelled, which stays referenced until dismiss is
        // called.
        if (dialog != null && dialog.isShowing()) {
            dialog.send(msg);
        }
    }
}
