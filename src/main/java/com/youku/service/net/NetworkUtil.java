/*
 * Static helpers for connectivity checks, joining and parsing number arrays, URL-encoding and
 * showing toasts. Toast work goes through one ToastHandler bound to the main looper and one shared
 * Toast that is created on first use and reused afterwards. The handler reacts to message codes: 0
 * shows a long toast from the ToastMsg bundle key, 1 shows a short tip from tipsString with repeat
 * suppression, and 2 cancels. Connectivity checks take their context from Profile.getContext.
 */
package com.youku.service.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.draralor.utils.Util;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("NewApi")
public final class NetworkUtil {

    private static final String tag = NetworkUtil.class.getSimpleName();

    private static final LOG_MODULE logModule = LOG_MODULE.NETWORK;

    // 用于Toast显示的toast对象,每次显示Toast的时候都可以更新
    private static Toast toast = null;

    /**
     * Bound to the main looper, so every toast create, show and cancel runs on the UI thread
     * whatever thread sent the message.
     */
    private static final ToastHandler handler = new ToastHandler(Looper
            .getMainLooper());

    public static long lastToastTime = 0L;

    public static long lastTipsTime = 0L;

    private NetworkUtil() {

    };

    public static String readStreamToString(InputStream stream) {

        return Util.convertStreamToString(stream);
    }

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED, not only the
     * active one; a missing ConnectivityManager or a null list gives false.
     */
    public static boolean isNetworkAvailable() {
        Context ctx = Profile.getContext();
        boolean isHaveNetwork = false;
        ConnectivityManager cManager;
        cManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager == null) {
            SDKLogger.d(logModule, "Unavailabel");
            return isHaveNetwork;
        }
        NetworkInfo[] info = cManager.getAllNetworkInfo();
        if (info == null) {
            return isHaveNetwork;
        }

        for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                SDKLogger.d(logModule, "Availabel");
                return true;
            }
        }
        return isHaveNetwork;
    }

    /*
     * 检查手机上网络是否为wifi连接模式
     */
    public static boolean isWifiConnected() {
        // Only the active network is checked, so Wi-Fi counts just when it is the current default
        // network; a null context, manager or active network all give false.
        Context ctx = Profile.getContext();
        ConnectivityManager cManager = null;
        if (ctx != null) {
            cManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo info = null;
        if (cManager != null) {
            info = cManager.getActiveNetworkInfo();
        }
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 把数组变成 xx,xx,xx,xx类似格式
     * 
     * @param array
     * @return
     */
    public static String intArrayToString(int[] array) {
        // Null gives an empty string, an empty array also gives an empty string, and {1,2,3} gives
        // 1,2,3 with no trailing comma.
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = array.length; i < len; i++) {
            sb.append(array[i]);
            if (i != len - 1) {
                sb.append(",");
            }
        }

        return sb.toString();

    }

    /**
     * Joins long values the same way as intArrayToString: {5,6} gives 5,6, and null or empty input
     * gives an empty string.
     */
    public static String longArrayToString(long[] array) {

        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = array.length; i < len; i++) {
            sb.append(array[i]);
            if (i != len - 1) {
                sb.append(",");
            }
        }

        return sb.toString();

    }

    /**
     * 将字符串型数组,转换成int型数组,转换失败时停止转换,其余位置为0
     * 
     * @param array
     * @return
     */
    public static int[] stringArrayToIntArray(String[] array) {

        // The result always has the input's length; at the first entry that fails to parse the
        // method returns at once, leaving that slot and every later one 0, e.g. {1,x,3} gives
        // {1,0,0}.
        int length = 0;
        length = array.length;
        int[] ia = new int[length];
        for (int i = 0; i < length; i++) {
            try {
                ia[i] = Integer.parseInt(array[i]);
            } catch (NumberFormatException e) {
                return ia;
            }
        }

        return ia;
    }

    /**
     * 将字符串型数组,转换成long型数组,转换失败时停止转换,其余位置为0
     * 
     * @param array
     * @return
     */
    public static long[] stringArrayToLongArray(String[] array) {

        // Long version of stringArrayToIntArray with the same stop-at-first-failure rule:
        // {7,8,bad} gives {7,8,0}.
        int length = 0;
        length = array.length;
        long[] ia = new long[length];
        for (int i = 0; i < length; i++) {
            try {
                ia[i] = Long.parseLong(array[i]);
            } catch (NumberFormatException e) {
                return ia;
            }
        }

        return ia;
    }

    /**
     * 取消Toast提示信息
     */
    public static void cancelToast() {
        // The cancel is posted to the main-thread handler rather than done directly, so it is
        // processed after any show messages already queued.
        handler.sendEmptyMessage(2);
    }

    private static class ToastHandler extends Handler {

        /**
         * Together with lastShownText, records the last tip actually shown; showTips compares new
         * tips against them to drop repeats.
         */
        private long lastShownTime;

        private String lastShownText = "";

        public ToastHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: {
                // The first show creates the shared toast; later shows only replace its text, so a
                // single Toast object is reused.
                if (toast == null) {
                    toast = Toast.makeText(Profile.getContext(), msg.getData()
                            .getString("ToastMsg"), Toast.LENGTH_LONG);
                } else {
                    cancelToast();
                    toast.setText(msg.getData().getString("ToastMsg"));
                }
                toast.show();
                break;
            }
            case 1: {
                showTips(msg);
                break;
            }
            case 2: {
                if (toast != null) {
                    toast.cancel();
                }
                break;
            }
            default: {
                SDKLogger.d("YoukuUtil MsgHandler -> unknown msg " + msg.what);
            }
            }
            super.handleMessage(msg);
        }

        /**
         * A tip is shown when its text is non-null and either more than 3500 ms have passed since
         * the last shown tip or the text differs ignoring case. Example: the same text at 1000 ms
         * and 3000 ms shows once, then shows again at 5000 ms.
         */
        private void showTips(Message msg) {
            long current = System.currentTimeMillis();
            final String text = msg.getData().getString("tipsString");
            String previousText = lastShownText;
            // The fields are updated first and restored in the suppressed branch, so a dropped tip
            // neither moves the time window nor replaces the remembered text.
            lastShownText = text;
            long previousTime = lastShownTime;
            lastShownTime = current;
            if (text != null
                    && (current - previousTime > 3500 || !text
                            .equalsIgnoreCase(previousText))) {
                if (toast == null) {
                    toast = Toast.makeText(Profile.getContext(), msg.getData()
                            .getString("tipsString"), Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg.getData().getString("tipsString"));
                }
                toast.show();
                lastShownTime = current;
            } else {
                SDKLogger.d(LOG_MODULE.DEFAULT,
                        "same toast showing.Return");
                lastShownText = previousText;
                lastShownTime = previousTime;
            }

        }
    }

    /**
     * URL 编码
     * @param str
     * @return
     */
    public static String urlEncode(String str) {
        // Null and empty input both give an empty string; other text is UTF-8 form-encoded, e.g.
        // "a b&c" becomes a+b%26c, and if encoding throws, the input is returned unchanged.
        String result = str ;
        if (result != null && !"".equals(result)) {
            try {
                result = URLEncoder.encode(result, "UTF-8") ;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace() ;
            }
        } else {
            result = "" ;
        }
        return result ;
    }

}
