/*
 * Helpers for building request parameters: an MD5 hex digest used for URL signing, whole-stream
 * reading, and carrier and connection descriptions read from the Android telephony and
 * connectivity services. Every method catches its own exceptions and falls back to an empty string
 * or null instead of throwing, so callers must check for those values.
 */
package com.youku.player.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NetworkUtils {

	private static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * Returns 32 lowercase hex characters, or an empty string if MD5 is unavailable; the input is
	 * turned into bytes with the platform default charset.
	 */
	public static String md5Hex(String data) {
		String digest = "";
		try {
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.update(data.getBytes());
			byte[] bytes = messagedigest.digest();
			StringBuffer stringbuffer = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// Masking turns a signed byte into 0–255, and padding keeps two digits: byte -1
				// gives "ff", and byte 10 gives "a", which becomes "0a".
				String hex = Integer.toHexString(bytes[i] & 0xFF);
				while (hex.length() < 2)
					hex = "0".concat(hex);
				stringbuffer.append(hex);
			}

			digest = stringbuffer.toString();
		} catch (NoSuchAlgorithmException exception) {
		}
		return digest;
	}

	/**
	 * Every line, including the last, gets the platform separator, so "a\nb" comes back as "a",
	 * separator, "b", separator; null is returned on a read error, and the stream is closed in
	 * every case.
	 */
	public static String readAll(InputStream in) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		StringBuilder sb = new StringBuilder();
		String result = null;
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append(lineSeparator);
			}
			result = sb.toString();
		} catch (IOException e) {
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * Prefers the SIM operator name, then the network operator name, and returns "" if both are
	 * empty; the numeric SIM operator code follows an underscore, e.g. name "X" and code "12345"
	 * give "X_12345", then URL-encoded.
	 */
	public static String getCarrierName(Context context) {
		String carrierName = "";
		try {
			StringBuilder builder = new StringBuilder();
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperatorName = manager.getSimOperatorName();
			if (!TextUtils.isEmpty(simOperatorName)) {
				builder.append(simOperatorName);
			} else {
				String networkOperatorName = manager.getNetworkOperatorName();
				if (TextUtils.isEmpty(networkOperatorName))
					return "";
				builder.append(networkOperatorName);
			}
			builder.append("_");
			String simOperator = manager.getSimOperator();
			if (!TextUtils.isEmpty(simOperator))
				builder.append(simOperator);
			if (builder.length() > 1)
				carrierName = encodeUrl(builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return carrierName;
	}

	public static String getNetworkType(Context context) {
		String networkName = "";
		try {
			ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService("connectivity");
			NetworkInfo networkInfo = connectivitymanager.getActiveNetworkInfo();
			if (networkInfo == null) {
				networkName = "";
			} else {
				int type = networkInfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					networkName = "WIFI";
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					// Mobile connections report the TelephonyManager network type constant as a
					// decimal string rather than as a name.
					networkName = String.valueOf(manager.getNetworkType());
				} else {
					networkName = "OTHER";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkName;
	}
	
	/**
	 * Form-style UTF-8 encoding, so a space becomes "+"; null input, empty input and an encoding
	 * failure all give "".
	 */
	public static String encodeUrl(String str) {
		if (str != null && str.length() != 0) {
			String encoded = "";
			try {
				encoded = URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			} catch (NullPointerException e) {
				return "";
			}
			return encoded;
		} else {
			return "";
		}
	}
}
