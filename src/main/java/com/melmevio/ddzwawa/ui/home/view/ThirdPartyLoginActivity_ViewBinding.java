/*
 * Binds the five views of ThirdPartyLoginActivity's layout to its fields by resource id when
 * constructed, and nulls those fields again on unbind. The binding holds the activity until
 * unbind, and unbind may run once only.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.RichTextView;

public class ThirdPartyLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already unbound.
   */
  private ThirdPartyLoginActivity target;

  @UiThread
  public ThirdPartyLoginActivity_ViewBinding(ThirdPartyLoginActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdPartyLoginActivity_ViewBinding(ThirdPartyLoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mStatusBarHolder = Utils.findRequiredViewAsType(source, R.id.m_status_bar_holder, "field 'mStatusBarHolder'", FrameLayout.class);
    target.mThirdLoginTitle = Utils.findRequiredViewAsType(source, R.id.m_third_login_title, "field 'mThirdLoginTitle'", CommonToolbar.class);
    target.mRlWechatLogin = Utils.findRequiredViewAsType(source, R.id.m_rl_wechat_login, "field 'mRlWechatLogin'", RelativeLayout.class);
    target.mTxtUserScheme = Utils.findRequiredViewAsType(source, R.id.m_txt_user_scheme, "field 'mTxtUserScheme'", RichTextView.class);
    target.mRlPhoneLogin = Utils.findRequiredViewAsType(source, R.id.m_rl_phone_login, "field 'mRlPhoneLogin'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdPartyLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind reaches the check above and throws.
    this.target = null;

    target.mStatusBarHolder = null;
    target.mThirdLoginTitle = null;
    target.mRlWechatLogin = null;
    target.mTxtUserScheme = null;
    target.mRlPhoneLogin = null;
  }
}
