/*
 * Static helpers for string joining and parsing, time formatting, network state and local IP
 * lookup, URL encoding and decoding, cookie token extraction, click debouncing, image loading with
 * placeholders, and toast tips. showTips posts a message to a handler on the main looper, which
 * owns one shared Toast and suppresses a repeated text within 3.5 seconds. checkClickEvent keeps
 * its timing in public static fields shared by every caller. The network helpers read the
 * application context held by Profile.
 */
package com.youku.service.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.draralor.image.ImageLoaderManager;
import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.draralor.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;

@SuppressLint("NewApi")
public final class YoukuUtil {
    /**
     * The private constructor blocks instantiation; every member is static.
     */
    private YoukuUtil() {
    }

    public static final int CHINESE = 0;
    public static final int NUMBER_OR_CHARACTER = 1;
    public static final int NUMBER_CHARACTER = 2;
    public static final int MIX = 3;

    private static final String TAG = YoukuUtil.class.getSimpleName();

    private static Toast sToast;

    private static final MsgHandler sMsgHandler = new MsgHandler(Looper.getMainLooper());

    /*** 这个参数表示系統中章節列表中一個Item的高度 ***/
    public static int COLOUMN_ITEM_HEIGHT = 0;

    public static String md5(String s) {
        return Util.md5(s);
    }

    /**
     * Output is total minutes, zero-padded to at least two digits, then two-digit seconds, with
     * fractions truncated. For example, 3725.9 becomes 3725, which is 62 minutes and 5 seconds,
     * giving "62:05"; 65 gives "01:05".
     */
    public static String formatTimeForHistory(double currentTimeSeconds) {
        long total = (long) currentTimeSeconds;
        String hour, sec;
        String time = "";
        try {
            sec = "00" + total % 60;
            hour = String.valueOf(total / 60);
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            sec = sec.substring(sec.length() - 2, sec.length());
            time = hour + ":" + sec;
        } catch (Exception e) {
        }

        return time;
    }

    /**
     * 将一个输入流中的字节数据转化为String
     * 
     * @param is
     * @return string
     */
    public static String convertStreamToString(InputStream is) {
        return Util.convertStreamToString(is);
    }

    /**
     * 网络是否连接
     * 
     * @return
     */
    public static boolean hasInternet() {
        ConnectivityManager mConnectivity = (ConnectivityManager) Profile.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (mConnectivity == null) {
            Logger.d("NetWorkState", "Unavailabel");
            return false;
        } else {
            // Returns true as soon as any network, not only the active one, is CONNECTED. A null
            // array or no connected network gives false.
            NetworkInfo[] info = mConnectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Logger.d("NetWorkState", "Availabel");
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * wifi是否连接
     * 
     * @return
     */
    public static boolean isWifi() {
        boolean iswifi = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) Profile.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Only the active network counts, so a connected but inactive Wi-Fi gives false. The
        // manager is assumed non-null here, unlike in hasInternet.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            iswifi = true;
        }
        return iswifi;
    }

    /**
     * 用逗号连接所有元素
     * 
     * @param objects
     *            元素
     * @return
     */
    public static String join(Object... objects) {
        String result;
        // A null array gives "" and null elements are appended as "null". A comma separates
        // neighbours with none trailing, e.g. (1, "a") gives "1,a".
        if (objects == null) {
            result = "";
        } else {
            StringBuffer buffer = new StringBuffer();
            int k = objects.length;
            for (int i = 0; i < k; i++) {
                buffer.append(objects[i]);
                if (i == (k - 1)) {
                    continue;
                }
                buffer.append(",");
            }
            result = buffer.toString();
        }
        return result;
    }

    /**
     * Same joining rule for ints: {3, 4} gives "3,4", and an empty or null array gives "".
     */
    public static String join(int[] objects) {
        String result;
        if (objects == null) {
            result = "";
        } else {
            StringBuffer buffer = new StringBuffer();
            int k = objects.length;
            for (int i = 0; i < k; i++) {
                buffer.append(objects[i]);
                if (i == (k - 1)) {
                    continue;
                }
                buffer.append(",");
            }
            result = buffer.toString();
        }
        return result;
    }

    /**
     * Same joining rule for longs; a null array gives "".
     */
    public static String join(long[] objects) {
        String result;
        if (objects == null) {
            result = "";
        } else {
            StringBuffer buffer = new StringBuffer();
            int k = objects.length;
            for (int i = 0; i < k; i++) {
                buffer.append(objects[i]);
                if (i == (k - 1)) {
                    continue;
                }
                buffer.append(",");
            }
            result = buffer.toString();
        }
        return result;
    }

