/*
 * Sends a feedback text to the server and reports the outcome to the view that the activity
 * implements. The constructor attaches the activity as view and data target and keeps it for the
 * context and lifecycle binding that submitFeedback's request uses, and that request is retried by
 * RxTransformers.retryTransformer().
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.EmptyBaseEntity;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.EmptyContract;
import com.melmevio.ddzwawa.ui.home.view.FeedbackActivity;

public class FeedbackPresenter extends EmptyContract.EmptyPresenter {

    public FeedbackPresenter(FeedbackActivity feedbackActivity) {
        this.attachView(feedbackActivity);
        this.setData(feedbackActivity);
        this.activity = feedbackActivity;
    }

    @Override
    public void submitFeedback(String content) {

        api.submitFeedback(content).compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle()).subscribe(new BaseObserver(activity.context, true) {

            @Override
            protected void onSuccess(BaseResponse response) {
                EmptyBaseEntity baseEntity = (EmptyBaseEntity) response;
                data.showResult(baseEntity);
            }

            @Override
            protected void onFailure(int errorCode, String description) {
                // No toast is shown here, unlike the other presenters; the view alone decides how
                // to present the code and description.
                data.showError(errorCode, description);
            }
        });
    }
}
