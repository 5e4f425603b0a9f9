/*
 * An RxJava observer base that runs a network call's UI side: it shows an optional loading dialog,
 * reads the BaseResponse code, and hands the outcome to the subclass's onSuccess or onFailure.
 * onSubscribe stores the Disposable and shows the dialog. onNext goes through handleResult, which
 * hides the dialog, dispatches on the code and then disposes the subscription. onError hides the
 * dialog and reports errorCode. The Context is held softly, so every dialog use checks that it is
 * still reachable.
 */
package com.melmevio.ddzwawa.net;

import android.content.Context;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.event.TokenErrorEvent;
import com.melmevio.ddzwawa.widget.dialog.BaseDialog;
import com.melmevio.ddzwawa.widget.dialog.ViewHolder;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Rxjava 基础类，负责显示错误，网络提示等信息
 */
public abstract class BaseObserver<T extends BaseResponse> implements Observer<T> {
    /**
     * Code passed to onFailure for every onError, whatever the exception type.
     */
    private final int errorCode = -201;
    private SoftReference<Context> contextRef;
    private BaseDialog loadingDialog;
    private Disposable disposable;


    public BaseObserver(Context context, boolean show) {
        // A SoftReference lets the Context be collected while a request is pending, so each later
        // use calls get() and skips the dialog on null.
        contextRef = new SoftReference<>(context);
        this.loadingEnabled = show;
        // The dialog is built only here, so with show=false loadingDialog stays null and showing
        // or hiding does nothing.
        if (loadingEnabled){
            createLoadingDialog();
        }
    }

    /**
     * 创建加载框
     */
    private void createLoadingDialog() {
        Context context = contextRef.get();
        if (loadingDialog == null && context!=null) {
            loadingDialog = new BaseDialog(context, R.layout.dialog_loading) {
                @Override
                public void bindViewHolder(ViewHolder viewHolder) {

                }
            };
            // Zero dim and no cancel or outside-touch dismissal, so only dismissLoading closes
            // this 80dp square dialog.
            loadingDialog.setDimAmount(0f).setCanceledOnTouchOutside(false).setCancelable(false).
                    setSize(ScreenUtils.dpToPx(context,80),ScreenUtils.dpToPx(context,80));
        }
    }
    private void showLoading() {
        if (isLoadingEnabled()){
            Context context = contextRef.get();
            if (loadingDialog != null && context!=null) {
                loadingDialog.show();
            }
        }
    }
    /**
     * Field initializers run before the constructor body, so the constructor's show argument
     * always replaces this default.
     */
    private boolean loadingEnabled = true;
    /**
     * 隐藏加载框
     */
    private void dismissLoading() {
        if (isLoadingEnabled() && loadingDialog != null){
            loadingDialog.dismissIfShowing();
        }
    }

    /**
     * 取消网络请求
     */
    private void disposeSubscription() {
        // Relies on onSubscribe having stored the disposable first, which the Observer contract
        // orders before onNext.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;

        showLoading();
    }

    @Override
    public void onNext(T result) {
        handleResult(result);
    }

    /**
     * 预处理通用结果
     *
     * @param result
     */
    public void handleResult(BaseResponse result) {
        dismissLoading();
        // Code 0 means success; for example, code -2 calls onFailure(-2, message) and then posts a
        // TokenErrorEvent.
        if (result.code == 0) {
            //请求成功
            onSuccess((T) result);
        } else {
            onFailure(result.code, result.message);
            handleErrorCode(result);
        }
        // Disposing after the first handled result means at most one onNext per subscription
        // reaches the subclass.
        disposeSubscription();
    }

    /**
     * 预处理code
     *
     * @param result
     */
    protected void handleErrorCode(BaseResponse result) {
        if (result!=null) {
            switch (result.code) {
                case -2:
                    // Broadcasts on the default EventBus so that handlers of TokenErrorEvent
                    // elsewhere can react.
                    EventBus.getDefault().post(new TokenErrorEvent());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        if (e instanceof SocketTimeoutException) {
            ToastUtils.show("服务器响应超时");
        } else if (e instanceof HttpException) {

        }
        // The message is always empty here; only a socket timeout also shows a toast.
        onFailure(errorCode, "");
    }

    @Override
    public void onComplete() {
        // Completion only hides the dialog and calls neither subclass callback.
        dismissLoading();
    }

    protected abstract void onSuccess(T result);

    protected abstract void onFailure(int code, String message);

    public boolean isLoadingEnabled(){
        return loadingEnabled;
    }
}
