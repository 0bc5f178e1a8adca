/*
 * Shows the comment web page with a placeholder view and opens reply details as a second page that
 * slides up over it. Reply requests come from the main CommentWebFragment as JSON; each becomes a
 * new fragment in the second container and is animated in. Back, a placeholder tap, the fragment's
 * close listener and title drags all animate it out, and the exit animator's end or cancel removes
 * it. currentFragment, currentView and secondPageShown are the state these paths share. Night mode
 * follows a global setting observed for the activity's lifetime, and a "finish_page" broadcast
 * closes the activity.
 */
package com.meizu.media.comment.model;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meizu.common.interpolator.PathInterpolatorCompat;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.callback.RetryCallback;
import com.meizu.media.comment.callback.JsonCallback;
import com.meizu.media.comment.util.MultiScreenUtils;
import com.meizu.media.comment.util.NavigationBarUtils;
import com.meizu.media.comment.util.StatusBarUtil;
import com.meizu.media.comment.util.ActivityThemeUtils;
import com.meizu.media.comment.view.ScrollCloseTitleLayout;

import flyme.support.v7.app.AppCompatActivity;

import org.json.JSONObject;

public class SmallCommentH5Activity extends AppCompatActivity {

    private View rootView;
    /**
     * The view that title drags move: rootView normally, secondContainer once the reply page has
     * finished sliding in.
     */
    private View currentView;
    /**
     * Height in pixels from the "viewHeight" extra; together with navHeight it sizes the
     * placeholder.
     */
    private int viewHeight = 0;
    /**
     * Holds the status bar height read in onCreate.
     */
    private int navHeight = 0;
    private FrameLayout secondContainer;

