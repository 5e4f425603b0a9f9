/*
 * Serves the recharge screen. loadRechargeList fetches the options on offer, and loadPayCode and
 * loadWeixinCode ask the server for payment data for a chosen payId. Each call is independent, and
 * its result is forwarded to the view registered through setData. The two payment calls toast a
 * fixed failure text and ignore the server's code and message.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import com.melmevio.ddzwawa.bean.PayCodeBean;
import com.melmevio.ddzwawa.bean.ReChargeListBean;
import com.melmevio.ddzwawa.bean.WeixinCodeBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.RechargeContract;
import com.melmevio.ddzwawa.ui.home.view.RechargeActivity;
import com.yyjr.commonlib.util.ToastUtils;

import java.util.HashMap;

public class RechargePresenter extends RechargeContract.RechargePresenter {
    public RechargePresenter(RechargeActivity activity) {
        setData(activity);
        this.activity = activity;
    }
    @Override
    public void loadRechargeList() {
        // The list request sends an empty parameter map, so the server gets no filters or paging.
        HashMap<String, String> params = new HashMap<>();
        api.getRechargeList(params)
                .compose(RxTransformers.<ReChargeListBean>retryTransformer())
                .compose(activity.<ReChargeListBean>bindToLifecycle())
                .subscribe(new BaseObserver<ReChargeListBean>(activity.context,false) {
                    @Override
                    protected void onSuccess(ReChargeListBean reChargeListBean) {
                        data.showRechargeList(reChargeListBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // On failure there is no toast, and the view is just told the load failed.
                        data.showLoadFailed();
                    }
                });
    }

    public void loadPayCode(String payId) {
        HashMap<String, String> params = new HashMap<>();
        // payId is stored as given. HashMap accepts a null value, so a null payId is passed on and
        // not rejected here.
        params.put("payId", payId);
        api.getPayCode(params)
                .compose(RxTransformers.<PayCodeBean>retryTransformer())
                .compose(activity.<PayCodeBean>bindToLifecycle())
                .subscribe(new BaseObserver<PayCodeBean>(activity.context,false) {
                    @Override
                    protected void onSuccess(PayCodeBean payCodeBean) {
                        // Only the string inside the response reaches the view, and the other
                        // fields of PayCodeBean are not read.
                        String str = payCodeBean.getStr();
                        // A null string is dropped, so the view hears nothing.
                        if (str != null) {
                            data.showMessage(str);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // The fixed text says that payment failed. The view gets no callback on
                        // this path.
                        ToastUtils.show("支付失败");
                    }
                });
    }

    public void loadWeixinCode(String payId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payId", payId);
        api.getWeixinCode(params)
                .compose(RxTransformers.<WeixinCodeBean>retryTransformer())
                .compose(activity.<WeixinCodeBean>bindToLifecycle())
                .subscribe(new BaseObserver<WeixinCodeBean>(activity.context,false) {
                    @Override
                    protected void onSuccess(WeixinCodeBean weixinCodeBean) {
                        // Unlike loadPayCode, the whole WeixinCodeBean is passed on, and its
                        // contents are not checked here.
                        data.showWeixinCode(weixinCodeBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        ToastUtils.show("支付失败");
                    }
                });

    }


}
