/*
 * Implements the fullscreen callback for one activity and its WebView. Showing a custom view
 * forces landscape, sets fullscreen window flags, hides the WebView and places the view in a black
 * container added to the window's decor view. Hiding reverses these steps. Window flags that show
 * turns on are recorded, so hide clears only those it changed. Titles go to the support action
 * bar, with a replacement for a blank page.
 */
package com.meizu.media.video.base.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.meizu.media.utilslibrary.StringUtils2;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.HashSet;
import java.util.Set;

public class FullscreenHelper implements FullscreenCallback {
	@SuppressWarnings("unused")
	private static final String logTag = FullscreenHelper.class.getSimpleName();
	private Activity activity;
	private WebView webView;

	/**
	 * Each pair holds a flag and the value to restore, which is always 0 here. Hide applies
	 * setFlags(value, flag), which clears the flag. Being a set, each flag is recorded once.
	 */
	private Set<Pair<Integer, Integer>> savedWindowFlags = null;
	private View customView = null;
	private ViewGroup customViewContainer = null;
	private WebChromeClient.CustomViewCallback customViewCallback;

	public FullscreenHelper(Activity activity, WebView webView) {
		super();
		this.activity = activity;
		this.webView = webView;
		savedWindowFlags = new HashSet<Pair<Integer, Integer>>();
	}

	@Override
	public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// An absent or finishing activity changes nothing, and the callback is not notified.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Window window = activity.getWindow();

		// Records keep-screen-on only when it was off, so hide won't clear a flag the activity had
		// set itself.
		if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
			Pair<Integer, Integer> pair = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
			window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			savedWindowFlags.add(pair);
		}
		this.setFullscreen(true);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
				Pair<Integer, Integer> pair = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
				window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				savedWindowFlags.add(pair);
			}
		}
		// A second show while a view is already displayed is answered by telling the WebView it
		// was hidden at once. The orientation and flag changes above have already been applied by
		// then.
		if (customView != null) {
			callback.onCustomViewHidden();
		} else {
			if (webView != null) {
				webView.setVisibility(View.GONE);
			}
			// The container is created lazily once and reused. Between sessions it stays in the
			// decor view, only hidden.
			if (customViewContainer == null) {
				// 初始化customView容器对象
				FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
				customViewContainer = new FrameLayout(activity);
				customViewContainer.setBackgroundColor(Color.BLACK);
				decor.addView(customViewContainer);
			}
			customViewCallback = callback;
			customViewContainer.addView(customView = view);
			customViewContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideCustomView() {
		if (customView != null) {
			// Orientation returns to portrait, not to whatever it was before show.
			if ((activity != null) && (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			this.setFullscreen(false);

			if (!savedWindowFlags.isEmpty()) {
				for (Pair<Integer, Integer> pair : savedWindowFlags) {
					activity.getWindow().setFlags(pair.second, pair.first);
				}
				savedWindowFlags.clear();
			}

			customView.setVisibility(View.GONE);
			if ((customViewContainer != null) && (customView != null)) {
				customViewContainer.removeView(customView);
			}
			if (customViewContainer != null) {
				customViewContainer.setVisibility(View.GONE);
			}
			// The WebView is notified only after the view has been detached from the container.
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
			}
			// Clearing customView lets the next show proceed and turns repeated hide calls into
			// no-ops.
			customView = null;
			if (webView != null) {
				webView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setTitle(String title) {
		// Replaces the about:blank title with a message saying the page cannot be opened.
		if (StringUtils2.contentEquals(title, "about:blank")) {
			title = "网页无法打开";
		}
		// Activities that are not AppCompatActivity, or have no action bar, get no title.
		if (activity instanceof AppCompatActivity) {
			ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(title);
			}
		}
	}

	/**
	 * FULLSCREEN is changed through the window attributes and NO_LIMITS through add and clear
	 * calls. Disabling clears both, whether or not they were set before enabling.
	 */
	public void setFullscreen(boolean enabled) {
		if(activity == null) {
			return;
		}
		Window win = activity.getWindow();
		if (enabled) {
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			win.setAttributes(winParams);
			win.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			win.setAttributes(winParams);
			win.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
}
