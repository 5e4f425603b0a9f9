// Stand-in for the maker's common library (com.yyjr.commonlib): the web view holder's DefaultWebConfig.
package com.yyjr.commonlib.agentweb;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * JavaScript and DOM storage on, pages fitted to the screen width, no zoom, normal caching,
 * mixed http/https content allowed as the system judges safe.
 */
public class DefaultWebConfig implements WebConfig {

    private static final DefaultWebConfig INSTANCE = new DefaultWebConfig();

    private DefaultWebConfig() {
    }

    public static DefaultWebConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
