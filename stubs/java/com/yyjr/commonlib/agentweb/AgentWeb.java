// Stand-in for the maker's common library (com.yyjr.commonlib): the web view holder AgentWeb.
package com.yyjr.commonlib.agentweb;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

/**
 * A WebView with a thin progress bar on top, put into a container of a fragment's layout:
 * {@code AgentWeb.with(fragment).setParent(container, params)...build().ready().go(url)}.
 * It forwards page titles, asks a PermissionInterceptor before a page gets the location, hands
 * downloads to the system DownloadManager, lets pages pick files (the result comes back through
 * handleActivityResult) and follows the fragment's lifecycle.
 */
public class AgentWeb {

    /** strict: a Java object is shown to JavaScript only if it marks methods @JavascriptInterface. */
    public enum SecurityType {
        DEFAULT_CHECK, strict
    }

    private static final int FILE_CHOOSER_REQUEST = 0x0A6E;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF2483D9;

    private final Builder config;
    private WebView webView;
    private Indicator indicator;
    private ValueCallback<Uri[]> pendingFiles;

    private AgentWeb(Builder config) {
        this.config = config;
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    /** Collects the parts of an AgentWeb. */
    public static final class Builder {
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp = 2;
        private WebConfig webConfig = DefaultWebConfig.getInstance();
        private WebViewClient webViewClient = new WebViewClient();
        private WebChromeClient webChromeClient = new WebChromeClient();
        private PermissionInterceptor permissionInterceptor;
        private ChromeCallbacks.ReceivedTitleCallback titleCallback;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private WebLogger webLogger;
        private boolean downloadEnabled;
        private int downloadIcon;

        private Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** The container the web view is added to, with the layout params it gets there. */
        public Builder setParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * The progress bar's color (-1: the default blue) and height in dp.
         */
        public Builder setIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public Builder setWebConfig(WebConfig webConfig) {
            this.webConfig = webConfig;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            this.permissionInterceptor = permissionInterceptor;
            return this;
        }

        public Builder setReceivedTitleCallback(ChromeCallbacks.ReceivedTitleCallback titleCallback) {
            this.titleCallback = titleCallback;
            return this;
        }

        public Builder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public Builder setWebLogger(WebLogger webLogger) {
            this.webLogger = webLogger;
            return this;
        }

        /** Files the pages link to are downloaded by the system DownloadManager. */
        public Builder enableDownload() {
            this.downloadEnabled = true;
            return this;
        }

        /**
         * The icon meant for the download notification. The system DownloadManager draws its own
         * notification, so the icon is kept but not shown.
         */
        public Builder setDownloadIcon(int downloadIcon) {
            this.downloadIcon = downloadIcon;
            return this;
        }

        public AgentWeb build() {
            return new AgentWeb(this);
        }
    }

    /**
     * Creates the web view with its progress bar and adds them to the parent.
     */
    public AgentWeb ready() {
        Context context = config.parent.getContext();
        FrameLayout frame = new FrameLayout(context);
        webView = new WebView(context);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bar.setProgressTintList(ColorStateList.valueOf(
                    config.indicatorColor == -1 ? DEFAULT_INDICATOR_COLOR : config.indicatorColor));
        }
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                config.indicatorHeightDp, context.getResources().getDisplayMetrics());
        frame.addView(bar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        indicator = new Indicator(bar);
        config.parent.addView(frame, config.layoutParams);
        config.webConfig.apply(webView);
        webView.setWebViewClient(config.webViewClient);
        webView.setWebChromeClient(new ChromeClient());
        if (config.downloadEnabled) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                            String mimetype, long contentLength) {
                    download(url, contentDisposition, mimetype);
                }
            });
        }
        return this;
    }

    /** Loads the first page. */
    public AgentWeb go(String url) {
        loadUrl(url);
        return this;
    }

    public void loadUrl(String url) {
        log("loadUrl " + url);
        indicator.show();
        webView.loadUrl(url);
    }

    public void clearWebCache() {
        webView.clearCache(true);
        webView.clearHistory();
    }

    /** Passes back the files a page asked the user to pick. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && pendingFiles != null) {
            pendingFiles.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            pendingFiles = null;
        }
    }

    public WebSettingsHolder getWebSettingsHolder() {
        return new WebSettingsHolder();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public IndicatorController getIndicatorController() {
        return new IndicatorController();
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public WebLifecycle getLifecycle() {
        return new WebLifecycle();
    }

    /** (Re)applies the WebConfig to the web view's settings. */
    public final class WebSettingsHolder {
        public void apply() {
            config.webConfig.apply(webView);
        }
    }

    public final class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    /** Shows Java objects to the page's JavaScript as window.&lt;name&gt;. */
    public final class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (config.securityType == SecurityType.strict && !hasJavascriptInterface(object)) {
                log("refused JavaScript object " + name + ": no @JavascriptInterface method");
                return this;
            }
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public final class IndicatorController {
        public Indicator getIndicator() {
            return indicator;
        }
    }

    /** The progress bar above the page. */
    public static final class Indicator {
        private final ProgressBar bar;

        Indicator(ProgressBar bar) {
            this.bar = bar;
        }

        void show() {
            bar.setProgress(0);
            bar.setVisibility(View.VISIBLE);
        }

        void setProgress(int progress) {
            bar.setProgress(progress);
            if (progress >= 100) {
                finish();
            }
        }

        /** The page has loaded: fills the bar and takes it away. */
        public void finish() {
            bar.setProgress(100);
            bar.setVisibility(View.GONE);
        }

        public void hide() {
            bar.setVisibility(View.GONE);
        }
    }

    public final class UrlLoader {
        public void reload() {
            indicator.show();
            webView.reload();
        }
    }

    /** Pauses, resumes and finally destroys the web view with its fragment. */
    public final class WebLifecycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    /** Feeds the progress bar and the title callback, then the app's own chrome client. */
    private final class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            indicator.setProgress(newProgress);
            config.webChromeClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            config.webChromeClient.onReceivedTitle(view, title);
            if (config.titleCallback != null) {
                config.titleCallback.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            boolean refused = config.permissionInterceptor != null && config.permissionInterceptor.intercept(
                    webView.getUrl(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    "location");
            callback.invoke(origin, !refused, false);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (pendingFiles != null) {
                pendingFiles.onReceiveValue(null);
            }
            pendingFiles = filePathCallback;
            try {
                config.fragment.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
            } catch (ActivityNotFoundException e) {
                pendingFiles = null;
                filePathCallback.onReceiveValue(null);
            }
            return true;
        }
    }

    private void download(String url, String contentDisposition, String mimetype) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setMimeType(mimetype)
                    .setTitle(fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            Activity activity = config.fragment.getActivity();
            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            log("download " + url);
        } catch (RuntimeException e) {
            if (config.webLogger != null) {
                config.webLogger.log("AgentWeb", "download", url, e);
            }
        }
    }

    private void log(String message) {
        if (config.webLogger != null) {
            config.webLogger.log(message);
        }
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }
}
