/*
 * Runs the splash screen's startup steps: fetching the global config, choosing the server host for
 * later requests, registering the push token and downloading an address JSON file. chooseHost
 * changes the shared HttpClientConfigurer base URL. When the user is asked, it also switches the
 * ZegoSdkManager environment, so the choice affects every later api call. The view's onHostChosen
 * marks when that choice is in place. Config, host and push calls use the api with retry and
 * lifecycle binding. loadAddressJson builds a plain OkHttp client for each call instead.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.GlobalConfigBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.ConfigContract;
import com.melmevio.ddzwawa.ui.home.view.SplashActivity;
import com.melmevio.ddzwawa.util.StatisticsHelper;
import com.melmevio.ddzwawa.widget.dialog.BaseDialog;
import com.melmevio.ddzwawa.widget.dialog.ViewHolder;
import com.melmevio.ddzwawa.zego.ZegoSdkManager;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;
import com.yyjr.commonlib.widget.network.HttpClientConfigurer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SplashPresenter extends ConfigContract.ConfigPresenter {
    public SplashPresenter(SplashActivity activity) {
        setData(activity);
        this.activity = activity;
    }

    @Override
    public void loadGlobalConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("r", "app/config");
        // A stored config_version is sent only when it is non-empty, so with nothing saved the
        // request goes without it. This presenter only reads that preference and never writes it.
        String configVersion = PreferenceHelper.getInstance().getString("config_version");
        if (!TextUtils.isEmpty(configVersion)) {
            params.put("config_version", configVersion);
        }
        api.getGlobalConfig(params)
                .compose(RxTransformers.<GlobalConfigBean>retryTransformer())
                .compose(activity.<GlobalConfigBean>bindToLifecycle())
                .subscribe(new BaseObserver<GlobalConfigBean>(activity.context, false) {
                    @Override
                    protected void onSuccess(GlobalConfigBean globalConfigBean) {
                        data.showConfig(globalConfigBean);
                    }
                    @Override
                    protected void onFailure(int code, String msg) {
                        // Both a toast and showError run on failure, so the message can be shown
                        // by this code and again by the view.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                        data.showError(code, msg);
                    }
                });

    }

    @Override
    public void chooseHost(boolean askUser) {
        // With no activity, or one that is finishing, this returns without calling onHostChosen,
        // so the view is never told a host was chosen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!askUser) {//生产环境
            // When the user is not asked, the production base URL is set and onHostChosen runs at
            // once, within this same call.
            HttpClientConfigurer.getInstance().setBaseUrl("aiwawa", "https://api.claw-app.example/");
            data.onHostChosen();
        } else {//测试环境
            // Each button switches the SDK environment and the base URL before dismissing.
            // Dismissing triggers onHostChosen, so the next step already sees the chosen host.
            promptDialog = new BaseDialog(activity, R.layout.dialog_host_chosen) {
                @Override
                public void bindViewHolder(ViewHolder holder) {
                    // The two text views are the dialog's only choices: m_txt_produce picks the
                    // production setup and m_txt_test the test setup.
                    TextView m_txt_produce = holder.findView(R.id.m_txt_produce);
                    TextView m_txt_test = holder.findView(R.id.m_txt_test);
                    m_txt_produce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZegoSdkManager.getInstance().disableTestEnv();
                            HttpClientConfigurer.getInstance().setBaseUrl("aiwawa", "https://api.claw-app.example/");
                            promptDialog.dismiss();
                            StatisticsHelper.getInstance().reportDuration();
                        }
                    });
                    m_txt_test.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZegoSdkManager.getInstance().enableTestEnv();
                            HttpClientConfigurer.getInstance().setBaseUrl("aiwawa", "http://test.claw-app.example/");
                            promptDialog.dismiss();
                            StatisticsHelper.getInstance().reportDuration();
                        }
                    });
                }
            };
            // Taps outside do not close this dialog, so a host is picked through one of the two
            // text views. The 300dp width is converted to pixels.
            promptDialog.setDimAmount(0.7)
                    .setCanceledOnTouchOutside(false)
                    .setSize(ScreenUtils.dpToPx(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Any dismissal reports the choice. The button handlers set the SDK
                            // environment and base URL before they call dismiss, so the new host
                            // is already in place.
                            data.onHostChosen();
                        }
                    })
                    .show();
        }
    }
    @Override
    public void updatePushToken(String userId, String registrationId) {
        // Sends the push registration for userId and registrationId. Either result is only logged.
        api.updatePushToken(userId, registrationId)
                .compose(RxTransformers.<BaseResponse>retryTransformer())
                .compose(activity.<BaseResponse>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>(activity.context, false) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        Log.e("===jpush_succ", "------" + baseResponse.message);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        Log.e("===jpush_error", "------==" + msg);
                    }
                });
    }

    @Override
    public void loadAddressJson(String url) {
        // A new client is built on each call with a 30-second read timeout, and the other timeouts
        // keep OkHttp's defaults.
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // The url is used as given. Request.Builder throws on a null or malformed URL before any
        // request is sent, and that exception reaches the caller.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // enqueue runs these callbacks on an OkHttp worker thread, not the main thread, so
        // showAddressJson is called off the UI thread.
        okHttpClient.newCall(request).
                enqueue(new okhttp3.Callback() {
                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) {
                        try {
                            Log.e("====msg_adr", "call: " + call.toString() + " --\n  response" + response);
                            // Non-2xx responses are dropped silently, and every response is closed.
                            // The body can be read only once, and any error while reading it is
                            // logged and swallowed.
                            if (response.isSuccessful()) {
                                String message = response.body().string();
                                data.showAddressJson(message);
                            }
                        } catch (Exception e) {
                            Log.e("====msg_adr  err", "error: " + e.toString());
                        } finally {
                            response.close();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network-level failures such as timeouts or refused connections are only
                        // logged. The view is not told, so showAddressJson never runs on this
                        // path.
                        Log.e("====msg_adr", e.toString());
                    }
                });



    }
}
