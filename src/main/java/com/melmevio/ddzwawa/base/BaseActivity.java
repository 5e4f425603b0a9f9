/*
 * Base screen for the app: onCreate runs a fixed sequence that subclasses fill in through
 * getLayoutId, createPresenter, initViews, initListeners and initData. The layout is set and views
 * are bound before initViews, and the presenter is attached before initListeners. After setup the
 * activity registers on EventBus, where onDataSynEvent handles re-login and close events, and
 * installs a socket listener that reposts text messages as ResponseEvent. Lifecycle callbacks
 * forward to analytics and bug-report SDKs, and onDestroy releases the presenter, the status bar
 * and the EventBus registration.
 */
package com.melmevio.ddzwawa.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.event.FinishEvent;
import com.melmevio.ddzwawa.event.ReLoginEvent;
import com.melmevio.ddzwawa.event.ResponseEvent;
import com.melmevio.ddzwawa.event.TokenErrorEvent;
import com.melmevio.ddzwawa.util.SocketHelper;
import com.melmevio.ddzwawa.util.AppDataUtil;
import com.melmevio.ddzwawa.util.Logger;
import com.melmevio.ddzwawa.util.PermissionUtils;
import com.melmevio.ddzwawa.util.StatisticsHelper;
import com.melmevio.ddzwawa.ui.home.view.ThirdPartyLoginActivity;
import com.melmevio.ddzwawa.widget.callback.SocketListener;
import com.melmevio.ddzwawa.widget.statusbar.StatusBarHelper;
import com.yyjr.commonlib.util.AccountUtil;
import com.yyjr.commonlib.util.AppManager;

import java.util.List;

