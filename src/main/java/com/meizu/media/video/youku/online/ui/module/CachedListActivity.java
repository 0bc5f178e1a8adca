/*
 * Hosts a CacheListFragment that receives the launching intent's extras, and watches the storage
 * directory with a VideoFileObserver from creation until destruction. onCreate copies three intent
 * extras into static fields used elsewhere and reports startup when the app is not yet marked
 * started. The lifecycle methods switch Download's silent flags: onResume sets silent mode on and
 * silent off, onUserLeaveHint sets silent on, and onStop sets silent mode off. Back presses go to
 * the fragment first.
 */
package com.meizu.media.video.youku.online.ui.module;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;

import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.VideoFileObserver;
import com.meizu.media.video.youku.download.Download;
import com.meizu.media.video.youku.local.CacheListFragment;
import com.meizu.media.video.youku.statistics.YoukuStatistics;
import com.youku.phone.player.meizu.R;
import com.youku.phone.player.meizu.YoukuApplication;

public class CachedListActivity extends VideoBaseActivity {
    private String preFromPage;
	
	@Override
	protected String getLogTag(){
		return "CachedListActivity";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cached_list);

		if (getIntent() != null) {
			// Writes these extras into global static fields under their existing keys. A missing
			// extra resets the field to 0 or false.
			Constant.downloadCountTotal = getIntent().getIntExtra("videoPlayerBrightness", 0);
			VideoUtils.isTesting = getIntent().getBooleanExtra("isConfirmMobile", false);
			VideoUtils.sNetworkAvailable = getIntent().getBooleanExtra("isWifiToMobileConfirm",false);
			preFromPage = getIntent().getStringExtra("preFromPage");
		}
		// Users who are not logged in are held in portrait.
		if(!CommonUtil.isLoggedIn()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
		}
		
		showCachedFragment();
        // Reads the same extra again, which leaves preFromPage unchanged.
        if (getIntent() != null) {
            preFromPage = getIntent().getStringExtra("preFromPage");
        }
		if (!YoukuApplication.isStarted) {
			YoukuStatistics.getInstance().reportStartupFlag(this, preFromPage);
		}
		// Watches the directory chosen at creation. The watcher is stopped in onDestroy and is not
		// rebuilt if storage changes.
		cacheWatcher = new VideoFileObserver(Constant.pickStorageDirectory());
		cacheWatcher.startWatching();
	}

	private VideoFileObserver cacheWatcher;
	
	@Override
	protected void onUserLeaveHint() {
		Log.d("CachedListActivity", "video onUserLeaveHint");
		// Leaving by user action, such as the home key, marks Download silent. onResume and
		// SelectDownloadActivity's onResume clear it again.
		Download.getInstance().setSilent(true);
	}

	/**
	 * replace discards whatever fragment is already in the container, so a fragment restored after
	 * recreation is swapped for a fresh one.
	 */
	private void showCachedFragment() {
		Fragment fragment = new CacheListFragment();

		Intent intent = getIntent();
		if (intent != null)
			fragment.setArguments(intent.getExtras());

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transation = fm.beginTransaction();
		transation.replace(R.id.cachedlist_main_content, fragment, null);
		transation.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with onResume, which turns silent mode on.
		Download.getInstance().setSilentMode(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("CachedListActivity", "video onDestroy()");
		if(cacheWatcher != null){
			cacheWatcher.stopWatching();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("CachedListActivity", "video onConfigurationChanged");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("CachedListActivity", "video onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("CachedListActivity", "video onResume");
		Download.getInstance().setSilentMode(true);
		Download.getInstance().setSilent(false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null) {
			switch (item.getItemId()) {
			// The home button acts like back, and the call still falls through to super for its
			// return value.
			case android.R.id.home:
				onBackPressed();
				break;

			default:
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		
		FragmentManager fm = getSupportFragmentManager();
		final Fragment f = fm.findFragmentById(R.id.cachedlist_main_content);
		// If the fragment reports that it handled the event, the activity does not close.
		if (f != null && f instanceof CacheListFragment) {
			if (((CacheListFragment) f).handleBackPressed()) // 返回是否捕获了事件
				return;
		}
		
		// Android's fragment manager can throw IllegalStateException here after the state has been
		// saved. The exception is logged instead of crashing the app.
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			Log.e("CachedListActivity", e.getMessage());
		}
	}

}
