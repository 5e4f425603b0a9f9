/*
 * Binds RechargeActivity's five views by id and releases them in unbind. The constructor searches
 * the window's decor view unless another source view is given. Each lookup throws an exception
 * naming the field if the id is missing or the view is of another class. unbind clears the target
 * first and then nulls each field, so a second call throws.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // These are the same fields RechargeActivity marks with @BindView. Each id and class must
    // match both the layout and those declarations.
    target.coinTxt = Utils.findRequiredViewAsType(source, R.id.coinTxt, "field 'coinTxt'", TextView.class);
    target.rechargeList = Utils.findRequiredViewAsType(source, R.id.rechargeList, "field 'rechargeList'", RecyclerView.class);
    target.ll_zfb = Utils.findRequiredViewAsType(source, R.id.ll_zfb, "field 'll_zfb'", LinearLayout.class);
    target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
    target.recharge_title = Utils.findRequiredViewAsType(source, R.id.recharge_title, "field 'recharge_title'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinTxt = null;
    target.rechargeList = null;
    target.ll_zfb = null;
    target.ll_wx = null;
    target.recharge_title = null;
  }
}