    private MultiScreenUtils displayHelper;
    /**
     * The fragment that back handling and the exit animation act on: the main comment fragment, or
     * the reply fragment while one is open.
     */
    private Fragment currentFragment;
    private CommentWebFragment commentFragment;
    /**
     * Set true as soon as the reply page starts to show, and false as soon as hiding starts, not
     * when the animations end.
     */
    private boolean secondPageShown = false;
    ObjectAnimator showAnimator;
    ObjectAnimator exitAnimator;
    ObjectAnimator resetAnimator;
    /**
     * Set on pause so onResume calls onShow only when coming back from a pause, not on the first
     * resume.
     */
    private boolean paused = false;
    /**
     * Read by the exit animator so that no fragment transaction runs after onDestroy.
     */
    private boolean destroyed;
    private View placeHolderView;
    private ContentObserver nightModeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Only the night-mode setting is handled; a value of 1 means on, and the result goes
            // to the activity, the open reply fragment and the main fragment.
            if (uri.equals(Settings.Global.getUriFor("flymelab_flyme_night_mode"))) {
                int nightMode = Settings.Global.getInt(getContentResolver(), "flymelab_flyme_night_mode", 0);
                Log.d("SmallCommentH5Activity","commendSdk mSettingsContentObserver nightMode = "+nightMode);
                applyNightMode(nightMode == 1);
                if (secondPageShown && currentFragment instanceof CommentWebFragment) {
                    ((CommentWebFragment)currentFragment).setNightMode(nightMode == 1);
                }
                if (commentFragment!=null)
                    commentFragment.setNightMode(nightMode == 1);
            }
        }
    };
    private boolean receiverRegistered;
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                Log.d("SmallCommentH5Activity", "commentSdk onReceive action = " + action);
                // Any broadcast with action "finish_page" closes this activity; the receiver is
                // registered in onCreate and removed in onDestroy.
                if(action.equals("finish_page")){
                    finish();
                }
            }
        }
    };
    private int scrollOffset = 0;
    /**
     * 200 is only a default; onCreate replaces it with the dimen_offset dimension in pixels.
     */
    private int closeThreshold = 200;
    /**
     * Lifecycle callback from CommentManager.getCommentCache(); it is told onHide on pause, onShow
     * on a later resume and onDestroy on stop.
     */
    private com.meizu.media.comment.callback.LifecycleCallback commentSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme, navigation bar and status bar are set up before super.onCreate and
        // setContentView.
        ActivityThemeUtils.initTheme(this);
        Window window = getWindow();
        if (window != null) {
            NavigationBarUtils.setNavigationBarColor(window, Color.WHITE);
            NavigationBarUtils.setNavigationBarIconLight(window, true);
        }
        StatusBarUtil.setupStatusBar(window);

        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commenth5);
        Intent intent = getIntent();
        // The flag is written into the intent before its extras are read for addCommentFragment
        // below, so the main fragment sees isShowActionBar true whenever noActionBar was set.
        if (intent.getBooleanExtra("noActionBar", false)) {
            intent.putExtra("isShowActionBar", true);
        }
        viewHeight = intent.getIntExtra("viewHeight", 0);
        displayHelper = MultiScreenUtils.getInstance(getApplicationContext());
        closeThreshold = getResources().getDimensionPixelSize(R.dimen.dimen_offset);
        navHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
        rootView  = findViewById(R.id.rootview);
        secondContainer = findViewById(R.id.second_fragment_container);
        // The reply container starts hidden, and its listener returns true for every touch so
        // touches on it are not passed on to views behind it.
        if (secondContainer != null) {
            secondContainer.setVisibility(View.GONE);
            secondContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        placeHolderView = findViewById(R.id.view_place_holder);
        // A tap closes the reply page when one is shown, and otherwise finishes the activity.
        placeHolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondPageShown) {
                    hideSecondFragment();
                } else {
                    finish();
                }
            }
        });
        currentView = rootView;
        adjustPlaceHolder();
        addCommentFragment(getIntent().getExtras());
        int nightMode = Settings.Global.getInt(getContentResolver(), "flymelab_flyme_night_mode", 0);
        boolean jsUrl = CommentManager.getInstance().isNightMode();
        // With isReplyEnabled() true the system setting decides night mode; otherwise the value of
        // isNightMode() is used as is.
        applyNightMode(CommentManager.getInstance().isReplyEnabled() ? (nightMode == 1) : jsUrl);
        // Observed with notifyForDescendants true; the observer is unregistered in onDestroy.
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("flymelab_flyme_night_mode"), true, nightModeObserver);
        destroyed = false;
        // Both animators target secondContainer, so they are built only after the container has
        // been looked up.
        createEnterAnimator();
        createExitAnimator();
        registerFinishReceiver();
        commentSession = CommentManager.getInstance().getCommentCache();
        paused = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate skips this because paused is still false.
        if (commentSession!=null && paused) {
            commentSession.onShow();
            CommentManager.getInstance().setCommentEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (commentSession!=null) {
            commentSession.onHide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (commentSession!=null)
            commentSession.onDestroy();
    }

    private void addCommentFragment(Bundle args) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        commentFragment = new CommentWebFragment();
        // Page events from the main fragment open a reply detail built from their JSON.
        commentFragment.setPageListener(new JsonCallback() {
            @Override
            public void onJsonResult(JSONObject mJsonObject) {
                openReplyDetail(mJsonObject);
            }
        });
        commentFragment.setArguments(args);
        currentFragment = commentFragment;
        fragmentTransaction.replace(R.id.fragment_container, commentFragment, "tag_comment_h5_content");
        // commitAllowingStateLoss lets the transaction run even after the state has been saved, at
        // the cost of it not being restored with that state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public int mzNightModeUseOf(){
        return 0;
    }

    public void hideActionBar(){
        if (getSupportActionBar()!=null)
            getSupportActionBar().hide();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item != null){
            switch(item.getItemId()){
                case android.R.id.home:
                    onBackPressed();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A true result from handleBackPress() ends back handling there. Otherwise the reply detail is
     * closed first, and only then the activity.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof CommentWebFragment) {
            if (!((CommentWebFragment) currentFragment).handleBackPress()) {
                if (secondPageShown) {
                    hideSecondFragment();
                } else {
                    super.onBackPressed();
                }
            }
            return;
        } else if(secondPageShown){
            hideSecondFragment();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 0 means no enter animation for what comes next, while this screen leaves with the
        // slide-out animation; this applies to every finish path, including the broadcast, the
        // placeholder and a drag release.
        overridePendingTransition(0, R.anim.mz_comment_sdk_bottom_sheet_slide_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Undoes the observer and receiver registrations from onCreate, then turns comments off in
        // CommentManager.
        getContentResolver().unregisterContentObserver(nightModeObserver);
        unregisterFinishReceiver();
        paused = false;
        CommentManager.getInstance().setCommentEnabled(false);
    }

    public void applyNightMode(boolean enable) {
        // The night flag is also passed to CommentManager.setCommentEnabled. In night mode the bar
        // takes night_mode_bg_color with setNavigationBarIconLight(false); otherwise it is white
        // with true.
        CommentManager.getInstance().setCommentEnabled(enable);
        boolean navigationBarIsLight = false;
        if (enable) {
            NavigationBarUtils.setNavigationBarColor(getWindow(), getResources().getColor(R.color.night_mode_bg_color));
        } else {
            NavigationBarUtils.setNavigationBarColor(getWindow(), Color.WHITE);
            navigationBarIsLight = true;
        }
        NavigationBarUtils.setNavigationBarIconLight(getWindow(), navigationBarIsLight);
    }

    private void adjustPlaceHolder() {
        if(placeHolderView == null ){
            return;
        }
        placeHolderView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) placeHolderView.getLayoutParams();
        // Height is viewHeight plus the status bar, for example 600 + 72 = 672 pixels; the cast
        // requires the placeholder's parent to be a LinearLayout.
        params.height = viewHeight + navHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        placeHolderView.setLayoutParams(params);
    }

    private void createEnterAnimator() {
        if (showAnimator == null) {
            // Slides the container from one screen height down to 0 in 500 ms; showSecondFragment
            // resets the start value each time, so a changed screen height is picked up.
            showAnimator = ObjectAnimator.ofFloat(secondContainer, "translationY", getPageHeight(), 0.0f);
            showAnimator.setInterpolator(new PathInterpolatorCompat(0.33f,0,0.33f,1));
            showAnimator.setDuration(500);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    //动画开始
                    secondContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only once the slide ends do title drags move the reply page instead of the
                    // root view.
                    secondPageShown = true;
                    currentView = secondContainer;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    private void createExitAnimator() {
        if (exitAnimator == null) {
            exitAnimator = ObjectAnimator.ofFloat(secondContainer, "translationY", 0.0f, getPageHeight());
            exitAnimator.setInterpolator(new PathInterpolatorCompat(0.33f,0,0.33f,1));
            exitAnimator.setDuration(500);
            exitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                   //动画开始

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // End and cancel both restore, so a cancelled exit still removes the reply
                    // fragment.
                    restorePage();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    restorePage();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                private void restorePage() {
                    // Skipped after onDestroy and whenever the main fragment is current, so the
                    // main fragment is never removed here.
                    if (!destroyed && currentFragment != commentFragment) {
                        secondContainer.setVisibility(View.GONE);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(currentFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        secondPageShown = false;
                        currentFragment = commentFragment;
                        currentView = rootView;
                    }
                }
            });
        }
    }

    private void openReplyDetail(final JSONObject mJsonObject) {
        // Posted to the UI thread so the fragment and animator work below runs there, whichever
        // thread delivers the JSON.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling a running exit fires restorePage first, which removes the old reply
                // fragment and resets currentFragment before the new one is assigned.
                if(exitAnimator.isRunning()){
                    exitAnimator.cancel();
                }
                // Missing keys give "" for the url and 0 for the type and id.
                String commentUrl = mJsonObject.optString("url");
                int commentType = mJsonObject.optInt("commentpage_type");
                long id = mJsonObject.optLong("id");
                Bundle bundle = new Bundle();
                CommentWebFragment subCommentActivity = new CommentWebFragment();
                bundle.putBoolean("comment_window_type", true);
                bundle.putLong("id", id);
                bundle.putInt("commentpage_type", commentType);
                bundle.putString("comment_url", commentUrl);
                bundle.putBoolean("hidesource", true);
                bundle.putBoolean("noActionBar", true);
                bundle.putBoolean("isShowActionBar", true);
                bundle.putString("actionbar_title", getResources().getString(R.string.comment_title_reply_detail));
                subCommentActivity.setArguments(bundle);
                // The fragment's close request hides the reply page only while it is shown.
                subCommentActivity.setCloseListener(new RetryCallback() {
                    @Override
                    public void onRetry() {
                        if (secondPageShown)
                            hideSecondFragment();
                    }
                });
                currentFragment = subCommentActivity;
                showSecondFragment();
            }
        });
    }

    private void showSecondFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever sits in the second container, then starts the slide-in from the
        // current page height.
        fragmentTransaction.replace(R.id.second_fragment_container, currentFragment);
        fragmentTransaction.commitAllowingStateLoss();
        showAnimator.setFloatValues(getPageHeight(), 0.0f);
        showAnimator.start();
        secondPageShown = true;
    }

    public void hideSecondFragment() {
        // currentFragment stays the reply fragment until the exit animation ends or is cancelled;
        // restorePage then switches back.
        if (currentFragment != null) {
            if(showAnimator.isRunning()){
                showAnimator.cancel();
            }
            exitAnimator.setFloatValues(0.0f, getPageHeight());
            // The duration is reset here because dragHideSecondFragment shortens it.
            exitAnimator.setDuration(500);
            exitAnimator.start();
            secondPageShown = false;
        }
    }

    public void dragHideSecondFragment(float fromYDelta) {
        if (currentFragment != null) {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            exitAnimator.setFloatValues(fromYDelta, getPageHeight());
            // Duration scales with the distance left: with a 2000-pixel screen and a 500-pixel
            // drag it is 1500 * 500 / 2000 = 375 ms, so a release part-way moves at the same speed
            // as a full slide.
            exitAnimator.setDuration((long) ((getPageHeight()-fromYDelta)*500/getPageHeight()));
            exitAnimator.start();
            secondPageShown = false;
        }
    }

    public float getPageHeight() {
        return displayHelper.getScreenHeight();
    }

    private void registerFinishReceiver() {
        // The flag keeps the receiver from being registered or unregistered twice.
        if (!receiverRegistered) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("finish_page");
            this.registerReceiver(finishReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterFinishReceiver() {
        if (receiverRegistered) {
            this.unregisterReceiver(finishReceiver);
            receiverRegistered = false;
        }
    }

    private void recordScrollOffset() {
        // Starts from the view's current translation, so a drag begun during the reset animation
        // continues from where the view actually is.
        scrollOffset = (int) ViewCompat.getTranslationY(currentView);
    }

    private void onScroll(int distance) {
        scrollOffset += distance;
        // Clamped at 0 so the view cannot move above its resting place; for example 30 plus -50
        // gives 0, not -20.
        if (scrollOffset < 0) scrollOffset = 0;
        ViewCompat.setTranslationY(currentView, scrollOffset);
    }

    private void onScrollRelease() {
        final float translationY = ViewCompat.getTranslationY(currentView);
        // Past closeThreshold the release closes the reply page from the dragged position, or
        // finishes the activity when no reply page is shown.
        if (translationY > closeThreshold) {
            if (secondPageShown) {
                dragHideSecondFragment(translationY);
            } else {
                finish();
            }
        } else {
            // The reset animator is made once and retargeted every time, because currentView
            // switches between the root view and the reply container.
            if (resetAnimator == null) {
                resetAnimator = ObjectAnimator.ofFloat(currentView, "translationY", translationY, 0.0f);
                resetAnimator.setInterpolator(new PathInterpolatorCompat(0.33f,0,0.33f,1));
                resetAnimator.setDuration(100);
            }
            resetAnimator.setTarget(currentView);
            resetAnimator.setFloatValues(translationY, 0.0f);
            resetAnimator.start();
        }
    }

    private ScrollCloseTitleLayout.TitleDragListener scrollCloseListener = new ScrollCloseTitleLayout.TitleDragListener() {
        @Override
        public void onDragStart() {
            recordScrollOffset();
        }

        @Override
        public void onDragMove(int distance) {
            onScroll(distance);
        }

        @Override
        public void onDragEnd() {
            onScrollRelease();
        }
    };

    /**
     * Handed to a ScrollCloseTitleLayout: drag start, move and end map to recording, moving and
     * releasing currentView.
     */
    public ScrollCloseTitleLayout.TitleDragListener getScrollCloseListener() {
        return scrollCloseListener;
    }
}
