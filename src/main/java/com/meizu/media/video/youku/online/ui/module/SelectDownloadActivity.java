/*
 * Shows a dimmed, transparent-background screen that hosts ChannelProgramDetailVideoFragment2
 * under a top margin equal to the header image height, passing it the intent's extras. After
 * recreation it reuses the fragment found by tag instead of adding a second one. onBack removes
 * that fragment and finishes; DownloadController calls it with null after it starts downloads.
 */
package com.meizu.media.video.youku.online.ui.module;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailVideoFragment2;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.youku.download.Download;
import com.meizu.media.video.youku.statistics.YoukuStatistics;
import com.youku.phone.player.meizu.R;
import com.youku.phone.player.meizu.YoukuApplication;

import flyme.support.v7.app.ActionBar;

public class SelectDownloadActivity extends VideoBaseActivity {
	
	/**
	 * Used both as the log tag and as the fragment tag for lookup after recreation.
	 */
	private String tag = "SelectDownloadActivity";
	private ActionBar actionBar;
	private String preFromPage = null;
	
	@Override
	protected String getLogTag(){
		return tag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window attributes are set up before super.onCreate. Background and dimming are applied
		// after it, and a dim amount of 0.5 darkens what lies behind the window by half.
		Window window = getWindow();
		if(window != null){
			CommonUtil.initWindowAttributes(window);
		}
		super.onCreate(savedInstanceState);
		if(window != null){
			window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			// 设置背景变暗
			window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setDimAmount(0.5f);// 0.0f完全不变暗
		}
		setContentView(R.layout.activity_select_download);
		actionBar = getSupportActionBar();
        if(actionBar != null){
			actionBar.setTitle("");
			actionBar.setTitle(null);
			actionBar.setBackgroundDrawable(null);
        }
        if(!CommonUtil.isLoggedIn()){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		
        // The top margin leaves room for the header image. The cast requires the content view's
        // parent to be a FrameLayout.
        int headHeight = DimenHelper.getInstance().getDimensionPixelSize(R.dimen.vb_channelprogramdetailtab_headImage_height);
        LinearLayout mContentframe = (LinearLayout)findViewById(R.id.selectdownnload_main_content);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentframe.getLayoutParams();
        layoutParams.setMargins(0, headHeight, 0, 0);
        mContentframe.setBackgroundColor(getResources().getColor(R.color.content_background));
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment restoredFragment = fm.findFragmentByTag(tag);
		// A fragment restored by tag after recreation is reused as it is. Only a newly created one
		// gets the arguments and is added.
		contentFragment = restoredFragment != null ? restoredFragment : new ChannelProgramDetailVideoFragment2();
		Intent intent = getIntent();
		Bundle arguments = null;
		if(intent != null){
			arguments = intent.getExtras();
            preFromPage = intent.getStringExtra("preFromPage");
		}
		if (restoredFragment == null) {
			contentFragment.setArguments(arguments);
			transaction.add(R.id.selectdownnload_main_content,contentFragment,tag);
		}
		try {
			// Allowing state loss lets the commit run even after the state has been saved, and any
			// exception is only logged.
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			if(e != null){
				Log.d(tag, " e.toString()"+e.toString());
			}else {
				Log.d(tag, " e is null");
			}
		}
		
		if (!YoukuApplication.isStarted) {
			YoukuStatistics.getInstance().reportStartupFlag(this, preFromPage);
		}
	}
	
	/**
	 * Set in onCreate, and onBack requires it to be non-null.
	 */
	Fragment contentFragment;
	
	@Override
	protected void onUserLeaveHint() {
		// Marks Download silent when the user leaves, and onResume clears it.
		Download.getInstance().setSilent(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu is empty.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * The view argument is ignored, so callers may pass null. The fragment is removed with state
	 * loss allowed, and then the activity finishes.
	 */
	public void onBack(View path) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.remove(contentFragment);
		transaction.commitAllowingStateLoss();
		finish();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		Download.getInstance().setSilent(false);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.d(tag, "video onBackPressed()");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(tag, "video onConfigurationChanged");
	}
	
	@Override
	public void onDestroy() {
		Log.d(tag, "onDestroy");
		super.onDestroy();
	}
}
