/*
 * Binds UserAddressAddActivity's views to its fields by resource id and wires five of them to a
 * debouncing click listener that forwards to the activity's onViewClicked. It keeps those five
 * views so unbind can detach their listeners after nulling the activity's fields. unbind may run
 * once only.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.widget.wheeladapter.WheelView;

public class UserAddressAddActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the binding as released.
   */
  private UserAddressAddActivity target;

  /**
   * These five are kept only so unbind can detach their click listeners.
   */
  private View llUserAddressView;
  private View detailAddressView;
  private View saveAddressView;
  private View selectAddressView;
  private View selectAddressCancelView;

  @UiThread
  public UserAddressAddActivity_ViewBinding(UserAddressAddActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAddressAddActivity_ViewBinding(final UserAddressAddActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view is of another
    // class; the quoted text names the member in that error.
    target.mUserAddressAddTitle = Utils.findRequiredViewAsType(source, R.id.m_user_address_add_title, "field 'mUserAddressAddTitle'", CommonToolbar.class);
    target.etInputAddress = Utils.findRequiredViewAsType(source, R.id.et_input_address, "field 'etInputAddress'", EditText.class);
    target.etInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'etInputName'", EditText.class);
    target.llUserName = Utils.findRequiredViewAsType(source, R.id.ll_user_name, "field 'llUserName'", RelativeLayout.class);
    target.etInputNumber = Utils.findRequiredViewAsType(source, R.id.et_input_number, "field 'etInputNumber'", EditText.class);
    target.llUserNumber = Utils.findRequiredViewAsType(source, R.id.ll_user_number, "field 'llUserNumber'", RelativeLayout.class);
    // Views that are both a field and a click source are found first and cast second, so the same
    // View can then receive the listener.
    view = Utils.findRequiredView(source, R.id.ll_user_address, "field 'llUserAddress' and method 'onViewClicked'");
    target.llUserAddress = Utils.castView(view, R.id.ll_user_address, "field 'llUserAddress'", RelativeLayout.class);
    llUserAddressView = view;
    // Rapid repeat taps are filtered before doClick. All five listeners funnel into the one
    // onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_input_detial_address, "field 'etInputDetialAddress' and method 'onViewClicked'");
    target.etInputDetialAddress = Utils.castView(view, R.id.et_input_detial_address, "field 'etInputDetialAddress'", EditText.class);
    detailAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_address, "field 'tvSaveAddress' and method 'onViewClicked'");
    target.tvSaveAddress = Utils.castView(view, R.id.tv_save_address, "field 'tvSaveAddress'", TextView.class);
    saveAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The wheels get no listener here; the activity attaches its own change listener in
    // initListeners.
    target.mViewProvince = Utils.findRequiredViewAsType(source, R.id.wv_province, "field 'mViewProvince'", WheelView.class);
    target.mViewCity = Utils.findRequiredViewAsType(source, R.id.wv_city, "field 'mViewCity'", WheelView.class);
    target.mViewDistrict = Utils.findRequiredViewAsType(source, R.id.wv_district, "field 'mViewDistrict'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_address, "field 'tvSelectAddress' and method 'onViewClicked'");
    target.tvSelectAddress = Utils.castView(view, R.id.tv_select_address, "field 'tvSelectAddress'", TextView.class);
    selectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound as a plain field; the activity sets its click interception itself.
    target.rlSelcetAddress = Utils.findRequiredViewAsType(source, R.id.rl_selcet_address, "field 'rlSelcetAddress'", RelativeLayout.class);
    target.tvSelectBtn = Utils.findRequiredViewAsType(source, R.id.tv_select_btn, "field 'tvSelectBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_address_cancel, "field 'tvSelectAddressCancel' and method 'onViewClicked'");
    target.tvSelectAddressCancel = Utils.castView(view, R.id.tv_select_address_cancel, "field 'tvSelectAddressCancel'", TextView.class);
    selectAddressCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddressAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind fails at the check above.
    this.target = null;

    target.mUserAddressAddTitle = null;
    target.etInputAddress = null;
    target.etInputName = null;
    target.llUserName = null;
    target.etInputNumber = null;
    target.llUserNumber = null;
    target.llUserAddress = null;
    target.etInputDetialAddress = null;
    target.tvSaveAddress = null;
    target.mViewProvince = null;
    target.mViewCity = null;
    target.mViewDistrict = null;
    target.tvSelectAddress = null;
    target.rlSelcetAddress = null;
    target.tvSelectBtn = null;
    target.tvSelectAddressCancel = null;

    // Removing each listener drops its captured reference to the activity before the held view is
    // released.
    llUserAddressView.setOnClickListener(null);
    llUserAddressView = null;
    detailAddressView.setOnClickListener(null);
    detailAddressView = null;
    saveAddressView.setOnClickListener(null);
    saveAddressView = null;
    selectAddressView.setOnClickListener(null);
    selectAddressView = null;
    selectAddressCancelView.setOnClickListener(null);
    selectAddressCancelView = null;
  }
}
