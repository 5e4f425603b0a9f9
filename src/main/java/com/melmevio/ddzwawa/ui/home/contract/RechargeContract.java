/*
 * Recharge contract: loadRechargeList takes no arguments, and the view shows the list or a load
 * failure. The view also has slots for a plain message and a WeixinCodeBean, which no presenter
 * method here requests.
 */
package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.ReChargeListBean;
import com.melmevio.ddzwawa.bean.WeixinCodeBean;

public interface RechargeContract {

    abstract class RechargePresenter extends BasePresenter<RechargeView> {
        public abstract void loadRechargeList();
    }

    interface RechargeView  {
        void showLoadFailed();
        void showRechargeList(ReChargeListBean reChargeListBean);
        void showMessage(String msg);
        void showWeixinCode(WeixinCodeBean weixinCodeBean);
    }
}
