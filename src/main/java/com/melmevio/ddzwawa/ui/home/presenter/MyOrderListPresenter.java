/*
 * Fetches one page of the user's orders and confirms receipt of an order, passing each server
 * result to the view registered through setData. Both requests follow the same chain. The api call
 * goes through the shared retry transformer, is bound to the activity's lifecycle, and is handled
 * by a BaseObserver whose onSuccess and onFailure forward to the view. Nothing is cached, so each
 * call sends a fresh request.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import android.text.TextUtils;

import com.melmevio.ddzwawa.bean.EmptyBaseEntity;
import com.melmevio.ddzwawa.bean.MyOrderListBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.OrderListContract;
import com.melmevio.ddzwawa.ui.home.view.MyOrderListActivity;
import com.yyjr.commonlib.util.ToastUtils;

import java.util.HashMap;

public class MyOrderListPresenter extends OrderListContract.OrderListPresenter {
    /**
     * The activity is handed to setData, which supplies the data view used in the callbacks. It is
     * also kept as activity for its context and its lifecycle binding. Both must be in place
     * before any load method runs.
     */
    public MyOrderListPresenter(MyOrderListActivity activity) {
        setData(activity);
        this.activity = activity;
    }

    @Override
    public void loadOrders(int page, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        // Page values are sent as decimal strings, so page 2 with pageSize 20 becomes "2" and
        // "20". No range check is made here.
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        api.getOrderList(params)
                .compose(RxTransformers.<MyOrderListBean>retryTransformer())
                .compose(activity.<MyOrderListBean>bindToLifecycle())
                .subscribe(new BaseObserver<MyOrderListBean>(activity.context, false) {
                    @Override
                    protected void onSuccess(MyOrderListBean myOrderListBean) {
                        data.showOrders(myOrderListBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // An empty or null message shows no toast, but the view is still told the
                        // load failed.
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtils.show(msg);
                        }
                        data.showLoadFailed();
                    }
                });
    }

    @Override
    public void confirmReceipt(String orderId) {
        api.confirmOrder(orderId)
                .compose(RxTransformers.<EmptyBaseEntity>retryTransformer())
                .compose(activity.<EmptyBaseEntity>bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBaseEntity>(activity.context,false) {
                    @Override
                    protected void onSuccess(EmptyBaseEntity emptyBaseEntity) {
                        // A confirmed receipt is reported to the view.
                        data.onReceiptConfirmed();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // Unlike loadOrders, a failed confirmation only shows the message. The
                        // view gets no callback, so it keeps whatever it showed before.
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtils.show(msg);
                        }
                    }
                });
    }


}