    /**
     * Parsing stops at the first non-numeric string and the remaining slots keep 0, e.g.
     * {"1","x","3"} gives {1, 0, 0}. A null array throws NullPointerException.
     */
    public static int[] string2int(String[] strings) {
        int b = strings.length;
        int[] number = new int[b];
        for (int i = 0; i < b; i++) {
            try {
                number[i] = Integer.parseInt(strings[i]);
            } catch (NumberFormatException eroe) {
                break;
            }
        }
        return number;
    }

    /**
     * Same stop-at-first-failure rule as string2int, with long values.
     */
    public static long[] string2long(String[] strings) {
        int b = strings.length;
        long[] number = new long[b];
        for (int i = 0; i < b; i++) {
            try {
                number[i] = Long.parseLong(strings[i]);
            } catch (NumberFormatException eroe) {
                break;
            }
        }
        return number;
    }

    public static int dip2px(float dipValue, Context context) {
        // applyDimension multiplies by the display density and the cast truncates, e.g. 1.7 dip at
        // density 2.0 gives 3.4 and then 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources()
                .getDisplayMetrics());
    }

    public static void showTips(int stringId) {

        showTips(Profile.getContext().getString(stringId), -1);

    }

    public static void showTips(String tipsString) {
        showTips(tipsString, -1);

    }

    public static void showTips(int stringId, long threshold) {
        showTips(Profile.getContext().getString(stringId), threshold);
    }

    /**
     * Text and threshold go into a Bundle, and the toast is built later on the main thread in
     * handleShowTipsEvents, so this may be called from any thread.
     */
    public static void showTips(String tipsString, long threshold) {
        Logger.d("Youku.showTips():" + tipsString);
        Message msg = Message.obtain();
        msg.what = MsgHandler.SHOWTIPS;
        Bundle data = new Bundle();
        data.putString(MsgHandler.TIPSSTRING, tipsString);
        data.putLong(MsgHandler.THRESHOLD_TIME, threshold);
        msg.setData(data);

        sMsgHandler.sendMessage(msg);
    }

    public static void cancelTips() {
        sMsgHandler.sendEmptyMessage(MsgHandler.DISMISS);
    }

    /**
     * Shared by every caller of checkClickEvent, so debouncing is global rather than per view.
     */
    public static long lastClickTime = 0;
    public static long currentClickTime = 0;

    public static boolean checkClickEvent() {
        return checkClickEvent(1000);
    }

    /**
     * Returns true only when more than interval ms have passed since the previous call. Each call,
     * accepted or not, resets lastClickTime, so taps every 600 ms with an interval of 1000 keep
     * returning false after the first.
     */
    public static boolean checkClickEvent(int interval) {
        currentClickTime = System.currentTimeMillis();
        boolean result = false;
        if ((currentClickTime - lastClickTime) > interval) {
            lastClickTime = currentClickTime;
            result = true;
        } else {
            lastClickTime = currentClickTime;
            result = false;
        }
        return result;
    }

    public static void loadImage(String url, ImageView mImageView, int defImgId) {
        // The same default image stands in while loading, on failure and for an empty URL.
        DisplayImageOptions.Builder builder = ImageLoaderManager.getDisplayImageOptionsBuilder();
        builder.showImageOnFail(defImgId);
        builder.showImageOnLoading(defImgId);
        builder.showImageForEmptyUri(defImgId);
        ImageLoaderManager.getInstance().displayImage(url, mImageView, builder.build(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The placeholder is centred without scaling while loading. A successful load
                // switches to CENTER_CROP, while a failure or cancel leaves CENTER in place.
                if (view != null) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
                }

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (failReason != null) {
                    Logger.e("LoadImage", "onLoadingFailed loadImage: " + imageUri + " fail reason " + failReason.getType());
                } else {
                    Logger.e("LoadImage", "onLoadingFailed loadImage: " + imageUri);
                }

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null && view != null) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Logger.e("LoadImage", "onLoadingCancelled loadImage: " + imageUri);

            }
        });

    }

    public static String getIp() {
        String str = "";
        ConnectivityManager cm = (ConnectivityManager) Profile.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        // With no active network this returns "" without touching Wi-Fi or the interfaces.
        if (netinfo == null) {

            return "";

        }
        try {
            WifiManager wm = (WifiManager) Profile.mContext.getSystemService(Context.WIFI_SERVICE);
            str = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            if (!TextUtils.isEmpty(str)) {
                if ("0.0.0.0".equals(str)) {
                    str = "";
                } else {
                    return str;
                }
            }
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface i = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = i.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first site-local IPv4 address that is neither loopback nor link-local
                    // wins. If none qualifies or an exception occurs, str stays "".
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()
                            && inetAddress.isSiteLocalAddress() && inetAddress instanceof Inet4Address) {
                        str = inetAddress.getHostAddress();
                        return str;
                    }
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;

    }

    /**
     * Null or empty input gives "". If encoding throws, the input is returned unchanged.
     */
    public static String getTextEncoder(String str) {
        String result = "";
        if (str == null || "".equals(str)) {
            return result;
        }
        result = str;
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows the same rules as getTextEncoder in reverse, e.g. "a%7Cb" decodes to "a|b".
     */
    public static String getTextDecoder(String str) {
        String result = "";
        if (str == null || "".equals(str)) {
            return result;
        }
        result = str;
        try {
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only a string containing ';' is searched, so a lone "yktk=abc" yields "". Example: "a=1;
     * yktk=abc%7Cdef" splits off " yktk=abc%7Cdef", which loses the key and spaces to become
     * "abc%7Cdef" and then decodes to "abc|def".
     */
    public static String getYKTK(String mCookiesStr) {
        String yktk = "";
        if (TextUtils.isEmpty(mCookiesStr)) {
            return yktk;
        }
        if (mCookiesStr.contains(";")) {
            String vStr[] = mCookiesStr.split(";");
            for (String str : vStr) {
                if (str.contains("yktk=")) {
                    yktk = str.replace("yktk=", "").replace(";", "").trim();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(yktk)) {
            yktk = isUnEncodedStr(yktk);
        }
        return yktk;
    }

    /**
     * Decodes again while the upper-case sequence "%7C" is present. Text without that sequence,
     * including text with only lower-case "%7c", is returned unchanged.
     */
    public static String isUnEncodedStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            String decodeStr = str;
            while (decodeStr.contains("%7C")) {
                decodeStr = getTextDecoder(decodeStr);
            }
            return decodeStr;
        }
    }

    /**
     * Runs on the main looper and owns the shared sToast, so every toast change happens on the UI
     * thread.
     */
    private static class MsgHandler extends Handler {

        public static final int SHOW_TOAST = 0;

        public static final int SHOWTIPS = 1;

        public static final int DISMISS = 2;

        public static final String THRESHOLD_TIME = "threshold";
        public static final String TIPSSTRING = "tipsString";

        private long previousToastShow;
        private String previousToastString = "";

        public MsgHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_TOAST:
                if (sToast == null) {
                    sToast = Toast.makeText(Profile.getContext(), msg.getData().getString("ToastMsg"),
                            Toast.LENGTH_LONG);
                } else {
                    cancelTips();
                    sToast.setText(msg.getData().getString("ToastMsg"));
                }
                sToast.show();
                break;

            case SHOWTIPS:
                handleShowTipsEvents(msg);
                break;

            case DISMISS:
                if (sToast != null) {
                    sToast.cancel();
                }
                break;

            default:
                break;
            }

            super.handleMessage(msg);
        }

        private void handleShowTipsEvents(Message msg) {
            long thisTime = System.currentTimeMillis();
            String thisTimeMsg = msg.getData().getString(TIPSSTRING);
            // 相同的消息在3.5秒内不显示
            String temp = previousToastString;
            previousToastString = thisTimeMsg;
            long tempTime = previousToastShow;
            previousToastShow = thisTime;
            // A null text is never shown. The same text, ignoring case, within 3500 ms of the last
            // shown tip is skipped and the saved state restored. For example, a tip shown at 0 ms
            // is skipped when repeated at 2000 ms but shown again at 3600 ms.
            if (thisTimeMsg == null || (!(thisTime - tempTime > (2500l + 1000)) && thisTimeMsg.equalsIgnoreCase(temp))) {
                Logger.d("Toast", "same toast showing.Return");
                previousToastString = temp;
                previousToastShow = tempTime;
                return;
            } else {
                // One Toast is created on first use and afterwards only given new text, so a new
                // tip replaces the visible one.
                if (sToast == null) {
                    sToast = Toast.makeText(Profile.getContext(), msg.getData().getString(TIPSSTRING),
                            Toast.LENGTH_SHORT);
                } else {
                    sToast.setText(msg.getData().getString(TIPSSTRING));
                }
                sToast.show();
                previousToastShow = thisTime;
            }
        }
    }
}
