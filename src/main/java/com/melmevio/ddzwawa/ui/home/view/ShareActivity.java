/*
 * Share screen that sends one ShareBean to one of five social platforms through ShareHelper. Each
 * of the five text views maps to a SHARE_MEDIA value. The friends-circle tap also sets the bean's
 * title, and the QQ tap first asks for permission to write external storage. Outcomes come back
 * through a ShareResultListener as toasts. onActivityResult forwards results to UMShareAPI, and
 * onDestroy clears ShareHelper's activity and releases UMShareAPI.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.ShareBean;
import com.melmevio.ddzwawa.util.PermissionUtils;
import com.melmevio.ddzwawa.util.ShareHelper;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.widget.listener.ShareResultListener;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.ToastUtils;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.share_title)
    CommonToolbar titleBar;

    @BindView(R.id.tv_share_friend)
    TextView tvShareFriend;
    @BindView(R.id.tv_share_sina)
    TextView tvShareSina;
    @BindView(R.id.tv_share_wexin)
    TextView tvShareWeixin;
    @BindView(R.id.tv_share_qq)
    TextView tvShareQQ;
    @BindView(R.id.tv_share_qqzone)
    TextView tvShareQQZone;

    /**
     * All five buttons share one bean. It is created in the constructor, so it is never null when
     * a click arrives. A field set by one tap, such as the title from the friends-circle button,
     * stays set for later taps on this screen.
     */
    private ShareBean shareBean;

    public ShareActivity() {
        this.shareBean = new ShareBean();
    }

    /**
     * Starts the screen with no extras; the share content comes only from the bean held by the
     * activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        titleBar.setTitle("分享");
        // The left title action finishes whichever activity AppManager holds as current.
        titleBar.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        titleBar.setLeftImageButton(R.drawable.back);
    }

    @Override
    public void initListeners() {
        tvShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is written only on this path, so a later tap on another platform
                // reuses it.
                shareBean.title = "我成功抓到娃娃啦~就在爱娃娃！";
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        tvShareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.SINA);
            }
        });

        tvShareWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
            }
        });

        tvShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the single WRITE_EXTERNAL_STORAGE permission with request code 1. The
                // share runs only from onGranted, so a denial shows the tip and nothing is sent.
                PermissionUtils.requestPermissions(ShareActivity.this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Toast.makeText(ShareActivity.this, "授权成功!",  Toast.LENGTH_SHORT).show();
                        share(SHARE_MEDIA.QQ);
                    }

                    @Override
                    public void onDenied() {
                        PermissionUtils.showPermissionDeniedTip(ShareActivity.this);
                    }
                });
            }
        });

        tvShareQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QZONE);
            }
        });
    }

    /**
     * Points ShareHelper at this activity before every share, then passes it the shared bean and
     * the chosen platform. Each callback lets the base listener run first and then shows a short
     * toast for error, cancel or success.
     */
    private void share(SHARE_MEDIA platform) {
        ShareHelper.getInstance().setActivity(ShareActivity.this);
        ShareHelper.getInstance().share(ShareActivity.this, shareBean, platform, new ShareResultListener() {
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                super.onError(platform, t);
                ToastUtils.show("分享出错");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                super.onCancel(platform);
                ToastUtils.show("分享取消");
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                super.onResult(platform);
                ToastUtils.show("分享成功");
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_layout;
    }

    /**
     * No presenter is used; the screen calls ShareHelper directly.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Passes each activity result to UMShareAPI after the base handling, so the share SDK receives
     * the outcome of the platform screen it opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the activity reference that share() gives ShareHelper, then releases UMShareAPI once
     * the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareHelper.getInstance().setActivity(null);
        UMShareAPI.get(this).release();
    }
}
