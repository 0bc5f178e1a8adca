/*
 * Callback interface for download events: progress, finish, exception, prohibition, cancel,
 * waiting, start, pause and init.
 */
package com.youku.service.download;

public interface IDownloadListener {
	public void onProgressChange();
	public void onFinish();
	public void onException(boolean silence);
	public void onProhibited();
	
	public void onCancel();
	public void onWaiting();
	public void onStart();
	public void onPause(boolean silent);
	public void onInit();
}
