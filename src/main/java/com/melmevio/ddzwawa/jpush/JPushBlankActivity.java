/*
 * Works as an invisible trampoline for opened pushes: it parses the JSON that JPushReceiver puts
 * under "jPushMsg" into a SkipBean, hands the bean's type and data to PageRouter.open, and
 * finishes. Both onCreate and onNewIntent run the same parse-and-route step, so a reused instance
 * acts on the newest push.
 */
package com.melmevio.ddzwawa.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.NoticeInfoBean;
import com.melmevio.ddzwawa.util.PageRouter;

public class JPushBlankActivity extends Activity{
    private NoticeInfoBean.NoticeBean.SkipBean skipBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("====msg_push","message ===onCreate");
        setContentView(R.layout.activity_xgpushblank);
        loadSkipFromIntent();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        Log.e("====msg_push","onNewIntent");
        // setIntent must come before loadSkipFromIntent, because that method reads getIntent();
        // without it, a reused instance would route the previous push again.
        setIntent(intent);
        loadSkipFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * If parsing yields a null bean, as Gson does for a missing extra, no page is opened.
     */
    private void loadSkipFromIntent() {
        Intent intent = getIntent();
        String pushJson = intent.getStringExtra("jPushMsg");
        Gson gson = new Gson();
        skipBean = gson.fromJson(pushJson,NoticeInfoBean.NoticeBean.SkipBean.class);
        if(skipBean != null){
            jumpToTarget();
        } else {
            finish(); // 如果非指定跳转，直接关闭空白activity。
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Finishes right after routing so the blank screen does not stay behind the opened page.
     */
    private void jumpToTarget() {
        PageRouter.open(this, skipBean.getType(), skipBean.getData());
        finish();
    }
}
