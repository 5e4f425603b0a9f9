// Stand-in for the maker's common library (com.yyjr.commonlib): the web view holder's WebConfig.
package com.yyjr.commonlib.agentweb;

import android.webkit.WebView;

/**
 * The settings AgentWeb gives its WebView.
 */
public interface WebConfig {

    void apply(WebView webView);
}
