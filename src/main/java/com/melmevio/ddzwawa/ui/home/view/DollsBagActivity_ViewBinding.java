/*
 * Binds the six views of the dolls-bag screen into DollsBagActivity's fields, and later clears
 * them. The one-argument constructor searches the window's decor view, so the content view must
 * already be set. The two-argument constructor searches any root the caller passes. unbind may run
 * only once after binding.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.StateButton;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;

public class DollsBagActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null marks the binding as cleared.
   */
  private DollsBagActivity target;

  @UiThread
  public DollsBagActivity_ViewBinding(DollsBagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DollsBagActivity_ViewBinding(DollsBagActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the root or the view has another type. A layout
    // missing any of these ids therefore fails at bind time rather than at first use.
    target.mDollBagTitle = Utils.findRequiredViewAsType(source, R.id.m_doll_bag_title, "field 'mDollBagTitle'", CommonToolbar.class);
    target.mRvBagList = Utils.findRequiredViewAsType(source, R.id.m_rv_bag_list, "field 'mRvBagList'", RecyclerView.class);
    target.mCbSelectDoll = Utils.findRequiredViewAsType(source, R.id.m_cb_select_doll, "field 'mCbSelectDoll'", CheckBox.class);
    target.mDispatchGoods = Utils.findRequiredViewAsType(source, R.id.m_dispatch_goods, "field 'mDispatchGoods'", StateButton.class);
    target.mRlDollsDelivery = Utils.findRequiredViewAsType(source, R.id.m_rl_dolls_delivery, "field 'mRlDollsDelivery'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsBagActivity target = this.target;
    // A second unbind throws here instead of acting again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views, so any code that reads these fields after
    // unbind sees null.
    target.mDollBagTitle = null;
    target.mRvBagList = null;
    target.mCbSelectDoll = null;
    target.mDispatchGoods = null;
    target.mRlDollsDelivery = null;
    target.mRefreshLayout = null;
  }
}
