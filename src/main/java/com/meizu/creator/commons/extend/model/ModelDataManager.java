package com.meizu.creator.commons.extend.model;

import android.app.Activity;

import com.meizu.account.AccountHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Data that pages ask the SDK for. getUserInfo answers with the signed-in Flyme account
 * ({"userId", "eventId"}), or onError(1, ..) when no one is signed in.
 */
public class ModelDataManager {
    private final Activity activity;

    public ModelDataManager(Activity activity) {
        this.activity = activity;
    }

    public void getUserInfo(String eventId, ModelCallback callback) {
        if (activity == null || !AccountHelper.isLoggedIn(activity)) {
            callback.onError(1, "not logged in");
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", AccountHelper.getAccountId(activity));
        data.put("eventId", eventId);
        callback.onFinish(new ModelData(0, data));
    }
}
