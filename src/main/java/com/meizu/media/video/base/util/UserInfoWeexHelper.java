/*
 * Weex module that gives script code the user's login state, account token and user info, each
 * answered through a callback with a success or error response. getLoginState reads the token
 * without forcing it and replies on the caller's thread. getUserToken asks for the token with the
 * flag set to true on a new thread and starts a login check when the user is not logged in.
 * getUserInfo delegates to the model data manager and replies only while the activity is still
 * present.
 */
package com.meizu.media.video.base.util;

import android.support.annotation.Nullable;
import android.util.Log;

import com.meizu.creator.commons.extend.model.ModelCallback;
import com.meizu.creator.commons.extend.model.ModelData;
import com.meizu.creator.commons.extend.model.ModelDataManager;
import com.meizu.creator.commons.extend.module.base.BaseModule;
import com.meizu.creator.commons.extend.module.base.Response;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class UserInfoWeexHelper extends BaseModule {

    public static final String TAG = "UserInfoWeexHelper";

    /**
     * Nothing to release; none of the methods keeps state in the module.
     */
    @Override
    public void dispose() {
    }

    /**
     * Runs off the UI thread and calls the account manager with false; a null callback still logs
     * the state.
     */
    @JSMethod(uiThread = false)
    public void getLoginState(@Nullable JSCallback jsCallback) {
        UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
        if (jsCallback == null) {
            // No callback to reply to.
        } else if (userOAuthToken != null && userOAuthToken.isLogin()) {
            jsCallback.invoke(Response.getInstance().getSuccessResponse(userOAuthToken.getUserToken()));
        } else {
            jsCallback.invoke(Response.getInstance().getErrorResponse("token fail"));
        }
        Log.d(TAG, "getLoginState = " + (userOAuthToken != null && userOAuthToken.isLogin()));
    }

    /**
     * The work goes to a fresh thread, so this returns at once and the callback fires later from
     * that thread.
     */
    @JSMethod(uiThread = false)
    public void getUserToken(@Nullable final JSCallback jsCallback) {

        new Thread() {
            @Override
            public void run() {
                UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(true);
                if (userOAuthToken != null && userOAuthToken.isLogin()) {
                    if (jsCallback != null) {
                        jsCallback.invoke(Response.getInstance().getSuccessResponse(userOAuthToken.getUserToken()));
                    }
                } else {
                    // Passes true to the account manager's login check before the error reply goes
                    // out.
                    MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
                    if (jsCallback != null) {
                        jsCallback.invoke(Response.getInstance().getErrorResponse("未登录"));
                    }
                }
                Log.d(TAG, "getUserToken = " + (userOAuthToken != null && userOAuthToken.isLogin()));
            }
        }.start();
    }

    @JSMethod(uiThread = false)
    public void getUserInfo(@Nullable String eventId, @Nullable final JSCallback jsCallback) {

        // The callback is invoked only if the activity still exists. A finish with a nonzero
        // result is replied as an error, as onError does.
        new ModelDataManager(getActivity()).getUserInfo(eventId, new ModelCallback() {
            @Override
            public void onFinish(ModelData modelData) {
                // A result of 0 is the only success case; any other value goes to onError with
                // "result" and the code as the message.
                if(modelData.result == 0) {
                    if (getActivity() != null && jsCallback != null) {
                        jsCallback.invoke(Response.getInstance().getSuccessResponse(modelData.data));
                        Log.d(TAG, "getUserInfo = " + modelData.data);
                    }
                } else {
                    onError(modelData.result, "result " + modelData.result);
                }
            }

            @Override
            public void onError(int resultCode, String msg) {
                if (getActivity() != null && jsCallback != null) {
                    jsCallback.invoke(Response.getInstance().getErrorResponse(msg));
                }
            }
        });
    }
}
