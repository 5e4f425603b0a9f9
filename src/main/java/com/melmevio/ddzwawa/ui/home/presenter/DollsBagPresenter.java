/*
 * Fetches one page of the dolls bag list and passes the result or the error to the view. The
 * constructor attaches the activity as both view and data target and keeps it as activity.
 * loadDolls needs that activity for its context and for bindToLifecycle(), so the presenter must
 * be built before any load. Each request is retried through RxTransformers.retryTransformer() and
 * tied to the activity's lifecycle.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import android.text.TextUtils;

import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.DollsBagBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.DollsBagContract;
import com.melmevio.ddzwawa.ui.home.view.DollsBagActivity;
import com.yyjr.commonlib.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class DollsBagPresenter extends DollsBagContract.DollsBagPresenter {

    public DollsBagPresenter(DollsBagActivity dollsBagActivity) {
        this.attachView(dollsBagActivity);
        this.setData(dollsBagActivity);
        this.activity = dollsBagActivity;
    }

    @Override
    public void loadDolls(int page, int pageSize) {

        // Page and size are sent as decimal strings, so page 2 and pageSize 20 become "2" and
        // "20"; nothing here checks their range.
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);

        api.getBagList(map).compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle()).subscribe(new BaseObserver(activity.context, true) {

            @Override
            protected void onSuccess(BaseResponse response) {
                // Relies on getBagList emitting a DollsBagBean; any other subtype throws
                // ClassCastException.
                DollsBagBean dollsBagBean = (DollsBagBean) response;
                data.showDolls(dollsBagBean);
            }

            @Override
            protected void onFailure(int errorCode, String description) {
                if (!TextUtils.isEmpty(description)) {
                    ToastUtils.show(description);
                }
                // The error code and text reach the view whether or not a toast was shown, so the
                // view can react even to a failure with an empty description.
                data.showError(errorCode, description);
            }
        });
    }
}
