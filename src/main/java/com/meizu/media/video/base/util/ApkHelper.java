/*
 * Installs an APK from a file path, either silently through InstallUtils or by opening the system
 * installer, and asks the caller to retry through RetryCallback when the file is not there yet. A
 * static miss counter links successive calls, so retries are bounded across calls.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.util.Log;

import com.meizu.media.utilslibrary.InstallUtils;
import com.meizu.media.utilslibrary.PackageUtils;
import com.meizu.media.utilslibrary.install.InstallListener;

import java.io.File;

public class ApkHelper {

	/**
	 * Shared by all calls; a call that finds the file resets it to zero.
	 */
	private static int retryCount = 0;
	private static String tag = "";
	
	public static boolean isPackageInstalled(Context context,String pkgName){
		return PackageUtils.isPackageInstalled(context,pkgName);
	}
	
	public static void installApk(final Context context,String tag,final String path,boolean startInstaller,final InstallListener listener,RetryCallback retryCallback){
		File fileApk = new File(path);
		
		if(!fileApk.exists()){
			Log.d("ApkHelper","doInstall apkFile not exists");
			retryCount++;
			// Misses one and two ask for a retry; the third resets the counter and returns without
			// telling the listener.
			if(retryCount > 2){
				Log.d("ApkHelper","doInstall move apkFile fail");
				retryCount = 0;
				return;
			}else{
				if(retryCallback != null) retryCallback.onRetry();
			}
			return;
		}else{
			retryCount = 0;
		}
		
		String myPackageName = context!=null?context.getPackageName():"";
		
		// The silent path is taken when the app's own package reports as installed; if it does not
		// and startInstaller is false, nothing is installed and the listener is not called.
		if(ApkHelper.isPackageInstalled(context,myPackageName)){
			if(listener != null) listener.onInstallType(true);
			//静默安装
			InstallUtils.installApk(context, path, new InstallUtils.InstallCallback() {
				
				@Override
				public void onSuccess() {
					if(listener!=null){
						listener.onInstallSuccess();
					}
				}
				
				@Override
				public void onFailure(Exception e) {
					if(listener!=null) listener.onInstallFail(e);
				}
			});
		}else if(startInstaller){
			//弹出系统安装器
			InstallUtils.startApkInstaller(context, path);
			if(listener != null) listener.onInstallType(false);
		}
	}
	
	public interface RetryCallback{
		void onRetry();
	}
}
