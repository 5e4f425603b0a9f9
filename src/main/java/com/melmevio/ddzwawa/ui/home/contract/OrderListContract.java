package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.MyOrderListBean;

/**
 * Paged order list. confirmReceipt takes one order id; after it succeeds the view gets
 * onReceiptConfirmed.
 */
public interface OrderListContract {

    abstract class OrderListPresenter extends BasePresenter<OrderListView> {
        public abstract void loadOrders(int page, int pageSize);
        public abstract void confirmReceipt(String orderId);
    }

    interface OrderListView  {
        void showLoadFailed();
        void showOrders(MyOrderListBean myOrderListBean);
        void onReceiptConfirmed();
    }
}
