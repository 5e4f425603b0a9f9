/*
 * Login screen offering SHARE_MEDIA.WEIXIN login, phone login and a tappable agreement line. The
 * WEIXIN button removes any earlier authorization and asks UMShareAPI for the user's platform
 * info. authListener maps the returned keys into userInfo and submits them through
 * ThirdPartyLoginPresenter. The presenter's showWechatInfo callback saves the session and user id
 * and opens MainActivity. The back key posts a LoginBackEvent and then finishes the screen.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.RealApplication;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.bean.WechatInfoBean;
import com.melmevio.ddzwawa.event.LoginBackEvent;
import com.melmevio.ddzwawa.ui.home.contract.WechatContract;
import com.melmevio.ddzwawa.ui.home.presenter.ThirdPartyLoginPresenter;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.RichTextView;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.melmevio.ddzwawa.BuildConfig;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Login screen. WeChat login goes through Umeng authorization, phone login goes to LoginActivity,
 * and the update check for the app's version is requested on start.
 */
public class ThirdPartyLoginActivity extends BaseActivity implements WechatContract.WechatView {

    @BindView(R.id.m_rl_wechat_login)
    RelativeLayout mRlWechatLogin;

    @BindView(R.id.m_rl_phone_login)
    RelativeLayout mRlPhoneLogin;

    @BindView(R.id.m_status_bar_holder)
    FrameLayout mStatusBarHolder;

    @BindView(R.id.m_third_login_title)
    CommonToolbar mThirdLoginTitle;

    @BindView(R.id.m_txt_user_scheme)
    RichTextView mTxtUserScheme;

    private ThirdPartyLoginPresenter loginPresenter;


    private UMShareAPI umShareApi;
    /**
     * Reused across login attempts. Each WEIXIN completion writes all nine keys again, so no value
     * from an earlier attempt survives.
     */
    private Map<String, String> userInfo = new ArrayMap<>();


    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Completions from any other platform are ignored.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                // Umeng keys are renamed for submitWechatParams (screen_name to nickname, gender to
                // sex, profile_image_url to headimgurl). A key absent from data is stored as null.
                userInfo.put("openid", data.get("openid"));
                userInfo.put("nickname", data.get("screen_name"));
                userInfo.put("sex", data.get("gender"));
                userInfo.put("province", data.get("province"));
                userInfo.put("city", data.get("city"));
                userInfo.put("country", data.get("country"));
                userInfo.put("headimgurl", data.get("profile_image_url"));
                // privilege is a fixed string, not read from data.
                userInfo.put("privilege", "privilege");
                userInfo.put("unionid", data.get("unionid"));
                loginPresenter.submitWechatParams(userInfo);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.show("登录授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.show("登录授权取消");
        }
    };


    @Override
    public void initViews() {
        loginPresenter = new ThirdPartyLoginPresenter(this);
        // Uses the application-wide UMShareAPI and configures it to ask for authorization when
        // user info is requested.
        umShareApi = RealApplication.getUmShareApi();
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        umShareApi.setShareConfig(umShareConfig);

        initStatusBarHolder();
    }

    /**
     * Sizes the holder to the status bar height so the content starts below the bar. The cast
     * requires the holder's parent to use LinearLayout.LayoutParams, otherwise a
     * ClassCastException is thrown.
     */
    private void initStatusBarHolder() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBarHolder.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        mStatusBarHolder.setLayoutParams(layoutParams);
        mThirdLoginTitle.setDividerLineVisible(false);
    }


    @Override
    public void initListeners() {
        mRlWechatLogin.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (umShareApi.isInstall(ThirdPartyLoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    // Removes any earlier authorization before requesting platform info, so every
                    // tap starts a new authorization that reports to authListener.
                    umShareApi.deleteOauth(ThirdPartyLoginActivity.this, SHARE_MEDIA.WEIXIN, null);
                    umShareApi.getPlatformInfo(ThirdPartyLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    ToastUtils.show("请安装微信客户端");
                }
                // The analytics event is sent whether or not the client is installed.
                Analytics.onEvent(context, UMengEnum.BTN_LOGIN_WX);
            }
        });
        mRlPhoneLogin.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                navigateTo(LoginActivity.class);
                Analytics.onEvent(context, UMengEnum.BTN_LOGIN_PHONE);
            }
        });


        // Rebuilds the agreement text from scratch: a grey lead-in and a blue title, both 12 dp
        // converted to pixels. refresh() then applies the segments.
        mTxtUserScheme.clear();
        mTxtUserScheme.addSegment(new RichTextView.Segment.Builder("登录表示阅读并同意")
                .setForegroundColor(Color.parseColor("#999999"))
                .setTextSize(ScreenUtils.dpToPx(this, 12.0F))
                .build());
        mTxtUserScheme.addSegment(new RichTextView.Segment.Builder("《爱娃娃用户协议》")
                .setForegroundColor(Color.parseColor("#50AAFF"))
                .setTextSize(ScreenUtils.dpToPx(this, 12.0F))
                .build());
        mTxtUserScheme.refresh();
        mTxtUserScheme.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                Intent intent = new Intent(ThirdPartyLoginActivity.this, CommonWebActivity.class);
                // Reads the login_agreement URL that the splash screen saved from the global
                // config.
                intent.putExtra("web_url", PreferenceHelper.getInstance().getString("login_agreement"));
                startActivity(intent);
            }
        });

        // Padding of 25 on each side enlarges the tappable area of the agreement text.
        ScreenUtils.setViewPadding(mTxtUserScheme, 25, 25, 25, 25);
    }

    @Override
    public void initData() {
        checkAppVersion();
    }

    private void checkAppVersion() {
        // Sends the build's VERSION_NAME to the presenter for the update check.
        loginPresenter.checkAppVersion(BuildConfig.VERSION_NAME);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_party_login;
    }

    @Override
    public BasePresenter createPresenter() {
        return loginPresenter;
    }

    @Override
    public void showWechatInfo(WechatInfoBean wechatInfoBean) {
        // A null result does nothing, and the user stays on this screen.
        if (wechatInfoBean != null) {
            ToastUtils.show(wechatInfoBean.message);
            // The session id and user id are stored before MainActivity starts, so they are
            // already saved when it opens.
            PreferenceHelper.getInstance().putString("session_id", wechatInfoBean.session_id);
            PreferenceHelper.getInstance().putInt("user_id", wechatInfoBean.user_id);

            Intent intent = new Intent(ThirdPartyLoginActivity.this, MainActivity.class);
            // The response's type value is passed to MainActivity as an extra.
            intent.putExtra("type", wechatInfoBean.type);
            startActivity(intent);
            AppManager.getInstance().finishCurrentActivity();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the authorization started by getPlatformInfo can
        // report to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts LoginBackEvent to EventBus subscribers, then finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new LoginBackEvent());
            finish();
        }

        return false;
    }
}
