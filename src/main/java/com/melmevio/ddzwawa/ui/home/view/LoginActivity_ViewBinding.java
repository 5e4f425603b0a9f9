/*
 * Binds LoginActivity's six views from a root view and sends clicks on the get-code and login
 * views to the same onViewClicked(View), which branches on the view id. Views are looked up in
 * declaration order, and the first missing or mistyped one throws. unbind nulls the fields,
 * detaches both listeners, and may run only once.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.ClearEditText;
import com.melmevio.ddzwawa.view.StateButton;
import com.melmevio.ddzwawa.view.SuperTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * getCodeView and loginView keep the clickable views so unbind can remove their listeners after
   * the activity's fields are cleared.
   */
  private View getCodeView;

  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.m_et_phone, "field 'mEtPhone'", ClearEditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.m_et_code, "field 'mEtCode'", ClearEditText.class);
    target.mCbScheme = Utils.findRequiredViewAsType(source, R.id.m_cb_scheme, "field 'mCbScheme'", CheckBox.class);
    target.mTxtScheme = Utils.findRequiredViewAsType(source, R.id.m_txt_scheme, "field 'mTxtScheme'", TextView.class);
    // Fetched as a plain View first so the listener and the StateButton field share one instance.
    // castView throws if the layout supplies another type.
    view = Utils.findRequiredView(source, R.id.m_get_code, "field 'mGetCode' and method 'onViewClicked'");
    target.mGetCode = Utils.castView(view, R.id.m_get_code, "field 'mGetCode'", StateButton.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v through lets onViewClicked tell the two buttons apart by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", SuperTextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtCode = null;
    target.mCbScheme = null;
    target.mTxtScheme = null;
    target.mGetCode = null;
    target.btnLogin = null;

    // Each listener captures the activity, so removing both ends the views' hold on it.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
