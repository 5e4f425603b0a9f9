// Stand-in for the GrowingIO SDK's VdsAgent: the hooks that GrowingIO's build plugin puts into
// click, menu, fragment and text code. No usage data is collected: the tracking hooks do nothing,
// and the hooks that replaced a call (showToast, showDialogFragment, trackEditTextSilent) perform
// that call.
package com.growingio.android.sdk.agent;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

public class VdsAgent {

    /**
     * The SDK's hooks record each click, menu, fragment and intent event for its analytics. Every
     * tracking hook here has an empty body.
     */
    public static void onClick(Object listener, View view) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onMenuItemClick(Object listener, MenuItem item) {
    }

    public static void handleClickResult(Boolean result) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    /** Shows the toast (it stands where the code called toast.show()). */
    public static void showToast(Toast toast) {
        toast.show();
    }

    /** Shows the dialog (it stands where the code called dialog.show(manager, tag)). */
    public static void showDialogFragment(DialogFragment dialog, FragmentManager manager, String tag) {
        dialog.show(manager, tag);
    }

    /** Returns the field's text (it stands where the code called editText.getText()). */
    public static Editable trackEditTextSilent(EditText editText) {
        return editText.getText();
    }
}
