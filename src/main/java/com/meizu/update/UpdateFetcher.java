/*
 * Builds the check URL from the server address, the host package and the config's plugin string,
 * then sends a GET with 8-second connect and read timeouts. The body is parsed as a JSON array of
 * PluginUpdateInfo objects, keeping only entries whose packageName matches one of the config's
 * plugin entries. Any failure, such as a non-200 status, malformed JSON or a network error, is
 * logged and gives null, while an empty array gives an empty list. setServerUrl overrides the
 * meta-data for all later calls.
 */
package com.meizu.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meizu.update.util.Logger2;
import com.meizu.update.util.PluginConfig;
import com.meizu.update.util.PluginEntry;
import com.meizu.update.util.PluginUpdateInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the update server about the plugins of a PluginConfig. The server's address comes from the
 * app's meta-data "com.meizu.update.server" (or setServerUrl); without one nothing is asked.
 * Request: GET {server}/plugin/check?host=..&plugins=pkg:version,... Answer: a JSON array of
 * {packageName, existsUpdate, versionName, versionCode, url, digest}.
 */
public class UpdateFetcher {
    private static String sServerUrl;

    private UpdateFetcher() {
    }

    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    static String getServerUrl(Context context) {
        // A static override set through setServerUrl wins, and meta-data is read only when none is
        // set.
        if (sServerUrl != null) return sServerUrl;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data at all has a null bundle, which is treated as no server.
            return info.metaData == null ? null : info.metaData.getString("com.meizu.update.server");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the answers, or null when there is no server or the request failed
     */
    public static List<PluginUpdateInfo> fetch(Context context, PluginConfig config) {
        String server = getServerUrl(context);
        if (server == null) {
            Logger2.warn("no update server set");
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // appendQueryParameter percent-encodes the values, so the commas and colons in the
            // plugin string reach the server escaped.
            String url = Uri.parse(server + "/plugin/check").buildUpon()
                    .appendQueryParameter("host", context.getPackageName())
                    .appendQueryParameter("plugins", config.getPluginInfo())
                    .build().toString();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            // Any other status, including other 2xx codes, ends the check with null.
            if (connection.getResponseCode() != 200) {
                Logger2.error("check plugin update http " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; the > 0 test also stops on a zero-byte read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            List<PluginUpdateInfo> result = new ArrayList<PluginUpdateInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PluginUpdateInfo info = new PluginUpdateInfo();
                // A missing packageName becomes "", which isAsked then rejects unless an entry has
                // an empty package name.
                info.mPluginName = o.optString("packageName");
                // Missing fields default to false, "" and 0, while url and digest default to null,
                // and a null url later stops downloadPlugin.
                info.mExistsUpdate = o.optBoolean("existsUpdate");
                info.mVersionName = o.optString("versionName");
                info.mVersionCode = o.optInt("versionCode");
                info.mUpdateUrl = o.optString("url", null);
                info.mDigest = o.optString("digest", null);
                // A config with entries a and b and an answer for a, b and c yields a list of a
                // and b, in the server's order.
                if (isAsked(config, info.mPluginName)) {
                    result.add(info);
                }
            }
            return result;
        } catch (Exception e) {
            Logger2.error("check plugin update failed: " + e);
            return null;
        } finally {
            // disconnect runs on every path, including the early returns for non-200 statuses.
            if (connection != null) connection.disconnect();
        }
    }

    private static boolean isAsked(PluginConfig config, String packageName) {
        for (PluginEntry entry : config.getPluginEntries()) {
            // The match is exact and case-sensitive.
            if (entry.getPackageName().equals(packageName)) return true;
        }
        return false;
    }
}
