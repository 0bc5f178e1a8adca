/*
 * Connects a comment page's H5 web content to the Activity that hosts it. The constructor reads
 * the page's identity from a Bundle and hooks the PageCallback and CommentSubmitCallback listeners
 * into the CommentJSInterface, which then calls back for messages, URL changes, load events and
 * native dialogs. Results travel back to the page through the ReplyDialogCallback's showData,
 * showText and showCount methods. The host must forward onResume, onPause, onStop and onDestroy:
 * onResume and onStop pair the connectivity receiver, and onDestroy detaches every listener,
 * cancels the dialogs and drops the Activity, so later callbacks do nothing.
 */
package com.meizu.media.comment.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import com.meizu.media.comment.CommentJSInterface;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.callback.CommentSubmitCallback;
import com.meizu.media.comment.callback.PageCallback;
import com.meizu.media.comment.listener.ListenerRegistry;
import com.meizu.media.comment.model.ReplyDialogContract;
import com.meizu.media.comment.util.BrowserUtils;
import com.meizu.media.comment.util.ReflectInvoker;
import com.meizu.media.comment.util.UsageStatsUtils;

import flyme.support.v7.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面展示的公用类.
 *
 */
public class CommentPagePresenter {
    private Activity activity;

    /**
     * Set only by the ack dialog's positive button and read by its dismiss listener. The dismiss
     * therefore reports true for that button and false for any other way of closing.
     */
    private boolean positiveClicked = false;
    /**
     * When false, the web layer's onStart event finishes the Activity. The same value is also
     * passed to setFinishOnBack.
     */
    private boolean keepOpen = false;
    /**
     * Becomes true once the web layer reports onStop. registerListeners and onDestroy reset it,
     * and isLoadFinished exposes it.
     */
    private boolean loadFinished = false;
    private boolean commentWindow = false;
    /**
     * Selects pageName in readArguments. It stays 0 when no Bundle is given and becomes -1 when
     * the Bundle lacks the key.
     */
    private int pageType;
    private String businessId;
    private int businessType;
    private int businessSubType;
    private int sourceType;
    private String pageName;
    /**
     * Gates the page start and stop statistics; registerListeners forces it back to true.
     */
    private boolean loggingEnabled = true;
    CommentJSInterface jsInterface; //comment与h5交互的jsbridge
    private ReplyDialogContract.ReplyDialogCallback callback;
    /**
     * Keeps the receiver from being registered twice when onResume runs again without an onStop in
     * between.
     */
    private boolean receiverRegistered;
    /**
     * Acts only when the callback reports enabled and a network is available, then sends status 1
     * and an empty text. This happens on every connectivity broadcast that passes both checks, not
     * only when the device comes back online.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            // network connectivity changed
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isCallbackReady()) {
                    if (isNetworkAvailable()) {
                        Log.d("FragmentPresenter", "onNetWorkChange : loadUrl");
                        notifyCallbackStatus(1);
                        notifyCallbackText("");
                    }
                }
            }
        }
    };
    private ListenerRegistry.Observer loginStateListener = new ListenerRegistry.Observer() {
    };

    /**
     * Forwards a login token pushed through ListenerRegistry to the page, using the callback name
     * the JS interface currently holds for user info. Nothing is sent while that name is null.
     */
    private ListenerRegistry.StringObserver loginTokenListener = new ListenerRegistry.StringObserver() {
        @Override
        public void onString(String token) {
            String loginWebCallback = null;
            if (jsInterface != null) {
                loginWebCallback = jsInterface.getUserInfoCallback();
            }
            // Only whether the token is null is logged, never its value.
            Log.d("FragmentPresenter", "commentSdk iCommentLoginTokenListener token = "
                    + (token == null ? "null" : "<hidden>") +
                    "  loginWebCallback = " + loginWebCallback);
            if (loginWebCallback != null) {
                notifyCallbackValue(loginWebCallback, token);
            }
        }
    };
    /**
     * Maps the page's dialog requests onto native dialogs. Each callback string is handed back
     * with the user's answer through notifyCallbackValue.
     */
    private CommentSubmitCallback dialogListener = new CommentSubmitCallback() {

        @Override
        public void submitComment(String title, String text, String callback) {
            showAckDialog(title, text, callback);

        }

        @Override
        public void submitReply(String title, String text, String botton, String callback) {
            showConfirmDialog(title, text, botton, callback);

        }

        @Override
        public void submitImages(String[] items, String json, String callback) {
            showListDialog(items, json, callback);

        }

        @Override
        public void onSubmitFinished() {
            showNoNetworkDialog();
        }
    };

