package com.meizu.media.video.base.web;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Receiver for full-screen custom views and page titles sent by FullscreenChromeClient.
 */
public interface FullscreenCallback {

	/**
	 * 显示自定义view。
	 * 
	 * @param view
	 *            自定义view
	 * @param callback
	 *            自定义view消失，执行回调函数
	 */
	void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

	/**
	 * 消失自定义view
	 */
	void hideCustomView();

	void setTitle(String title);
}
