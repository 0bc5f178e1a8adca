/*
 * Gathers static helpers the player calls from many places. They include JSON reads that fall back
 * to defaults on a null object, storage and network probes that read Android system services, a
 * main-thread toast, and a builder for cached-video play lists. None of them keeps state. Those
 * that need the app context read it from Profile each time and return an empty or zero result, or
 * do nothing, when it is absent.
 */
package com.youku.player.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import com.draralor.utils.Util;
import com.youku.player.module.VideoUrlInfo;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.widget.Toast;

import com.draralor.utils.Profile;

import org.json.JSONObject;

/**
 * Helpers of the player: JSON reading with defaults, and short notices.
 */
public class JsonHelper {
    /**
     * A null object yields def. A present object uses JSONObject.optInt, which also returns def
     * for a missing key or a value that cannot be read as a number.
     */
    public static int optInt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    /** The text under the key; "" when it or the object is missing. */
    public static String optString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    /** The free bytes of the primary shared storage; 0 when it is not mounted. */
    public static long getSdcardFreeSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        // getAvailableBytes counts only the space available to this app, which can be less than
        // the total free space.
        return new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath()).getAvailableBytes();
    }

    /** Shows the text briefly, from any thread. */
    public static void showToast(final String text) {
        if (Profile.getContext() == null) {
            return;
        }
        // Posting to the main looper lets callers on worker threads show the toast. The context is
        // read again when the task runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Profile.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Whether the app is offline: no network connection. */
    public static boolean isOffline() {
        return !Util.hasInternet();
    }

    /** Whether the video of that source is played from the network under the play type "net". */
    public static boolean isNetSource(VideoUrlInfo.Source source) {
        return source == VideoUrlInfo.Source.YOUKU;
    }

    /**
     * Whether cached videos play through the play list of the accelerator service; that service
     * (com.youku.service.acc) is not in this build, so they play by their segment list.
     */
    public static boolean isEnabled() {
        return false;
    }

    /** The segment list of a cached video: its files savePath1, savePath2, ... one a line. */
    public static String buildPlayUrl(String savePath, int point) {
        StringBuilder sb = new StringBuilder();
        // Probes savePath followed by 1, 2 and so on, with no separator added, and stops at the
        // first missing number. For example, files /v/a1 and /v/a2 give /v/a1 and /v/a2 joined by
        // a newline, and a missing first file gives the empty string.
        for (int i = 1; new File(savePath + i).exists(); i++) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(savePath).append(i);
        }
        return sb.toString();
    }

    /** The addresses of the DNS servers of the active network; empty when there is none. */
    public static List<String> getDnsList() {
        List<String> list = new ArrayList<String>();
        Context context = Profile.getContext();
        if (context == null) {
            return list;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each step tolerates null: no service, no active network or no link properties all end
        // with the empty list.
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties != null) {
            for (InetAddress address : properties.getDnsServers()) {
                list.add(address.getHostAddress());
            }
        }
        return list;
    }

    /** The key of a chunk by its start time. */
    public static String getTimeKey(int time) {
        return String.valueOf(time);
    }

    /** The login cookie goes with play reports while a user is signed in. */
    public static boolean isLoginCookieEnabled() {
        return Profile.getUserInfo() != null;
    }
}
