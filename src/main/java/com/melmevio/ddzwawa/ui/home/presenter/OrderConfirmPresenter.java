/*
 * Drives the order-confirmation screen. loadOrderPreview fetches delivery info for the selected
 * item IDs, and payOrder creates the order with an address and a remark. showRechargeDialog offers
 * a jump to the recharge screen. A failed payOrder with code -3 opens that dialog from inside its
 * failure callback. The dialog is stored in the inherited promptDialog field, and its click
 * handlers read that field back when they dismiss.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.DeliveryInfoBean;
import com.melmevio.ddzwawa.bean.PayOrderBean;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.DeliveryContract;
import com.melmevio.ddzwawa.ui.home.view.OrderConfirmActivity;
import com.melmevio.ddzwawa.ui.home.view.RechargeActivity;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.widget.dialog.BaseDialog;
import com.melmevio.ddzwawa.widget.dialog.ViewHolder;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;

public class OrderConfirmPresenter extends DeliveryContract.DeliveryPresenter {

    public OrderConfirmPresenter(OrderConfirmActivity activity) {
        setData(activity);
        this.activity = activity;
    }

    @Override
    public void payOrder(String[] dolls, String addressId, String remark) {
        // createOrder takes addressId and remark before the item array, which is the reverse of
        // this method's parameter order.
        api.createOrder(addressId, remark, dolls)
                .compose(RxTransformers.<PayOrderBean>retryTransformer())
                .compose(activity.<PayOrderBean>bindToLifecycle())
                .subscribe(new BaseObserver<PayOrderBean>(activity.context,false) {
                    @Override
                    protected void onSuccess(PayOrderBean payOrderBean) {
                        data.showPayOrder(payOrderBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // Any non-empty message is toasted first. For code -3 the user therefore
                        // sees the server's text and then the recharge dialog.
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtils.show(msg);
                        }
                        // A code of -3 opens the go-recharge dialog.
                        if (code == -3) {
                            showRechargeDialog();
                        }
                        data.showLoading();
                    }
                });
    }

    @Override
    public void loadOrderPreview(String[] dolls) {
        api.getOrderPreview(dolls)
                .compose(RxTransformers.<DeliveryInfoBean>retryTransformer())
                .compose(activity.<DeliveryInfoBean>bindToLifecycle())
                .subscribe(new BaseObserver<DeliveryInfoBean>(activity.context,false) {
                    @Override
                    protected void onSuccess(DeliveryInfoBean deliveryInfoBean) {
                        data.showDeliveryInfo(deliveryInfoBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    @Override
    public void showRechargeDialog() {
        // Returns without showing anything when there is no activity or it is finishing, because
        // the dialog needs a live window to attach to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is kept in the shared promptDialog field, and its buttons dismiss whatever
        // that field holds when they are clicked.
        promptDialog = new BaseDialog(activity, R.layout.dialog_go_recharge) {
            @Override
            public void bindViewHolder(ViewHolder viewHolder) {
                viewHolder.findView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                    }
                });
                viewHolder.findView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation is started first, then the dialog is dismissed, and the
                        // analytics event is recorded last.
                        activity.navigateTo(RechargeActivity.class);
                        promptDialog.dismiss();
                        Analytics.onEvent(activity, UMengEnum.BTN_NOMORE);
                    }
                });
            }
        };
        // The width is 260dp converted to pixels for the screen density, and the height wraps the
        // layout. A tap outside closes the dialog, and its dismiss listener does nothing.
        promptDialog.setDimAmount(0.7)
                .setCanceledOnTouchOutside(true)
                .setSize(ScreenUtils.dpToPx(activity, 260), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .show();
    }


}
