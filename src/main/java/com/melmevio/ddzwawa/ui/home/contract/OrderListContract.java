package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.MyOrderListBean;

/**
 * Paged order list. cancelOrder takes the orders as one string, and an empty result goes to
 * showEmptyOrders.
 */
public interface OrderListContract {

    abstract class OrderListPresenter extends BasePresenter<OrderListView> {
        public abstract void loadOrders(int page, int pageSize);
        public abstract void cancelOrder(String orders);
    }

    interface OrderListView  {
        void showLoading();
        void showOrders(MyOrderListBean myOrderListBean);
        void showEmptyOrders();
    }
}
