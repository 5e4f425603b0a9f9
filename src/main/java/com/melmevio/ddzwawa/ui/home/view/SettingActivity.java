/*
 * Settings screen with a toolbar back button, rows for the address list, feedback, about-us and
 * customer service, and a logout button. Logout first asks for confirmation in a GameNormalDialog.
 * On confirm it removes the stored session_id, clears web cookies, opens ThirdPartyLoginActivity
 * and closes this screen. initListeners wires every click; there is no presenter and no data load.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.util.ServiceHelper;
import com.melmevio.ddzwawa.util.WebSessionHelper;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.melmevio.ddzwawa.zego.dialog.GameNormalDialog;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.m_setting_title)
    CommonToolbar mSettingTitle;
    @BindView(R.id.addressLay)
    RelativeLayout addressLay;
    @BindView(R.id.feedbackLay)
    RelativeLayout feedbackLay;
    @BindView(R.id.aboutUsLay)
    RelativeLayout aboutUsLay;
    @BindView(R.id.rl_customer_service)
    RelativeLayout rlCustomerService;
    @BindView(R.id.btn_login_out)
    SuperTextView btnLoginOut;

    @Override
    public void initViews() {
        mSettingTitle.setTitle("设置");
        // The back arrow closes the current activity through AppManager.
        mSettingTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        mSettingTitle.setLeftImageButton(R.drawable.back);
        mSettingTitle.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initListeners() {
        btnLoginOut.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // A new dialog is built on each tap. The listener below captures this local to
                // dismiss it.
                GameNormalDialog dialog = new GameNormalDialog();
                dialog.setBackgroundRes(R.drawable.comm_tk_img_phone);
                dialog.setContent("是否退出登录?");
                dialog.setListener(new GameNormalDialog.NormalListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure() {
                        // Dismissed first, then the session data is cleared before the login
                        // screen opens. finish() keeps Back from returning to settings after
                        // logout.
                        dialog.dismiss();
                        PreferenceHelper.getInstance().remove("session_id");//清除session_id
                        WebSessionHelper.getInstance().clearCookies();
                        navigateTo(ThirdPartyLoginActivity.class);
                        finish();
                    }
                });
                FragmentManager fragmentManager = getFragmentManager();
                // A DialogFragment is shown through VdsAgent.showDialogFragment under the tag
                // "GameDialog"; any other dialog type calls show directly with the same tag.
                if (!(dialog instanceof DialogFragment)) {
                    dialog.show(fragmentManager, "GameDialog");
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "GameDialog");
                }
            }
        });

        addressLay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the address row logs an analytics event, and it does so before navigating.
                Analytics.onEvent(SettingActivity.this, UMengEnum.BTN_ME_RECEIVING_ADDRESS);
                navigateTo(UserAddressListActivity.class);
            }
        });

        feedbackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                navigateTo(FeedbackActivity.class);
            }
        });

        aboutUsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                navigateTo(AboutUsActivity.class);
            }
        });

        rlCustomerService.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // Hands the inherited context to ServiceHelper to start customer service.
                ServiceHelper.getInstance().start(context);
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen runs without a presenter.
        return null;
    }
}
