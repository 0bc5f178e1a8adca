/*
 * Hosts the comment-centre web pages inside a WebView and bridges them to native code. After the
 * view is built, onActivityCreated reads the arguments, picks or rebuilds the page URL from the
 * page type, and loads it only when the presenter reports a network connection; otherwise it shows
 * the empty/retry view. Pages call native code through the CommentJSInterface, and native code
 * answers by loading javascript: URLs that call window._invokeWeb functions. Night mode, load
 * failures, back presses and links leaving the page's host are handled here. All WebView resources
 * are released in onDestroy.
 */
package com.meizu.media.comment.model;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.comment.CommentJSInterface;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.callback.JsonCallback;
import com.meizu.media.comment.callback.RetryCallback;
import com.meizu.media.comment.data.CommentUrls;
import com.meizu.media.comment.data.NetDataSource;
import com.meizu.media.comment.presenter.CommentPagePresenter;
import com.meizu.media.comment.util.JsBridgeUtils;
import com.meizu.media.comment.util.StatusBarUtil;
import com.meizu.media.comment.util.StringUtils2;
import com.meizu.media.comment.view.CommentEmptyView;
import com.meizu.media.comment.view.CustomeImageButton;
import com.meizu.media.comment.view.ScrollCloseTitleLayout;

import org.json.JSONObject;

public class CommentWebFragment extends SupportActionBarFragment implements JsonCallback, ReplyDialogContract.ReplyDialogCallback {
    /**
     * True when hosted in the small comment window; it changes the detail-page URL, the header
     * icon and margin, night-mode observation and where detail-page requests go.
     */
    private boolean isCommentWindow = false;
    /**
     * Set only in onCreateView when the WebView got the dark background, so setEnabled knows it
     * must repaint white when night mode turns off.
     */
    private boolean nightModeApplied = false;
    private JsonCallback pageListener;
    private RetryCallback closeListener;
    private boolean nightMode = false;
    private View fragmentView;
    private CommentPagePresenter presenter;
    private String actionBarTitle;
    private boolean showActionBar = false;
    /**
     * Marks that the page could not be shown; it blocks back navigation in handleBackPress and
     * lets showCount force the header visible so the user still has a way out.
     */
    private boolean loadFailed = false;
    private FrameLayout webContainer;
    private ScrollCloseTitleLayout headerLayout;
    private CustomeImageButton closeButton;
    private TextView titleView;
    private CommentEmptyView emptyView;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    private WebView webView;
    private CommentJSInterface jsInterface;
    private WebSettings webSettings;
    /**
     * Page type from the arguments, -1 when absent; 0 to 5 select which comment-centre URL
     * readArguments builds.
     */
    private int pageType;
    private String url;

