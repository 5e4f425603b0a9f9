// Stand-in for the maker's common library (com.yyjr.commonlib): the web view holder's ChromeCallbacks.
package com.yyjr.commonlib.agentweb;

import android.webkit.WebView;

/**
 * Callbacks from the web page's chrome (title, ...).
 */
public interface ChromeCallbacks {

    /** The page's title became known. */
    interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
