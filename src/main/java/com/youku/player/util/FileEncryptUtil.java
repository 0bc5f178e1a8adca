/*
 * Restores video files whose leading bytes were altered by rewriting only a fixed-length header at
 * the start of the file, in place. decryptVideo splits a newline-separated path list and passes
 * each path to decryptSingleVideo. That method reads the header with getFileHeader and checks for
 * the marker bytes 33, 34, 35 at offset 0 or offset 4; if the marker is found, it writes back the
 * result of getJieMi. Headers without that marker are handed to FileEncryptUtil1Qi.decryptVideo,
 * which handles a different header form.
 */
package com.youku.player.util;

import android.text.TextUtils;
import android.util.Log;

import com.draralor.utils.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileEncryptUtil {

	/**
	 * 获取加密头部
	 * @param path 文件路径
	 * @param getLength 返回长度
	 * @return
	 */
	public static byte[] getFileHeader(String path, int getLength)
	{
		FileInputStream fis = null;
		// The buffer is returned even when opening or reading fails, so a missing file yields
		// getLength zero bytes instead of an exception.
		byte[] b = new byte[getLength];
		try
		{
			fis = new FileInputStream(path);
			fis.read(b, 0, b.length);
		} catch (Exception e)
		{
			
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}

		return b;
	}
	
	public static void encryptVideo(String file_path, final int Length) { 
		}
	
	private static void encryptSingleVideo(String file_path, final int coverLength) {
	}

	/***************************************************************************
	 * 解密存储的文件
	 ***************************************************************************/
	public static void decryptVideo(String file_path, final int Length) {
		// Null or empty input, and any input for which Util.isFinalUrl returns true, does nothing.
		if (!TextUtils.isEmpty(file_path) && !Util.isFinalUrl(file_path)) {
			// A newline-separated list is treated as several files, each decrypted on its own.
			if (file_path.contains("\n")) {
				String[] all_path = file_path.split("\n");
				for (String single_path : all_path) {
					Log.d("decryptVideo:", "decrypt_file:" + single_path);
					decryptSingleVideo(single_path, Length);
				}
			} else {
				Log.d("decryptVideo", "decrypt_file:" + file_path);
				decryptSingleVideo(file_path, Length);
			}
		}
}

	/**
	 * 解密单个文件
	 * @param file_path
	 * @param Length
	 */
	private static void decryptSingleVideo(String file_path, final int Length)  {

		RandomAccessFile raf = null;
		byte[] old_b = FileEncryptUtil.getFileHeader(file_path, Length);
		// Indexes up to 6 are read, so Length must be at least 7. A file that could not be read
		// gives a zero-filled header, which fails this test and falls through to
		// FileEncryptUtil1Qi.
		if ((old_b[0] == 33 && old_b[1] == 34 && old_b[2] == 35)
				|| (old_b[4] == 33 && old_b[5] == 34 && old_b[6] == 35)) {

				
			try {
				raf = new RandomAccessFile(file_path, "rw");

				raf.length();

				// Only the header bytes are overwritten; the rest of the file is left as it is.
				raf.seek(0);
				byte[] hou_b = getJieMi(old_b);

					raf.write(hou_b);

				raf.close();
			} catch (IOException e) {

		}
	}

	else {
		FileEncryptUtil1Qi.decryptVideo(file_path, Length);
		
	}
}

	/***************************************************************************
	 * 自定义加密方法
	 * 
	 * @param new_b
	 * @return
	 ***************************************************************************/
	private static byte[] getJiaMi(byte[] new_b) {
		if (new_b[0] == 70 && new_b[1] == 76 && new_b[2] == 86) {
			new_b[0] = 33;
			new_b[1] = 34;
			new_b[2] = 35;
		}
		if (new_b[4] == 102 && new_b[5] == 116 && new_b[6] == 121) {
			new_b[4] = 33;
			new_b[5] = 34;
			new_b[6] = 35;
		}
		byte[] hou_b = new_b.clone();
		for (int i = 0; i < new_b.length; i++) {
			byte value = 0;
			byte newvalue = 17;
			if (new_b[i] == value) {
				hou_b[i] = newvalue;
			} else if (new_b[i] == newvalue) {
				hou_b[i] = value;
			}
		}
		return hou_b;
	}

	/***************************************************************************
	 * 自定义解密方法
	 * 
	 * @param new_b
	 * @return
	 ***************************************************************************/
	private static byte[] getJieMi(byte[] new_b) {
		// Example: a header beginning 33, 34, 35, 17, 0 becomes 70, 76, 86, 17, 0 here, and then
		// the loop swaps each 0 and 17 to give 70, 76, 86, 0, 17.
		if (new_b[0] == 33 && new_b[1] == 34 && new_b[2] == 35) {
			new_b[0] = 70;
			new_b[1] = 76;
			new_b[2] = 86;
		}
		if (new_b[4] == 33 && new_b[5] == 34 && new_b[6] == 35) {
			new_b[4] = 102;
			new_b[5] = 116;
			new_b[6] = 121;
		}
		byte[] hou_b = new_b.clone();
		// Swapping 0 and 17 is its own inverse, so running this loop twice returns the original
		// bytes.
		for (int i = 0; i < new_b.length; i++) {
			byte value = 0;
			byte newvalue = 17;
			if (new_b[i] == value) {
				hou_b[i] = newvalue;
			} else if (new_b[i] == newvalue) {
				hou_b[i] = value;
			}
		}
		return hou_b;

	}     
}