    private boolean noActionBar = false;
    /**
     * Filled in readArguments and used by applyHeaderMargin, so it must be read before the margin
     * is applied.
     */
    private int statusBarHeight = 0;
    /**
     * Registered only for the small comment window; on a change to the global night-mode setting
     * it reapplies the theme via setEnabled, treating the value 1 as night and anything else as
     * day.
     */
    private ContentObserver nightModeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (uri.equals(Settings.Global.getUriFor("flymelab_flyme_night_mode"))) {
                if (getActivity() != null) {
                    int nightMode = Settings.Global.getInt(getActivity().getContentResolver(), "flymelab_flyme_night_mode", 0);
                    Log.d("H5WebViewFragment", "commendSdk mSettingsContentObserver nightMode = " + nightMode);
                    setEnabled((nightMode == 1) ? true : false);
                }
            }
        }
    };

    /**
     * Must run after onCreateView, because updateTheme and the header visibility calls dereference
     * the inflated views without null checks.
     */
    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isCommentWindow = args.getBoolean("comment_window_type");
            int businessType = args.getInt("business_type");
            int businessSubType = args.getInt("business_subtype");
            String businessId = args.getString("business_id");
            long materielId = args.getLong("materiel_id");
            long commentId = args.getLong("id");
            pageType = args.getInt("commentpage_type", -1);
            url = args.getString("comment_url", "");
            long userId = args.getLong("user_id");
            String userName = args.getString("username");
            boolean hidesource = args.getBoolean("hidesource");
            noActionBar = args.getBoolean("noActionBar");
            actionBarTitle = args.getString("actionbar_title");
            showActionBar = args.getBoolean("isShowActionBar");
            updateTheme();
            if (showActionBar) {
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.GONE);
            }

            statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            Log.d("H5WebViewFragment", "commentSdk getDataFromBundle mStatusBarHeight = " + statusBarHeight);
            // With no explicit URL the page type picks a generated one. For example pageType 3
            // gives the news URL, and an unknown type such as the default -1 leaves "about:blank".
            if (StringUtils2.isEmpty(url)) {
                url = "about:blank";
                if (pageType == 0) {
                    url = CommentUrls.getCommentListUrl(isCommentWindow, noActionBar);
                } else if (pageType == 1) {
                    url = CommentUrls.getMyCommentUrl(noActionBar);
                } else if (pageType == 2) {
                    url = CommentUrls.getCommentDetailUrl(String.valueOf(businessType),
                            String.valueOf(businessId), String.valueOf(businessSubType), String.valueOf(commentId), String.valueOf(materielId), isCommentWindow, hidesource, noActionBar);
                } else if (pageType == 3) {
                    url = CommentUrls.getNewsUrl(noActionBar);
                } else if (pageType == 4) {
                    url = CommentUrls.getUsercenterUrl(userId, userName, noActionBar);
                } else if (pageType == 5) {
                    url = CommentUrls.getPraisedListUrl(String.valueOf(businessType), String.valueOf(businessId), String.valueOf(businessSubType), String.valueOf(commentId), String.valueOf(materielId), noActionBar);
                }
            } else {
                // In the small window the detail page is reopened with the query of the given url
                if (isCommentWindow && (pageType == 2)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        // The page is rebuilt from the base URL system property, falling back to a
                        // fixed default. The old query is kept, isSmallWindow=true is appended and
                        // the fragment is routed to #/CommentDetail.
                        url = System.getProperty(NetDataSource.BASE_URL_PROPERTY, "https://static.example/") + "resources/comment-center-web/index.html?" + uri.getEncodedQuery() + "&isSmallWindow=" + isCommentWindow + "#/CommentDetail";
                    }
                }
            }
            // Registration is paired with the isCommentWindow check in onDestroy, so the observer
            // is unregistered exactly when it was registered.
            if (isCommentWindow) {
                if (getActivity() != null) {
                    getActivity().getContentResolver().registerContentObserver(Settings.Global.getUriFor("flymelab_flyme_night_mode"), true, nightModeObserver);
                }
            }
            Log.d("H5WebViewFragment", "commentSdk mUrl = " + url + "  mCommentPageType = " + pageType);
        }
    }

    public void setPageListener(JsonCallback pageListener) {
        this.pageListener = pageListener;
    }

    public void setCloseListener(RetryCallback closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the views but does not load anything; the URL is known only after readArguments
        // in onActivityCreated.
        fragmentView = inflater.inflate(ResourceIds.CommentLayoutRes.layout_fragment_webview, container, false);
        webContainer = (FrameLayout) fragmentView.findViewById(ResourceIds.CommentIdRes.webView_rootView);
        headerLayout = (ScrollCloseTitleLayout) fragmentView.findViewById(ResourceIds.CommentIdRes.comment_header);
        headerLayout.setOnTitleDragListener(createDragListener());
        closeButton = (CustomeImageButton) fragmentView.findViewById(ResourceIds.CommentIdRes.comment_header_close);
        // A registered close listener takes over; otherwise the close or back icon finishes the
        // hosting activity.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onRetry();
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        titleView = (TextView) fragmentView.findViewById(ResourceIds.CommentIdRes.comment_header_title);
        if (getActivity() != null) {
            // The WebView is created in code with the application context rather than inflated,
            // and added to the container so onDestroy can detach and destroy it. It starts with a
            // software layer, which onPageFinished switches to hardware.
            webView = new WebView(getActivity().getApplicationContext());
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            webContainer.addView(webView);
            int nightModeValue = Settings.Global.getInt(getActivity().getContentResolver(), "flymelab_flyme_night_mode", 0);
            // The manager's flag is the default, but when replies are enabled the global setting
            // decides instead; for example a setting of 1 turns night mode on even if the manager
            // says day.
            nightMode = CommentManager.getInstance().isNightMode();
            if (CommentManager.getInstance().isReplyEnabled()) {
                nightMode = (nightModeValue == 1) ? true : false;
            }
            if (nightMode) {
                nightModeApplied = true;
                webView.setBackgroundColor(getResources().getColor(ResourceIds.ColorResources.night_mode_bg_color));
            } else {
                webView.setBackgroundColor(Color.WHITE);
            }
        }
        emptyView = (CommentEmptyView) fragmentView.findViewById(ResourceIds.CommentIdRes.webView_empty_view);
        if (emptyView != null) {
            emptyView.setOnRefrshClickListener(new CommentEmptyView.RefreshClickListener() {
                @Override
                public void onRetry() {
                    // Retry shows the loading layout and reloads the page URL from readArguments.
                    showCount(1);
                    webView.loadUrl(url);
                }
            });
        }
        loadingLayout = (LinearLayout) fragmentView.findViewById(ResourceIds.CommentIdRes.lv_comment_ly);
        LoadingView loadingView = (LoadingView) fragmentView.findViewById(ResourceIds.CommentIdRes.lv_comment_view_round);
        loadingText = (TextView) fragmentView.findViewById(ResourceIds.CommentIdRes.lv_comment_view_tv);
        loadingView.setBarColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        loadingView.setBarBackgroundColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));

        // Token refresh is reset and the fragment is registered as the JS helper before the
        // presenter is built, because the presenter receives this same interface.
        jsInterface = new CommentJSInterface();
        jsInterface.setTokenRefreshed(false);
        jsInterface.setJsHelper(this);
        presenter = new CommentPagePresenter(getActivity(), this, jsInterface, false, getArguments());
        if (webView != null) {
            webSettings = webView.getSettings();
            if (presenter != null) {
                presenter.setWebViewNightMode(webSettings, false);
            }
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        // webSettings is null when there was no activity in onCreateView, in which case no WebView
        // exists and nothing is configured.
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setAllowFileAccess(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            if (context != null) {
                webSettings.setAppCachePath(context.getCacheDir().getPath());
            }
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Several settings are applied more than once; the last call wins, so the cache mode
            // ends as LOAD_NO_CACHE and zoom controls stay hidden whatever the API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                webSettings.setCacheMode(-1);
            }

            webSettings.setDisplayZoomControls(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setLoadsImagesAutomatically(true);
            } else {
                webSettings.setLoadsImagesAutomatically(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webSettings.setBlockNetworkImage(false);
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalFadingEdgeEnabled(false);
            webView.setVerticalFadingEdgeEnabled(false);

            // The page reaches native code through this name; onDestroy removes the same name, so
            // both must be changed together.
            webView.addJavascriptInterface(jsInterface, "CommentJavascriptInterface");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("H5WebViewFragment", "shouldOverrideUrlLoading:" + url);
                    if ((url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://"))
                            && isSameHost(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.setComponent(null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.setSelector(null);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.d("H5WebViewFragment", "Error URI_INTENT_SCHEME");
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                startActivity(intent);
                            } catch (Exception ex) {
                                Log.d("H5WebViewFragment", "Error Action.View");
                            }
                        }
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.d("H5WebViewFragment", "onReceivedError errorCode :" + errorCode + "  description = " + description);
                    // Errors after the presenter reports the load finished are ignored, so a
                    // failing sub-resource does not wipe a shown page. Before that the empty view
                    // is shown and the WebView is hidden and blanked.
                    if (presenter == null || !presenter.isLoadFinished()) {
                        loadFailed = true;
                        showCount(2);
                        if (webView != null) {
                            webView.setVisibility(View.GONE);
                            webView.loadUrl("about:blank");
                        }
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    Log.d("H5WebViewFragment", "onReceivedHttpError request :" + request + "  errorResponse = " + errorResponse);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Switching to a hardware layer only after the first page finishes keeps the
                    // software layer set in onCreateView for the initial load.
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                }

            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        applyHeaderMargin();
        if (hasPresenterData()) {
            showCount(1);
            showText(url);
        } else {
            // Setting loadFailed before showCount(2) lets showCount reveal the header when it
            // would otherwise be hidden.
            loadFailed = true;
            showCount(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (isCommentWindow) {
            if (getActivity() != null) {
                getActivity().getContentResolver().unregisterContentObserver(nightModeObserver);
            }
        }

        nightModeApplied = false;

        if (jsInterface != null) {
            jsInterface.setWebViewCallback(null);
            jsInterface.setJsHelper(null);
        }

        if (webView != null) {
            final ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            if (webContainer != null) {
                webContainer.removeAllViews();
            }
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeJavascriptInterface("CommentJavascriptInterface");
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        loadFailed = false;
        webContainer = null;
        webView = null;
        jsInterface = null;
    }

    /**
     * Returns true when the press was consumed. A bound page that registered a back callback gets
     * a JavaScript call; otherwise WebView history is used. After a load failure it always returns
     * false, so the host handles the press.
     */
    public boolean handleBackPress() {
        boolean handled = false;
        final String callBack = getBackCallbackName();
        if (!loadFailed) {
            if (canJsHandleBack() && callBack != null) {
                if (webView != null) {
                    webView.loadUrl("javascript:window._invokeWeb." + getBackCallbackName() + "()");
                }
                handled = true;
            } else {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    handled = true;
                }
            }
        }
        return handled;
    }

    private boolean canJsHandleBack() {
        return jsInterface != null && jsInterface.isJsBind();
    }

    private String getBackCallbackName() {
        String callback = null;
        if (jsInterface != null) {
            callback = jsInterface.getBackCallback();
        }
        return callback;
    }

    @Override
    public void onJsonResult(JSONObject params) {
        int commentPageType = params.optInt("commentpage_type");
        String url = params.optString("url");
        boolean isShowActionBar = params.optBoolean("isShowActionBar");
        if (isCommentWindow && commentPageType == 2) {
            if (pageListener != null) {
                pageListener.onJsonResult(params);
            }
        } else {
            CommentManager.getInstance().setCommentEnabled(false);
            Intent intent = new Intent(getActivity(), CommentH5Activity.class);
            intent.putExtra("comment_url", url);
            intent.putExtra("commentpage_type", commentPageType);
            intent.putExtra("isShowActionBar", isShowActionBar);
            startActivity(intent);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (webView != null) {
            webView.loadUrl(JsBridgeUtils.buildNightModeScript(enabled));
        }
        nightMode = enabled;
        if ((nightModeApplied) && (!nightMode)) {
            nightModeApplied = false;
            if (webView != null) {
                webView.setBackgroundColor(Color.WHITE);
            }
        }
        if (presenter != null) {
            presenter.dismissDialogs();
        }
        updateTheme();
    }

    private boolean hasPresenterData() {
        return presenter != null && presenter.isNetworkAvailable();
    }

    @Override
    public boolean isEnabled() {
        return emptyView != null && emptyView.isShown();
    }

    @Override
    public void showCount(int status) {
        int webViewVisibility = View.GONE;
        if (emptyView != null) {
            emptyView.hide();
        }
        int headerLayoutVisibility = showActionBar ? View.VISIBLE : View.GONE;
        if (status == 1) {
            webViewVisibility = View.VISIBLE;
        } else if (status == 2) {
            if (emptyView != null) {
                emptyView.showEmptyDefault();
            }
            if (!isCommentWindow && !showActionBar && loadFailed && !noActionBar) {
                headerLayoutVisibility = View.VISIBLE;
            }
        }
        if (status != 2) {
            loadFailed = false;
        }
        if (headerLayout != null) {
            headerLayout.setVisibility(headerLayoutVisibility);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(webViewVisibility);
        }
    }

    public void updateTheme() {
        // Night resources are the defaults and the day branch overrides them all. The icon depends
        // on the window: a close icon in the small window and a back icon otherwise, each in a day
        // and a night variant.
        int icon = ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_close_night;
        int titleColor = ResourceIds.ColorResources.color_comment_header_title_night;
        int background = ResourceIds.ColorResources.color_comment_header_bg_night;
        int loadingTextColor = ResourceIds.ColorResources.color_comment_loading_text_night;
        if (nightMode) {
            if (isCommentWindow) {
                icon = ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_close_night;
            } else {
                icon = ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_back_night;
            }
        } else {
            if (isCommentWindow) {
                icon = ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_close;
            } else {
                icon = ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_back;
            }
            titleColor = ResourceIds.ColorResources.color_comment_header_title_day;
            background = ResourceIds.ColorResources.color_comment_header_bg_day;
            loadingTextColor = ResourceIds.ColorResources.color_comment_loading_text_day;
        }
        // These views are dereferenced without checks, so this method may run only after
        // onCreateView.
        headerLayout.setBackgroundResource(background);
        closeButton.setBackgroundResource(icon);
        titleView.setTextColor(getResources().getColor(titleColor));
        titleView.setText(actionBarTitle);
        loadingText.setTextColor(getResources().getColor(loadingTextColor));
        if (emptyView != null) {
            emptyView.setNightMode(nightMode);
        }
    }

    private void applyHeaderMargin() {
        // Only the full-screen page pushes its header below the status bar. The cast assumes the
        // header sits directly in a LinearLayout.
        if (headerLayout != null && (!isCommentWindow)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            headerLayout.setLayoutParams(layoutParams);
        }
    }

    private ScrollCloseTitleLayout.TitleDragListener createDragListener() {
        ScrollCloseTitleLayout.TitleDragListener listener = null;
        // Only the small-window activity provides drag-to-close; in any other host the listener
        // stays null.
        if (getActivity() instanceof SmallCommentH5Activity) {
            listener = ((SmallCommentH5Activity) getActivity()).getScrollCloseListener();
        }
        return listener;
    }

    @Override
    public void showData(final String webCallback, final Object object) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("H5WebViewFragment", "commentSdk sendJsCallback object = " + object + "   webCallback = " + webCallback);
                    if (webCallback != null) {
                        showText("javascript:window._invokeWeb." + webCallback + "(" + JSONObject.quote(String.valueOf(object)).replace("%", "%25") + ")");
                    }
                }
            });
        }
    }

    private boolean isSameHost(String target) {
        String host = Uri.parse(target).getHost();
        String pageHost = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    @Override
    public void showText(String url) {
        if (StringUtils2.isEmpty(url)) {
            url = this.url;
        }
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void setNightMode(boolean modeOpen) {
        // Forwards the requested mode to the presenter only; the page and native theme change
        // later through setEnabled.
        if (presenter != null) {
            presenter.notifyNightMode(modeOpen);
        }
    }

    public void stopPresenterTasks() {
        if (presenter != null) {
            presenter.statPageStart();
        }
    }

    public void startPresenterTasks() {
        if (presenter != null) {
            presenter.statPageEnd();
        }
    }
}
