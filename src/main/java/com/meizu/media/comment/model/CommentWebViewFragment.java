/*
 * Shows the comment web page in a WebView that is created in code and placed inside a container
 * from the inflated layout. onCreateView builds the native views, theme and presenter.
 * onViewCreated configures the WebView settings, the JavaScript bridge and the page client.
 * onActivityCreated then reads the arguments, picks the page URL and either loads it or shows the
 * empty view when offline. The page is answered through showData, loading and empty states go
 * through showCount, and onDestroy takes the WebView and bridge apart in a fixed order.
 */
package com.meizu.media.comment.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.meizu.media.comment.callback.LoginCallback;
import com.meizu.media.comment.callback.PageCallback;
import com.meizu.media.comment.listener.ListenerRegistry;
import com.meizu.media.comment.data.CommentUrls;
import com.meizu.media.comment.presenter.CommentPagePresenter;
import com.meizu.media.comment.util.JsBridgeUtils;
import com.meizu.media.comment.util.StatusBarUtil;
import com.meizu.media.comment.util.StringUtils2;
import com.meizu.media.comment.view.CommentEmptyView;
import com.meizu.media.comment.view.CustomeImageButton;
import com.meizu.media.comment.view.ScrollCloseTitleLayout;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

public class CommentWebViewFragment extends ActionBarNativeFragment implements ReplyDialogContract.ReplyDialogCallback {
    private WebView webView;
    private View rootView;
    private ScrollCloseTitleLayout headerLayout;
    private CustomeImageButton closeButton;
    private TextView titleView;
    private FrameLayout webContainer;
    private CommentEmptyView emptyView;
    private LinearLayout commentContainer;
    private TextView loadingText;

    private WebSettings webSettings;
    private CommentPagePresenter presenter;
    private CommentJSInterface jsInterface;

    /**
     * True for the small-window form: it selects the close icon instead of the back icon, skips
     * the status-bar top margin, and is passed into the built URLs.
     */
    private boolean smallWindow;
    private boolean hideActionBar;
    /**
     * Decides the header visibility in readArguments and is the default header state in showCount.
     */
    private boolean showActionBar;
    /**
     * Current theme flag, first taken from the manager or the global setting, and later replaced
     * by setEnabled.
     */
    private boolean nightMode;
    /**
     * Set only when the night background was applied, so that setEnabled(false) knows to restore
     * white.
     */
    private boolean nightModeApplied;
    /**
     * Must be set just before showCount(2) for the header to be forced visible, because showCount
     * clears it on every call.
     */
    private boolean loadFailed;
    private int statusBarHeight;
    /**
     * Page address resolved in readArguments; the retry button, the showText fallback and
     * isSameHost all read it.
     */
    private String url;
    private String actionBarTitle;

    private static final String TAG = "H5WebViewFragment";

    public CommentWebViewFragment() {
    }

