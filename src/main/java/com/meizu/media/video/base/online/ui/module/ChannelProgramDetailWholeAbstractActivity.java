/*
 * Base for channel program detail screens. It declares the lifecycle hooks subclasses fill in and
 * keeps an optional DetailCallback. It also holds a list of IntentListeners that
 * listenerBroadcastReceiver fans intents out to. Static bind helpers let code holding any Activity
 * attach callbacks only when that Activity is this type. intentReceiver reacts to finish and
 * orientation actions, and onDestroy releases ScreenUtils.
 */
package com.meizu.media.video.base.online.ui.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.util.SimpleAsyncTask;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.base.widget.ScrollCloseTitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class ChannelProgramDetailWholeAbstractActivity extends VideoBaseActivity {
    private static final String LOG_TAG = "ChannelProgramDetailWholeAbstractActivity";
    /**
     * Null until set through setDetailCallback or bindDetailCallback. The one instance is replaced
     * on each set.
     */
    public DetailCallback detailCallback;

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    public void setDetailCallback(DetailCallback cb) {
        this.detailCallback = cb;
    }

    /**
     * Other activity types and null are ignored without error.
     */
    public static void bindDetailCallback(Activity activity, DetailCallback callback) {
        if (activity != null && activity instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity) activity).setDetailCallback(callback);
        }
    }

    /**
     * Created on the first add. The same listener may be added twice and then gets each intent
     * twice. remove drops one occurrence.
     */
    private List<IntentListener> receiverListeners;

    public void addReceiverListener(IntentListener listener) {
        if (listener != null) {
            if (receiverListeners == null) {
                receiverListeners = new ArrayList<>();
            }
            receiverListeners.add(listener);
        }
    }

    public void removeReceiverListener(IntentListener listener) {
        if (listener != null) {
            if (receiverListeners != null) {
                receiverListeners.remove(listener);
            }
        }
    }

    /**
     * Sends each intent to listeners in the order they were added. A listener must not add or
     * remove listeners inside onReceive, because the list is being iterated. Nothing in this class
     * registers this receiver.
     */
    protected BroadcastReceiver listenerBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (receiverListeners != null) {
                for (IntentListener listener : receiverListeners) {
                    if (listener != null) {
                        listener.onReceive(intent);
                    }
                }
            }
        }
    };


    /**
     * Does nothing unless the activity is this type, so callers need no cast.
     */
    public static void bindReceiverListener(Activity activity, IntentListener listener) {
        if (activity != null && activity instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity) activity).addReceiverListener(listener);
        }
    }

    public static void unbindReceiverListener(Activity activity, IntentListener listener) {
        if (activity != null && activity instanceof ChannelProgramDetailWholeAbstractActivity) {
            ((ChannelProgramDetailWholeAbstractActivity) activity).removeReceiverListener(listener);
        }
    }

    //加载数据类型参数
    public abstract void onBundleReceived(Bundle bundle);

    public abstract void onTitleReceived(String title);

    public abstract void onInitViews();

    public abstract void onLoadData();

    public abstract void onJsonDataLoaded(JSONObject object);

    public abstract void onRefreshUi();

    public abstract void onArgsReady(Bundle bundle);

    /**
     * Returns null by default, meaning no drag listener. Subclasses override it to supply one.
     */
    public ScrollCloseTitleLayout.OnTitleDragListener getScrollCloseListener() {
        return null;
    }

    public abstract void onTitleChanged(String title);

    protected BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored before any matching.
            if (action == null) {
                return;
            }
            Log.d(LOG_TAG, "video mIntentReceiver action = " + action);
            if (action.equals("video_finish")) {
                // A finish request is dropped while the subclass reports playback or the sender
                // marks full screen.
                if (isVideoPlaying() || intent.getBooleanExtra("isFullScreen", false)) {
                    return;
                }
                // The refresh runs inside a SimpleAsyncTask started before the finish call below.
                new SimpleAsyncTask() {
                    @Override
                    protected void doWork() {
                        VideoServiceImplHelper.getInstance().refresh();
                    }
                }.start();
                //退出Activity
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                    // SDK levels above KITKAT_WATCH (API 20) use finishAfterTransition, which
                    // plays the exit transition. Older levels finish directly.
                    finishAfterTransition();
                } else {
                    finish();
                }
            } else if (action.equals("flag_switchtofloat")) {
                //强制恢复竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (action.equals("video_channel_finish")) {
                //退出Activity
                finish();
            }
        }
    };

    /**
     * No-op by default. Subclasses override it to add their own state.
     */
    public void onSaveState(Bundle outState) {}

    public abstract void onSetupPlayer();

    public abstract boolean isVideoPlaying();

    //接口-有startPlay和startLoad方法，接受外部控制点位时机
    public interface DetailCallback {
        void startPlay();
        void startLoad();
    }

    //接口-页面显示与隐藏时由Activity通知
    public interface PageCallback {
        void onShown();

        void onHidden();
    }

    public interface IntentListener {
        void onReceive(Intent intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so ScreenUtils is released once this activity's teardown is
        // done.
        ScreenUtils.release();
    }
}
