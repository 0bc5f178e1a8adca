/*
 * Forwards the WebView's custom-view show and hide requests, and each received page title, to a
 * FullscreenCallback. With a null callback every event is ignored.
 */
package com.meizu.media.video.base.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FullscreenChromeClient extends WebChromeClient {
	private FullscreenCallback listener = null;

	public FullscreenChromeClient(FullscreenCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (listener != null) {
			listener.showCustomView(view, callback);
		}
	}

	@Override
	public void onHideCustomView() {
		if (listener != null) {
			listener.hideCustomView();
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (listener != null) {
			listener.setTitle(title);
		}
	}
}
