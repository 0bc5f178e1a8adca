/*
 * Shows a titled row with a switch for push notifications on comments, and keeps that switch in
 * step with a server setting and a locally stored "push_switch" flag. initView builds the layout
 * and picks the text, switch state and enabled look from isLoggedIn. It then wires two listeners:
 * a click on the row checks login and network before toggling the switch, and the switch's
 * check-change listener sends the new value through requestPushSwitch. The OkHttp callback runs
 * off the UI thread, so every dialog and switch change it causes is posted back through
 * showDialogAndRevert. The ignoreCheckChange flag and the loadingDialog field are the shared state
 * that tell the listener whether a change came from code or while a request is pending.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.meizu.common.app.LoadingDialog;
import com.meizu.common.widget.Switch;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.data.NetDataSource;
import com.meizu.media.comment.entity.StringEntity;
import com.meizu.media.comment.util.DeviceInfo;
import com.meizu.media.comment.util.NetworkUtils;
import com.meizu.media.comment.util.CommentPreferences;

import flyme.support.v7.app.AlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommentNotifyView extends RelativeLayout {
    protected TextView titleView;
    protected TextView subTitleView;
    protected Switch switchView;
    /**
     * Non-null from the moment a request is sent until its result is handled on the UI thread; the
     * check-change listener reads this to tell that a request is pending.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created lazily on the first request and reused afterwards, with 3-second connect, read and
     * write timeouts.
     */
    private OkHttpClient httpClient;
    /**
     * These resource ids are read by createView and initView during construction to pick the
     * layout and the texts.
     */
    protected int layoutRes = CommentResources.LayoutRes2.layout_comment_notify_view;
    protected int titleRes = CommentResources.StringRes.comment_notify_title;
    protected int subTitleRes = CommentResources.StringRes.comment_notify_desc;
    protected int loginDescResId = CommentResources.StringRes.comment_notify_login_desc;
    protected int networkDialogTitleRes = CommentResources.StringRes.comment_network_dialog_title;
    protected int loginDialogTitleRes = CommentResources.StringRes.comment_login_dialog_title;
    protected int networkErrorRes = CommentResources.StringRes.comment_network_exception;

    /**
     * Set just before the code itself changes the switch, so the next check-change callback is
     * swallowed instead of starting a request; the listener clears it when it consumes it.
     */
    private boolean ignoreCheckChange = false;
    /**
     * Sent as the "source" form field of each request; setSource replaces it.
     */
    private String source = "1";
    /**
     * Chooses white-based instead of black-based text colors in setSwitchEnable.
     */
    private boolean darkMode = false;

    public CommentNotifyView(Context context) {
        super(context);
        initView(null, 0);
    }

    public CommentNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public CommentNotifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    protected View createView() {
        // Inflated without a parent, so the root's XML layout params are not applied; initView
        // adds the returned view to this layout.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        titleView = view.findViewById(CommentResources.IdRes.title);
        titleView.setText(titleRes);
        subTitleView = view.findViewById(CommentResources.IdRes.sub_title);
        switchView = view.findViewById(CommentResources.IdRes.notify_switch);
        return view;
    }

    protected void updateTitle() {
        titleView.setText(titleRes);
    }

    /**
     * Logged in means an account listener is registered with CommentManager and it reports a uid
     * above zero; a uid of 0 or less counts as logged out.
     */
    protected boolean isLoggedIn() {
        return CommentManager.getInstance().getAccountInfoListener() != null && CommentManager.getInstance().getAccountInfoListener().getUid() > 0;
    }

    protected void initView(AttributeSet attrs, int defStyle) {
        addView(createView());
        updateTitle();

        // A tap anywhere on the row is ignored while the switch is disabled. Otherwise a
        // logged-out user gets a plain OK dialog, an offline device gets the network dialog with
        // nothing to revert, and only then is the switch toggled, which runs the check-change
        // listener below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchView.isEnabled()) {
                    if (!isLoggedIn()) {
                        (new AlertDialog.Builder(v.getContext())).setTitle(loginDialogTitleRes).setPositiveButton(CommentResources.StringRes.alert_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                    } else if(NetworkUtils.getNetworkType(getContext()).equals("off")){
                        showDialogAndRevert(networkDialogTitleRes, null);
                    } else {
                        switchView.toggle();
                    }
                }
            }
        });
        // Initial state: logged in shows the stored "push_switch" flag, defaulting to on, with an
        // enabled switch; logged out shows the login hint with the switch off and disabled.
        // setSwitchState runs before the listener is attached, so it cannot start a request here.
        if (isLoggedIn()) {
            subTitleView.setText(subTitleRes);
            setSwitchState(CommentPreferences.getInstance().getBooleanFlag("push_switch", true));
            setSwitchEnable(true);
        } else {
            subTitleView.setText(loginDescResId);
            setSwitchState(false);
            setSwitchEnable(false);
        }

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made by showDialogAndRevert is consumed once and clears the flag. While
                // loadingDialog is non-null a request is pending, so further changes send nothing
                // and are not reverted.
                if (ignoreCheckChange) {
                    ignoreCheckChange = false;
                } else if (loadingDialog == null) {
                    // Network and login are checked again here because the switch can also change
                    // without a row click; on either failure the switch is put back to !isChecked.
                    if(NetworkUtils.getNetworkType(buttonView.getContext()).equals("off")) {
                        showDialogAndRevert(networkDialogTitleRes, isChecked);
                    } else if(!isLoggedIn()) {
                        showDialogAndRevert(loginDialogTitleRes, isChecked);
                    } else {
                        Callback callback = new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // OkHttp calls back on its own thread, so the dialog cleanup and
                                // the revert are posted to the UI thread.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        loadingDialog = null;
                                        showDialogAndRevert(networkErrorRes, isChecked);
                                    }
                                });
                            }
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        loadingDialog = null;
                                    }
                                });
                                // These checks run on the OkHttp thread; showDialogAndRevert posts
                                // its work, so no view is touched directly here. A 401 shows the
                                // login dialog and any other non-200 status the network error. A
                                // 200 is accepted only when the JSON body's own code is also 200,
                                // and only then is the flag saved with the new value.
                                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                    showDialogAndRevert(loginDialogTitleRes, isChecked);
                                } else if (response.code() != HttpURLConnection.HTTP_OK) {
                                    showDialogAndRevert(networkErrorRes, isChecked);
                                } else {
                                    String result = null;
                                    try {
                                        result = response.body().string();
                                        if(!TextUtils.isEmpty(result)) {
                                            // A body that is not valid JSON throws JSONException
                                            // and is handled like a failed request.
                                            StringEntity requestResult = JSONObject.parseObject(result, StringEntity.class);
                                            if(response.code() == HttpURLConnection.HTTP_OK && requestResult.code == 200) {
                                                CommentPreferences.getInstance().setBooleanFlag("push_switch", isChecked);
                                            } else {
                                                showDialogAndRevert(networkErrorRes, isChecked);
                                            }
                                        } else {
                                            showDialogAndRevert(networkErrorRes, isChecked);
                                            Log.e("CommentNotifyView"," response  error ");
                                        }
                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                        showDialogAndRevert(networkErrorRes, isChecked);
                                    }
                                }

                            }
                        };
                        // The request is sent before loadingDialog is created; both callbacks
                        // clear loadingDialog only through a posted runnable, so it is already set
                        // when that runnable runs on the UI thread.
                        requestPushSwitch(switchView.getContext(), isChecked, source, callback);
                        loadingDialog = new LoadingDialog(switchView.getContext());
                        loadingDialog.setMessage(CommentResources.StringRes.mc_loading_view_text);
                        loadingDialog.setCancelable(false);
                        // Only show the loading dialog if the request takes a noticeable time
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(loadingDialog != null) {
                                    loadingDialog.show();
                                }
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * Shows an OK-only alert titled by resId. When isChecked is non-null it also flips the switch
     * back to !isChecked with ignoreCheckChange set, so the revert does not start a new request;
     * passing null shows the alert only. Everything runs in a posted runnable, so it can be called
     * from any thread.
     */
    protected void showDialogAndRevert(final int resId, final Boolean isChecked) {
        post(new Runnable() {
            @Override
            public void run() {
                (new AlertDialog.Builder(switchView.getContext())).setTitle(resId)
                        .setPositiveButton(CommentResources.StringRes.alert_dialog_ok, null).show();
                if (isChecked != null) {
                    ignoreCheckChange = true;
                    switchView.setChecked(!isChecked);
                }
            }
        });
    }

    /**
     * Changes the switch without sending a request: the flag makes the listener ignore the change
     * and is cleared again afterwards. Nothing happens when the switch already has that state.
     */
    public void setSwitchState(boolean state) {
        if(switchView.isChecked() != state) {
            ignoreCheckChange = true;
            switchView.setChecked(state);
            ignoreCheckChange = false;
        }
    }

    /**
     * With true it acts only when isLoggedIn also holds, restoring the stored flag and enabling
     * the switch; with false it unchecks and disables the switch. The subtitle text is not changed
     * here.
     */
    public void updateState(boolean isLogin) {
        if(isLogin) {
            if(isLoggedIn()) {
                setSwitchState(CommentPreferences.getInstance().getBooleanFlag("push_switch", true));
                setSwitchEnable(true);
            }
        } else {
            setSwitchState(isLogin);
            setSwitchEnable(false);
        }
    }

    /**
     * Disabled dims both texts to alpha 0x33; enabled makes the title fully opaque and gives the
     * subtitle alpha 0x66, in white in dark mode and in black otherwise. The switch's enabled
     * state also decides whether row clicks do anything.
     */
    protected void setSwitchEnable(boolean enabled) {
        if (enabled) {
            if (darkMode) {
                titleView.setTextColor(Color.WHITE);
                subTitleView.setTextColor(0x66FFFFFF);
            } else {
                titleView.setTextColor(Color.BLACK);
                subTitleView.setTextColor(0x66000000);
            }
        } else {
            if (darkMode) {
                titleView.setTextColor(0x33FFFFFF);
                subTitleView.setTextColor(0x33FFFFFF);
            } else {
                titleView.setTextColor(0x33000000);
                subTitleView.setTextColor(0x33000000);
            }
        }
        switchView.setEnabled(enabled);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Does nothing, and never invokes callback, when the user is not logged in. Otherwise it posts
     * a form with pushSwitch set to 3 for on and 11 for off, plus source, to
     * "api/auth/push/switch" under the base URL from the NetDataSource system property, falling
     * back to a default host. A null token is sent as an empty access_token header.
     */
    public void requestPushSwitch(Context context, boolean switchButtonStatus, String source, Callback callback) {
        if (isLoggedIn()) {
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(3, TimeUnit.SECONDS)
                        .readTimeout(3, TimeUnit.SECONDS)
                        .writeTimeout(3, TimeUnit.SECONDS)
                        .build();
            }

            FormBody.Builder formBuilder = new FormBody.Builder().add("pushSwitch", String.valueOf(switchButtonStatus ? 3 : 11)).add("source", source);
            FormBody requestBody = formBuilder.build();
            String access_token = CommentManager.getInstance().getAccountInfoListener().getToken();
            Request.Builder reqBuilder = new Request.Builder().url(System.getProperty(NetDataSource.BASE_URL_PROPERTY, "https://mp.example/") + "api/auth/push/switch").post(requestBody).addHeader("imei", DeviceInfo.getImei(context)).addHeader("access_token", access_token == null ? "" : access_token);

            httpClient.newCall(reqBuilder.build()).enqueue(callback);
        }
    }

}
