/*
 * Computes a file's MD5 digest by streaming it through MessageDigest and returns it as a
 * 32-character lowercase hex string, or null if anything fails.
 */
package com.youku.player.libmanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Utils {

	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static String toHexString(byte[] digest) {

		char[] chars = new char[32];
		int count = 0;
		for (int i = 0; i < 16; ++i) {
			byte b = digest[i];
			// The byte is sign-extended to int, so the mask matters: 0xAB becomes 0xFFFFFFAB,
			// shifting and masking give 10 ('a'), and the low nibble gives 11 ('b').
			int high = b >>> 4 & 15;
			chars[count++] = hexDigits[high];
			int low = b & 15;
			chars[count++] = hexDigits[low];
		}
		return new String(chars);
	}

	public static String  computeMd5(File file) {
		String retString = null;
		MessageDigest digest;
		FileInputStream stream = null;
		try {

			digest = MessageDigest.getInstance("MD5");
			stream = new FileInputStream(file);


			byte[] buffer = new byte[2048];

			int len = 0;
			// Reads 2048 bytes at a time, so large files are never held in memory whole.
			while ((len = stream.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}

			retString = toHexString(digest.digest());

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		// Null on any exception, such as a missing or unreadable file.
		return retString;
	}
}
