/*
 * Hosts a WebView that loads the url passed in the fragment arguments, and swaps it for an empty
 * view with a refresh button when loading fails. The lifecycle order matters: onCreateView
 * inflates the views, onViewCreated installs the clients, the settings and the VideoNative
 * JavaScript bridge, and onActivityCreated reads the arguments and only then starts the first
 * load. The WebViewClient keeps http, https and ftp links inside the same WebView and hands other
 * schemes to external apps. It also tracks whether the current page shares the argument url's
 * origin. The bridge reads that flag to decide whether to return the account token, and a
 * network-change event reloads the url after a failed load.
 */
package com.meizu.media.video.base.online.ui.module;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.web.FullscreenChromeClient;
import com.meizu.media.video.base.web.FullscreenHelper;
import com.meizu.media.video.base.widget.BaseFragment;
import com.meizu.media.video.base.widget.VideoEmptyView;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

/**
 * 显示WebView的Fragment
 */
public class WebViewFragment extends BaseFragment implements OnNetWorkChangeEvent {
    private static final String DEBUG_TAG = "WebViewFragment";

    private View rootView;
    private WebView webView;
    private String url;
    private String title;
    private VideoEmptyView emptyView;
    private boolean showActionBar;
    private boolean needActionBar;
    private DimenHelper dimens;
    /**
     * Set by onReceivedError and cleared by onNetWorkChange, so only a failed load is retried when
     * the connection comes back.
     */
    private boolean loadFailed;

