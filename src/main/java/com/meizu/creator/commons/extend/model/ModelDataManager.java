/*
 * Fetches small HTTP resources and the signed-in account for the SDK. The three network requests
 * share fetch, which checks connectivity on the caller's thread and downloads on a new thread.
 * post then hands every outcome to the main thread through one Handler, so callbacks may touch
 * views. getUserInfo instead answers at once, on the calling thread. The server address is looked
 * up on every request, and the static value from setServerUrl takes precedence over the manifest.
 */
package com.meizu.creator.commons.extend.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.meizu.account.AccountHelper;
import com.meizu.creator.commons.utils.NetWorkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Data that pages and the launcher ask the SDK for. Network answers come on the main thread:
 * onFinish with result 0 and the data, or onError with ERROR_NO_NETWORK or ERROR_REQUEST. The
 * mini app server's address comes from the app's meta-data "com.meizu.creator.server" (or
 * setServerUrl).
 */
public class ModelDataManager {
    /**
     * Reported before any thread is started.
     */
    public static final int ERROR_NO_NETWORK = -10;
    /**
     * Covers a missing server address, any HTTP status other than 200, and any exception while
     * connecting, reading or parsing.
     */
    public static final int ERROR_REQUEST = -20;
    /**
     * Static, so it is shared by every instance. Once it is non-null, the meta-data is no longer
     * read.
     */
    private static String sServerUrl;

    private final Context context;
    /**
     * Bound to the main looper, so post delivers on the main thread whichever thread made the
     * manager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ModelDataManager(Context context) {
        this.context = context;
    }

    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    /**
     * The signed-in Flyme account ({"userId", "eventId"}), or onError(1, ..) when no one is signed
     * in.
     */
    public void getUserInfo(String eventId, ModelCallback callback) {
        // A null context gives the same result code 1 as being signed out.
        if (context == null || !AccountHelper.isLoggedIn(context)) {
            callback.onError(1, "not logged in");
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", AccountHelper.getAccountId(context));
        data.put("eventId", eventId);
        // Called synchronously, before this method returns.
        callback.onFinish(new ModelData(0, data));
    }

    /**
     * The newest version of a mini app: a JSON object with pkg_name_apps, md5 and mpk_url, asked
     * as GET {server}/app/version?pkg_name=..&version=.. .
     */
    public void onRequestAppVersion(String packageName, String version, final ModelCallback callback) {
        String server = getServerUrl();
        if (server == null) {
            post(callback, null, ERROR_REQUEST, "no creator server set");
            return;
        }
        // For a server S, package "a.b" and version "3", this gives
        // S/app/version?pkg_name=a.b&version=3. appendQueryParameter encodes the values.
        Uri.Builder url = Uri.parse(server + "/app/version").buildUpon().appendQueryParameter("pkg_name", packageName);
        // A null version leaves the parameter out, giving S/app/version?pkg_name=a.b.
        if (version != null) url.appendQueryParameter("version", version);
        fetch(url.build().toString(), callback, true);
    }

    /** The mini app package (mpk) at the url, as bytes. */
    public void onDownloadMpk(String url, ModelCallback callback) {
        fetch(url, callback, false);
    }

    /** The image at the url, as a Bitmap. */
    public void getBitmapByUrl(String url, final ModelCallback callback) {
        fetch(url, new ModelCallback() {
            @Override
            public void onFinish(ModelData modelData) {
                // This runs on the main thread (through post), so the image is decoded there.
                // decodeByteArray returns null for bytes it cannot decode, so onFinish may receive
                // null data.
                byte[] data = (byte[]) modelData.data;
                callback.onFinish(new ModelData(0, BitmapFactory.decodeByteArray(data, 0, data.length)));
            }

            @Override
            public void onError(int resultCode, String msg) {
                callback.onError(resultCode, msg);
            }
        }, false);
    }

    private String getServerUrl() {
        if (sServerUrl != null) return sServerUrl;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key gives null, which onRequestAppVersion reports as
            // ERROR_REQUEST.
            return info.metaData == null ? null : info.metaData.getString("com.meizu.creator.server");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void fetch(final String url, final ModelCallback callback, final boolean json) {
        // Checked on the caller's thread, so the no-network error is still delivered later,
        // through post.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            post(callback, null, ERROR_NO_NETWORK, "no network");
            return;
        }
        // Each request gets its own thread; there is no pool and no way to cancel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting for more than 10 s or waiting more than 30 s between reads
                    // throws, which ends as ERROR_REQUEST.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    // Only status 200 counts as success; for example, 304 is reported as "http
                    // 304".
                    if (connection.getResponseCode() != 200) {
                        post(callback, null, ERROR_REQUEST, "http " + connection.getResponseCode());
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // Reads until read returns -1, holding the whole body in memory.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    byte[] bytes = out.toByteArray();
                    // For json requests the body is decoded as UTF-8 into a fastjson JSONObject,
                    // and text that is not a JSON object throws into the catch. Otherwise the raw
                    // bytes are returned.
                    post(callback, new ModelData(0, json ? JSON.parseObject(new String(bytes, "UTF-8")) : bytes), 0, null);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into "null", so msg is never
                    // null.
                    post(callback, null, ERROR_REQUEST, String.valueOf(e.getMessage()));
                } finally {
                    // The connection is closed on every path, including the early return for a
                    // non-200 status.
                    if (connection != null) connection.disconnect();
                }
            }
        }, "creator-request").start();
    }

    /**
     * A non-null data means success, so every error path must pass null data.
     */
    private void post(final ModelCallback callback, final ModelData data, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    callback.onFinish(data);
                } else {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
