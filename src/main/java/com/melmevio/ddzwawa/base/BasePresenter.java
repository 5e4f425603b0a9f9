package com.melmevio.ddzwawa.base;

import com.melmevio.ddzwawa.api.ApiService;
import com.melmevio.ddzwawa.widget.dialog.BaseDialog;
import com.yyjr.commonlib.network.ApiManager;

import java.lang.ref.WeakReference;

/**
 * @Describe: 基类Presenter
 */
public abstract class BasePresenter<T> {
    // 对View的弱引用
    protected WeakReference<T> viewRef;

    // M-V
    public T data;
    // P-M
    public ApiService api;
    // The prompt dialog a presenter shows
    public BaseDialog promptDialog;
    public BaseActivity activity;

    /**
     * 设置Model
     *
     * @param data
     */
    public void setData(T data) {
        // api is assigned only here, so it stays null until setData is called.
        this.data = data;
        // 设置ApiService
        this.api = ApiManager.getInstance().getService(ApiService.class);
    }

    /**
     * 绑定View
     *
     * @param view
     */
    public void attachView(T view) {
        // A weak reference keeps the presenter from holding the view alive.
        viewRef = new WeakReference<T>(view);
    }

    /**
     * 获取View
     *
     * @return
     */
    protected T getView() {
        // Throws NullPointerException before attachView or after detachView; check isViewAttached
        // first.
        return viewRef.get();
    }

    /**
     * 检测View是否已绑定
     *
     * @return
     */
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Lifecycle hooks a view calls on its presenter (MainActivity.onResume calls resume); empty
     * here, a presenter overrides the ones it needs (GameRoomPresenter overrides start).
     */
    public void start() {
    }

    public void resume() {
    }

    /**
     * 解绑View
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
