/*
 * Sends every comment request to the server through one OkHttpClient. Typed calls go through the
 * Retrofit CommentApi and are parsed by GsonConverters, then handed to the caller's DataCallback
 * through Forward. Raw requests from the comment web page skip Retrofit and use the same client
 * directly. The account state is read from accountInfoListener on every call and never cached, so
 * a sign-in or sign-out takes effect on the next request. That state picks the public or auth
 * path, the token and uid headers, and the MD5 signature.
 */
package com.meizu.media.comment.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.DataCall;
import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.entity.SubCommentEntity;
import com.meizu.media.comment.util.CommentPreferences;
import com.meizu.media.comment.util.Md5Utils;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The comment server, reached through CommentApi. Its base URL is the system property
 * "comment.server.url", by default the comment host the page URLs name; runs and tests point it
 * at a local server. Every HTTP answer goes to onSuccess with its status code (the body is null
 * when it could not be read); only a failed connection goes to onError, with code -1.
 */
public class NetDataSource {

    public static final String BASE_URL_PROPERTY = "comment.server.url";
    public static final String DEFAULT_BASE_URL = "https://comment.example/";

    private final AccountInfoListener accountInfoListener;
    private final OkHttpClient client;
    private final HttpUrl baseUrl;
    private final CommentApi api;

