/*
 * Static helpers for plain file-system work: creating a directory path, deleting one file,
 * deleting a directory tree bottom-up, and renaming. The recursive delete hands regular files to
 * deleteFile and everything else to itself, and stops at the first failure.
 */
package com.youku.player.libmanager;

import com.draralor.utils.LOG_MODULE;

import java.io.File;

public class LibraryFileUtils {

	public static final LOG_MODULE logModule = LOG_MODULE.SO_UPGRADE;

	/**
	 * Returns null only for a null path; otherwise it returns the File whether or not mkdirs
	 * succeeded, so callers must check exists() themselves.
	 */
	public static File ensureDirectory(final String path) {
		if (path == null) {
			return null;
		}
		final File dir = new File (path);

		if (!dir.exists ()) {
			dir.mkdirs ();
		}

		return dir;
	}

	/**
	 * Returns true only when the path is an existing regular file at the time of the check;
	 * directories and missing paths give false.
	 */
	public static boolean deleteFile(final String path){
		boolean flag = false;
		File file = new File(path);
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * Children are removed before the directory itself because File.delete removes only empty
	 * directories, e.g. a/x and a/b/y go as x, y, b, then a. A child that is neither a regular
	 * file nor a directory makes the recursive call return false and aborts the whole delete.
	 */
	public static boolean deleteDirectory(String sPath) {
		//如果sPath不以文件分隔符结尾，自动添加文件分隔符 
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath); 
		//如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		Boolean flag = true;

		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				//删除子文件
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag) 
					break;
			} else {
				//删除子目录
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) 
					break;
			}
		} 
		if (!flag) 
			return false; 
		//删除当前目录
		return dirFile.delete();

	}

	/**
	 *  
	 * 重命名文件
	 * @param oldPath ：原来的文件路径
	 * @param newPath ：修改后的文件路径
	 * @return 重命名成功返回true，否则返回false
	 */ 
	public static boolean renameFile(String oldPath, String newPath){
		if(oldPath == null || newPath == null)
			return false;
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		return oldFile.renameTo(newFile);  
	}

	
}
