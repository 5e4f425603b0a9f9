package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.OrderDetailsBean;

/**
 * Works on one order by id: load its details or confirm receipt. The view is told when the receipt
 * is confirmed, and shows the details.
 */
public interface OrderDetailsContract {

    abstract class OrderDetailsPresenter extends BasePresenter<OrderDetailsView> {
        public abstract void loadDetails(String orderId);
        public abstract void confirmReceipt(String orderId);
    }

    interface OrderDetailsView  {
        void onReceiptConfirmed();
        void showDetails(OrderDetailsBean orderDetailsBean);
    }
}
