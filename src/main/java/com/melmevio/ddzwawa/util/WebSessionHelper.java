/*
 * Pushes the stored session id into the web view cookie store for four fixed hosts, and clears all
 * cookies on request. The single, eagerly created instance holds no state; the session id is read
 * from PreferenceHelper on each call.
 */
package com.melmevio.ddzwawa.util;

import android.text.TextUtils;

import com.yyjr.commonlib.agentweb.AgentWebConfig;
import com.yyjr.commonlib.util.PreferenceHelper;

public class WebSessionHelper {
    private static final String H5_HOST = "h5.portal.example";
    private static final String H5_HOST_SECONDARY = "h5.mirror.example";
    private static final String WEB_HOST = "portal.example";
    private static final String API_HOST = "api.mirror.example";

    private static WebSessionHelper INSTANCE = new WebSessionHelper();

    private WebSessionHelper() {
    }

    public static WebSessionHelper getInstance() {
        return INSTANCE;
    }


    /**
     * 同步session cookie
     */
    public void syncSessionCookie() {
        // Cookies are written only with a stored session id and AgentWebConfig.DEBUG set. Otherwise the call
        // returns without touching any host.
        String sessionId = PreferenceHelper.getInstance().getString("session_id");
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        if (!AgentWebConfig.DEBUG) {
            return;
        }
        // The same PHPSESSID cookie is written to each of the four hosts in turn.
        String sessionCookie = "PHPSESSID=" + sessionId;
        AgentWebConfig.syncCookie(H5_HOST, sessionCookie);
        AgentWebConfig.syncCookie(H5_HOST_SECONDARY, sessionCookie);
        AgentWebConfig.syncCookie(WEB_HOST, sessionCookie);
        AgentWebConfig.syncCookie(API_HOST, sessionCookie);
    }

    /**
     * 清除cookie
     */
    public void clearCookies() {
        try {
            // Any exception from clearing is printed and swallowed, so callers always continue.
            AgentWebConfig.removeAllCookies();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


}
