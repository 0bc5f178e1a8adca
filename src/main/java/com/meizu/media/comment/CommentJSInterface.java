/*
 * Bridge object exposed to a WebView's JavaScript, so the comment page can read account, device,
 * theme and network data and ask the host to open pages, modals, requests and toasts. Most calls
 * read shared state from the CommentManager singleton, while the host wires in the page, modal and
 * JSON callbacks through the setters. Some state flows the other way: the page stores callback
 * names (back handler, user info) that host code reads back through getters. Async results go back
 * to the page as a JS call string built and dispatched by JsBridgeUtils. Image-color requests
 * first pass through a main-thread Handler.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.meizu.common.widget.CompleteToast;
import com.meizu.media.comment.callback.CommentSubmitCallback;
import com.meizu.media.comment.callback.JsonCallback;
import com.meizu.media.comment.callback.LoginCallback;
import com.meizu.media.comment.callback.PageCallback;
import com.meizu.media.comment.data.CommentUrls;
import com.meizu.media.comment.data.DataCallback;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.DeviceInfo;
import com.meizu.media.comment.util.FringeUtils;
import com.meizu.media.comment.util.GlideImageUtils;
import com.meizu.media.comment.util.JsBridgeUtils;
import com.meizu.media.comment.util.Logger2;
import com.meizu.media.comment.util.NetworkUtils;
import com.meizu.media.comment.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentJSInterface {
    /**
     * When set, receives openNewPage requests as a JSON object and takes priority over every other
     * page-opening route.
     */
    private JsonCallback jsHelper;
    /**
     * Page-level hooks used for URL lookup, URL changes, start/stop signals and delivery of image
     * colors.
     */
    private PageCallback webViewCallback;
    /**
     * Target of the openXxxModal methods; each of those requests is dropped while this is null.
     */
    private CommentSubmitCallback modalCallback;
    private boolean softKeyboardShown;
    /**
     * Set together by listenMBack: whether the page listens for back presses, and the JS function
     * name to call for them.
     */
    private boolean jsBind;
    private String backCallback;
    /**
     * Chooses finishActivity's route: true goes to the stats provider's onLoginRequired, false to
     * webViewCallback.onStart.
     */
    private boolean finishOnBack;

    private boolean onlyBind; //是否只绑定监听
    /**
     * Callback name from the latest getUserInfo call, exposed through getUserInfoCallback; every
     * call overwrites it, including with null.
     */
    private String userInfoCallback;
    /**
     * Set true by getUserInfo whenever it triggers a token refresh; only the setter changes it
     * afterwards.
     */
    private boolean tokenRefreshed;
    /**
     * The only message kind the handler processes; getImageColor keeps at most one of them
     * pending.
     */
    private final static int H5_MESSAGE_NOTIFY_PUSH = 500;
    /**
     * Bound to the main looper, so color loading starts on the UI thread rather than the WebView
     * bridge thread that calls getImageColor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case H5_MESSAGE_NOTIFY_PUSH:
                    Bundle bundle = msg.getData();
                    String url = bundle.getString("url");
                    final String webCallback = bundle.getString("webCallback");
                    // URL and callback name travel in the message bundle. The color is returned to
                    // the page under that callback name, and it is dropped if no page callback is
                    // set when it arrives.
                    GlideImageUtils.loadPrimaryColor(getContext(), url, new GlideImageUtils.ColorCallback() {
                        @Override
                        public void onColorReady(String color) {
                            if (webViewCallback != null) {
                                webViewCallback.onJsMessage(color, webCallback);
                            }
                        }
                    });
                    break;
            }
        }


    };

    /**
     * Device, toast and color calls below all use the application context held by CommentManager,
     * never an activity.
     */
    private Context getContext() {
        return CommentManager.getInstance().getAppContext();
    }

    /**
     * 是否绑定了mback
     */
    public boolean isJsBind() {
        Log.d("CommentJSInterface", "mJsBind = " + jsBind);
        return jsBind;
    }

    public String getBackCallback() {
        return backCallback;
    }

    /**
     * 获取UserInfoCallback
     */
    public String getUserInfoCallback() {
        return userInfoCallback;
    }


    public void setJsHelper(JsonCallback helper) {
        jsHelper = helper;
    }

    public void setOnlyBind(boolean onlyBind) {
        this.onlyBind = onlyBind;
    }

    public boolean isTokenRefreshed() {
        return tokenRefreshed;
    }

    public void setTokenRefreshed(boolean tokenRefreshed) {
        this.tokenRefreshed = tokenRefreshed;
    }

    public void setFinishOnBack(boolean finishOnBack) {
        this.finishOnBack = finishOnBack;
    }

    public void setWebViewCallback(PageCallback callback) {
        webViewCallback = callback;
    }

    public void setModalCallback(CommentSubmitCallback callback) {
        modalCallback = callback;
    }

    @JavascriptInterface
    public boolean isShowSoftKeyBoard() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "isShowSoftKeyBoard");
        return softKeyboardShown;
    }

    @JavascriptInterface
    public boolean isUserLogin() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "isUserLogin");
        return CommentDataUtils.isUserLogin();
    }

    /**
     * The code argument is ignored; any error reported by the page triggers
     * notifyAccountChanged(true) on the manager.
     */
    @JavascriptInterface
    public void onError(int code) {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "onError");
        CommentManager.getInstance().notifyAccountChanged(true);
    }

    @JavascriptInterface
    public void toast(String message) {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "toast content:" + message);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns an empty string when no account listener is registered, or null if building the JSON
     * throws. Otherwise it returns a JSON object with token, uid, name and icon, where a null
     * string value leaves that key out.
     */
    @JavascriptInterface
    public String getAccountInfo() {
        String json = null;
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        if (listener == null) {
            json = "";
        } else {
            String token = listener.getToken();
            long uid = listener.getUid();
            String name = listener.getName();
            String icon = listener.getIcon();

            JSONObject info = new JSONObject();
            try {
                info.put("token", token);
                info.put("uid", uid);
                info.put("name", name);
                info.put("icon", icon);
                json = info.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 不输出token
            if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getAccountInfo uid:" + uid);
        }

        return json;
    }

    /**
     * Builds the same JSON as getAccountInfo, but first records the callback name and may start a
     * token refresh.
     */
    @JavascriptInterface
    public String getUserInfo(boolean forceRefresh, String callback) {
        String json = null;
        //getToken时把回调方法名字保持到userInfoCallback
        userInfoCallback = callback;
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        if (listener == null) {
            json = "";
        } else {
            String token = listener.getToken();
            // An empty token or forceRefresh calls refreshToken(true) and sets tokenRefreshed. The
            // JSON still carries the token read before that call, so an empty token is empty in
            // this reply.
            if (forceRefresh || StringUtils2.isEmpty(token)) {
                setTokenRefreshed(true);
                listener.refreshToken(true);
            }
            long uid = listener.getUid();
            String name = listener.getName();
            String icon = listener.getIcon();

            JSONObject info = new JSONObject();
            try {
                info.put("token", token);
                info.put("uid", uid);
                info.put("name", name);
                info.put("icon", icon);
                json = info.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 不输出token
            if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getUserInfo uid:" + uid);
            Log.d("CommentJSInterface", "getUserInfo uid:" + uid);
        }

        return json;
    }

    @JavascriptInterface
    public String getImei() {
        String imei = DeviceInfo.getImei(getContext());
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getImei :" + imei);
        return imei;
    }

    /**
     * Opens a comment-detail URL as page type 2, built with a literal 0 and the fixed flags false,
     * true, false. pageType, url and showMainComment only reach the debug log.
     */
    @JavascriptInterface
    public void openSubComment(int businessType, int businessSubType, String businessId,
                               long commentId, int pageType, String url, boolean showMainComment) {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "openSubComment businessType:" + businessType + ",id:" + commentId +
                ",businessSubType:" + businessSubType + ",source:" + pageType + ", extendJson:" + url + ",isShowSoftKeyBoardOfEnter:" + showMainComment);

        String commentUrl = CommentUrls.getCommentDetailUrl(String.valueOf(businessType), String.valueOf(businessId),
                String.valueOf(businessSubType), String.valueOf(commentId),
                String.valueOf(0), false, true, false);
        // Routing order, shared with startUserCenterActivity: a stats provider takes the request
        // if present. Otherwise the manager opens the page on the listener's host activity. With
        // neither, nothing happens.
        LoginCallback callback = CommentManager.getInstance().getCommentStatsProvider();
        Log.d("CommentJSInterface", "openSubComment pageType = 2  url = " + commentUrl);
        if (callback != null) {
            callback.onLoginResult(2, commentUrl, false);
            return;
        }
        JsHelperInfoListener listener = CommentManager.getInstance().getJsHelperInfoListener();
        if (listener != null) {
            Activity activity = listener.getHostActivity();
            if (activity != null) {
                CommentManager.getInstance().openH5Page(activity, 2, commentUrl, false);
                return;
            }
        }
    }

    @JavascriptInterface
    public String sycRequest(String method, String url, String params) {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "sycRequst requestType:" + method + ",url:" + url + ",params:" + params);
        return DataRepository.getInstance().requestTextSync(method, url, params);
    }

    @JavascriptInterface
    public void asycRequest(String method, String url, String params, final String callback) {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "asycRequst requestType:" + method + ",url:" + url + ",params:" + params + ",callback:" + callback);
        DataRepository.getInstance().requestText(method, url, params, new DataCallback<String>() {
            @Override
            public void onSuccess(String data, int code) {
                String js = JsBridgeUtils.buildJsCall(callback, code, data);
                JsBridgeUtils.dispatchJs(js);
            }

            @Override
            public void onError(int code) {
                String js = JsBridgeUtils.buildJsCall(callback, code, "");
                JsBridgeUtils.dispatchJs(js);
            }
        });
    }

    @JavascriptInterface
    public String getPageInfo() {
        String url = null;
        JsHelperInfoListener listener = CommentManager.getInstance().getJsHelperInfoListener();

        if (webViewCallback != null) {
            url = webViewCallback.getUrl();
        } else if (listener != null) {
            url = listener.getJsUrl();
        }

        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getPageInfo:" + url);
        return url;
    }

    @JavascriptInterface
    public void copy(String text) {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "copy:" + text);
        CommentDataUtils.copyToClipboard(text);
    }

    @JavascriptInterface
    public String getSN() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getSN");
        return DeviceInfo.getSerialNumber(getContext());
    }

    @JavascriptInterface
    public String getVersionName() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getVersionName");
        return String.valueOf(DeviceInfo.getVersionName(getContext()));
    }

    @JavascriptInterface
    public String getVersionCode() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getVersionCode");
        return String.valueOf(DeviceInfo.getVersionCode(getContext()));
    }

    @JavascriptInterface
    public String getPackageName() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getPackageName");
        return DeviceInfo.getPackageName(getContext());
    }

    @JavascriptInterface
    public String getFlymeVersion() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getFlymeVersion");
        return DeviceInfo.getFlymeVersion();
    }

    @JavascriptInterface
    public String getNetworkType() {
        String ret = NetworkUtils.getNetworkType(getContext());
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getNetworkType :" + ret);
        return ret;
    }

    @JavascriptInterface
    public boolean listenMBack(boolean bind, String callback) {
        //是否绑定监听mback
        Log.d("CommentJSInterface", "listenMBack isBind = " + bind + "  backCallback = " + callback);
        jsBind = bind;
        this.backCallback = callback;
        return true;
    }


    @JavascriptInterface
    public void getImageColor(String url, String webCallback) {
        Message message = new Message();
        message.what = H5_MESSAGE_NOTIFY_PUSH;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("webCallback", webCallback);
        message.setData(bundle);
        // Removing queued color requests means rapid calls process only the newest URL; a request
        // already being handled still delivers its color.
        handler.removeMessages(H5_MESSAGE_NOTIFY_PUSH);
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void openNewPage(int type, String url, String openWebCallback, boolean isStatusBarDark, boolean isShowActionBar) {
        Log.d("CommentJSInterface", "commentSdk openNewPage pageType = " + type + "  url = "
                + url + "  isShowActionBar = " + isShowActionBar);
        try {
            JSONObject extra = new JSONObject();
            extra.put("commentpage_type", type);
            extra.put("url", url);
            extra.put("openWebCallback", openWebCallback);
            extra.put("isStatusBarDark", isStatusBarDark);
            extra.put("isShowActionBar", isShowActionBar);
            LoginCallback callback = CommentManager.getInstance().getCommentStatsProvider();
            if (jsHelper != null) {
                jsHelper.onJsonResult(extra);
                return;
            }
            if (callback != null) {
                callback.onLoginResult(type, url,isShowActionBar);
                return;
            }
            JsHelperInfoListener listener = CommentManager.getInstance().getJsHelperInfoListener();
            if (listener != null) {
                Activity activity = listener.getHostActivity();
                if (activity != null) {
                    CommentManager.getInstance().openH5Page(activity, type, url,isShowActionBar);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openUrl(String url) {
        if (webViewCallback != null) {
            webViewCallback.onUrlChanged(url);
        }
    }

    @JavascriptInterface
    public int getFringeHeight() {
        int height = FringeUtils.getFringeHeight(getContext());
        return height;
    }

    @JavascriptInterface
    public String getCommonParameter() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getCommonParameter");
        return DeviceInfo.getDeviceInfoJson(getContext());
    }

    @JavascriptInterface
    public void startUserCenterActivity(long mid, String openId) {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "startUserCenterActivity userId:" + mid + ",userName:" + openId);
        String url = CommentUrls.getUsercenterUrl(mid, openId, false);
        Log.d("CommentJSInterface", "startUserCenterActivity pageType = " + 4 + "  url = " + url);
        LoginCallback callback = CommentManager.getInstance().getCommentStatsProvider();
        if (callback != null) {
            callback.onLoginResult(4, url, false);
            return;
        }
        JsHelperInfoListener listener = CommentManager.getInstance().getJsHelperInfoListener();
        if (listener != null) {
            Activity activity = listener.getHostActivity();
            if (activity != null) {
                CommentManager.getInstance().openH5Page(activity, 4, url,false);
                return;
            }
        }
    }

    @JavascriptInterface
    public int getInputMaxCount() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getInputMaxCount");
        return CommentManager.getInstance().getMaxCount();
    }

    @JavascriptInterface
    public String getAdsId() {
        // Returns the manager's JS URL, not a separately stored id.
        String id = CommentManager.getInstance().getJsUrl();
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getAdsId=" + id);
        return id;
    }

    @JavascriptInterface
    public void showCompleteToast(String msg) {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "showCompleteToast message=" + msg);
        CompleteToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String onJsExtendCallback(int code, String message) {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "onJsExtendCallback callbackType:" + code + ",paramJson:" + message);
        String ret = "";
        JsBridgeHandler handler = CommentManager.getInstance().getJsBridgeHandler();
        if (handler != null) {
            ret = handler.handleJsCall(code, message);
        }
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "onJsExtendCallback result:" + ret);
        return ret;
    }

    @JavascriptInterface
    public void insertCommentJsToWebview() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "insertCommentJsToWebview");
        CommentManager.getInstance().requestJs(new GetJsCallback() {
            @Override
            public void onSuccess(String js) {
                JsBridgeUtils.dispatchJs(js);
                if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "insertCommentJsToWebview onSuccess");
            }

            @Override
            public void onError(int errorCode) {
                if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "insertCommentJsToWebview onFail:" + errorCode);
            }
        });
    }

    @JavascriptInterface
    public void onCommentSuccess() {
        JsHelperInfoListener listener = CommentManager.getInstance().getJsHelperInfoListener();
        if (listener != null) {
            listener.onJsLoaded();
        }
    }

    @JavascriptInterface
    public String getAppThemeColor() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "getAppThemeColor");
        int color = CommentManager.getInstance().getDefaultThemeColor();
        return JsBridgeUtils.resourceColorToString(color);
    }

    @JavascriptInterface
    public void startSettingsActivity() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "startSettingsActivity");
        JsHelperInfoListener listener = CommentManager.getInstance().getJsHelperInfoListener();
        if (listener != null) {
            if (listener.getHostActivity() != null) {
                listener.getHostActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    @JavascriptInterface
    public void finishActivity() {
        // With finishOnBack set, calls the stats provider's onLoginRequired, skipping it if there
        // is no provider. Otherwise the page callback's onStart fires.
        if (finishOnBack) {
            LoginCallback callback = CommentManager.getInstance().getCommentStatsProvider();
            if (callback != null) {
                callback.onLoginRequired();
            }
        } else {
            if (webViewCallback != null) {
                webViewCallback.onStart();
            }
        }
    }

    @JavascriptInterface
    public boolean isNightMode() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "isNightMode");
        return CommentManager.getInstance().isNightMode();
    }

    @JavascriptInterface
    public boolean isCanOpenUserCenterActivity() {
        if(Logger2.debugEnabled) Logger2.debug("CommentJSInterface", "isCanOpenUserCenterActivity");
        return CommentManager.getInstance().canOpenUserCenter();
    }

    /**
     * 页面加载完成
     */
    @JavascriptInterface
    public void loadFinished() {
        // The counterpart of finishActivity's non-finishing route: load completion signals onStop
        // on the page callback.
        if (webViewCallback != null) {
            webViewCallback.onStop();
        }
    }

    /**
     * Each modal method maps to one CommentSubmitCallback method: alert to submitComment, confirm
     * to submitReply, selector to submitImages, net to onSubmitFinished. Arguments pass through
     * unchanged.
     */
    @JavascriptInterface
    public void openAlertModal(String title, String message, String buttonTitle) {
        if (modalCallback != null) {
            modalCallback.submitComment(title, message, buttonTitle);
        }
    }

    @JavascriptInterface
    public void openConfirmModal(String title, String message, String positiveButton, String negativeButton) {
        if (modalCallback != null) {
            modalCallback.submitReply(title, message, positiveButton, negativeButton);
        }
    }

    @JavascriptInterface
    public void openSelectorModal(String[] imgList, String currentImg, String allImgs) {
        if (modalCallback != null) {
            modalCallback.submitImages(imgList, currentImg, allImgs);
        }
    }

    @JavascriptInterface
    public void openNetModal() {
        if (modalCallback != null) {
            modalCallback.onSubmitFinished();
        }
    }

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getContext());
    }
}
