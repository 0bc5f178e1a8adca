/*
 * Reports the active network as a short label, and whether any network is connected, both from
 * ConnectivityManager state.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /**
     * 获取当前网络类型
     *
     * @return String
     */
    public static String getNetworkType(Context context) {
        // Returns "wifi" for Wi-Fi and a cellular generation for any other connected type. It
        // returns "off" when nothing is connected, and "unknown" when the connectivity service is
        // missing or any call throws, for example a SecurityException for a missing permission.
        try {
            ConnectivityManager connectivity= (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo  networkInfo=connectivity.getActiveNetworkInfo();//获得网络连接信息
                if(networkInfo!=null&&networkInfo.isConnected()){
                    if(networkInfo.getType()==ConnectivityManager.TYPE_WIFI){//判断是否是wifi登录
                        return "wifi";
                    }
                    // Every non-Wi-Fi connection, Ethernet included, is classified by the
                    // telephony network type.
                    TelephonyManager mTelephonyManager =  (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if(mTelephonyManager.getNetworkType()==TelephonyManager.NETWORK_TYPE_GPRS
                            ||mTelephonyManager.getNetworkType()==TelephonyManager.NETWORK_TYPE_EDGE
                            ||mTelephonyManager.getNetworkType()==TelephonyManager.NETWORK_TYPE_CDMA
                            ||mTelephonyManager.getNetworkType()==TelephonyManager.NETWORK_TYPE_1xRTT
                            ||mTelephonyManager.getNetworkType()==TelephonyManager.NETWORK_TYPE_IDEN){
                        return "2g";
                    }
                    else if(mTelephonyManager.getNetworkType()==TelephonyManager.NETWORK_TYPE_LTE){
                        return "4g";
                    }else{
                        return "3g";
                    }
                }
                return "off";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * 判断网络是否连接.
     * <p>
     * 如果网络关闭,返回false,否则返回true
     *
     * @param context 应用程序上下文
     * @return 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true as soon as any network known to ConnectivityManager is in the CONNECTED
        // state, not only the active one; a null context or a missing service gives false.
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                NetworkInfo[] netInfos = cm.getAllNetworkInfo();
                if (null != netInfos) {
                    for (int i = 0; i < netInfos.length; i++) {
                        if (netInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
