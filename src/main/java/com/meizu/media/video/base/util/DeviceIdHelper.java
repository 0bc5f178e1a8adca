/*
 * Builds a device identifier as the MD5 hex digest of the Wi-Fi MAC address and the telephony
 * device id, joined as mac&imei&&. The identifier and the IMEI are cached in static fields once
 * non-empty, and each lookup falls back to an empty string when a permission, service or call
 * fails.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdHelper {
	public static String cachedDeviceId="";
	public static String cachedImei="";

	public static String getDeviceId(Context context){
		String did = cachedDeviceId;
		if(did==null || did.length()<=0){
			// With both MAC and IMEI empty the input is "&&&", which still hashes to a
			// 32-character id, so the result is cached even when neither source could be read.
			did = md5(getMacAddress(context)+"&"+getImei(context)+"&&");
			if(did!=null && did.length()>0) {
				cachedDeviceId=did;
			}else {
				did="";
			}
		}
		return did;
	}
	
	public static String md5(String s) {
		String ret = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte buffer[] = digest.digest();
			StringBuffer r = new StringBuffer();
			for (int i = 0; i < buffer.length; i++) {
				// Masking with 0xFF turns the signed byte into 0..255; a value such as 0x0A
				// becomes "a" and the loop pads it to "0a", keeping two digits per byte.
				String b = Integer.toHexString(buffer[i] & 0xFF);
				while (b.length() < 2) {
					b = "0" + b;
				}
				r.append(b);
			}

			ret = r.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return ret;
	}
	
	public static String getMacAddress(Context context) {
		String macadd="";
		try{
		   WifiManager manager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		   if(hasPermission(context,android.Manifest.permission.ACCESS_WIFI_STATE)){
			   macadd = manager.getConnectionInfo().getMacAddress();
		   }
		}catch (Exception e) {
		}
	    return macadd;
	}
	
	public static String getImei(Context context){
		String imei = cachedImei;
		if(TextUtils.isEmpty(imei)){
			try {
				TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
				if(imei!=null && imei.length()>0) cachedImei = imei;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(imei==null) imei="";
		}
		return imei;
	}
	
	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

}
