/*
 * Methods exposed to page JavaScript as awwJsApi: sharing to a social platform, copying text and
 * showing toasts. WebView calls these methods on a background thread, so UI work is posted to a
 * SafeHandler on the main looper. shareAction parses the page's JSON, maps its share_type to a
 * platform and hands off to shareWithPlatform. The result callback of shareWithPlatform then acts
 * on the activity type: it posts a ShareSuccessEvent, reports the share to the server, or closes
 * the hosting activity.
 */
package com.melmevio.ddzwawa.ui.webview;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melmevio.ddzwawa.RealApplication;
import com.melmevio.ddzwawa.api.LogApi;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.ShareBean;
import com.melmevio.ddzwawa.bean.SharewebBean;
import com.melmevio.ddzwawa.event.ShareSuccessEvent;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.util.GsonHolder;
import com.melmevio.ddzwawa.util.PermissionUtils;
import com.melmevio.ddzwawa.util.SafeHandler;
import com.melmevio.ddzwawa.util.ShareHelper;
import com.melmevio.ddzwawa.widget.listener.ShareResultListener;
import com.yyjr.commonlib.agentweb.AgentWeb;
import com.yyjr.commonlib.network.ApiManager;
import com.yyjr.commonlib.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class AgentWebJsBridge {
    AgentWeb agentWeb;
    /**
     * Main-looper handler used to show toasts from the JavaScript thread.
     */
    private SafeHandler mainHandler = new SafeHandler(Looper.getMainLooper());
    AgentWebFragment fragment;
    /**
     * Created on the first successful share result and reused for later ones.
     */
    private LogApi apiService;

    public AgentWebJsBridge(AgentWeb agentWeb, AgentWebFragment fragment) {
        this.agentWeb = agentWeb;
        this.fragment = fragment;
    }


    /**
     * 页面 JS 调用的分享入口，解析分享数据并分享到对应平台。
     *
     * @param data 分享数据 JSON
     */
    @JavascriptInterface
    public void shareAction(String data) {
        // Null or empty data does nothing. Otherwise the JSON is parsed with the shared Gson into
        // SharewebBean and its fields are copied into a fresh ShareBean.
        if (!TextUtils.isEmpty(data)) {
            Log.e("AndroidJSInterface", data);
            SharewebBean webShareBean = GsonHolder.getGson().fromJson(data, SharewebBean.class);
            final ShareBean shareBean = new ShareBean();
            shareBean.title = webShareBean.getTitle();
            shareBean.desc = webShareBean.getShareDesc();
            shareBean.imgUrl = webShareBean.getPreviewImgURL();
            shareBean.url = webShareBean.getShareUrl();
            final int activityType = webShareBean.getActivity_type();
            SHARE_MEDIA share_media = null;
            // share_type values 2 to 5 map directly to a platform. Value 6 means QQ but first asks
            // for storage write permission. Any other value leaves share_media null, and that null
            // is passed on unchanged.
            switch (webShareBean.getShare_type()) {
                case 2:
                    share_media = SHARE_MEDIA.SINA;
                    break;
                case 3:
                    // 分享到微信好友
                    share_media = SHARE_MEDIA.WEIXIN;
                    break;
                case 4:
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    // 分享到微信朋友圈
                    break;
                case 5:
                    share_media = SHARE_MEDIA.QZONE;
                    // 分享到QQ空间
                    break;
                case 6:
                    // Uses request code 1. On grant, a toast is shown and the share goes to QQ; on
                    // denial, only a tip is shown. CommonWebActivity forwards permission results
                    // to PermissionUtils so this callback can fire.
                    PermissionUtils.requestPermissions(fragment.getActivity(), 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            VdsAgent.showToast(Toast.makeText(fragment.getActivity(), "授权成功!", Toast.LENGTH_SHORT));
                            //授予权限
                            shareWithPlatform(shareBean, SHARE_MEDIA.QQ, activityType);
                        }

                        @Override
                        public void onDenied() {
                            //权限被拒绝
                            PermissionUtils.showPermissionDeniedTip(fragment.getActivity());
                        }
                    });
                    // Returns here so the share happens only from the permission callback and not
                    // also right away.
                    return;
            }
            shareWithPlatform(shareBean, share_media, activityType);
        }
    }

    @JavascriptInterface
    public void pageCopyString(final String text) {
        // Above API 11, the content ClipboardManager receives a plain-text clip; otherwise the
        // older text ClipboardManager is used. The application context is used, so copying does
        // not depend on the fragment still being attached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) RealApplication.getAppContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("", text));
        } else {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) RealApplication.getAppContext().getSystemService
                    (Context.CLIPBOARD_SERVICE);
            cm.setText(text);
        }
        // The toast is posted to the main thread because this method runs on the WebView's
        // JavaScript thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("复制成功");
            }
        });
    }

    @JavascriptInterface
    public void showToast(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the page-supplied message unchanged.
                ToastUtils.show(msg);
            }
        });
    }


    /**
     * @param data
     * @param platform
     * @param mActivityType 　分享活动类型
     */
    private void shareWithPlatform(final ShareBean data, SHARE_MEDIA platform, final int mActivityType) {
        // The ShareHelper singleton is given the current activity; CommonWebActivity sets it back
        // to null when destroyed.
        ShareHelper.getInstance().setActivity(fragment.getActivity());
        ShareHelper.getInstance().share(fragment.getActivity(), data, platform, new ShareResultListener() {
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Errors are only logged; no toast is shown.
                if (t != null) {
                    Log.d("umeng", "" + t.getMessage());
                }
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
                if (apiService == null) {
                    apiService = ApiManager.getInstance().getService(LogApi.class);
                }
                // Types 0 and 5 post a ShareSuccessEvent. Types 1 and 4 send activity_type to the
                // server through LogApi with retries, show the server's message on success and
                // ignore failures. Types 2 and 3 post the event and finish the hosting activity.
                // Any other type gets only the success toast.
                switch (mActivityType) {
                    case 0:
                        EventBus.getDefault().post(new ShareSuccessEvent(mActivityType));
                        break;
                    case 1:
                    case 4:
                        HashMap<String, String> paras = new HashMap<String, String>();
                        paras.put("activity_type", "" + mActivityType);
                        apiService.reportShareLog(paras)
                                .compose(RxTransformers.retryTransformer())
                                .subscribe(new BaseObserver<BaseResponse>(RealApplication.getAppContext(), false) {
                                    @Override
                                    protected void onFailure(int code, String message) {

                                    }

                                    @Override
                                    protected void onSuccess(BaseResponse data) {
                                        if (data != null) {
                                            ToastUtils.show(data.message);
                                        }
                                    }
                                });
                        break;
                    case 2:
                        EventBus.getDefault().post(new ShareSuccessEvent(mActivityType));
                        fragment.getActivity().finish();
                        break;
                    case 3:
                        EventBus.getDefault().post(new ShareSuccessEvent(mActivityType));
                        fragment.getActivity().finish();
                        break;
                    case 5:
                        EventBus.getDefault().post(new ShareSuccessEvent(mActivityType));
                        break;
                }
            }
        });
    }
}
