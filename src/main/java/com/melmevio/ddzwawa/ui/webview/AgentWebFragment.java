/*
 * Hosts an AgentWeb WebView in a fragment and loads a start URL taken from the arguments. It keeps
 * its own stack of visited URLs, so the toolbar back button and the hardware back key step through
 * pages this fragment recorded rather than through the WebView's history. The nested WebViewClient
 * pushes URLs as pages start and resources load, and swaps in an error view when a main-frame load
 * fails. It also refreshes the toolbar whenever a page starts or finishes. onViewCreated must run
 * first, because it builds the AgentWeb and finds the views and toolbar that every later callback
 * uses. Lifecycle events and activity results are forwarded to AgentWeb, and a JS bridge is
 * registered under the name awwJsApi.
 */
package com.melmevio.ddzwawa.ui.webview;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.ShareBean;
import com.melmevio.ddzwawa.util.PageRouter;
import com.melmevio.ddzwawa.util.UrlUtils;
import com.melmevio.ddzwawa.util.WebSessionHelper;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.yyjr.commonlib.agentweb.AgentWeb;
import com.yyjr.commonlib.agentweb.ChromeCallbacks;
import com.yyjr.commonlib.agentweb.DefaultWebConfig;
import com.yyjr.commonlib.agentweb.FragmentKeyDown;
import com.yyjr.commonlib.agentweb.PermissionInterceptor;
import com.yyjr.commonlib.agentweb.WebConfig;
import com.yyjr.commonlib.agentweb.WebLogger;

import java.util.Stack;

@Instrumented
public class AgentWebFragment extends Fragment implements FragmentKeyDown {

    public static final String URL_KEY = "url_key";

    public static final String RIGHT_TITLE_KEY = "title_key";

    public static final String URL_RIGHT_KEY = "url_right_key";

    public static final String TAG = AgentWebFragment.class.getSimpleName();
    // webview容器
    protected AgentWeb agentWeb;
    // 工具栏
    private CommonToolbar toolbar;
    // 菜单
    private PopupMenu popupMenu;
    // 容器 可自定义
    private LinearLayout webViewContainer;

    // 错误页面可自定义
    private LinearLayout errorView;

    // 当前url
    private String currentUrl;

    /**
     * Kept as a field because the toolbar back button and onFragmentKeyDown both call
     * popPreviousUrl on the same instance that records the history.
     */
    private AgentWebViewClient webViewClient;

