/*
 * Binds each view field of OrderConfirmActivity to the view with its resource id inside a source
 * view, and clears them again on unbind. The one-argument constructor uses the activity window's
 * decor view as the source. Each lookup is required, so a missing id or a view of another type
 * stops construction.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.RichTextView;
import com.melmevio.ddzwawa.view.SuperTextView;

public class OrderConfirmActivity_ViewBinding implements Unbinder {
    private OrderConfirmActivity target;

    @UiThread
    public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
        // Delegates with the decor view, so every id is looked up in the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target, View source) {
        this.target = target;

        // The quoted field name is used in the error raised when the view is missing or has the
        // wrong type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'mTitle'", CommonToolbar.class);
        target.mTxtFeeDesc = Utils.findRequiredViewAsType(source, R.id.m_txt_fee_desc, "field 'mTxtFeeDesc'", TextView.class);
        target.mRvOrderList = Utils.findRequiredViewAsType(source, R.id.m_rv_order_list, "field 'mRvOrderList'", RecyclerView.class);
        target.mTxtNameAndPhone = Utils.findRequiredViewAsType(source, R.id.m_txt_name_and_phone, "field 'mTxtNameAndPhone'", TextView.class);
        target.mTxtAddress = Utils.findRequiredViewAsType(source, R.id.m_txt_address, "field 'mTxtAddress'", TextView.class);
        target.mTxtMoney = Utils.findRequiredViewAsType(source, R.id.m_txt_money, "field 'mTxtMoney'", RichTextView.class);
        target.mTxtNum = Utils.findRequiredViewAsType(source, R.id.m_txt_num, "field 'mTxtNum'", TextView.class);
        target.mTxtTransportFee = Utils.findRequiredViewAsType(source, R.id.m_txt_transport_fee, "field 'mTxtTransportFee'", RichTextView.class);
        target.txtTransportFeeNum = Utils.findRequiredViewAsType(source, R.id.txt_transport_fee_num, "field 'txtTransportFeeNum'", TextView.class);
        target.mBtnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'mBtnPay'", SuperTextView.class);
        target.mRlAddAddress = Utils.findRequiredViewAsType(source, R.id.m_rl_add_address, "field 'mRlAddAddress'", RelativeLayout.class);
        target.ivTranFee = Utils.findRequiredViewAsType(source, R.id.iv_tran_fee, "field 'ivTranFee'", ImageView.class);
        target.mTxtOrderNote = Utils.findRequiredViewAsType(source, R.id.m_txt_order_note, "field 'mTxtOrderNote'", TextView.class);
        target.rlOrderNote = Utils.findRequiredViewAsType(source, R.id.rl_order_note, "field 'rlOrderNote'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderConfirmActivity target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields ensures that any later unbind call hits
        // the check above.
        this.target = null;

        target.mTitle = null;
        target.mTxtFeeDesc = null;
        target.mRvOrderList = null;
        target.mTxtNameAndPhone = null;
        target.mTxtAddress = null;
        target.mTxtMoney = null;
        target.mTxtNum = null;
        target.mTxtTransportFee = null;
        target.txtTransportFeeNum = null;
        target.mBtnPay = null;
        target.mRlAddAddress = null;
        target.ivTranFee = null;
        target.mTxtOrderNote = null;
        target.rlOrderNote = null;
    }
}
