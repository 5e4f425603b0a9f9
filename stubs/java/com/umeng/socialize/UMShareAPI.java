// Stand-in for the UMeng share SDK's UMShareAPI: sign-in through a social platform. No platform
// app or server is involved: every platform counts as installed, and asking for the WeChat profile
// answers, on the main thread, with a fixed stand-in WeChat user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action numbers given to UMAuthListener. */
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_INFO = 2;

    private static UMShareAPI instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    /**
     * The context and appKey are ignored. init only creates the shared instance, as get does.
     */
    public static void init(Context context, String appKey) {
        get(context);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The config is stored but never read, so isNeedAuthOnGetUserInfo changes nothing here. In the
     * SDK, true makes every getPlatformInfo ask the user to authorize again.
     */
    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    /** Whether the platform's app is on the device: the stand-in plays every platform's app. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** Drops the sign-in with the platform. The stand-in keeps none, so it only answers done. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>()));
        }
    }

    /**
     * Signs in and asks for the user's profile. WeChat answers with the stand-in user in the
     * fields the SDK gives (openid, unionid, screen_name, gender, province, city, country,
     * profile_image_url); the other platforms are not stood in and answer with an error.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(() -> {
            listener.onStart(platform);
            if (platform != SHARE_MEDIA.WEIXIN) {
                listener.onError(platform, ACTION_GET_INFO,
                        new UnsupportedOperationException("only WeChat sign-in is stood in"));
                return;
            }
            Map<String, String> profile = new HashMap<>();
            profile.put("openid", "stand-in-openid-0001");
            profile.put("unionid", "stand-in-unionid-0001");
            profile.put("screen_name", "微信用户");
            profile.put("gender", "男");
            profile.put("province", "广东");
            profile.put("city", "深圳");
            profile.put("country", "中国");
            // No picture: a URL here would send the app to a host.
            profile.put("profile_image_url", "");
            listener.onComplete(platform, ACTION_GET_INFO, profile);
        });
    }

    /**
     * Takes the result a platform app returns to the activity. The stand-in answers its listeners
     * directly, so no result ever comes this way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Lets go of the calling activity. The stand-in holds no activity, so there is nothing to do. */
    public void release() {
    }
}
