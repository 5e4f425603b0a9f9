package com.melmevio.ddzwawa.ui.home.presenter;

import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.EmptyBaseEntity;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.FormContract;
import com.melmevio.ddzwawa.ui.home.view.UserAddressAddActivity;

/**
 * Presenter for the add-address form. Both submit paths send the server's reply, or its error code
 * and message, back to the activity it was built with.
 */
public class UserAddressAddPresenter extends FormContract.FormPresenter {
    public UserAddressAddPresenter(UserAddressAddActivity data) {
        setData(data);
        // Kept as the activity type, not just the view, because the calls below need its lifecycle
        // binding and its context.
        activity = data;
    }

    @Override
    public void submitForm(String fullName, String phone, String address, String city, String userId, String status, String id) {
        // Retry is applied before the lifecycle binding, so even a retried request ends when the
        // activity's lifecycle ends.
        api.addAddress(fullName, phone, address, city, userId, status, id).compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver(activity.context, true) {
                    @Override
                    protected void onSuccess(BaseResponse resultInfo) {
                        // The cast assumes this call's response is an EmptyBaseEntity; any other
                        // response type throws here.
                        data.showResult((EmptyBaseEntity) resultInfo);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        data.showError(code, message);
                    }
                });
    }

    @Override
    public void submitFormExtended(String fullName, String phone, String address, String city, String district, String userId, String status, String id) {
        api.editAddress(fullName, phone, address, city, district, userId, status, id).compose(RxTransformers.retryTransformer())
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
