/*
 * Runnable that has the media scanner index a download by broadcasting
 * ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri through the application context.
 */
package com.meizu.media.video.base.download.common;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.meizu.media.video.base.AppConfig;

import java.io.File;

class DownloadedListMediaScanner implements Runnable{
	final DownloadedListIndex owner;
	final String filePath;
	
	DownloadedListMediaScanner(DownloadedListIndex owner,String path){
		this.owner= owner;
		this.filePath = path;
	}

	@Override
	public void run() {
		File file;
	       // A ".sohutv" path with a slash is swapped for its parent directory, so
	       // "/sdcard/Movies/x.sohutv" scans "/sdcard/Movies"; any other path is scanned as given.
	       if (filePath.endsWith(".sohutv") && filePath.lastIndexOf("/") >= 0){
	           final String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
	           file = new File(dirPath);
	       }else{
	           file = new File(filePath);
	       }
		String action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE;
		Uri uri = Uri.fromFile(file);
		Log.i("DataFileOld", "Notifi DB " + filePath);
		AppConfig.getAppContext().sendBroadcast(new Intent(action, uri));
	}
}
