package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.DeliveryInfoBean;
import com.melmevio.ddzwawa.bean.PayOrderBean;

/**
 * Delivery screen contract. payOrder and loadOrderPreview take the dolls' product ids as an array.
 * payOrder also takes an address id and a remark, and the view gets a PayOrderBean back.
 */
public interface DeliveryContract {

    abstract class DeliveryPresenter extends BasePresenter<DeliveryView> {
        public abstract void showRechargeDialog();
        public abstract void payOrder(String ids[], String addressId, String remark);
        public abstract void loadOrderPreview(String ids[]);
    }

    interface DeliveryView  {
        void showLoading();
        void showDeliveryInfo(DeliveryInfoBean deliveryInfoBean);
        void showPayOrder(PayOrderBean payOrderBean);
    }
}
