/*
 * Loads one order's details by id and confirms its receipt, sending each success to the view
 * registered through setData. A failure in either request only toasts the server message, and the
 * view is not told.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import android.text.TextUtils;

import com.melmevio.ddzwawa.bean.EmptyBaseEntity;
import com.melmevio.ddzwawa.bean.OrderDetailsBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.OrderDetailsContract;
import com.melmevio.ddzwawa.ui.home.view.OrderDetailsActivity;
import com.yyjr.commonlib.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsPresenter extends OrderDetailsContract.OrderDetailsPresenter{
    public OrderDetailsPresenter(OrderDetailsActivity activity) {
        setData(activity);
        this.activity = activity;
    }

    @Override
    public void loadDetails(String id) {
        Map<String ,String> params = new HashMap<>();
        // The id is concatenated onto an empty string, so a null id is sent as the text "null" and
        // does not throw here.
        params.put("order_id", "" + id);
        api.getOrderDetails(params)
                .compose(RxTransformers.<OrderDetailsBean>retryTransformer())
                .compose(activity.<OrderDetailsBean>bindToLifecycle())
                .subscribe(new BaseObserver<OrderDetailsBean>(activity.context,true) {
                    @Override
                    protected void onSuccess(OrderDetailsBean orderDetailsBean) {
                        data.showDetails(orderDetailsBean);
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
    public void confirmReceipt(String id) {
        // Unlike loadDetails, the id goes straight to confirmOrder and is not wrapped in a
        // parameter map.
        api.confirmOrder(id)
                .compose(RxTransformers.<EmptyBaseEntity>retryTransformer())
                .compose(activity.<EmptyBaseEntity>bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBaseEntity>(activity.context,false) {
                    @Override
                    protected void onSuccess(EmptyBaseEntity emptyBaseEntity) {
                        // On success the view is told the receipt is confirmed.
                        data.onReceiptConfirmed();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtils.show(msg);
                        }
                    }
                });
    }
}
