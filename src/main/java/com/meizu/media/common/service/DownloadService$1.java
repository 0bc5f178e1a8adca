/*
 * Registers the captured listener with sRemoteService while holding DownloadService.sLock. It does
 * nothing when no remote service is set, and any failure is only printed.
 */
package com.meizu.media.common.service;

final class DownloadService$1 implements Runnable {

	final DownloadCallback.DownloadListener listener;

	DownloadService$1(DownloadCallback.DownloadListener listener) {
		this.listener = listener;
	}

	public void run() {
		synchronized (DownloadService.sLock) {
			if (DownloadService.sRemoteService != null)
				try {
					DownloadService.sRemoteService.addCallback(this.listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
}
