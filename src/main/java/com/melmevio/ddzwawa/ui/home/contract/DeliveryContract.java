package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.DeliveryInfoBean;
import com.melmevio.ddzwawa.bean.PayOrderBean;

/**
 * Delivery screen contract. payOrder and submitDelivery take order ids as an array. payOrder also
 * needs an address and userId, and the view gets a PayOrderBean back.
 */
public interface DeliveryContract {

    abstract class DeliveryPresenter extends BasePresenter<DeliveryView> {
        public abstract void loadDeliveryInfo();
        public abstract void payOrder(String ids[], String address, String userId);
        public abstract void submitDelivery(String ids[]);
    }

    interface DeliveryView  {
        void showLoading();
        void showDeliveryInfo(DeliveryInfoBean deliveryInfoBean);
        void showPayOrder(PayOrderBean payOrderBean);
    }
}