    /**
     * Must run after onCreateView, because updateTheme and the header visibility touch views
     * created there. With no arguments it returns at once and url keeps its previous value.
     */
    public void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        int type;
        int subType;
        String targetId;
        long mId;
        long id;
        int isSmallWidow = 0;
        smallWindow = bundle.getBoolean("comment_window_type");
        type = bundle.getInt("business_type");
        subType = bundle.getInt("business_subtype");
        targetId = bundle.getString("business_id");
        mId = bundle.getLong("materiel_id");
        id = bundle.getLong("id");
        // Selects the page type. It is -1 when absent, which matches no branch below.
        isSmallWidow = bundle.getInt("commentpage_type", -1);
        url = bundle.getString("comment_url", "");
        long user_id = bundle.getLong("user_id");
        String userName = bundle.getString("username");
        boolean hideSource = bundle.getBoolean("hidesource");
        hideActionBar = bundle.getBoolean("noActionBar");
        actionBarTitle = bundle.getString("actionbar_title");
        showActionBar = bundle.getBoolean("isShowActionBar");
        updateTheme();
        if (showActionBar) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        Log.d(TAG, "commentSdk getDataFromBundle mStatusBarHeight = " + statusBarHeight);
        // Without an explicit URL, it starts from about:blank and replaces it with the CommentUrls
        // builder for types 0 to 5. Any other value, such as the default -1, keeps about:blank.
        if (StringUtils2.isEmpty(url)) {

            url = "about:blank";

            if (isSmallWidow == 0) {
                url = CommentUrls.getCommentListUrl(smallWindow, hideActionBar);
            } else if (isSmallWidow == 1) {
                url = CommentUrls.getMyCommentUrl(hideActionBar);
            } else if (isSmallWidow == 2) {
                // String.valueOf turns an absent targetId into the text "null" and absent numbers
                // into "0".
                url = CommentUrls.getCommentDetailUrl(String.valueOf(type), String.valueOf(targetId), String.valueOf(subType), String.valueOf(id), String.valueOf(mId),
                        smallWindow, hideSource, hideActionBar);

            } else if (isSmallWidow == 3) {
                url = CommentUrls.getNewsUrl(hideActionBar);
            } else if (isSmallWidow == 4) {
                url = CommentUrls.getUsercenterUrl(user_id, userName, hideActionBar);
            } else if (isSmallWidow == 5) {
                url = CommentUrls.getPraisedListUrl(String.valueOf(type), String.valueOf(targetId), String.valueOf(subType), String.valueOf(id), String.valueOf(mId),
                        hideActionBar);
            }
        } else if (smallWindow && isSmallWidow == 2) {
            // A supplied URL for page type 2 in the small window keeps only its encoded query. It
            // is rebuilt on a fixed page with isSmallWindow and the CommentDetail route appended.
            final Uri uri = Uri.parse(url);
            if (uri != null) {
                url = "https://resources.example/resources/comment-center-web/index.html?" + uri.getEncodedQuery() + "&isSmallWindow="
                        + smallWindow + "#/CommentDetail";
            }
        }
        Log.d(TAG, "commentSdk mCommentPageType = " + isSmallWidow + "   mUrl = " + url);

    }

    @Override
    protected ActionBar getSupportBar() {
        // Returns null when the host is not an AppCompatActivity.
        if (getActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        return null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait while the page is open; onDestroy may switch back to sensor orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.CommentLayoutRes.layout_fragment_webview, container, false);
        webContainer = (FrameLayout) rootView.findViewById(ResourceIds.CommentIdRes.webView_rootView);
        headerLayout = (ScrollCloseTitleLayout) rootView.findViewById(ResourceIds.CommentIdRes.comment_header);
        // The listener is non-null only when the host is a SmallCommentH5Activity.
        headerLayout.setOnTitleDragListener(getTitleDragListener());
        closeButton = (CustomeImageButton) rootView.findViewById(ResourceIds.CommentIdRes.comment_header_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a LoginCallback is registered, the close button calls onLoginRequired
                // instead of finishing the activity.
                LoginCallback loginCallback = CommentManager.getInstance().getCommentStatsProvider();
                if (loginCallback != null) {
                    loginCallback.onLoginRequired();
                } else {
                    if (getActivity() != null)
                        getActivity().finish();
                }
            }
        });
        titleView = (TextView) rootView.findViewById(ResourceIds.CommentIdRes.comment_header_title);
        if (getActivity() != null) {
            // Created on the application context and added in code, so that onDestroy can detach
            // and destroy it separately from the layout.
            webView = new WebView(getActivity().getApplicationContext());
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Software rendering lasts until the first page finishes, when onPageFinished switches
            // to a hardware layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webContainer.addView(webView);
            final int isFlymeOs = Settings.Global.getInt(
                    getActivity().getContentResolver(), "flymelab_flyme_night_mode", 0);
            nightMode = CommentManager.getInstance().isNightMode();
            // With reply enabled, the global setting overrides the manager's flag, and only the
            // value 1 means night.
            if (CommentManager.getInstance().isReplyEnabled()) {
                nightMode = (isFlymeOs == 1);
            }
            if (nightMode) {
                // Marks the dark background so that setEnabled(false) can reset it to white.
                nightModeApplied = true;
                webView.setBackgroundColor(getResources().getColor(ResourceIds.ColorResources.night_mode_bg_color));
            } else {
                webView.setBackgroundColor(Color.WHITE);
            }
        }

        emptyView = (CommentEmptyView) rootView.findViewById(ResourceIds.CommentIdRes.webView_empty_view);
        if (emptyView != null) {
            emptyView.setOnRefrshClickListener(new CommentEmptyView.RefreshClickListener() {
                @Override
                public void onRetry() {
                    // Retry shows the loading container and reloads the resolved url.
                    showCount(1);
                    webView.loadUrl(url);
                }
            });
        }
        commentContainer = (LinearLayout) rootView.findViewById(ResourceIds.CommentIdRes.lv_comment_ly);
        LoadingView loadingView = (LoadingView) rootView.findViewById(ResourceIds.CommentIdRes.lv_comment_view_round);
        loadingText = (TextView) rootView.findViewById(ResourceIds.CommentIdRes.lv_comment_view_tv);
        loadingView.setBarColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        loadingView.setBarBackgroundColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        jsInterface = new CommentJSInterface();
        jsInterface.setTokenRefreshed(false);
        // The presenter receives this fragment as its callback, the bridge and the raw arguments.
        presenter = new CommentPagePresenter(getActivity(), this, jsInterface, true, getArguments());
        if (webView != null) {
            webSettings = webView.getSettings();
            if (presenter != null)
                presenter.setWebViewNightMode(webSettings, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Context context = getActivity().getApplicationContext();
        // webSettings exists only when a WebView was created, so without an activity no client or
        // bridge is attached.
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
            final WebSettings settings = webSettings;
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            settings.setDisplayZoomControls(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setLoadsImagesAutomatically(true);
            } else {
                settings.setLoadsImagesAutomatically(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setBlockNetworkImage(false);
            settings.setAppCacheEnabled(false);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalFadingEdgeEnabled(false);
            webView.setVerticalFadingEdgeEnabled(false);
            // The page reaches jsInterface under this name, and onDestroy removes it under the
            // same name.
            webView.addJavascriptInterface(jsInterface, "CommentJavascriptInterface");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels that load instead of proceeding.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(TAG, "shouldOverrideUrlLoading:" + url);
                    // http, https and ftp links to the same host as url stay in this WebView. Any
                    // other link, including other hosts, goes to other apps: first as an intent
                    // URI with component and selector cleared and BROWSABLE added, then as a plain
                    // ACTION_VIEW. Failures are only logged. Returning true always stops the
                    // WebView from loading the link itself.
                    if ((url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://"))
                            && isSameHost(url)) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = null;
                        try {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.d(TAG, "Error URI_INTENT_SCHEME");
                            try {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e1) {
                                Log.d(TAG, "Error Action.View");
                            }
                        }
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.d(TAG, "onReceivedError errorCode :" + errorCode + "  description = " + description);
                    // Only errors that arrive before the presenter reports a finished load switch
                    // to the empty view. The WebView is then hidden and blanked; later errors
                    // leave the page as it is.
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
                    Log.d(TAG, "onReceivedHttpError request :" + request + "  errorResponse = " + errorResponse);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Switches to hardware rendering once a page has finished.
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
        // readArguments comes first, because applyTopMargin uses the status-bar height it reads.
        readArguments();
        applyTopMargin();
        // When offline, url is not loaded; the empty view shows and its retry button loads it
        // later.
        if (isNetworkAvailable()) {
            showCount(1);
            showText(url);
        } else {
            loadFailed = true;
            showCount(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Pauses and resumes the WebView's own processing together with the fragment.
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
        List<ListenerRegistry.Observer> listeners = ListenerRegistry.getInstance().getCommentListeners();
        Log.d(TAG, "onDestroy getActivity() = " + getActivity());
        // Sensor orientation comes back only when at most one comment listener is still
        // registered.
        if (getActivity() != null && (listeners == null || listeners.size() <= 1))
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (jsInterface != null) {
            // Clears the bridge's page callback before the WebView is destroyed.
            jsInterface.setWebViewCallback((PageCallback) null);
        }
        if (webView != null) {
            // Detaches the WebView, removes its clients and bridge, stops loading, and only then
            // destroys it.
            final ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            if (webContainer != null)
                webContainer.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeJavascriptInterface("CommentJavascriptInterface");
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        // Resets state so that a recreated view starts without the old failure or night-background
        // marks.
        loadFailed = false;
        webContainer = null;
        webView = null;
        nightModeApplied = false;
        jsInterface = null;
    }

    @Override
    public void setEnabled(boolean value) {
        this.nightMode = value;
        if (nightModeApplied && !value) {
            nightModeApplied = false;
            webView.setBackgroundColor(Color.WHITE);
        }
        updateTheme();
        Log.d(TAG, "commentSdk setNightMode nightMode = " + value);
        if (webView != null)
            webView.loadUrl(JsBridgeUtils.buildNightModeScript(value));
        if (presenter != null)
            presenter.dismissDialogs();
    }

    private boolean isNetworkAvailable() {
        // Returns false when there is no activity or no active network.
        boolean isAvailable = false;
        if (getActivity() != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            isAvailable = (info != null) && info.isAvailable();
        }
        return isAvailable;
    }

    @Override
    public boolean isEnabled() {
        // True only while the empty view exists and is on screen.
        return emptyView != null && emptyView.isShown();
    }

    // 1 shows the loading view, 2 shows the empty (load failed) view
    @Override
    public void showCount(int count) {
        // The empty view is hidden first and the WebView is always made visible. Count 1 shows the
        // loading container; 2 shows the default empty view; any other value hides both. On count
        // 2 in the full window, after a failed load, with neither header flag set, the header is
        // forced visible. Example: smallWindow, showActionBar and hideActionBar false and
        // loadFailed true make the header visible.
        if (emptyView != null)
            emptyView.hide();
        int actionBarVisibility = showActionBar ? View.VISIBLE : View.GONE;
        int commentContainerVisibility = View.GONE;
        if (count == 1) {
            commentContainerVisibility = View.VISIBLE;
        } else if (count == 2) {
            if (emptyView != null)
                emptyView.showEmptyDefault();
            if (!smallWindow && !showActionBar && loadFailed && !hideActionBar) {
                actionBarVisibility = View.VISIBLE;
            }
        }
        // Cleared on every call, so a stale failure never forces the header on a later call.
        loadFailed = false;
        if (headerLayout != null)
            headerLayout.setVisibility(actionBarVisibility);
        if (webView != null)
            webView.setVisibility(View.VISIBLE);
        if (commentContainer != null)
            commentContainer.setVisibility(commentContainerVisibility);
    }

    /**
     * Chooses the resource set by nightMode and smallWindow: the small window gets a close icon,
     * the full window a back icon. The header, close button, title and loading text must already
     * exist; only emptyView is checked for null.
     */
    public void updateTheme() {
        int closeDrawable;
        int titleColor;
        int backgroundColor;
        int loadingTextColor;
        if (nightMode) {
            if (smallWindow) {
                closeDrawable = ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_close_night;
            } else {
                closeDrawable = ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_back_night;
            }

            titleColor = ResourceIds.ColorResources.color_comment_header_title_night;
            backgroundColor = ResourceIds.ColorResources.color_comment_header_bg_night;
            loadingTextColor = ResourceIds.ColorResources.color_comment_loading_text_night;
        } else {
            if (smallWindow) {
                closeDrawable = ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_close;
            } else {
                closeDrawable = ResourceIds.CommentDrawableRes.mz_comment_titlebar_ic_back;
            }

            titleColor = ResourceIds.ColorResources.color_comment_header_title_day;
            backgroundColor = ResourceIds.ColorResources.color_comment_header_bg_day;
            loadingTextColor = ResourceIds.ColorResources.color_comment_loading_text_day;
        }
        headerLayout.setBackgroundResource(backgroundColor);
        closeButton.setBackgroundResource(closeDrawable);
        titleView.setTextColor(getResources().getColor(titleColor));
        // The title comes from the actionbar_title argument and may be null.
        titleView.setText(actionBarTitle);

        loadingText.setTextColor(getResources().getColor(loadingTextColor));
        if (emptyView != null)
            emptyView.setNightMode(nightMode);
    }

    private void applyTopMargin() {
        // In the full window only, it pushes the header below the status bar. The header's parent
        // must give it LinearLayout params.
        if (headerLayout != null && !smallWindow) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            headerLayout.setLayoutParams(layoutParams);
        }
    }

    private ScrollCloseTitleLayout.TitleDragListener getTitleDragListener() {
        ScrollCloseTitleLayout.TitleDragListener listener = null;
        if (getActivity() instanceof SmallCommentH5Activity) {
            listener = ((SmallCommentH5Activity) (getActivity())).getScrollCloseListener();
        }
        return listener;
    }

    @Override
    public void showData(final String function, final Object result) {
        final Activity ac = getActivity();
        if (ac != null) {
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "commentSdk sendJsCallback object = " + result + "   webCallback = " + function);
                    if (webView != null && function != null) {
                        webView.loadUrl("javascript:window._invokeWeb." + function + "('"
                                + escapeJsString(String.valueOf(result)) + "')");
                    }
                }
            });
        }
    }

    private boolean isSameHost(String target) {
        // The host comparison ignores letter case. It is false when the target has no host or when
        // url is null or has no host.
        String host = Uri.parse(target).getHost();
        String pageHost = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    // Keeps the value inside the single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled. % becomes %25 because loadUrl decodes percent escapes in javascript: URLs.
        // Example: it's 5% becomes it\'s 5%25.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
    }

    @Override
    public void showText(String text) {
        // Empty text falls back to the resolved url.
        if (StringUtils2.isEmpty(text))
            text = url;
        if (webView != null)
            webView.loadUrl(text);
    }

}