    /**
     * Fails at construction if the property is not a valid HTTP URL, since HttpUrl.get throws.
     * Retrofit also rejects a base URL whose path does not end in "/".
     */
    public NetDataSource(Context context, AccountInfoListener accountInfoListener) {
        this.accountInfoListener = accountInfoListener;
        // The same client serves Retrofit and the raw requests, so both share these 10-second
        // connect and read limits and one connection pool.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        this.baseUrl = HttpUrl.get(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
        this.api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new GsonConverters())
                .build()
                .create(CommentApi.class);
    }

    public void loadComments(int businessType, int businessSubType, String businessId, long materielId, int start, int size,
                             DataCallback<CommentEntity> callback) {
        // pathSegment() and headers() are evaluated here, when the request is made, so a call
        // queued before sign-in keeps the public path and sends no token.
        api.getCommentList(pathSegment(), businessType, businessSubType, businessId, materielId, start, size, headers())
                .enqueue(new Forward<CommentEntity>(callback));
    }

    public void loadSubComments(int businessType, int businessSubType, String businessId, long materielId, long refId,
                                int start, int size, DataCallback<SubCommentEntity> callback) {
        api.getCommentDetail(pathSegment(), businessType, businessSubType, businessId, materielId, refId, start, size, headers())
                .enqueue(new Forward<SubCommentEntity>(callback));
    }

    /**
     * Praises commentId (refId) or one of its replies, or takes the praise back when praiseId is
     * above 0.
     */
    public void submitComment(int businessType, int businessSubType, String businessId, long materielId, long refId,
                              long refId2, long replyId, int type, String flymeVersion, long praiseId,
                              DataCallback<CommonEntity> callback) {
        // The signature covers only the target and the token, not refId, replyId or praiseId, so
        // praising and taking back on the same target carry the same sign.
        api.praise(pathSegment(), businessType, businessSubType, businessId, materielId, refId, refId2, replyId, type,
                flymeVersion, praiseId, sign(businessType, businessSubType, businessId, materielId), headers())
                .enqueue(new Forward<CommonEntity>(callback));
    }

    /**
     * Adds a comment; extras go along as the JSON "extend" field.
     */
    public void submitCommentWithExtras(int businessType, int businessSubType, String businessId, long materielId,
                                        String content, int source, int star, String image, Map<String, Object> extras,
                                        DataCallback<CommonEntity> callback) {
        // A null map leaves extend null rather than sending an empty JSON object. Values in the
        // map become JSON through JSONObject's own conversion.
        String extend = extras == null ? null : new JSONObject(extras).toString();
        api.addComment(businessType, businessSubType, businessId, materielId, content, "0", source, star, image, extend,
                sign(businessType, businessSubType, businessId, materielId), headers())
                .enqueue(new Forward<CommonEntity>(callback));
    }

    /**
     * Adds a reply to commentId, addressed to the reply refReplyId of user refUserId (0 for the
     * comment itself).
     */
    public void submitAction(int businessType, int businessSubType, String businessId, long materielId, long commentId,
                             String content, String flymeVersion, long refReplyId, String refFlyme, long refUserId,
                             DataCallback<CommonEntity> callback) {
        api.addReply(businessType, businessSubType, businessId, materielId, commentId, content, flymeVersion, refReplyId,
                refFlyme, refUserId, sign(businessType, businessSubType, businessId, materielId), headers())
                .enqueue(new Forward<CommonEntity>(callback));
    }

    public void updateCommentState(int businessType, int businessSubType, String businessId, long materielId, long commentId,
                                   long replyId, int type, String flymeVersion, DataCallback<CommonEntity> callback) {
        api.deleteComment(businessType, businessSubType, businessId, materielId, commentId, replyId, type, flymeVersion,
                sign(businessType, businessSubType, businessId, materielId), headers())
                .enqueue(new Forward<CommonEntity>(callback));
    }

    /**
     * Reports a comment (commentType 1) or a reply (2) for the given reason.
     */
    public void updateReplyState(int businessType, int businessSubType, String businessId, long materielId, long refId,
                                 int commentType, int reason, String flymeVersion, DataCallback<CommonEntity> callback) {
        api.reportComment(businessType, businessSubType, businessId, materielId, refId, commentType, reason, flymeVersion,
                sign(businessType, businessSubType, businessId, materielId), headers())
                .enqueue(new Forward<CommonEntity>(callback));
    }

    public void loadPraise(int businessType, int businessSubType, String businessId, long materielId, long refId,
                           String flymeVersion, int offset, int count, DataCallback<PraiseEntity> callback) {
        api.getPraiseInfo(businessType, businessSubType, businessId, materielId, refId, flymeVersion, offset, count, headers())
                .enqueue(new Forward<PraiseEntity>(callback));
    }

    public DataCall sendSimpleRequest(int businessType, int businessSubType, String businessId, long materielId,
                                      DataCallback<CommonEntity> callback) {
        // The Call is kept so the returned DataCall can cancel it. After cancel, Forward
        // suppresses onError, and nothing is reported unless the answer had already arrived.
        final Call<CommonEntity> call = api.getCommentTotal(businessType, businessSubType, businessId, materielId, headers());
        call.enqueue(new Forward<CommonEntity>(callback));
        return new DataCall() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    /**
     * Fetches the comment script unless it is unchanged since the saved Last-Modified time
     * (code 304, null body); a new script's Last-Modified time is saved.
     */
    public void loadConfig(final DataCallback<String> callback) {
        api.getCommentJs(CommentPreferences.getInstance().getJsLastModified()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A 304 is not isSuccessful (only 200 to 299 is), so the saved time stays and the
                // body passed on is null. Any other error code also yields a null body, since
                // Retrofit puts only 2xx answers in body().
                String lastModified = response.headers().get("Last-Modified");
                if (response.isSuccessful() && !TextUtils.isEmpty(lastModified)) {
                    CommentPreferences.getInstance().setJsLastModified(lastModified);
                }
                callback.onSuccess(response.body(), response.code());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike Forward, this has no cancel check and no null check on callback.
                callback.onError(-1);
            }
        });
    }

    /**
     * A request of the comment web page: method "GET" or "POST", url absolute or relative to the
     * comment server, params a JSON object sent as query or form fields. Returns the body, or null
     * when the request failed.
     */
    public String executeRawRequest(String method, String url, String params) {
        // Synchronous: it blocks the calling thread for up to the client timeouts. The status code
        // is dropped, so an error page's body is returned just like a successful one.
        try {
            okhttp3.Response response = client.newCall(buildRawRequest(method, url, params)).execute();
            try {
                return response.body() != null ? response.body().string() : null;
            } finally {
                // Closing in finally frees the connection even when string() throws partway
                // through the body.
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public void enqueueRawRequest(String method, String url, String params, final DataCallback<String> callback) {
        Request request;
        try {
            // A URL that cannot be resolved is reported at once on the caller's thread. All other
            // outcomes arrive later on an OkHttp worker thread.
            request = buildRawRequest(method, url, params);
        } catch (IllegalArgumentException e) {
            callback.onError(-1);
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onError(-1);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                try {
                    String body;
                    try {
                        // A body that fails to read turns into onError even though the server
                        // answered, so the status code is lost.
                        body = response.body() != null ? response.body().string() : null;
                    } catch (IOException e) {
                        callback.onError(-1);
                        return;
                    }
                    callback.onSuccess(body, response.code());
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRawRequest(String method, String url, String params) {
        HttpUrl target = baseUrl.resolve(url == null ? "" : url);
        if (target == null) {
            throw new IllegalArgumentException("bad url " + url);
        }
        JSONObject json = null;
        try {
            // Params that are not valid JSON are dropped without error, and the request goes out
            // with no query or form fields.
            json = TextUtils.isEmpty(params) ? null : new JSONObject(params);
        } catch (Exception e) {
            json = null;
        }
        Request.Builder builder = new Request.Builder();
        if (target.scheme().equals(baseUrl.scheme()) && target.host().equals(baseUrl.host())
                && target.port() == baseUrl.port()) {
            for (Map.Entry<String, Object> header : headers().entrySet()) {
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        // The method is compared ignoring case. Anything else, including null, is sent as GET.
        if ("POST".equalsIgnoreCase(method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (json != null) {
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString gives every value in string form, so numbers and nested objects
                    // reach the server as text.
                    form.add(key, json.optString(key));
                }
            }
            return builder.url(target).post(form.build()).build();
        }
        HttpUrl.Builder urlBuilder = target.newBuilder();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // addQueryParameter encodes each pair and appends it after any query the url
                // already had.
                urlBuilder.addQueryParameter(key, json.optString(key));
            }
        }
        return builder.url(urlBuilder.build()).get().build();
    }

    /**
     * Signed-in requests go to the "auth" paths, the others to the "public" ones.
     */
    private String pathSegment() {
        // An empty token counts as signed out, the same as a null one or a missing listener.
        return TextUtils.isEmpty(token()) ? "public" : "auth";
    }

    private String token() {
        return accountInfoListener != null ? accountInfoListener.getToken() : null;
    }

    /**
     * The account headers: the user's token and id when signed in.
     */
    private Map<String, Object> headers() {
        Map<String, Object> headers = new HashMap<>();
        String token = token();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
            // uid is put without checking, so the header holds whatever getUid returns.
            headers.put("uid", accountInfoListener.getUid());
        }
        return headers;
    }

    /**
     * MD5 over the target and the user's token, so the server can tell the request was made for
     * this user and this target.
     */
    private String sign(int businessType, int businessSubType, String businessId, long materielId) {
        String token = token();
        // With type 1, subtype 2, id "abc", materiel 5 and token "t", the hashed text is
        // "1-2-abc-5-t". When signed out it ends in "1-2-abc-5-". A null businessId turns into the
        // text "null".
        return Md5Utils.md5(businessType + "-" + businessSubType + "-" + businessId + "-" + materielId + "-"
                + (token == null ? "" : token));
    }

    /**
     * Passes every HTTP answer through with its code, including 4xx and 5xx. A null callback turns
     * the request into fire-and-forget.
     */
    private static class Forward<T> implements Callback<T> {
        private final DataCallback<T> callback;

        Forward(DataCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (callback != null) {
                callback.onSuccess(response.body(), response.code());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A cancelled call also ends in onFailure, and this check keeps cancellation from
            // reaching the caller as an error.
            if (callback != null && !call.isCanceled()) {
                callback.onError(-1);
            }
        }
    }

    /**
     * Reads answers as JSON into the entity classes, and the script as plain text.
     */
    private static class GsonConverters extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            // String.class is the script's result type. Reading it whole with string() also closes
            // the body.
            if (type == String.class) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws IOException {
                        return value.string();
                    }
                };
            }
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        // If Gson cannot parse the body, Retrofit calls onFailure, so Forward
                        // reports onError(-1) even when the HTTP answer succeeded.
                        return gson.fromJson(value.charStream(), type);
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