    // For check
    private String loadedUrl;
    // 判断网页是否加载错误
    private boolean loadError = false;
    private ShareBean shareBean = new ShareBean();
    /**
     * 创建FragMent
     *
     * @param bundle
     * @return
     */
    public static AgentWebFragment newInstance(Bundle bundle) {
        // A null bundle leaves the fragment without arguments. A non-null bundle is stored as the
        // arguments object itself, so keys put into it before the view is created are still seen.
        AgentWebFragment fragment = new AgentWebFragment();
        if (null != bundle)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agentweb, container, false);
    }

    //创建WebView
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The client is created before the builder, so the same instance goes to AgentWeb and
        // stays available for popPreviousUrl. Both views are looked up first because the builder
        // and showErrorView use them.
        webViewClient = new AgentWebViewClient();
        webViewContainer = view.findViewById(R.id.web_view_container);
        errorView = view.findViewById(R.id.ll_error_view);
        // Builds the WebView inside webViewContainer at full size, wires in the clients, title
        // callback and permission interceptor declared below, enables downloads and starts loading
        // the start URL at once.
        agentWeb = AgentWeb.with(this)
                .setParent(webViewContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .setIndicator(-1, 2)
                .setWebConfig(getWebConfig())
                .setWebViewClient(webViewClient)
                .setWebChromeClient(chromeClient)
                .setPermissionInterceptor(permissionListener)
                .setReceivedTitleCallback(titleListener)
                .setSecurityType(AgentWeb.SecurityType.strict)
                .setWebLogger(webLogger)
                .enableDownload()
                .setDownloadIcon(R.drawable.agent_download)
                .build()
                .ready()
                .go(getStartUrl());

        // Both fields start at the start URL, so onLoadResource records nothing until the WebView
        // reports a different original URL.
        currentUrl = loadedUrl = getStartUrl();
        //同步Cookie
        WebSessionHelper.getInstance().syncSessionCookie();
        //初始化Toolbar
        initToolbar(view);
        agentWeb.getWebSettingsHolder().apply();
        // OVER_SCROLL_NEVER turns off overscroll effects on the WebView.
        agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Exposes AgentWebJsBridge's @JavascriptInterface methods to page scripts as the global
        // awwJsApi.
        agentWeb.getJsInterfaceHolder().addJavaObject("awwJsApi", new AgentWebJsBridge(agentWeb, this));
    }

    /**
     * Public and non-final, so a subclass can supply another WebConfig; the default is the shared
     * DefaultWebConfig instance.
     */
    public WebConfig getWebConfig() {
        return DefaultWebConfig.getInstance();
    }

    public String getStartUrl() {
        // Reads URL_KEY on every call. A missing or empty value falls back to a built-in page
        // whose query carries NavUsePicture=1, so the toolbar shows its title image. Only a URL
        // that was passed in goes through UrlUtils.processUrl.
        String url = getArguments().getString(URL_KEY);
        if (TextUtils.isEmpty(url)) {
            url = "http://h5.webapp.example/roomlist/index.html?NavUsePicture=1";
        } else {
            url = UrlUtils.processUrl(url);
        }
        return url;
    }

    protected PermissionInterceptor permissionListener = new PermissionInterceptor() {

        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            // Logs each permission request and returns false for every one.
            Log.i(TAG, "url:" + url + "  permission:" + permissions + " action:" + action);
            return false;
        }
    };

    protected WebLogger webLogger = new WebLogger() {

        // Both overloads ignore their input, so AgentWeb's log output is discarded.
        @Override
        public void log(String message) {
        }

        @Override
        public void log(String tag, String methodName, String message, Throwable e) {
        }
    };

    /**
     * @see android.webkit.WebViewClient
     */
    class AgentWebViewClient extends WebViewClient {

        /**
         * Shows the error view only below API 23, where the request-based overload below is not
         * delivered. On newer versions that overload handles the failure, so it is not handled
         * twice.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT < 23)
                showErrorView();
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures swap in the error view; a failed image or script leaves the
            // page visible.
            if (request.isForMainFrame())
                showErrorView();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Defers to the default WebViewClient behaviour, which cancels the load on a
            // certificate error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Runs for every resource, but the original URL is recorded only when it differs from
            // loadedUrl. A page with many resources therefore adds one entry, and recordHistory's
            // duplicate check skips it if onPageStarted already pushed it.
            if (view.getOriginalUrl() != null) {
                if (loadedUrl != null && !loadedUrl.equals(view.getOriginalUrl())) {
                    recordHistory(view.getOriginalUrl());
                    loadedUrl = view.getOriginalUrl();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL is left to the WebView.
            if (url == null)
                return false;
            try {
                // These schemes are handed to another app through ACTION_VIEW. If startActivity
                // throws, for example because no app handles the scheme, returning false lets the
                // WebView deal with it.
                if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:")
                        || url.startsWith("tel:") || url.startsWith("wtloginmqq://")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            // Every other URL is loaded in this same WebView, and returning true stops the default
            // handling, so links never leave the app.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Trace: the history is [A, B], B is still loading and a link to C is tapped. B is
            // popped into pendingUrl, leaving [A], and then C is pushed, giving [A, C], so the
            // unfinished page is dropped. If recordHistory filters the new URL, B is pushed back
            // instead.
            if (pageLoading) { // 点击一个链接，还未加载完之前就又点了一个链接
                if (urlHistory.size() > 0) {
                    pendingUrl = urlHistory.pop();
                }
            }
            recordHistory(url);
            // pageLoading stays true until onPageFinished. currentUrl is the value the reload
            // button and the back key read.
            pageLoading = true;
            currentUrl = url;
            updateToolbarState();
        }

        private void recordHistory(String url) {
            // Skips empty URLs, a URL equal (ignoring case) to the top of the stack, about:blank
            // and payment pages matched by substring. Skipping restores a URL parked in pendingUrl
            // by onPageStarted. Kept URLs are normalised with processUrl before the push, while
            // the duplicate check compares the raw URL.
            if (TextUtils.isEmpty(url)
                    || url.equalsIgnoreCase(peekHistory())
                    || url.contains("/recharge/pay?payId=1")
                    || url.contains("about:blank")
                    || url.contains("https://mclient.alipay.com/cashier/mobilepay.htm")
                    || url.contains("https://openapi.alipay.com/gateway.do")) {
                // 这种类型的页面不需要记录，所以过滤掉
                if (!TextUtils.isEmpty(pendingUrl)) {
                    urlHistory.push(pendingUrl);
                    pendingUrl = null;
                }
                return;
            }
            url = UrlUtils.processUrl(url);
            urlHistory.push(url);
        }

        private synchronized String peekHistory(){
            // Returns null on an empty stack, so the equalsIgnoreCase check in recordHistory is
            // simply false.
            return urlHistory.size() > 0?urlHistory.peek():null;
        }

        /**
         * 返回上一页。
         *
         * @return 如果没有上一页，则返回null
         */
        public String popPreviousUrl() {
            String url = null;

            // The top entry is the current page, so at least two entries are needed. Example: [A,
            // B, C] returns B and leaves [A]; loading B then fires onPageStarted, which pushes B
            // again, giving [A, B].
            if (urlHistory.size() >= 2) {
                urlHistory.pop(); // 当前页
                url = urlHistory.pop(); // 前一页
            }
            return url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 加载完成的时候移除
            agentWeb.getIndicatorController().getIndicator().finish();
            // Once showErrorView has set loadError, the web container stays hidden here until the
            // reload button clears the flag.
            if (!loadError) {
                webViewContainer.setVisibility(View.VISIBLE);
                if (errorView.getVisibility() == View.VISIBLE) {
                    errorView.setVisibility(View.GONE);
                }
            }
            if (pageLoading) {
                pageLoading = false;
            }
            updateToolbarState();
        }
        private boolean pageLoading;
        private String pendingUrl;
    }

    /**
     * Called from both onReceivedError overloads. It sets loadError so that onPageFinished does
     * not undo the swap to the error view.
     */
    private void showErrorView() {
        agentWeb.getIndicatorController().getIndicator().hide();
        errorView.setVisibility(View.VISIBLE);
        webViewContainer.setVisibility(View.GONE);
        loadError = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to AgentWeb; CommonWebActivity calls this from its own
        // onActivityResult.
        agentWeb.handleActivityResult(requestCode, resultCode, data);
    }

    protected ChromeCallbacks.ReceivedTitleCallback titleListener = new ChromeCallbacks.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // When the toolbar exists, a title longer than 10 characters is cut to its first 10
            // followed by "...", so a 14-character title becomes 13 characters long.
            if (toolbar != null) {
                if (!TextUtils.isEmpty(title) && title.length() > 10) {
                    title = title.substring(0, 10).concat("...");
                }
            }
            Log.e("currUrl", currentUrl + "" + "   " + getStartUrl());

            // Pages whose current URL carries NavUsePicture=1 show the toolbar's title image
            // instead of text. Any title that contains "blank" is then replaced with an empty
            // title.
            if (currentUrl != null && currentUrl.contains("NavUsePicture=1")) {
                toolbar.showTitleImage();
            } else {
                toolbar.setTitle(title);
            }

            if (title.contains("blank")) {
                toolbar.setTitle("");
            }
        }
    };

    /**
     * The progress handler is empty and the title handler only calls super; the toolbar title
     * comes from titleListener.
     */
    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Visited URLs with the current page on top. Only AgentWebViewClient pushes and pops them, and
     * both back paths read them through popPreviousUrl.
     */
    private final Stack<String> urlHistory = new Stack<String>();

    /**
     * Called from onViewCreated after errorView has been found, because this method attaches the
     * reload listener to it.
     */
    protected void initToolbar(View rootView) {
        toolbar = rootView.findViewById(R.id.web_view_title);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        toolbar.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toolbar back steps to the previous recorded URL, or closes the activity when
                // fewer than two entries remain.
                String url = webViewClient.popPreviousUrl();
                if (url != null)
                    agentWeb.loadUrl(url);
                else
                    getActivity().finish();
            }
        });

        // The right button appears only when the title is non-empty. Its click opens rightUrl
        // through PageRouter and does nothing when rightUrl is empty.
        String rightTitle = getArguments().getString(RIGHT_TITLE_KEY);
        String rightUrl = getArguments().getString(URL_RIGHT_KEY);

        if (!TextUtils.isEmpty(rightTitle)) {
            toolbar.setRightTextButton(rightTitle);
            toolbar.setRightTextColor(this.getResources().getColor(R.color.awwBlueColor));
            toolbar.setTitleRightClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    if (agentWeb != null) {
                        if (!TextUtils.isEmpty(rightUrl)) {
                            PageRouter.openUrl(getActivity(), rightUrl);
                        }
                    }
                }
            });
        }
        errorView.findViewById(R.id.txt_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Clearing loadError first lets onPageFinished show the container again.
                // about:blank is loaded before currentUrl and is never recorded, because
                // recordHistory filters it out.
                loadError = false;
                if (agentWeb != null) {
                    agentWeb.loadUrl("about:blank");
                    agentWeb.loadUrl(currentUrl);
                }
            }
        });
    }

    private void updateToolbarState() {
        // Runs on every page start and finish: resets the back icon, clears the left text and
        // shows the title image on NavUsePicture=1 pages.
        toolbar.setLeftImageButton(R.drawable.back);
        toolbar.setLeftTextButton("");
        if (currentUrl != null && currentUrl.contains("NavUsePicture=1")) {
            toolbar.showTitleImage();
        }
    }

    /**
     * 使用手机浏览器打开。
     *
     * @param url 要打开的链接
     */
    private void openExternalUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("file://")) {
            VdsAgent.showToast(Toast.makeText(
                    getContext(),
                    url + " 该链接无法使用浏览器打开。",
                    Toast.LENGTH_SHORT
            ));
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * 显示菜单。
     */
    private void showMenu(View view) {

        // The popup is built once, anchored to the first view passed in, and reused by later
        // calls.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getActivity(), view);
            popupMenu.inflate(R.menu.toolbar_menu);
            popupMenu.setOnMenuItemClickListener(menuItemListener);
        }

        popupMenu.show();
    }

    private PopupMenu.OnMenuItemClickListener menuItemListener = new PopupMenu.OnMenuItemClickListener() {
        @Instrumented
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            VdsAgent.onMenuItemClick(this, item);
            // Each handled item reports true to VdsAgent and consumes the click. Copy and
            // open-in-browser use the WebView's current URL, not currentUrl. Unknown ids report
            // false.
            switch (item.getItemId()) {
                case R.id.refresh:
                    if (agentWeb != null) {
                        agentWeb.getUrlLoader().reload();
                    }
                    VdsAgent.handleClickResult(new Boolean(true));
                    return true;
                case R.id.copy:
                    if (agentWeb != null){
                        copyToClipboard(getContext(), agentWeb.getWebCreator().getWebView().getUrl());
                    }
                    VdsAgent.handleClickResult(new Boolean(true));
                    return true;
                case R.id.default_clean:
                    clearCache();
                    VdsAgent.handleClickResult(new Boolean(true));
                    return true;
                case R.id.default_browser:
                    if (agentWeb != null){
                        openExternalUrl(agentWeb.getWebCreator().getWebView().getUrl());
                    }
                    VdsAgent.handleClickResult(new Boolean(true));
                    return true;
            }
            VdsAgent.handleClickResult(new Boolean(false));
            return false;
        }
    };

    private void clearCache() {
        if (agentWeb != null) {
            // The toast appears only when agentWeb exists and its cache has been cleared.
            agentWeb.clearWebCache();
            VdsAgent.showToast(Toast.makeText(getActivity(), "已清理缓存", Toast.LENGTH_SHORT));
        }
    }

    /**
     * 复制内容到粘贴板
     *
     * @param context 上下文
     * @param text    要复制的内容
     */
    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context
                .CLIPBOARD_SERVICE);
        // A plain-text clip with no label replaces the clipboard's primary clip.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // Forwards resume and pause to AgentWeb's lifecycle so the WebView follows the fragment.
        agentWeb.getLifecycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        agentWeb.getLifecycle().onPause();
        super.onPause();
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // At the start page, back closes the activity. The test is a substring match, so a
            // current URL that extends the start URL also counts.
            if (currentUrl != null && currentUrl.contains(getStartUrl())) {
                getActivity().finish();
                return true;
            }
            // Otherwise pops the recorded history. With fewer than two entries, false is returned
            // and the activity's own key handling runs.
            String url = webViewClient.popPreviousUrl(); // 获取前一页
            if (url != null) {
                agentWeb.loadUrl(url); // 后退
                return true;
            }

        }

        return false;
    }

    @Override
    public void onDestroyView() {
        // Destroys AgentWeb's WebView state before the fragment's view goes away; onViewCreated
        // builds a new AgentWeb if the view is recreated.
        agentWeb.getLifecycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports visibility changes to VdsAgent after the fragment's own handling.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
