/*
 * Queries the account's VIP status through a chain of Bolts tasks: build the parameter map, sign
 * it into a request URL, fetch it, check the HTTP status, parse the JSON body, then check the
 * API's error field. Any failure along the way is logged with the stack captured when checkIsVip
 * was called, and the returned task then completes with null instead of faulting.
 */
package com.youku.net;

import bolts.Continuation;
import bolts.Task;

import com.alibaba.fastjson.JSON;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.net.responses.VipResponseData;

import java.util.TreeMap;

public class OpenApiTask {

    public static final String ACTION_VIP_INFO = "youku.user.vip.basic.info";

    public static class OpenAPiResponse {
    }

    public static Task<VipResponseData.Data> checkIsVip() {
        // A TreeMap keeps the parameters sorted by key, which fixes their order before signing.
        final TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("action", ACTION_VIP_INFO);
        paramMap.put("access_token", Profile.getAccessToken());
        // Captured now on the calling thread, because a later failure happens on other threads
        // where this call site would no longer be visible.
        final StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        return Task.forResult(paramMap).continueWith(new Continuation<TreeMap<String, String>, String>() {
            @Override
            public String then(Task<TreeMap<String, String>> task) throws Exception {
                return "https://openapi.youku.com/router/rest.json?" + OpenApiUtils.signAndConcatParams(paramMap);
            }
        }).onSuccessTask(new Continuation<String, Task<NetWorkTask.Response>>() {
            @Override
            public Task<NetWorkTask.Response> then(Task<String> task) throws Exception {
                return NetWorkTask.get(task.getResult());
            }
        }).onSuccess(new Continuation<NetWorkTask.Response, VipResponseData>() {
            @Override
            public VipResponseData then(Task<NetWorkTask.Response> task) throws Exception {
                final NetWorkTask.Response response = task.getResult();
                // Any status other than 200 becomes a fault; the onSuccess steps below are then
                // skipped and the fault reaches the final continueWith.
                if (response.getCode() != 200) {
                    throw new IllegalStateException("Failed to Connect Url:" + response.getRequestUrl() + "\n" + "Response:" + response);
                } else {
                    VipResponseData vipResponseData = JSON.parseObject(response.getContent(), VipResponseData.class);
                    SDKLogger.d(LOG_MODULE.NETWORK, "Success to Parse Vip Data: " + vipResponseData.toString());
                    return vipResponseData;
                }
            }
        }).onSuccess(new Continuation<VipResponseData, VipResponseData.Data>() {
            @Override
            public VipResponseData.Data then(Task<VipResponseData> task) throws Exception {
                VipResponseData data = task.getResult();
                // The API reports success with an error value of 1 and anything else is treated as
                // a failure; this step runs on the UI thread executor.
                if (data.getError() != 1) {
                    throw new IllegalStateException("Success to GetVipData, but Data is Error: " + data.toString());
                } else {
                    return data.getResult();
                }
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<VipResponseData.Data, VipResponseData.Data>() {
            @Override
            public VipResponseData.Data then(Task<VipResponseData.Data> task) throws Exception {
                // Callers therefore never see a faulted task: a fault is logged with the captured
                // stack and mapped to a null result, so null means failure.
                if (task.isFaulted()) {
                    Throwable e = task.getError();
                    LogUtils.fullLog(e, stackTraces);
                    return null;
                } else {
                    return task.getResult();
                }
            }
        });
    }
}
