/*
 * Builds a CommentWebFragment from the launching intent's extras and sets its night mode at
 * creation from either CommentManager's flag or the global flymelab_flyme_night_mode setting.
 * While the activity is open, a ContentObserver re-reads that setting and pushes each change to
 * both the window colours and the fragment. onDestroy removes the observer and finish receiver
 * that onCreate registers. Back presses are offered to the fragment before the activity handles
 * them.
 */
package com.meizu.media.comment.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.util.ActivityThemeUtils;
import com.meizu.media.comment.util.NavigationBarUtils;
import com.meizu.media.comment.util.StatusBarUtil;

import flyme.support.v7.app.AppCompatActivity;

/**
 * Hosts one CommentWebFragment, follows the system night-mode setting while open, and closes on a
 * "finish_page" broadcast.
 */
public class CommentH5Activity extends AppCompatActivity {

    private Fragment currentFragment;
    private CommentWebFragment contentFragment;
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and bar setup run before super.onCreate and setContentView, so the window is
        // styled before any content is inflated.
        ActivityThemeUtils.initTheme(this);
        Window window = getWindow();
        if (window != null) {
            // 0xffffffff is opaque white as ARGB, the same colour applyNightMode later sets as -1
            // in day mode.
            NavigationBarUtils.setNavigationBarColor(window, 0xffffffff);
            NavigationBarUtils.setNavigationBarIconLight(window, true);
        }
        StatusBarUtil.setupStatusBar(window);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_commenth5);
        final Intent intent = getIntent();
        // The flag is written into the same intent before getExtras is read, so the fragment's
        // arguments carry isShowActionBar=true whenever noActionBar was true.
        if (intent.getBooleanExtra("noActionBar", false)) {
            intent.putExtra("isShowActionBar", true);
        }
        addCommentFragment(getIntent().getExtras());
		int nightModeOpen = Settings.Global.getInt(getContentResolver(), "flymelab_flyme_night_mode", 0);
        // Follow the system night mode setting when enabled, otherwise the manager's own flag.
        boolean checkNightMode = CommentManager.getInstance().isNightMode();
        // For example, with reply enabled and the setting at 1, night mode is on whatever the
        // manager's flag says. With reply disabled, the setting is not read into the decision.
        if (CommentManager.getInstance().isReplyEnabled()){
            checkNightMode = (nightModeOpen == 1);
        }
        applyNightMode(checkNightMode);
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("flymelab_flyme_night_mode"), true, settingsObserver);
        registerFinishReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The Handler is created with the activity, so onChange runs on that thread's looper and can
     * update the window directly.
     */
    private ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Only this setting's URI reacts. This path uses the setting alone and does not check
            // isReplyEnabled the way onCreate does.
            if (uri.equals(Settings.Global.getUriFor("flymelab_flyme_night_mode"))) {
                int nightModeOpen = Settings.Global.getInt(getContentResolver(), "flymelab_flyme_night_mode", 0);
                Log.d("CommentH5Activity", "commendSdk mSettingsContentObserver nightMode = " + nightModeOpen);
                applyNightMode(nightModeOpen == 1);
                if (contentFragment != null) {
                    contentFragment.setNightMode(nightModeOpen == 1);
                }
            }
        }
    };

    private void addCommentFragment(Bundle extras) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        contentFragment = new CommentWebFragment();
        contentFragment.setArguments(extras);
        currentFragment = contentFragment;
        transaction.replace(R.id.fragment_container, contentFragment, "tag_comment_h5_content");
        // commitAllowingStateLoss commits even if the activity state has already been saved. The
        // fragment is kept in contentFragment for night-mode updates and in currentFragment for
        // back handling.
        transaction.commitAllowingStateLoss();

    }

    public int mzNightModeUseOf() {
        return 0;
    }

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
        // The home item also falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first; a true return from handleBackPress keeps the activity
        // open.
        if (!(currentFragment instanceof CommentWebFragment) || !((CommentWebFragment) currentFragment).handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each removal pairs with a registration in onCreate, so the observer and receiver do not
        // outlive the activity.
        getContentResolver().unregisterContentObserver(settingsObserver);
        unregisterFinishReceiver();
        contentFragment = null;
    }

    public void applyNightMode(boolean nightModeOpen){
        CommentManager.getInstance().setCommentEnabled(nightModeOpen);
        boolean needDarkNavigationIcon = false;
        // Night mode gives the navigation bar night_mode_bg_color and passes false to both icon
        // and theme calls. Day mode sets -1, which is opaque white, and passes true.
        if (nightModeOpen) {
            NavigationBarUtils.setNavigationBarColor(getWindow(), getResources().getColor(R.color.night_mode_bg_color));
            needDarkNavigationIcon = false;
        } else {
            NavigationBarUtils.setNavigationBarColor(getWindow(), -1);
            needDarkNavigationIcon = true;
        }
        NavigationBarUtils.setNavigationBarIconLight(getWindow(), needDarkNavigationIcon);
        ActivityThemeUtils.setLightTheme(getWindow(), needDarkNavigationIcon);
    }

    private void registerFinishReceiver() {
        // The flag keeps the receiver from being registered twice. It also keeps
        // unregisterReceiver from being called on a receiver that is not registered, which throws
        // IllegalArgumentException.
        if (!receiverRegistered) {
            IntentFilter intent = new IntentFilter();
            intent.addAction("finish_page");
            registerReceiver(finishReceiver, intent);
            receiverRegistered = true;
        }
    }

    private void unregisterFinishReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(finishReceiver);
            receiverRegistered = false;
        }
    }

    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action != null) {
                Log.d("CommentH5Activity", "commentSdk onReceive action = " + action);
                if (action.equals("finish_page")) {
                    finish();
                }
            }
        }
    };
}
