/*
 * Sets up the application process: after the base class runs, it starts the error-reporting,
 * behaviour-tracking, usage-statistics, social share/login, game, push and customer-service SDKs,
 * builds the temp folder path and installs the default pull-to-refresh header and footer.
 * attachBaseContext runs before onCreate and installs MultiDex first, so classes in secondary dex
 * files can load by the time the SDKs start. The static fields are filled during onCreate, so
 * their getters and tempPath hold null until it has run.
 */
package com.melmevio.ddzwawa;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.melmevio.ddzwawa.util.CrashHandler;
import com.melmevio.ddzwawa.util.ServiceHelper;
import com.melmevio.ddzwawa.util.UnicornGlideImageLoader;
import com.melmevio.ddzwawa.view.WaWaRefreshHead;
import com.yyjr.commonlib.BaseApplication;
import com.yyjr.commonlib.util.AccountUtil;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;
import com.yyjr.commonlib.widget.refresh.api.DefaultRefreshFooterCreater;
import com.yyjr.commonlib.widget.refresh.api.DefaultRefreshHeaderCreater;
import com.yyjr.commonlib.widget.refresh.api.RefreshFooter;
import com.yyjr.commonlib.widget.refresh.api.RefreshHeader;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;
import com.yyjr.commonlib.widget.refresh.footer.ClassicsFooter;
import com.melmevio.ddzwawa.zego.ZegoSdkManager;

/**
 * Bugtags 上传bug异常信息
 * Growing IO 用户端行为信息收集
 */
public class RealApplication extends BaseApplication {

    /**
     * Assigned twice during onCreate: first directly, then again in initShareSdk with signature
     * checking on, so after onCreate the getter returns the instance created in initShareSdk.
     */
    private static IWXAPI wxApi;
    private static UMShareAPI umShareApi;
    /**
     * Only builds a path string ending in a slash, so callers can append a file name directly;
     * nothing here creates the folder.
     */
    public static String tempPath;

    @Override
    public void onCreate() {
        // Runs the base application's own setup before any SDK below starts.
        super.onCreate();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initBugtags();
        initGrowingIO();

        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APP_KEY", AccountUtil.getChannel()));

        initShareSdk();
        //初始游戏的sdk
        ZegoSdkManager.getInstance().initWithDefaultKey();

        // When external storage is mounted, the path goes under the external cache dir, e.g.
        // "<external cache>/aww_temp/"; otherwise it falls back to the internal cache dir with the
        // same suffix.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            tempPath = getExternalCacheDir() + "/aww_temp/";
        } else {
            tempPath = getCacheDir() + "/aww_temp/";
        }
        JPushInterface.init(getApplicationContext());

        //这里设置刷新的头部信息
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The creator is static and set once here, so every refresh layout built
                // afterwards without its own header gets a new WaWaRefreshHead made from that
                // layout's context.
                return new WaWaRefreshHead(context);
            }
        });
        //这里设置刷新的底部信息
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
        // Customer-service options come from the ServiceHelper singleton, and its images are
        // loaded through a Glide-based loader bound to this application.
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", ServiceHelper.getInstance().buildOptions(), new UnicornGlideImageLoader(this));
    }

    private void initCrashHandler() {
        CrashHandler.getInstance().init(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so secondary dex files are installed before any SDK class is
        // touched.
        MultiDex.install(this);
    }

    private void initGrowingIO() {
        // The channel is fixed at "normal" here, while the statistics SDK in onCreate takes its
        // channel from AccountUtil.getChannel().
        GrowingIO.startWithConfiguration(this, new Configuration().useID().trackAllFragments().setChannel("normal"));
    }

    private void initBugtags() {
        // The network URL filter "(.*)" matches every URL, so all requests are tracked. Location
        // tracking is off, while crash logs, console logs and user steps are collected.
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0, new BugtagsOptions.Builder().
                trackingLocation(false).//是否获取位置
                        trackingCrashLog(true).//是否收集crash
                        trackingConsoleLog(true).//是否收集console log
                        trackingUserSteps(true).//是否收集用户操作步骤
                        trackingNetworkURLFilter("(.*)").//自定义网络请求跟踪
                        build());
    }

    /**
     * third login
     */
    private void initShareSdk() {
        Config.DEBUG = true;
        // Initialises the share SDK with its key before UMShareAPI.get fetches the instance stored
        // for the getter.
        UMShareAPI.init(this, "YOUR_UMENG_APP_KEY");
        umShareApi = UMShareAPI.get(this);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registers the WeChat, QQ Zone and Sina Weibo credentials the share SDK uses for
        // third-party login and sharing.
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "www.baidu.com");
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static UMShareAPI getUmShareApi() {
        return umShareApi;
    }
}
