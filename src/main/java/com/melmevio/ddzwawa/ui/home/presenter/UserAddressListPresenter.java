/*
 * Fetches the user's address list and hands it to the address list screen. The request goes
 * through the retry transformer and the activity's lifecycle binding, then a BaseObserver passes
 * either the parsed list to showAddresses or the code and message to showError on the view that
 * setData stores.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import com.melmevio.ddzwawa.bean.UserAddressListBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.ui.home.contract.AddressListContract;
import com.melmevio.ddzwawa.ui.home.view.UserAddressListActivity;

public class UserAddressListPresenter extends AddressListContract.AddressListPresenter {
    public UserAddressListPresenter(UserAddressListActivity activity) {
        setData(activity);

        this.activity = activity;
    }

    @Override
    public void loadAddresses(String addressId, String actionType) {
        // addressId and actionType are forwarded to the server unchanged; this presenter attaches
        // no meaning to them.
        api.getAddressList(addressId, actionType).compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver(activity.context, true) {
                    @Override
                    protected void onSuccess(BaseResponse resultInfo) {
                        // The cast assumes the response to this call is a UserAddressListBean; any
                        // other type would throw ClassCastException.
                        UserAddressListBean bean = (UserAddressListBean) resultInfo;
                        data.showAddresses(bean);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        data.showError(code, message);
                    }
                });
    }
}
