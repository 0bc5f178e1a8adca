/*
 * Handles headers that start with byte 17. It reads the first Length bytes through
 * FileEncryptUtil.getFileHeader, swaps every 0 and 17 in them, and writes them back over the start
 * of the file. It logs whether the rewrite succeeded, failed, or was not needed.
 */
package com.youku.player.util;

import com.draralor.utils.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileEncryptUtil1Qi {

	/***************************************************************************
	 * 解密存储的文件
	 * 
	 * @param file_path
	 * @param Length
	 **************************************************************************/
	public static void decryptVideo(String file_path, final int Length)

	{
		RandomAccessFile raf = null;
		byte[] old_b = FileEncryptUtil.getFileHeader(file_path, Length);
		// Once the header is rewritten, its first byte becomes 0, so a second call on the same
		// file takes the else branch and leaves the file unchanged.
		if (old_b[0] == 17) {

			try {
				raf = new RandomAccessFile(file_path, "rw");

				raf.length();

				raf.seek(0);
				byte[] hou_b = getJiaMi(old_b);

				raf.write(hou_b);

				com.draralor.utils.Logger.d("vdtag", "解密成功");

				raf.close();
			} catch (IOException e) {

				com.draralor.utils.Logger.d("vdtag",
						"解密失败" + e.getMessage());

			}
		}

		else {
			com.draralor.utils.Logger.d("vdtag", "不用解密" + old_b[0]);

		}
	}

	/***************************************************************************
	 * 自定义解密方法
	 * 
	 * @param new_b
	 * @return
	 ***************************************************************************/
	private static byte[] getJiaMi(byte[] new_b) {

		// Example: a header of 17, 5, 0 turns into 0, 5, 17.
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
}
