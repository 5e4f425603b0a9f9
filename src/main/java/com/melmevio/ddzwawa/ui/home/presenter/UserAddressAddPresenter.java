/*
 * Sends a new or edited delivery address to the server and reports the result to the address form
 * screen. Both methods follow the same path: the api call is wrapped with the retry transformer
 * and the activity's lifecycle binding, then subscribed with a BaseObserver that passes success or
 * failure to the view held in data. setData in the constructor fills data, so it must run before
 * any request. Every form field, including the default flag, goes to the server as a string.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.EmptyBaseEntity;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.FormContract;
import com.melmevio.ddzwawa.ui.home.view.UserAddressAddActivity;

public class UserAddressAddPresenter extends FormContract.FormPresenter {
    /**
     * The same activity serves as the view that receives results, as the source of the lifecycle
     * binding, and as the context for the observer.
     */
    public UserAddressAddPresenter(UserAddressAddActivity activity) {
        setData(activity);
        this.activity = activity;
    }

    @Override
    public void addAddress(String consignee, String mobile, String provinceId, String cityId, String districtId, String addressDetail, String isDefault) {
        // The parameters go to the server unchanged and in this order; this method does not check
        // them.
        api.addAddress(consignee, mobile, provinceId, cityId, districtId, addressDetail, isDefault).compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver(activity.context, true) {
                    @Override
                    protected void onSuccess(BaseResponse resultInfo) {
                        // The cast assumes this call always yields an EmptyBaseEntity; any other
                        // response type would throw ClassCastException here.
                        data.showResult((EmptyBaseEntity) resultInfo);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        data.showError(code, message);
                    }
                });
    }

    @Override
    public void editAddress(String addressId, String consignee, String mobile, String provinceId, String cityId, String districtId, String addressDetail, String isDefault) {
        // Same flow as addAddress, with addressId first to name the address being changed; the
        // result is cast and reported the same way.
        api.editAddress(addressId, consignee, mobile, provinceId, cityId, districtId, addressDetail, isDefault).compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver(activity.context, true) {

                    @Override
                    protected void onSuccess(BaseResponse resultInfo) {
                        data.showResult((EmptyBaseEntity) resultInfo);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        data.showError(code, message);
                    }
                });

    }
}
