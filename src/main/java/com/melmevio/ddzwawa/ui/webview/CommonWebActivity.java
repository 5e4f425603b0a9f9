/*
 * Activity that shows a single AgentWebFragment and passes the URL and right-button data from its
 * launching intent into the fragment's arguments. It syncs the session cookie and adds the
 * fragment under its class name unless a restored one is found. Activity results, permission
 * results and key presses are routed to the fragment and the sharing SDK. On destroy it clears the
 * share helper's activity reference and releases the sharing SDK.
 */
package com.melmevio.ddzwawa.ui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.umeng.socialize.UMShareAPI;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.util.AppDataUtil;
import com.melmevio.ddzwawa.util.PermissionUtils;
import com.melmevio.ddzwawa.util.ShareHelper;
import com.melmevio.ddzwawa.util.WebSessionHelper;
import com.yyjr.commonlib.util.AccountUtil;
import com.yyjr.commonlib.agentweb.FragmentKeyDown;

public class CommonWebActivity extends AppCompatActivity{

    private AgentWebFragment webFragment;

    private FragmentManager fragmentManager;

    private LinearLayout container;


    private int type;

    public String webUrl;

    public String rightTitle;

    public String rightUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_common_web);
        initViews();
    }

    public void initViews() {
        container = findViewById(R.id.container_layout);
        // type_key selects the page kind, defaulting to 0. web_url is the page, title_key the
        // right-button text, and right_title_key the URL that button opens.
        type = getIntent().getIntExtra("type_key", 0);// 获取传过来的type
        webUrl = getIntent().getStringExtra("web_url");
        rightTitle = getIntent().getStringExtra("title_key");
        rightUrl = getIntent().getStringExtra("right_title_key");
        WebSessionHelper.getInstance().syncSessionCookie();
        fragmentManager = getSupportFragmentManager();
        // After a restore (rotation, process restart) the fragment manager already holds the page.
        webFragment = (AgentWebFragment) fragmentManager.findFragmentByTag(AgentWebFragment.class.getName());
        if (webFragment == null)
            addWebFragment(type);// 添加Fragment
    }

    protected void setupWindow() {
        // Called before setContentView: the window resizes for the soft keyboard, and the keyboard
        // starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN);
    }

    private void addWebFragment(int type) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only type 0 adds a fragment. Any other type commits an empty transaction and leaves
        // webFragment null, which onKeyDown checks for.
        switch (type) {
            case 0:
                Bundle bundle = new Bundle();
                webFragment = AgentWebFragment.newInstance(bundle);
                transaction.add(R.id.container_layout, webFragment, AgentWebFragment.class.getName());
                // The keys are put after newInstance has stored this bundle as the arguments. The
                // fragment reads them only later, when its view is created, so they are still
                // seen.
                bundle.putString(AgentWebFragment.URL_KEY, webUrl);
                bundle.putString(AgentWebFragment.RIGHT_TITLE_KEY, rightTitle);
                bundle.putString(AgentWebFragment.URL_RIGHT_KEY, rightUrl);
                break;
        }
        transaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sharing SDK sees the result first, then the fragment, which passes it on to
        // AgentWeb.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // As in BaseActivity: the JS bridge's share asks its permissions through PermissionUtils.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentKeyDown mAgentWebFragment = this.webFragment;
        if (mAgentWebFragment != null) {
            // The fragment handles the key first; when it returns false, the default activity
            // handling runs.
            if (mAgentWebFragment.onFragmentKeyDown(keyCode, event)) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the activity that shareWithPlatform handed to the singleton, so the singleton
        // does not keep a destroyed activity.
        ShareHelper.getInstance().setActivity(null);
        UMShareAPI.get(this).release();
        AppDataUtil.update(AccountUtil.getUserId());
    }
}
