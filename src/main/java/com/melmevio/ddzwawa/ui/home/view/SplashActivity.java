/*
 * Launch screen that waits out a three-second countdown, then loads the global config through
 * SplashPresenter and sends the user on. On start it handles a notification extra and reports the
 * push registration id with the user id. When the timer ends it sets the HTTP base URL and the SDK
 * environment, then calls onHostChosen to request the config. showConfig stores each non-empty
 * config value in PreferenceHelper and opens MainActivity or ThirdPartyLoginActivity depending on
 * login state. showError picks a fallback index URL and opens MainActivity flagged with an error.
 * A changed address version also triggers an address download, and its JSON is cached.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.GlobalConfigBean;
import com.melmevio.ddzwawa.ui.home.contract.ConfigContract;
import com.melmevio.ddzwawa.ui.home.presenter.SplashPresenter;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.util.LoginChecker;
import com.melmevio.ddzwawa.util.Logger;
import com.melmevio.ddzwawa.util.ServiceHelper;
import com.melmevio.ddzwawa.util.StatisticsHelper;
import com.melmevio.ddzwawa.zego.ZegoSdkManager;
import com.yyjr.commonlib.util.AccountUtil;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.widget.network.HttpClientConfigurer;

public class SplashActivity extends BaseActivity implements ConfigContract.ConfigView {

    /**
     * Checked in onFinish before any network setup or navigation. It starts true.
     */
    private boolean canJump = true;

    private SplashCountDownTimer countDownTimer;
    private SplashPresenter splashPresenter;
    /**
     * Set only in showError, either from the cached index_url or from a built-in address.
     */
    private String indexUrl;

    @Override
    public void initViews() {
        // Runs before the presenter and timer exist, so a notification launch starts the service
        // right away, before the countdown.
        handleNotificationIntent();
        splashPresenter = new SplashPresenter(this);
        // A total of 3000 ms with 1000 ms ticks. The ticks do nothing, and onFinish fires once
        // after about three seconds.
        countDownTimer = new SplashCountDownTimer(3000, 1000);
        countDownTimer.start();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // reportPushId uses splashPresenter, so it depends on initViews having created the
        // presenter first.
        reportPushId();
    }

    @OnClick(R.id.m_ll_click_area)
    public void onViewClicked() {
    }

    /**
     * Logs the JPushInterface registration id, then passes it to the presenter together with the
     * account's user id.
     */
    private void reportPushId() {
        String user_id = AccountUtil.getUserId();
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        Logger.error(" 上报id  registrationId:  ===  " + registrationID);
        splashPresenter.updatePushToken(user_id, registrationID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter createPresenter() {
        return splashPresenter;
    }

    @Override
    public void showConfig(GlobalConfigBean configBean) {
        // A null bean does nothing, so no navigation takes place from this callback.
        if (configBean != null) {
            // The config is saved before navigating, so the next screen can read the new values
            // from PreferenceHelper.
            saveConfig(configBean);
            if (LoginChecker.isLoggedIn()) {
                gotoMain();
            } else {
                gotoLogin();
            }
            if (configBean.data_url != null && !TextUtils.isEmpty(configBean.data_url.index_url)) {
            }
        }
    }

    @Override
    public void showError(int code, String errorMsg) {
        // Code -1 reuses the index_url cached by an earlier saveConfig; any other code uses a
        // fixed page. Both paths then open MainActivity with the error flag.
        if (code == -1) {
            indexUrl = PreferenceHelper.getInstance().getString("index_url");
        } else {
            indexUrl = "http://h5.clawgame.example/roomlist/index.html?NavUsePicture=1";
        }
        gotoMainWithError();
    }

    /**
     * Copies config fields into PreferenceHelper one at a time. An empty or absent value leaves
     * the earlier cached value in place, so old settings survive a partial config.
     */
    private void saveConfig(GlobalConfigBean configBean) {
        if (configBean != null) {
            if (configBean.config_version != null && !TextUtils.isEmpty(configBean.config_version)) {
                PreferenceHelper.getInstance().putString("config_version", configBean.config_version);
            }

            if (configBean.data_url != null) {
                if (!TextUtils.isEmpty(configBean.data_url.index_url)) {
                    PreferenceHelper.getInstance().putString("index_url", configBean.data_url.index_url);
                }
                if (!TextUtils.isEmpty(configBean.data_url.captcha)) {
                    PreferenceHelper.getInstance().putString("captcha", configBean.data_url.captcha);
                }
                if (!TextUtils.isEmpty(configBean.data_url.base_url)) {
                    PreferenceHelper.getInstance().putString("base_url", configBean.data_url.base_url);
                }
                if (!TextUtils.isEmpty(configBean.data_url.address_url)) {
                    // address_url is saved before the version check below, so a config that
                    // changes both the URL and the version downloads from the new URL.
                    PreferenceHelper.getInstance().putString("address_url", configBean.data_url.address_url);
                }
                // A new address version means the cached address data must be reloaded
                if (!TextUtils.isEmpty(configBean.data_url.address_v) && !PreferenceHelper.getInstance().getString("address_v", "0").equals(configBean.data_url.address_v)) {
                    loadSavedAddress();
                }
                // The version is stored only after the comparison above, so the check always
                // compares against the previous version. For example, stored 3 and received 4
                // loads the address, then stores 4. With the default "0", the first receipt of any
                // other version triggers a load.
                if (!TextUtils.isEmpty(configBean.data_url.address_v)) {
                    PreferenceHelper.getInstance().putString("address_v", configBean.data_url.address_v);
                }

                if (!TextUtils.isEmpty(configBean.data_url.postage)) {
                    PreferenceHelper.getInstance().putString("postage", configBean.data_url.postage);
                }
                if (!TextUtils.isEmpty(configBean.data_url.login_agreement)) {
                    PreferenceHelper.getInstance().putString("login_agreement", configBean.data_url.login_agreement);
                }
                if (!TextUtils.isEmpty(configBean.data_url.winner_time)) {
                    // Stored under the key cached_time, not winner_time. Integer.valueOf throws
                    // NumberFormatException on a non-numeric value, and the exception leaves
                    // saveConfig before the remaining values are saved.
                    PreferenceHelper.getInstance().putInt("cached_time", Integer.valueOf(configBean.data_url.winner_time));
                }
                if (!TextUtils.isEmpty(configBean.data_url.share_h5)) {
                    PreferenceHelper.getInstance().putString("share_h5", configBean.data_url.share_h5);
                }
                if (!TextUtils.isEmpty(configBean.data_url.invite_friend_url)) {
                    PreferenceHelper.getInstance().putString("invite_friend_url", configBean.data_url.invite_friend_url);
                }
                if (!TextUtils.isEmpty(configBean.data_url.input_invite_num_url)) {
                    PreferenceHelper.getInstance().putString("input_invite_num_url", configBean.data_url.input_invite_num_url);
                }

                if (!TextUtils.isEmpty(configBean.data_url.benefit_num_url)) {
                    PreferenceHelper.getInstance().putString("benefit_num_url", configBean.data_url.benefit_num_url);
                }

                if (!TextUtils.isEmpty(configBean.data_url.sign_in_center_url)) {
                    PreferenceHelper.getInstance().putString("sign_in_center_url", configBean.data_url.sign_in_center_url);
                }

                if (!TextUtils.isEmpty(configBean.data_url.sign_in_rules_url)) {
                    // The rules URL is stored under sign_in_center_rule, which differs from its
                    // field name.
                    PreferenceHelper.getInstance().putString("sign_in_center_rule", configBean.data_url.sign_in_rules_url);
                }

            }

            if (!TextUtils.isEmpty(configBean.runloop_time)) {
                // Long.parseLong likewise throws on a non-numeric string.
                PreferenceHelper.getInstance().putLong("runloop_time", Long.parseLong(configBean.runloop_time));
            }
            if (!TextUtils.isEmpty(configBean.share_config)) {
                PreferenceHelper.getInstance().putString("share_config", configBean.share_config);
            }
            if (!TextUtils.isEmpty(configBean.fail_share_config)) {
                PreferenceHelper.getInstance().putString("fail_share_config", configBean.fail_share_config);
            }
            if (!TextUtils.isEmpty(configBean.skin + "")) {
                PreferenceHelper.getInstance().putInt("skin", configBean.skin);
            }
        }
    }

    /**
     * Fetches the address JSON from the cached address_url; an empty URL skips the request. The
     * result comes back through showAddressJson.
     */
    private void loadSavedAddress() {
        String saveAddress = PreferenceHelper.getInstance().getString("address_url", "");
        if (!TextUtils.isEmpty(saveAddress)) {
            splashPresenter.loadAddressJson(saveAddress);
        }
    }

    /**
     * Stores the received data unchanged under user_address_json.
     */
    private void saveUserAddress(String data) {
        Log.e("====msg_adr", "address  data: " + data.toString());
        PreferenceHelper.getInstance().putString("user_address_json", data.toString());
    }

    /**
     * Opens CommonWebActivity with the URL in the web_url extra, then finishes the current
     * activity through AppManager.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);
        AppManager.getInstance().finishCurrentActivity();
    }

    /**
     * Starts the next screen first, then finishes the activity AppManager holds as current.
     */
    private void gotoLogin() {
        navigateTo(ThirdPartyLoginActivity.class);
        AppManager.getInstance().finishCurrentActivity();
    }

    private void gotoMain() {
        navigateTo(MainActivity.class);
        AppManager.getInstance().finishCurrentActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left during the countdown hands over to no screen.
        countDownTimer.cancel();
    }

    /**
     * Works like gotoMain but puts set_error=true into the intent for MainActivity.
     */
    private void gotoMainWithError() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("set_error", true);
        startActivity(i);
        AppManager.getInstance().finishCurrentActivity();
    }

    @Override
    public void onHostChosen() {
        // Runs when the countdown ends and loads the global config.
        splashPresenter.loadGlobalConfig();
    }

    /**
     * Presenter callback for loadAddressJson.
     */
    @Override
    public void showAddressJson(String data) {
        saveUserAddress(data);
    }

    /**
     * A launch carrying this notification extra starts ServiceHelper's service. It then replaces
     * the intent with an empty one, so later reads of getIntent() no longer see the extra.
     */
    private void handleNotificationIntent() {
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            ServiceHelper.getInstance().start(this);
            setIntent(new Intent());
        }
    }

    /**
     * Drives the splash delay. The ticks are ignored, and all of the work happens in onFinish.
     */
    class SplashCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The HTTP client and the SDK environment are set before onHostChosen hands over to the
            // presenter.
            if (canJump) {
                HttpClientConfigurer.getInstance().setBaseUrl("aiwawa", "https://api.clawgame.example/");
                ZegoSdkManager.getInstance().disableTestEnv();
                onHostChosen();
                // The duration is reported as soon as the config request has been issued, not when
                // it completes.
                StatisticsHelper.getInstance().reportDuration();
            }
        }
    }

}
