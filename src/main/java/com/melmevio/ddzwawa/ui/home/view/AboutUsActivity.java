/*
 * Shows the about screen: a toolbar whose left button closes the screen and whose right text
 * button opens the user agreement, plus a line with the installed app's version name and code. The
 * agreement address is read from preferences under "login_agreement" at tap time and passed to
 * CommonWebActivity in the "web_url" extra. The screen uses no presenter, so createPresenter
 * returns null.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.aboutus_title)//标题
            CommonToolbar titleBar;
    @BindView(R.id.txt_appvs)
    TextView txt_appvs;//app版本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        titleBar.setTitle("关于我们");
        //返回
        titleBar.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        titleBar.setLeftImageButton(R.drawable.back);

        //用户协议
        titleBar.setRightTextButton("用户协议");
        titleBar.setRightTextColor(Color.parseColor("#fa698c"));
        titleBar.setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read on each tap rather than once at setup, so a value saved after the screen
                // opened is still used.
                String login_agreement = PreferenceHelper.getInstance().getString("login_agreement");

                // If no address is stored the tap does nothing, and no message is shown.
                if (!TextUtils.isEmpty(login_agreement)) {
                    openWebPage(login_agreement);
                }
            }
        });

        showAppVersion();
    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListeners() {

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    /**
     * 所需的布局文件
     */

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    /**
     * 初始化MVP中的P层
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    //显示当前应用的版本名称和版本号
    public void showAppVersion() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = null;

            // Flag 0 requests no extra package details; only versionName and versionCode are read.
            // If the lookup throws, the catch below leaves the version text unchanged.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String currentVersion = packInfo.versionName;
            int currentVersionCode = packInfo.versionCode;
            // Example: versionName "1.2.0" and versionCode 12 give "V1.2.0版本  12", with two spaces
            // before the code.
            txt_appvs.setText("V" + currentVersion + "版本" + "  " + currentVersionCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The address travels as the "web_url" extra of the intent that starts CommonWebActivity.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }
}
