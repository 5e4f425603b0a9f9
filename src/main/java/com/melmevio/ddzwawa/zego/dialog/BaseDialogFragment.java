/*
 * Base class for the game dialogs, where show and dismiss swallow IllegalStateException, so a call
 * made once the host state has been saved does nothing instead of crashing.
 */
package com.melmevio.ddzwawa.zego.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        }catch (IllegalStateException e){
            // 状态已保存后调用时会抛出，忽略
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (IllegalStateException e){
            // 状态已保存后调用时会抛出，忽略
        }
    }
}
