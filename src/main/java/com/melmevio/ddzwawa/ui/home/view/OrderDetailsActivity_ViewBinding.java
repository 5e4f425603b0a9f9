/*
 * Binds OrderDetailsActivity's view fields: the constructor finds each id under the source view
 * and casts it to the field's type, and unbind sets every field back to null. The quoted field
 * names are used in the error raised when a required view is missing or has the wrong type.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.StateButton;
import com.melmevio.ddzwawa.view.SuperTextView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private OrderDetailsActivity target;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without any one of these ids fails the whole binding
    // instead of leaving a field null.
    target.mOrderDetailTitle = Utils.findRequiredViewAsType(source, R.id.m_order_detail_title, "field 'mOrderDetailTitle'", CommonToolbar.class);
    target.txtLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.txt_logistics_company, "field 'txtLogisticsCompany'", TextView.class);
    target.txtLogisticsId = Utils.findRequiredViewAsType(source, R.id.txt_logistics_id, "field 'txtLogisticsId'", TextView.class);
    target.mTxtNameAndPhone = Utils.findRequiredViewAsType(source, R.id.m_txt_name_and_phone, "field 'mTxtNameAndPhone'", TextView.class);
    target.mTxtAddress = Utils.findRequiredViewAsType(source, R.id.m_txt_address, "field 'mTxtAddress'", TextView.class);
    target.mStvGoodsInfo = Utils.findRequiredViewAsType(source, R.id.m_stv_goods_info, "field 'mStvGoodsInfo'", SuperTextView.class);
    target.mStvDeliverFee = Utils.findRequiredViewAsType(source, R.id.m_stv_deliver_fee, "field 'mStvDeliverFee'", SuperTextView.class);
    target.mTxtOrderNumber = Utils.findRequiredViewAsType(source, R.id.m_txt_order_number, "field 'mTxtOrderNumber'", TextView.class);
    target.mTxtOrderTime = Utils.findRequiredViewAsType(source, R.id.m_txt_order_time, "field 'mTxtOrderTime'", TextView.class);
    target.mSignGoods = Utils.findRequiredViewAsType(source, R.id.m_sign_goods, "field 'mSignGoods'", StateButton.class);
    target.mRlDeliveryConfirm = Utils.findRequiredViewAsType(source, R.id.m_rl_delivery_confirm, "field 'mRlDeliveryConfirm'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.txtTransportFee = Utils.findRequiredViewAsType(source, R.id.txt_transport_fee, "field 'txtTransportFee'", TextView.class);
    target.ivOrderStatus = Utils.findRequiredViewAsType(source, R.id.iv_order_status, "field 'ivOrderStatus'", ImageView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.mTxtOrderNote = Utils.findRequiredViewAsType(source, R.id.m_txt_order_note, "field 'mTxtOrderNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared, so this binding holds no reference to
    // the activity afterwards.
    this.target = null;

    // After unbind every view field is null, so any later showDetails or onReceiptConfirmed call
    // would touch null views.
    target.mOrderDetailTitle = null;
    target.txtLogisticsCompany = null;
    target.txtLogisticsId = null;
    target.mTxtNameAndPhone = null;
    target.mTxtAddress = null;
    target.mStvGoodsInfo = null;
    target.mStvDeliverFee = null;
    target.mTxtOrderNumber = null;
    target.mTxtOrderTime = null;
    target.mSignGoods = null;
    target.mRlDeliveryConfirm = null;
    target.container = null;
    target.txtTransportFee = null;
    target.ivOrderStatus = null;
    target.tvOrderStatus = null;
    target.mTxtOrderNote = null;
  }
}
