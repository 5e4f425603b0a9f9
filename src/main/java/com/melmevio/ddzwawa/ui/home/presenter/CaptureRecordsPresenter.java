package com.melmevio.ddzwawa.ui.home.presenter;

import android.text.TextUtils;

import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.CaptureRecordsBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.CaptureRecordsContract;
import com.melmevio.ddzwawa.ui.home.view.CaptureRecordsActivity;
import com.yyjr.commonlib.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Attaches the activity as the view and keeps it as `activity`, whose context and bindToLifecycle()
 * every request uses.
 */
public class CaptureRecordsPresenter extends CaptureRecordsContract.CaptureRecordsPresenter {

    public CaptureRecordsPresenter(CaptureRecordsActivity recordsActivity) {
        this.attachView(recordsActivity);
        this.setData(recordsActivity);
        this.activity = recordsActivity;
    }

    @Override
    public void loadRecords(int page, int pageSize) {
        Map<String, String> map = new HashMap<>();
        // Both values are sent as decimal strings, so page 2 and pageSize 20 become "2" and "20";
        // no range check is made.
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);

        api.getFetchRecords(map).compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle()).subscribe(new BaseObserver(activity.context, true) {

            @Override
            protected void onSuccess(BaseResponse response) {
                // The cast relies on getFetchRecords emitting a CaptureRecordsBean; any other
                // BaseResponse subtype throws ClassCastException.
                CaptureRecordsBean captureRecordsBean = (CaptureRecordsBean) response;
                data.showRecords(captureRecordsBean);
            }

            @Override
            protected void onFailure(int errorCode, String description) {
                if (!TextUtils.isEmpty(description)) {
                    ToastUtils.show(description);
                }
                // The view is told of every failure, even when no toast appeared.
                data.showLoadFailed();
            }
        });
    }
}
