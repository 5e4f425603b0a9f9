package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.OrderDetailsBean;

/**
 * Works on one order by id: load its details or confirm receipt. The view shows a loading state,
 * then the details.
 */
public interface OrderDetailsContract {

    abstract class OrderDetailsPresenter extends BasePresenter<OrderDetailsView> {
        public abstract void loadDetails(String orderId);
        public abstract void confirmReceipt(String orderId);
    }

    interface OrderDetailsView  {
        void showLoading();
        void showDetails(OrderDetailsBean orderDetailsBean);
    }
}
