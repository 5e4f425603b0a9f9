/*
 * Fills SettingActivity's six @BindView fields, the toolbar, four rows and the logout button, from
 * a source view. unbind sets all of them back to null and then refuses a second call.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.SuperTextView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the source, so setContent must already have happened.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The message names the
    // field.
    target.mSettingTitle = Utils.findRequiredViewAsType(source, R.id.m_setting_title, "field 'mSettingTitle'", CommonToolbar.class);
    target.addressLay = Utils.findRequiredViewAsType(source, R.id.addressLay, "field 'addressLay'", RelativeLayout.class);
    target.feedbackLay = Utils.findRequiredViewAsType(source, R.id.feedbackLay, "field 'feedbackLay'", RelativeLayout.class);
    target.aboutUsLay = Utils.findRequiredViewAsType(source, R.id.aboutUsLay, "field 'aboutUsLay'", RelativeLayout.class);
    target.rlCustomerService = Utils.findRequiredViewAsType(source, R.id.rl_customer_service, "field 'rlCustomerService'", RelativeLayout.class);
    target.btnLoginOut = Utils.findRequiredViewAsType(source, R.id.btn_login_out, "field 'btnLoginOut'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Reading and clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views from the activity after unbind.
    target.mSettingTitle = null;
    target.addressLay = null;
    target.feedbackLay = null;
    target.aboutUsLay = null;
    target.rlCustomerService = null;
    target.btnLoginOut = null;
  }
}
