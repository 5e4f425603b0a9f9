// Stand-in for the UMeng share SDK's UMShareConfig: options given to UMShareAPI.setShareConfig.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    /** Whether getPlatformInfo asks the user to authorize again each time. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        needAuthOnGetUserInfo = needAuth;
        return this;
    }
}