import okhttp3.Response;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe: Activity基类
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * True from construction, so it reads true even before the window is attached;
     * onDetachedFromWindow sets it false and onAttachedToWindow sets it back.
     */
    public boolean attached = true;
    /**
     * Paging state for subclasses; nothing in this class reads or changes page, pageSize or
     * isLoadMore.
     */
    protected int page = 1; // 当前页码
    protected int pageSize = 10; // 每页条数
    private boolean isFirstLoad = true;
    /**
     * Set to this activity in onCreate after views are bound, and null before that.
     */
    public Context context;

    /**
     * Stays null for SplashActivity, which applyStatusBar skips, so onDestroy checks it before
     * calling destroy.
     */
    protected StatusBarHelper statusBar;  // 状态栏
    protected boolean isLoadMore;

    /**
     * Null when createPresenter returns null; only a non-null presenter is attached here and later
     * detached.
     */
    protected BasePresenter presenter;      // MV-P

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so that finishAll, called from onDataSynEvent, can close this
        // screen too.
        AppManager.getInstance().addActivity(this);
        // Subclass hook that runs before setContentView, for setup that must precede the layout.
        initBeforeContent();
        setContentView(getLayoutId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        context = this;
        applyStatusBar();
        initViews();
        // 初始化Presenter
        presenter = createPresenter();
        // The activity itself is passed as the view, which BasePresenter holds only through a weak
        // reference.
        if (presenter != null) {
            presenter.attachView(this);
        }
        initListeners();
        // initData runs before EventBus registration and before the socket listener is set, so
        // events posted during it do not reach this screen.
        initData();

        // 注册Event
        EventBus.getDefault().register(this);

        // 初始化全局网络Callback
        registerGlobalCallback();
    }


    /**
     * 注册全局网络Callback监听
     */
    public void registerGlobalCallback() {

        // The callback is only installed when the socket client already exists; otherwise this
        // activity forwards no messages.
        if (SocketHelper.getClient() != null) {
            // Runs on every onCreate, so each new screen hands the shared client a listener of its
            // own.
            SocketHelper.getClient().setCallback(new SocketListener() {

                @Override
                public void onResponse(Response response) {
                    super.onResponse(response);
                }

                @Override
                public void onMessage(String json) {
                    // Each text message is logged and reposted on EventBus as a ResponseEvent. The
                    // other callbacks only defer to SocketListener.
                    super.onMessage(json);
                    Logger.info(json);
                    // onDataSynEvent in this class takes no action on a ResponseEvent.
                    EventBus.getDefault().post(new ResponseEvent(json));
                }

                @Override
                public void onMessage(ByteString bytes) {
                    super.onMessage(bytes);
                }

                @Override
                public void onReconnect() {
                    super.onReconnect();
                }

                @Override
                public void onClosing(int statusCode, String message) {
                    super.onClosing(statusCode, message);
                }

                @Override
                public void onClosed(int statusCode, String message) {
                    super.onClosed(statusCode, message);
                }

                @Override
                public void onFailure(Throwable throwable, Response response) {
                    super.onFailure(throwable, response);
                }
            });
        }
    }

    /**
     * 布局前置配置
     */
    protected void initBeforeContent() {

    }


    /**
     * @return 获取布局文件
     */
    public abstract int getLayoutId();

    /**
     * 创建Presenter
     *
     * @return
     */
    public abstract BasePresenter createPresenter();

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 添加监听器
     */
    public abstract void initListeners();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 添加状态栏占位视图
     */
    public void applyStatusBar() {
        // 获取当前Activity
        String topActivity = getCurrentActivityName();
        //判断是否是白色背景的栏
        if (TextUtils.equals("LoginActivity", topActivity) ||
                TextUtils.equals("MyPersonalActivity", topActivity)
                || TextUtils.equals("ThirdPartyLoginActivity", topActivity)
                || TextUtils.equals("PlayGameActivity", topActivity)
                || TextUtils.equals("MainActivity", topActivity)) {
            // These five screens get the helper's default setup instead of the white bar below.
            statusBar = StatusBarHelper.with(this);
            statusBar.init();
        } else {
            if (!TextUtils.equals("SplashActivity", topActivity)) {
                // All other screens get a white status bar with dark icons, a black navigation
                // bar, and content kept clear of the system bars.
                statusBar = StatusBarHelper.with(this).
                        statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).fitsSystemWindows(true);
                statusBar.init();
            }
        }
    }


    /**
     * Reads the task's top activity as the system reports it through getRunningTasks(1), not this
     * object's class; it throws if that list comes back empty.
     */
    private String getCurrentActivityName() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        String fullName = tasks.get(0).topActivity.getClassName();
        // Keeps the part after the last dot, so com.a.MainActivity gives MainActivity; a name with
        // no dot gives lastIndexOf -1, start 0, and so the whole name.
        String shortName = fullName.substring(fullName.lastIndexOf(".") + 1, fullName.length());
        Logger.info(shortName);
        return shortName;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume calls, so the analytics and bug-report SDKs see each visible
        // period.
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only while the view reference is still live; a presenter that was never
        // attached is left alone.
        if (null != presenter && presenter.isViewAttached()) {
            presenter.detachView();
        }
        if (statusBar != null) {
            statusBar.destroy();
        }
        // A screen destroyed without finish(), or finished before it registered, leaves here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // AppDataUtil.update is called with the current user id on every screen destroy.
        AppDataUtil.update(AccountUtil.getUserId());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch goes to Bugtags first, and normal dispatch still decides the return value.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources turn off the closing transition.
        overridePendingTransition(0, 0);
        // Events stop as soon as finish() is called; onDestroy unregisters a screen still registered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as is.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void navigateTo(Class<?> clazz) {
        navigateTo(clazz, null);
    }

    /**
     * 页面跳转
     *
     * @param clazz     目标Activity
     * @param extras    传递数据
     */
    public void navigateTo(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        // Null extras are skipped, so the intent then carries only the target class.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Receives every posted event type, but only ReLoginEvent or TokenErrorEvent (the first
     * registered activity opens the login screen and closes every open one, so the others, already
     * finishing, open none) and FinishEvent (close) have an effect. One post closes them all.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object o) {
        if (o instanceof ReLoginEvent || o instanceof TokenErrorEvent) {
            if (!isFinishing()) {
                navigateTo(ThirdPartyLoginActivity.class);
            }
            // Called by every activity that receives the event, not only by the first.
            AppManager.getInstance().finishAll();
        }
        if (o instanceof FinishEvent) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to PermissionUtils before the framework's default handling.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);
        // Counted on every resume; onSaveInstanceState, not onPause, makes the matching onAppPause
        // call.
        StatisticsHelper.onAppStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs only when the system saves state, so a screen closed by finish() may not report a
        // pause here.
        StatisticsHelper.onAppPause();
    }
}
