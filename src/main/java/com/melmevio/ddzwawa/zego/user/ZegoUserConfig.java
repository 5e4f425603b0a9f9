/*
 * A single eagerly created instance holds the user id and name; both start as empty strings, not
 * null, so getUserID called before setUserId returns an empty string.
 */
package com.melmevio.ddzwawa.zego.user;

/**
 * The Zego identity of the logged-in user ("android_" + user_id), set by ZegoSdkManager.initUser
 * and compared with the player ids in the machine's messages.
 */
public class ZegoUserConfig {
    private static final ZegoUserConfig INSTANCE = new ZegoUserConfig();

    private String userID = "";
    private String userName = "";

    public static ZegoUserConfig getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