    /**
     * Receives web-layer events from the JS interface. Its onStop posts the night-mode and status
     * updates, and getUrl supplies the business parameters as JSON.
     */
    private PageCallback jsListener = new PageCallback() {
        @Override
        public void onJsMessage(String msg, String callback) {
            Log.d("FragmentPresenter", "sendImageColor color = " + msg +
                    "  webCallback = " + callback);
            if (callback != null) {
                // msg is inserted unquoted, so it must already be a valid JavaScript expression.
                // For callback "cb" and msg "1" the text becomes
                // javascript:window._invokeWeb.cb(1).
                notifyCallbackText("javascript:window._invokeWeb." + callback + "(" + msg + ")");
            }
        }

        @Override
        public void onUrlChanged(String url) {
            BrowserUtils.openUrl(activity, url);
        }

        @Override
        public void onStart() {
            if (!keepOpen && activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onStop() {
            // Set on the calling thread before the UI work is posted, so isLoadFinished turns true
            // even if the Activity is already gone.
            loadFinished = true;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again inside the runnable because onDestroy may null the
                        // Activity before the runnable executes.
                        if (activity != null) {
                            int value = Settings.Global.getInt(activity.getContentResolver(),
                                    "flymelab_flyme_night_mode", 0);
                            boolean globleNightMode = CommentManager.getInstance().isNightMode();
                            // When replies are enabled, the system-wide setting decides: 1 means
                            // night, and any other value or a missing key means day. Otherwise the
                            // CommentManager flag is used as it is.
                            boolean isNightMode = CommentManager.getInstance().isReplyEnabled() ? value == 1 : globleNightMode;
                            Log.d("FragmentPresenter", "commendSdk loadFinished nightMode = " + value
                                    + "  CommentManager.getInstance().isNightMode() = " + CommentManager.getInstance().isNightMode()
                                    + " isNightMode = " + isNightMode);
                            notifyNightMode(isNightMode);
                            // Night mode is applied before status 3 is sent.
                            notifyCallbackStatus(3);
                        }

                    }
                });
            }
        }

        @Override
        public String getUrl() {
            // For type 1, subtype 0, id "42" and source 2 this returns
            // {"businessType":1,"businessSubType":0,"businessId":"42","source":2}. A null
            // businessId drops that key, because org.json's put removes a mapping when given a
            // null value. Returns null if any put throws.
            JSONObject param = new JSONObject();
            String parameter = null;
            try {
                param.put("businessType", businessType);
                param.put("businessSubType", businessSubType);
                param.put("businessId", businessId);
                param.put("source", sourceType);
                parameter = param.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return parameter;
        }
    };
    private AlertDialog ackDialog;
    private AlertDialog confirmDialog;
    private AlertDialog listDialog;
    private AlertDialog noNetworkDialog;

    /**
     * readArguments runs before registerListeners, so pageName is set before any lifecycle call
     * records statistics. The JS interface may be null, in which case no web events reach this
     * presenter.
     */
    public CommentPagePresenter(Activity activity, ReplyDialogContract.ReplyDialogCallback callback, CommentJSInterface jsInterface, boolean keepOpen, Bundle b) {
        this.activity = activity;
        this.callback = callback;
        this.jsInterface = jsInterface;
        this.keepOpen = keepOpen;
        this.readArguments(b);
        registerListeners();
    }

    private void registerListeners() {
        loggingEnabled = true;
        loadFinished = false;
        if (jsInterface != null) {
            jsInterface.setWebViewCallback(jsListener);
            jsInterface.setModalCallback(dialogListener);
            jsInterface.setFinishOnBack(keepOpen);
        }
        // Both registry listeners stay registered until onDestroy removes them, so a presenter
        // that never receives onDestroy stays reachable from the registry singleton.
        ListenerRegistry.getInstance().addStringListener(loginTokenListener);
        ListenerRegistry.getInstance().addCommentListener(loginStateListener);
    }

    /**
     * Missing numeric keys default to 0 (pageType defaults to -1), the window flag to false and
     * businessId to null.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            pageType = arguments.getInt("commentpage_type", -1);
            businessType = arguments.getInt("business_type");
            businessSubType = arguments.getInt("business_subtype");
            sourceType = arguments.getInt("source");
            businessId = arguments.getString("business_id");
            commentWindow = arguments.getBoolean("comment_window_type");
        }
        // Types 0 to 5 each get a page name. Any other value leaves pageName null, and that null
        // is still passed to the statistics calls.
        if (pageType == 0) {
            pageName = "评论列表页";
        } else if (pageType == 1) {
            pageName = "我的评论页";
        } else if (pageType == 2) {
            pageName = "评论详情页";
        } else if (pageType == 3) {
            pageName = "消息页";
        }  else if (pageType == 4) {
            pageName = "个人中心页";
        } else if (pageType == 5) {
            pageName = "点赞列表页";
        }
        // The half-screen window variant renames only types 0 and 2; other types keep their
        // full-screen name.
        if (commentWindow) {
            if (pageType == 0) {
                pageName = "半屏评论列表页";
            } else if (pageType == 2) {
                pageName = "半屏评论详情页";
            }
        }
    }


    /**
     * Records the page start and listens for connectivity changes while the page is visible.
     */
    public void onResume() {
        statPageStart();
        registerNetworkReceiver();
    }

    public void onPause() {
        // Switches the JS interface to bind-only mode only after it reports a refreshed token. The
        // statistics end is recorded either way.
        if (jsInterface != null && jsInterface.isTokenRefreshed()) {
            jsInterface.setOnlyBind(true);
        }

        statPageEnd();
    }

    public void statPageStart() {
        if (loggingEnabled) {
            UsageStatsUtils.onPageStart(pageName);
        }
    }

    public void statPageEnd() {
        if (loggingEnabled) {
            UsageStatsUtils.onPageStop(pageName);
        }
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * Pairs with the receiver registration done in onResume.
     */
    public void onStop() {
        unregisterNetworkReceiver();
    }

    /**
     * Order matters here. The soft keyboard is hidden while the Activity is still referenced, and
     * the JS callbacks are detached before the fields are cleared, so late web events do not reach
     * a torn-down presenter.
     */
    public void onDestroy() {

        hideSoftInput();
        loadFinished = false;
        if (jsInterface != null) {
            jsInterface.setWebViewCallback((PageCallback) null);
            jsInterface.setModalCallback((CommentSubmitCallback) null);
        }
        ListenerRegistry.getInstance().removeStringListener(loginTokenListener);
        ListenerRegistry.getInstance().removeCommentListener(loginStateListener);
        // Cancelling runs each dialog's dismiss listener, so the ack and list dialogs still report
        // false or -1 through the callback, which onDestroy leaves set.
        if (ackDialog != null) {
            ackDialog.cancel();
            ackDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
        if (listDialog != null) {
            listDialog.cancel();
            listDialog = null;
        }
        if (noNetworkDialog != null) {
            noNetworkDialog.cancel();
            noNetworkDialog = null;
        }
        // With the Activity nulled, every later dialog, receiver and UI-thread path does nothing
        // because of its null check.
        activity = null;
        jsInterface = null;
    }

    public void hideSoftInput() {
        if (activity != null) {
            final View activeView = activity.getCurrentFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // There is nothing to hide when no view has focus.
            if (activeView != null) {
                inputMethodManager.hideSoftInputFromWindow(activeView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void registerNetworkReceiver() {
        if (!receiverRegistered) {
            if (activity != null) {
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                activity.registerReceiver(networkReceiver, intentFilter);
            }

            receiverRegistered = true;
        }
    }

    private void unregisterNetworkReceiver() {
        if (receiverRegistered) {
            if (activity != null) {
                activity.unregisterReceiver(networkReceiver);
            }
            receiverRegistered = false;
        }
    }

    private void showAckDialog(String title, String text, final String callback) {
        if (activity != null && !activity.isDestroyed()) {
            // Only one ack dialog is shown at a time; a new request cancels the previous one
            // first.
            if (ackDialog != null) {
                ackDialog.cancel();
            }
            int style;
            boolean nightMode = CommentManager.getInstance().isNightMode();
            if (nightMode) {
                style = ResourceIds.DialogStyles.CommentAlertDialogNight;
            } else {
                style = ResourceIds.DialogStyles.CommentAlertDialogDay;
            }

            // Reset before building so that a fresh dialog starts as not confirmed.
            positiveClicked = false;
            ackDialog = new AlertDialog.Builder(activity, style)
                    .setTitle(title)
                    .setPositiveButton(text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            positiveClicked = true;
                        }
                    })
                    .create();
            // The answer is reported on dismissal rather than on the click. A back press or
            // outside touch therefore yields false, and the button yields true.
            ackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    notifyCallbackValue(callback, positiveClicked);
                }
            });
            ackDialog.show();
        }

    }

    /**
     * Unlike the ack dialog, only the two buttons report an answer (true or false); closing it any
     * other way sends nothing. The second text parameter labels the positive button and the third
     * labels the negative one.
     */
    private void showConfirmDialog(String title, String pbutton, String pbtn, final String callback) {
        if (activity != null && !activity.isDestroyed()) {
            if (confirmDialog != null) {
                confirmDialog.cancel();
            }
            int style;
            boolean nightMode = CommentManager.getInstance().isNightMode();
            if (nightMode) {
                style = ResourceIds.DialogStyles.CommentAlertDialogNight;
            } else {
                style = ResourceIds.DialogStyles.CommentAlertDialogDay;
            }
            confirmDialog = new AlertDialog.Builder(activity, style)
                    .setTitle(title)
                    .setPositiveButton(pbutton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyCallbackValue(callback, true);
                        }
                    })
                    .setNegativeButton(pbtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            notifyCallbackValue(callback, false);
                        }
                    })
                    .create();
            confirmDialog.show();
        }

    }

    /**
     * The string used as the title is the json argument passed by submitImages.
     */
    private void showListDialog(String[] item, String title, final String callback) {
        if (activity != null && !activity.isDestroyed()) {
            if (listDialog != null) {
                listDialog.cancel();
            }
            int style = CommentManager.getInstance().isNightMode()
                    ? ResourceIds.DialogStyles.CommentAlertDialogNight : ResourceIds.DialogStyles.CommentAlertDialogDay;
            listDialog = new AlertDialog.Builder(activity, style)
                    .setTitle(title)
                    .setItems(item, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((AlertDialog) dialog).setOnDismissListener(null);
                            notifyCallbackValue(callback, which);
                        }
                    }, false)
                    .create();
            // A dismiss without a choice reports -1. Picking an item first removes this listener
            // from the dialog, so a choice sends only its index (for example 0 for the first item)
            // and no later -1.
            listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    notifyCallbackValue(callback, -1);
                }
            });
            listDialog.show();
        }
    }

    /**
     * Offers a shortcut to the system settings screen. Cancel just closes the dialog, and nothing
     * is reported to the page.
     */
    private void showNoNetworkDialog() {
        if (activity != null && !activity.isDestroyed()) {
            if (noNetworkDialog != null) {
                noNetworkDialog.cancel();
            }
            int style = CommentManager.getInstance().isNightMode()
                    ? ResourceIds.DialogStyles.CommentAlertDialogNight : ResourceIds.DialogStyles.CommentAlertDialogDay;
            noNetworkDialog = new AlertDialog.Builder(activity, style)
                    .setTitle(ResourceIds.CommentStringRes.no_network_dialog_tips)
                    .setPositiveButton(ResourceIds.CommentStringRes.no_network_dialog_tips_operate, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            noNetworkDialog.show();
        }
    }

    /**
     * Unlike onDestroy, this keeps the references, so the show methods cancel them again before
     * replacing them.
     */
    public void dismissDialogs() {
        if (ackDialog != null) {
            ackDialog.cancel();

        }
        if (confirmDialog != null) {
            confirmDialog.cancel();

        }
        if (listDialog != null) {
            listDialog.cancel();
        }
        if (noNetworkDialog != null) {
            noNetworkDialog.cancel();
        }
    }

    /**
     * Returns false when the Activity is gone or there is no active network. Otherwise it reports
     * the active network's isAvailable flag.
     */
    public boolean isNetworkAvailable() {
        boolean isAvailable = false;
        if (activity != null) {
            ConnectivityManager connectivity = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info != null) {
                isAvailable = info.isAvailable();
            }

        }
        return isAvailable;
    }

    /**
     * The setter is looked up by name on the runtime class of the settings object. It therefore
     * takes effect only on WebView implementations that provide setUseWebViewNightMode(boolean).
     */
    public void setWebViewNightMode(WebSettings webSettings, boolean nightMode) {
        if (webSettings != null) {
            Class webSettingsClass = webSettings.getClass();
            ReflectInvoker.invokeReflective(webSettingsClass, webSettings, "setUseWebViewNightMode", new Class[]{boolean.class}, new Object[]{nightMode});
        }
    }

    /**
     * Package-private so that LoginTokenSender can send the token. Like the other notify helpers,
     * it silently drops the value when no callback was given.
     */
    void notifyCallbackValue(String webCallback, Object value) {
        if (callback != null) {
            callback.showData(webCallback, value);
        }
    }

    private boolean isCallbackReady() {
        return callback != null && callback.isEnabled();
    }

    private void notifyCallbackText(String value) {
        if (callback != null) {
            callback.showText(value);
        }
    }

    private void notifyCallbackStatus(int value) {
        if (callback != null) {
            callback.showCount(value);
        }
    }

    /**
     * Passes the night-mode flag to the callback's setEnabled.
     */
    public void notifyNightMode(boolean value) {
        if (callback != null) {
            callback.setEnabled(value);
        }
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }
}
