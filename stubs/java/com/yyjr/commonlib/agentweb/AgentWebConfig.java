// Stand-in for the maker's common library (com.yyjr.commonlib): the web view holder's AgentWebConfig (cookies of the web views).
package com.yyjr.commonlib.agentweb;

import android.os.Build;
import android.webkit.CookieManager;

/**
 * Cookies shared by every WebView of the app.
 */
public class AgentWebConfig {

    /**
     * Switch that callers test before syncing cookies. On by default, so that the logged-in
     * session reaches the web pages.
     */
    public static boolean DEBUG = true;

    private AgentWebConfig() {
    }

    /**
     * Sets a cookie ("name=value[; attributes]") for url; a bare host stands for http://host.
     */
    public static void syncCookie(String url, String cookie) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url.contains("://") ? url : "http://" + url, cookie);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.flush();
        }
    }

    public static void removeAllCookies() {
        CookieManager manager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.removeAllCookies(null);
            manager.flush();
        } else {
            manager.removeAllCookie();
        }
    }
}