    //为了区别全部加载web页面和部分加载web页面标志
    private boolean allLoaded = false;
    // 首个非http协议的url不跳转，之后的才跳出本应用
    private boolean mHasNavigatedFlag = false;
    // The page shown is from another origin than url; such pages get no account token.
    private volatile boolean otherOrigin = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dimens = DimenHelper.getInstance();
        setHasOptionsMenu(true);
        // Paired with unregister in onDestroy; between the two calls this fragment receives
        // onNetWorkChange.
        EventCast.getInstance().register(this);
        // Reset so that each new instance again drops its first non-web url instead of launching
        // an app.
        mHasNavigatedFlag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCast.getInstance().unregister(this);
        webView.destroy();
        mHasNavigatedFlag = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutRes2.fragment_webview, container, false);
        webView = (WebView) rootView.findViewById(AppResources.IdRes2.webView);

        emptyView = (VideoEmptyView) rootView.findViewById(AppResources.IdRes2.video_empty_view);
        emptyView.hide();
        emptyView.setOnRefrshClickListener(new VideoEmptyView.RefreshClickListener() {
            @Override
            public void onRefreshClick() {
                // Retries the url from the arguments, not the page that failed, so any in-page
                // navigation is lost on refresh.
                webView.loadUrl(url);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView.setWebChromeClient(new FullscreenChromeClient(new FullscreenHelper(getActivity(), webView)));
        webView.setWebViewClient(new WebViewClient() {
            // Returns true for every url it handles itself, so the WebView never follows a link on
            // its own; it falls back to the default decision only if something throws.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(DEBUG_TAG, "shouldOverrideUrlLoading:" + url);
                try {
                    if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://")) {
                        // otherOrigin is updated before the load, so the bridge stops returning
                        // the token as soon as the scheme, host or port differs from the argument
                        // url.
                        otherOrigin = !isSameOrigin(url);
                        view.loadUrl(url);
                    } else {
                        // 非http协议的url默认为跳出本应用的操作
                        if(mHasNavigatedFlag) {
                            boolean success = false;
                            // Start an activity if it's an app needed scheme url
                            if (url.startsWith("intent://")) {
                                try {
                                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                    // Clearing the component and selector and adding BROWSABLE
                                    // limits the parsed intent to activities that accept links
                                    // from a browser, not a specific component named in the url.
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    startActivity(intent);
                                    success = true;
                                }  catch (Exception e) {
                                    Log.d(DEBUG_TAG, "Error URI_INTENT_SCHEME");
                                }
                            }

                            // Start an activity with the url
                            if (!success) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                    success = true;
                                } catch (Exception e) {
                                    Log.d(DEBUG_TAG, "Error " + "Action.View");
                                    Toast.makeText(getActivity(), "您所打开的第三方App未安装", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        mHasNavigatedFlag = true;
                    }
                    // Returned even when no app was launched, so the WebView stays on the current
                    // page.
                    return true;
                    } catch (Exception e) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Also runs for back and forward navigation, which does not pass through
                // shouldOverrideUrlLoading; about:blank has a different scheme and so counts as
                // another origin.
                otherOrigin = !isSameOrigin(url);
                // The error handlers load about:blank after hiding the WebView; without this
                // return, its start would show the WebView again and hide the error view.
                if ("about:blank".equals(url)) {
                    return;
                }
                webView.setVisibility(View.VISIBLE);
                emptyView.hide();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Loading about:blank clears the broken page from the hidden WebView.
                loadFailed = true;
                webView.setVisibility(View.GONE);
                view.loadUrl("about:blank");
                emptyView.showNetworkError();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // With allLoad set, HTTP errors never change the view.
                if (!allLoaded) {
                    //如果非全部加载的web页面，则处理错误的逻辑。否则这个时候出错，可能是fav.ico加载失败而已。（前提条件:认为fav.ico路径统一为/favicon.ico）
                    String path = "";
                    if(request != null) {
                        Uri uri = request.getUrl();
                        if (uri != null) {
                            path = uri.getPath();
                        }
                    }
                    // Example: a sub-resource request whose path ends in /favicon.ico and returns
                    // 404 is only logged. A 404 for the main frame, for any other sub-resource
                    // such as an image, or with a null request hides the WebView and shows the
                    // network error.
                    if (request != null && !request.isForMainFrame() && path != null && path.endsWith("/favicon.ico")) {
                        Log.d(DEBUG_TAG, "favicon.ico load error.");
                    } else {
                        webView.setVisibility(View.GONE);
                        view.loadUrl("about:blank");
                        emptyView.showNetworkError();
                    }
                }
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the VideoNative bridge added at the end of this method.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);//缩放
        settings.setDisplayZoomControls(false);//隐藏放大缩小按钮
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //启用数据库
        settings.setDatabaseEnabled(true);
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        //启用地理定位
        settings.setGeolocationEnabled(true);
        settings.setAppCacheEnabled(true);
        //设置应用缓存目录，需要先设置setAppCacheEnabled(true)才生效
        settings.setAppCachePath(getContext().getCacheDir().getPath());
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(-1);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        //不使用缓存

        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //  隐藏水平滚动条和边缘渐变
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);

        // Pages call the JsBridge methods through the JavaScript name VideoNative; all of this is
        // in place before onActivityCreated starts the first load.
        webView.addJavascriptInterface(new JsBridge(), "VideoNative");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with webView.onPause below so the WebView pauses and resumes with the fragment;
        // page-view and page-leave stats are reported only while the config flag is on.
        webView.onResume();
        if(AppConfig.pageViewPvEnabled) {
            StatsReporterProxy.getInstance().reportPageView(getContext(), "内部浏览器页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        if(AppConfig.pageViewPvEnabled) {
            StatsReporterProxy.getInstance().onPageLeave(getContext(), "内部浏览器页");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, after onViewCreated has set up the client, so the first load
        // below already goes through it and isSameOrigin has a url to compare with.
        readArguments();
        if (needActionBar) {
            setupActionBar();
            // Top padding is applied only when this fragment sets up the action bar itself.
            rootView.setPadding(0, CommonUtil.getWindowOffset(true),0,0);
        }
        webView.loadUrl(url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes these items from the shared options menu so they do not show while this page is
        // up; removeItem does nothing for an id that is absent.
        menu.removeItem(AppResources.IdRes2.menu_search);
        menu.removeItem(AppResources.IdRes2.menu_pushcontent);
        menu.removeItem(AppResources.IdRes2.menu_autoplay);
        menu.removeItem(AppResources.IdRes2.menu_jump_head_and_end);
        menu.removeItem(AppResources.IdRes2.menu_storage_priority);
    }


    /**
     * True when some installed activity resolves an ACTION_VIEW intent for the url, for example a
     * custom scheme with a handling app; nothing is launched.
     */
    public boolean canOpenUrl(Context context, String url) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        ComponentName componentName = it.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Scheme and host are compared case-insensitively, and ports must match exactly. Example: a
     * page at host h with explicit port 443 differs from an own url at host h with no port, since
     * getPort gives 443 versus -1.
     */
    private boolean isSameOrigin(String pageUrl) {
        Uri page = Uri.parse(pageUrl);
        Uri own = Uri.parse(url);
        return StringUtils2.equalsIgnoreCase(page.getScheme(), own.getScheme())
                && StringUtils2.equalsIgnoreCase(page.getHost(), own.getHost()) && page.getPort() == own.getPort();
    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread, which is why
     * otherOrigin is volatile.
     */
    public class JsBridge {
        @JavascriptInterface
        public boolean checkSchema(String url) {
            boolean ret = canOpenUrl(getContext(), url);
            Log.d(DEBUG_TAG, "checkSchema: " + ret);
            return ret;
        }

        @JavascriptInterface
        public int getAppVersion() {
            return CommonUtil.getVersionCode(getContext());
        }

        @JavascriptInterface
        public String getToken() {
            // Returns null whenever the page now shown is from another origin; the log records
            // only whether a token exists, not its value.
            if (otherOrigin) {
                return null;
            }
            String token = MZProperties.getTokenByWebview();
            Log.d(DEBUG_TAG, "getToken: " + (token != null));
            return token;
        }

        @JavascriptInterface
        public void giftPageShown() {
        }
    }

    /**
     * getArguments must be non-null. Defaults when a key is absent: url empty, title null,
     * doActionBar true, needActionBar false, allLoad false.
     */
    public void readArguments() {
        Bundle args = getArguments();
        this.url = args.getString("url", "");
        this.title = args.getString("title");
        this.showActionBar = args.getBoolean("doActionBar", true);
        this.needActionBar = args.getBoolean("needActionBar", false);
        this.allLoaded = args.getBoolean("allLoad", false);
    }

    /**
     * Requires the host activity to be an AppCompatActivity. The title first shows the loading
     * string and is replaced by the argument title only when that is non-empty; with doActionBar
     * false, the display options are left as the activity set them.
     */
    private void setupActionBar() {
        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionbar != null) {
            if (showActionBar) {
                actionbar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
                actionbar.setCustomView(null);
            }
            actionbar.setTitle(AppResources.StringRes2.vb_loading);
            if (!StringUtils2.isEmpty(title)) {
                actionbar.setTitle(title);
            }
        }
    }

    /**
     * Returns true when the back press was used to step back in WebView history; false leaves it
     * to the host.
     */
    @Override
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finishes the whole host activity, not only this fragment, and always reports the request as
     * handled.
     */
    public boolean closePage() {
        getActivity().finish();
        return true;
    }

    @Receiver(tag = "OnNetWorkChangeEvent")
    @Override
    public void onNetWorkChange(Intent args, boolean connect) {
        if (loadFailed && connect) {
            loadFailed = false;
            webView.loadUrl(url);
        }
    }
}
