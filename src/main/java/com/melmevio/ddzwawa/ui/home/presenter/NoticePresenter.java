/*
 * Requests one page of notices and forwards the result to the view. On failure the code and
 * message go straight to the view's showError. No toast is shown here, so the view decides how the
 * error appears.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import com.melmevio.ddzwawa.bean.NoticeInfoBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.NoticeContract;
import com.melmevio.ddzwawa.ui.home.view.NoticeActivity;

import java.util.HashMap;
import java.util.Map;

public class NoticePresenter extends NoticeContract.NoticePresenter {
    public NoticePresenter(NoticeActivity activity) {
        setData(activity);
        this.activity = activity;
    }

    @Override
    public void loadNotices(int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // Both numbers are turned into strings by concatenation, so 1 and 10 are sent as "1" and
        // "10".
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        api.getNotices(params)
                .compose(RxTransformers.<NoticeInfoBean>retryTransformer())
                .compose(activity.<NoticeInfoBean>bindToLifecycle())
                .subscribe(new BaseObserver<NoticeInfoBean>(activity.context,false) {
                    @Override
                    protected void onSuccess(NoticeInfoBean noticeInfoBean) {
                        data.showNotice(noticeInfoBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        data.showError(code, msg);
                    }
                });
    }
}
