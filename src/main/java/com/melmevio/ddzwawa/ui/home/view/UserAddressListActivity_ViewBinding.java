/*
 * Binds the three views of UserAddressListActivity by id, looking under the window's decor view
 * when no root is given. Binding fails with a message naming the field if a view is missing or of
 * another type. unbind clears those fields and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;

public class UserAddressListActivity_ViewBinding implements Unbinder {
    private UserAddressListActivity target;

    @UiThread
    public UserAddressListActivity_ViewBinding(UserAddressListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAddressListActivity_ViewBinding(UserAddressListActivity target, View view) {
        this.target = target;

        target.mUserAddressListTitle = Utils.findRequiredViewAsType(view, R.id.m_user_address_list_title, "field 'mUserAddressListTitle'", CommonToolbar.class);
        target.mLvAddress = Utils.findRequiredViewAsType(view, R.id.m_lv_address, "field 'mLvAddress'", ListView.class);
        target.mTvNodataText = Utils.findRequiredViewAsType(view, R.id.m_tv_nodata_text, "field 'mTvNodataText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAddressListActivity target = this.target;
        // The stored target doubles as the bound flag, so bindings are cleared at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserAddressListTitle = null;
        target.mLvAddress = null;
        target.mTvNodataText = null;
    }
}
