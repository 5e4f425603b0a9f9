/*
 * Binds the toolbar, list and refresh layout of MyOrderListActivity by id under a source view,
 * defaulting to the window's decor view, and nulls them in unbind. unbind clears the stored target
 * first, so it works once and throws on a second call.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;

public class MyOrderListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks cleared bindings.
   */
  private MyOrderListActivity target;

  @UiThread
  public MyOrderListActivity_ViewBinding(MyOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderListActivity_ViewBinding(MyOrderListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a CommonToolbar.
    target.mMyOrderTitle = Utils.findRequiredViewAsType(source, R.id.m_my_order_title, "field 'mMyOrderTitle'", CommonToolbar.class);
    target.mRvOrderList = Utils.findRequiredViewAsType(source, R.id.m_rv_order_list, "field 'mRvOrderList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderListActivity target = this.target;
    // Guards against clearing the same bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyOrderTitle = null;
    target.mRvOrderList = null;
    target.mRefreshLayout = null;
  }
}
