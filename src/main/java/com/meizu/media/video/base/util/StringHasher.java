/*
 * Encodes a string's UTF-8 bytes with a new ByteEncoder instance, returning null only when UTF-8
 * is unsupported, after printing the stack trace.
 */
package com.meizu.media.video.base.util;

import com.meizu.media.common.utils.ByteEncoder;

import java.io.UnsupportedEncodingException;

public class StringHasher {

	public static String toEncodedString(String str){
		String result = null;
		byte[] buffer = null;
		try {
			buffer = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(buffer!=null){
			ByteEncoder encoder = new ByteEncoder();
			result =  encoder.encode(buffer);
		}
		return result;
	}
}
