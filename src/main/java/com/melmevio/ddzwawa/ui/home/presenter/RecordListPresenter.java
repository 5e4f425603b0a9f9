/*
 * Loads the user's records with caller-supplied integer parameters. It hands the view either the
 * result or, on failure, a bare load-failed signal.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import com.melmevio.ddzwawa.bean.RecordBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.RecordContract;
import com.melmevio.ddzwawa.ui.home.view.RecordListActivity;

import java.util.Map;

public class RecordListPresenter extends RecordContract.RecordPresenter{
    public RecordListPresenter(RecordListActivity activity) {
        setData(activity);
        this.activity = activity;
    }

    @Override
    public void loadRecords(Map<String,Integer> params) {
        // The caller's map is passed to getUserRecord unchanged, and this presenter adds no keys
        // of its own.
        api.getUserRecord(params)
                .compose(RxTransformers.<RecordBean>retryTransformer())
                .compose(activity.<RecordBean>bindToLifecycle())
                .subscribe(new BaseObserver<RecordBean>(activity.context,false) {
                    @Override
                    protected void onSuccess(RecordBean recordBean) {
                        data.showRecord(recordBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // Failures show no message, and the view is just told the load failed.
                        data.showLoadFailed();
                    }
                });
    }
}
