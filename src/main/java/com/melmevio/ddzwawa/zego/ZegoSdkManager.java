/*
 * Keeps one process-wide ZegoLiveRoom behind a lazily created singleton and drives its setup and
 * teardown. Setup first registers the current user, whose Zego id is derived from the stored
 * platform user id, then stores the app id and sign key and initializes the SDK, applying an AV
 * config only on success. release uninitializes the SDK and drops the singleton, and the
 * test-environment switches depend on the order release, set environment, reinitialize.
 */
package com.melmevio.ddzwawa.zego;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melmevio.ddzwawa.RealApplication;
import com.melmevio.ddzwawa.zego.user.ZegoUserConfig;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

/*
 Zego 直播sdk的manager类
 */
public class ZegoSdkManager {


    private static ZegoSdkManager instance = null;

    private ZegoLiveRoom liveRoom = null;//直播房间对象
    private ZegoAvConfig avConfig = null;
    private long appId = 0;
    private byte[] signKey = null;

    private String zegoUserId = null;

    private ZegoSdkManager() {
        liveRoom = new ZegoLiveRoom();
    }

    //单例模式
    public static ZegoSdkManager getInstance() {
        if (null == instance) {
            synchronized (ZegoSdkManager.class) {
                // The second check under the lock keeps two threads that both saw null from each
                // building a manager.
                if (null == instance) {
                    instance = new ZegoSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 将用户的id和平台的id进行mapping
     */
    public void initUser() {

        //将用户id和zego用户id mapping在一起
        zegoUserId = "android_" +
                PreferenceHelper.getInstance().getString("user_id");
        // The user name is the same string as the id, so a stored user id "42" gives "android_42"
        // for both.
        String userName = zegoUserId;

        Log.e("zego_id", zegoUserId);

        if (TextUtils.isEmpty(zegoUserId) || TextUtils.isEmpty(userName)) {
            zegoUserId = "android null";
            userName = zegoUserId;
        }

        //保存 zego 用户 id 和用户名
        ZegoUserConfig.getInstance().setUserId(zegoUserId);
        ZegoUserConfig.getInstance().setUserName(userName);


        // The user is registered statically here, before initSdk calls initSDK.
        ZegoLiveRoom.setUser(zegoUserId, userName);
    }

    private void initSdk(long appid, byte[] signkey) {

        initUser();

        appId = appid;
        signKey = signkey;
        //初始化SDK 调用层只需调用一次
        boolean ret = liveRoom.initSDK(appid, signkey, RealApplication.getAppContext());
        // On failure avConfig stays null, while appId and signKey have already been stored.
        if (!ret) {
            Toast.makeText(RealApplication.getAppContext(), "Zego SDK初始化失败!", Toast.LENGTH_LONG).show();
        } else {

            //设置SDK配置
            avConfig = new ZegoAvConfig(3);
            liveRoom.setAVConfig(avConfig);
        }
    }

    public void initWithDefaultKey() {
        // app id and app sign issued by Zego go here
        long appid = 0L;
        byte[] signkey = new byte[32];
        this.initSdk(appid, signkey);
    }

    public void release() {
        liveRoom.unInitSDK();
        // Once instance is null, the next getInstance builds a new manager and ZegoLiveRoom, and
        // this object is no longer reachable through getInstance.
        instance = null;
    }

    public ZegoLiveRoom getLiveRoom() {
        return liveRoom;
    }

    public long getAppId() {
        return appId;
    }

    public void enableTestEnv() {
        getInstance().release();
        // The environment flag is set after release and before a fresh manager is initialized.
        ZegoLiveRoom.setTestEnv(true);
        getInstance().initWithDefaultKey();
    }

    public void disableTestEnv() {
        getInstance().release();
        ZegoLiveRoom.setTestEnv(false);
        getInstance().initWithDefaultKey();
    }

}
