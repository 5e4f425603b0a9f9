/*
 * Fills the view fields of a MyPersonalActivity from a view hierarchy and clears them again. The
 * constructor looks up each view by its resource id and assigns it to the matching activity field.
 * unbind() sets every field back to null. Each binder is meant to be unbound once after it is
 * constructed.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CircleImageView;
import com.melmevio.ddzwawa.view.CommonToolbar;

public class MyPersonalActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind(), and null
   * afterwards, which marks the bindings as cleared.
   */
  private MyPersonalActivity target;

  @UiThread
  public MyPersonalActivity_ViewBinding(MyPersonalActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPersonalActivity_ViewBinding(MyPersonalActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class. The
    // quoted field name only labels that error message.
    target.mPersonalTitle = Utils.findRequiredViewAsType(source, R.id.m_personal_title, "field 'mPersonalTitle'", CommonToolbar.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.m_iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.m_txt_name, "field 'mTxtName'", TextView.class);
    target.mTxtMoney = Utils.findRequiredViewAsType(source, R.id.m_txt_money, "field 'mTxtMoney'", TextView.class);
    target.mRvPersonal = Utils.findRequiredViewAsType(source, R.id.m_rv_personal, "field 'mRvPersonal'", RecyclerView.class);
    target.userInfoLay = Utils.findRequiredViewAsType(source, R.id.userInfoLay, "field 'userInfoLay'", RelativeLayout.class);
    target.txt_ordernum = Utils.findRequiredViewAsType(source, R.id.txt_ordernum, "field 'txt_ordernum'", TextView.class);
    target.m_txt_uid = Utils.findRequiredViewAsType(source, R.id.m_txt_uid, "field 'm_txt_uid'", TextView.class);
    target.mStatusBarHolder = Utils.findRequiredViewAsType(source, R.id.m_status_bar_holder, "field 'mStatusBarHolder'", FrameLayout.class);
    target.inviteFriend = Utils.findRequiredViewAsType(source, R.id.invite_friend, "field 'inviteFriend'", RelativeLayout.class);
    target.fillInviteCode = Utils.findRequiredViewAsType(source, R.id.fill_invite_code, "field 'fillInviteCode'", RelativeLayout.class);
    target.rlCheckIn = Utils.findRequiredViewAsType(source, R.id.rl_check_in, "field 'rlCheckIn'", RelativeLayout.class);
    target.rlWelfareCode = Utils.findRequiredViewAsType(source, R.id.rl_welfare_code, "field 'rlWelfareCode'", RelativeLayout.class);
    target.orderLay = Utils.findRequiredViewAsType(source, R.id.orderLay, "field 'orderLay'", RelativeLayout.class);
    // This lookup has no class check, so it accepts any View that carries the line_divider id.
    target.lineDivider = Utils.findRequiredView(source, R.id.line_divider, "field 'lineDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPersonalActivity target = this.target;
    // The second and any later call to unbind() fails here, because the first call nulled the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once the binding is
    // released.
    target.mPersonalTitle = null;
    target.mIvHead = null;
    target.mTxtName = null;
    target.mTxtMoney = null;
    target.mRvPersonal = null;
    target.userInfoLay = null;
    target.txt_ordernum = null;
    target.m_txt_uid = null;
    target.mStatusBarHolder = null;
    target.inviteFriend = null;
    target.fillInviteCode = null;
    target.rlCheckIn = null;
    target.rlWelfareCode = null;
    target.orderLay = null;
    target.lineDivider = null;
  }
}
