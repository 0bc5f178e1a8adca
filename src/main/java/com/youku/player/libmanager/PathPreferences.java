/*
 * Stores the download path under key download_path in the private preferences file
 * library_manager, using commit so the write finishes before the method returns.
 */
package com.youku.player.libmanager;

import android.content.Context;
import android.content.SharedPreferences;

public class PathPreferences {

	public static void saveDownloadPath(Context context, String downloadPath) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("library_manager", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("download_path", downloadPath);
		editor.commit();
	}

}
