/*
 * Lists finished cached videos and active download tasks, and lets the user play, drill into,
 * retry, pause and delete them. CacheLoader reads cached rows from CachedDbManager and tasks from
 * Download on a background thread, and onCacheLoadFinished pushes them into CacheListAdapter.
 * Download and YoukuTaskManager callbacks report task changes by URL or mmsid, and updateItemView
 * either rebinds one visible row or falls back to reloadIfChanged. Static aid and selfChannelId
 * pick between the grouped overview and one album, and they are shared with the static loader. The
 * flags mShown, mDataChanged and mVideoChanged let callbacks that arrive while the fragment is
 * hidden defer their refresh to onResume.
 */
package com.meizu.media.video.youku.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.common.app.SlideNotice;
import com.meizu.common.util.CommonUtils;
import com.meizu.common.util.ListViewProxy;
import com.meizu.media.common.app.BaseLoaderFragment;
import com.meizu.media.common.service.DownloadCallback;
import com.meizu.media.common.utils.BaseAsyncTaskLoader;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.event.OnSDCardStateChangedEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.local.DownloadSelection;
import com.meizu.media.video.base.local.data.ListPair;
import com.meizu.media.video.base.db.VideoDbManager;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.download.DownloadManagerProxy;
import com.meizu.media.video.base.download.manager.DownloadTaskCallback;
import com.meizu.media.video.base.download.manager.TaskStateListener;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.OnlineFunctionDialog;
import com.meizu.media.video.base.widget.VideoEmptyView;
import com.meizu.media.video.youku.download.Download;
import com.meizu.media.video.youku.download.YoukuTaskManager;
import com.meizu.media.video.youku.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.youku.online.ui.module.SelectDownloadActivity;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.player.VideoWindowActivity;
import com.meizu.media.video.youku.player.service.VideoPlayerService;
import com.meizu.media.video.youku.service.YoukuPluginService;
import com.youku.phone.player.meizu.R;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.MultiChoiceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes item clicks from its own list, task button actions from the adapter through
 * TaskStateListener, and SD card events through EventCast. The callbacks registered in onCreate
 * stay active until onDestroy.
 */
public class CacheListFragment extends BaseLoaderFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        TaskStateListener , OnSDCardStateChangedEvent {
    private static final String TAG = "CacheListFragment";
    /**
     * Created on the thread that constructs the fragment. Background callbacks post to it so that
     * list and adapter changes happen there, and it also dispatches the MSG_* codes declared
     * below.
     */
    protected Handler mHandler = new MessageHandler();
    protected CacheListAdapter mAdapter;
    protected ListView mListView;
    protected View mRootView;
    protected VideoEmptyView mEmptyView;
    private View mMoreButtonView;
    protected Resources mResources;
    /**
     * Set when a load result has been applied and again in onDestroyView. Together with an empty
     * adapter or a missing loader, it makes reloadIfChanged treat the data as stale.
     */
    protected boolean mLoadFinished = false;
    ActionBar mActionBar;
    private DimenHelper mScreenAdapter;
    /**
     * Kept from onCreateLoader. A null value, once a load has finished, counts as a reason to
     * reload in reloadIfChanged.
     */
    protected CacheLoader mLoader;
    private long mResumeTime;
    private ListViewProxy mListViewProxy;
    private MultiChoiceCallback mMultiChoiceCallback;
    /**
     * First visible position of the grouped list, saved before drilling into an album and restored
     * after the grouped data reloads.
     */
    private int mSavedFirstPosition;
    private View mProgressContainer;
    private AlertDialog mDeleteDialog;
    /**
     * Pixel gap between the first visible row's top and the list's top padding. It pairs with
     * mSavedFirstPosition for restoreScrollPosition.
     */
    private int mSavedTopOffset;
    /**
     * Album key read by the static CacheLoader. When it is set and selfChannelId is empty, only
     * that album's cached items load. It is cleared in onActivityCreated, onDestroyView and on
     * back navigation.
     */
    private static String aid;
    /**
     * Static one-shot switch: the next loadCacheData calls refreshDownloadPath once and then
     * clears it. SD card changes set it, and onCreate clears it.
     */
    private static boolean sNeedRefresh = true;
    /**
     * Self-channel key for the loader. When non-empty it takes precedence over aid.
     */
    private static String selfChannelId;
    /**
     * Title shown in the action bar while one album's items are listed. It falls back to a fixed
     * string when no item has an album name.
     */
    private String mCurrentTitle;
    private SlideNotice mSlideNotice;
    private MultiChoiceView mMultiChoiceView;

    /**
     * Extra top padding taken from the "pagerTitlesHeight" argument and added in
     * updateListPadding. It is 0 when the argument is absent.
     */
    private int mPagerTitlesHeight = 0;
    private static int sPendingCount = 0;
    /**
     * Marks the shown data as possibly stale. reloadIfChanged clears it when it restarts the
     * loader, and onResume clears it after a plain notify.
     */
    private boolean mDataChanged = false;
    /**
     * True between onResume and onPause. Callbacks that arrive while it is false mostly just set
     * flags for onResume to act on.
     */
    private boolean mShown = false;
    /**
     * Set by OnTrimMemory so that onResume rebinds the rows when it does not already reload.
     */
    private boolean mNeedNotify = false;
    /**
     * True from onStop until the next onResume. fileChangeListener only marks data changed inside
     * that window.
     */
    private boolean mNeedFileChangeListener = false;
    /**
     * Set by deleteSelectedItems just before the action mode ends, so onDestroyActionMode skips
     * re-adding the footer. onDestroyActionMode then clears it.
     */
    private boolean mIsDeleting = false;
    /**
     * Guard in onCacheLoadFinished: after one result is applied, later deliveries are ignored
     * until reloadIfChanged or mRestartLoaderTask clears it.
     */
    private boolean mRestartPending = false;
    /**
     * Set when storage or files changed while the fragment was hidden. onResume then forces a full
     * reload instead of a plain notify.
     */
    boolean mVideoChanged = false;

    /**
     * Posted with a 200 ms delay by onSDCardStateChanged. It clears mRestartPending first so that
     * the restarted loader's result passes the guard in onCacheLoadFinished.
     */
    Runnable mRestartLoaderTask = new Runnable() {
        @Override
        public void run() {
            mRestartPending = false;
            getLoaderManager().restartLoader(0, getLoaderArgs(), CacheListFragment.this);
        }
    };

    /**
     * Passed to the online-function dialog by the "cache more" button. Confirming the dialog runs
     * playFirstItem.
     */
    private OnlineFunctionDialog.Callback2 mOnlineFunctionListener = new OnlineFunctionDialog.Callback2() {
        @Override
        public void onDismissed() {

        }

        @Override
        public void onConfirmed() {
            playFirstItem();
        }
    };


    /**
     * Set as Download's callback in onCreate and cleared in onDestroy. Each callback finds the row
     * by task URL and hands the result to updateItemView.
     */
    private DownloadCallback.DownloadListener mDownloadListener =
        new DownloadCallback.DownloadListener() {
            @Override
            public void onStateChanged(long id, String url, int state)
                    throws RemoteException {
                // While hidden, only mark the list stale. onResume then notifies the adapter.
                if (!mShown) {
                    mDataChanged = true;
                    return;
                }

                // findPositionByUrl gives a negative value when no row has this URL. That value
                // leads to the reload path below.
                int position = mAdapter.findPositionByUrl(url);

                if (position >= 0) {
                    DownloadSelection item = null;
                    // For states 5 and 6 the item stays null, so updateItemView treats the change
                    // as structural and reloads instead of rebinding the row.
                    if (state != 5 && state != 6) {
                        item = mAdapter.getEntry(position);
                        if (item != null) {
                            item.taskInfo.mState = state;
                        }
                    }
                    updateItemView(position, item, false);
                } else {
                    updateItemView(-1, null, false);
                }
            }

            @Override
            public void onProgressChanged(long id, String url, long fileSize, long downloadedSize,
                          int speedBps, int fallbackTrackCount) throws RemoteException {
                // No mShown check here, because the fields are updated in place and updateItemView
                // itself skips the UI work while the fragment is hidden.
                int position = mAdapter.findPositionByUrl(url);

                if (position >= 0) {
                    DownloadSelection item = mAdapter.getEntry(position);
                    if (item != null) {
                        item.taskInfo.mFileSize = fileSize;
                        item.taskInfo.mDownloadedSize = downloadedSize;
                        item.taskInfo.mSpeedBps = speedBps;
                        // Any progress report forces the task state to 2, whatever state was
                        // cached before.
                        item.taskInfo.mState = 2;
                    }
                    updateItemView(position, item, false);
                }
            }

            @Override
            public void onError(long id, String url, int error) throws RemoteException {
                if (!mShown) {
                    mDataChanged = true;
                    return;
                }

                int position = mAdapter.findPositionByUrl(url);

                if (position >= 0) {
                    DownloadSelection item = mAdapter.getEntry(position);
                    if (item != null) {
                        // The error code is stored on the task so that the rebound row can show
                        // it.
                        item.taskInfo.mError = error;
                    }
                    updateItemView(position, item, false);
                    if (item != null) {
                        // For error 1 the task's destination path goes to the handler as
                        // MSG_MEDIA_SCAN_NOTIFY.
                        if (error == 1) {
                            Message msg = mHandler.obtainMessage(MSG_MEDIA_SCAN_NOTIFY,
                                    item.taskInfo.mDestFile);
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }

        };

    /**
     * Registered with YoukuTaskManager in onCreate and removed in onDestroy.
     */
    DownloadTaskCallback mDownloadTaskListener = new DownloadTaskCallback() {
        @Override
        public void onTaskRemoved(DownloadTaskInfo removedInfo, boolean checked) {
            // A known removed task is matched by mmsid in onDownloadStateChanged. A null one
            // triggers the generic reload path.
            if (removedInfo != null) {
                onDownloadStateChanged(removedInfo, checked);
            } else {
                updateItemView(-1, null, false);
            }
        }

        @Override
        public void onTaskCompleted(final DownloadTaskInfo info, final CachedItem item) {
            // The data is marked stale at once, and the completed item is added through the
            // handler so the adapter changes on the handler's thread.
            mDataChanged = true;

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.addDownloadedItem(info, item);
                }
            });
        }

        @Override
        public void onAllTasksChanged() {
            updateItemView(-1, null, false);
        }
    };

    /**
     * Message codes handled by MessageHandler. onError sends MSG_MEDIA_SCAN_NOTIFY, and the other
     * codes are only handled there.
     */
    private static final int MSG_NOSPACE_NOTIFY = 6;
    private static final int MSG_REMOVE_NOTIFY = 5;
    private static final int MSG_RESET_CHECKED_STATE_NOTIFY = 8;
    private static final int MSG_DELETE_NOTIFY = 3;
    private static final int MSG_MEDIA_SCAN_NOTIFY = 1;
    private static final int MSG_UPDATE_FILE_SIZE_NOTIFY = 2;

    /**
     * The raw Loader override that the base class calls. It casts the result, so data has to be a
     * ListPair.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCacheLoadFinished(loader, (ListPair) data);
    }

    /**
     * Registers the download listener, the task listener and EventCast receivers. onDestroy undoes
     * each of them. It also clears sNeedRefresh, so the first load does not refresh the download
     * path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mSlideNotice = SlideNotice.makeNotice(getActivity(), "");
        mSlideNotice.setNoTitleBarStyle(false);
        mSlideNotice.setActionBarToTop(true);

        mScreenAdapter = DimenHelper.getInstance();
        mScreenAdapter.init(getActivity());

        Download.getInstance().setCallback(mDownloadListener);
        YoukuTaskManager.getInstance().addListener(mDownloadTaskListener);
        EventCast.getInstance().register(this);
        sNeedRefresh = false;
        VideoPlayerCommonData.getInstance().isFullScreen = true;
        // Split-bar fitting applies only on Flyme ROMs and only when the host has a support action
        // bar.
        ActionBar actionBar = getActionBarOrNull();
        if (actionBar != null && CommonUtils.isFlymeRom()) {
            actionBar.setSplitBarFitSystemWindows(true);
        }
    }

    /**
     * Returns null when the host activity is not an AppCompatActivity, so callers have to check.
     */
    protected ActionBar getActionBarOrNull() {
        return (getActivity() instanceof AppCompatActivity) ?
                ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    /**
     * While shown, reloads the task list and schedules a loader restart. Removing the pending
     * runnable first means a burst of mount events within 200 ms ends in one restart. While
     * hidden, it sets both change flags so that onResume reloads fully.
     */
    @Override
    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(final Intent intent, final boolean isMounted) {
        Log.d(TAG, "video onCreate SDCardStateObserver mounted : " + isMounted + " mShow:" + mShown);
        if (mShown) {
            Download.getInstance().loadTasksInBackground();
            sNeedRefresh = true;
            mHandler.removeCallbacks(mRestartLoaderTask);
            mHandler.postDelayed(mRestartLoaderTask, 200);
        } else {
            mVideoChanged = true;
            mDataChanged = true;
        }
    }

    /**
     * Reads only "pagerTitlesHeight". Missing arguments leave the height at 0.
     */
    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("pagerTitlesHeight")) {
                mPagerTitlesHeight = args.getInt("pagerTitlesHeight");
            }
        }
    }

    /**
     * Dispatches on the entry's taskType. Type 0 plays a cached video, type 1 opens the detail
     * page of a downloading task, and type 3 is a group row that switches the list to that album.
     * Other types do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        DownloadSelection item = mAdapter.getEntry(position);
        if (item != null) {
            int offset = 0;
            // While grouping is on, the play index passed on is 0 rather than the clicked row
            // position.
            if (mAdapter.groupingEnabled) {
                position = offset;
            }
            switch (item.taskType) {
                case 0:
                    playCachedVideo(item.downloadItem, position);

                    break;
                case 1:

                    openChannelDetail(item.taskInfo);
                    break;

                case 3:
                    // Leaving grouped mode first, so later loads and updateItemView treat the list
                    // as a single album. handleBackPressed turns grouping back on.
                    mAdapter.groupingEnabled = false;

                    // The first item decides which static key later loads use: selfChannelId when
                    // it is a self-channel item, otherwise aid.
                    if (item.downloadItems != null && item.downloadItems.size() > 0) {
                        if (item.downloadItems.get(0) != null) {
                            if (item.downloadItems.get(0).isSelfChannel > 0) {
                                selfChannelId = item.downloadItems.get(0).selfChannelId;
                            } else {
                                aid = item.downloadItems.get(0).aid;
                            }
                        }

                        // Scans until a title is found. The first non-null item with a non-empty
                        // album name supplies it, and null items are skipped.
                        for (int i = 0;
                             i < item.downloadItems.size() && StringUtils2.isEmpty(mCurrentTitle); i++) {
                            if (item.downloadItems.get(i) != null) {
                                mCurrentTitle = item.downloadItems.get(i).albumName;
                            }
                        }
                    }

                    if (StringUtils2.isEmpty(mCurrentTitle)) {
                        mCurrentTitle = getString(R.string.vb_list_item_download);
                    }

                    if (mActionBar != null) {
                        mActionBar.setTitle(mCurrentTitle);
                    }

                    // Marks the data stale so that the next reloadIfChanged, for example on back,
                    // really reloads.
                    mDataChanged = true;

                    // Shows the group's items at once from the clicked entry, without waiting for
                    // the loader, and with no download tasks alongside.
                    mAdapter.updateData(item.downloadItems, null);

                    // The "cache more" footer goes on only if none is present and the first item's
                    // cp is not "3".
                    if (mListView.getFooterViewsCount() == 0 && item.downloadItems != null &&
                            item.downloadItems.size() > 0 && item.downloadItems.get(0) != null
                            && !StringUtils2.contentEquals(
                            String.valueOf(3),
                            item.downloadItems.get(0).cp)) {
                        mListView.addFooterView(mMoreButtonView);
                    }
                    // Saves the grouped scroll position before jumping to the top of the album
                    // list, so that going back can restore it.
                    saveScrollPosition();
                    mListView.setSelectionFromTop(offset, mListView.getPaddingTop());
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * One-shot: both saved values reset to 0 after use. This also disables the restore condition
     * in onCacheLoadFinished until the next save.
     */
    private void restoreScrollPosition() {
        if (null != mListView) {
            int first = mSavedFirstPosition;
            int topOffset = mSavedTopOffset;
            mListView.setSelectionFromTop(first, topOffset);
            mSavedTopOffset = 0;
            mSavedFirstPosition = 0;
        }
    }

    /**
     * The offset is measured from the top padding. For example, first visible 5 with child top 120
     * and padding 40 saves (5, 80). With no child the offset is 0.
     */
    private void saveScrollPosition() {
        if (mListView != null) {
            mSavedFirstPosition = mListView.getFirstVisiblePosition();

            View view = mListView.getChildAt(0);
            mSavedTopOffset = (view == null) ? 0 :
                    (view.getTop() - mListView.getPaddingTop());
        }

    }

    /**
     * Called from the adapter, which gets this fragment through setDownloadListener, when a task
     * row's button is used. States 0 to 2 pause the task, state 3 retries it and state 4 resumes
     * it.
     */
    @Override
    public void onTaskUpdated(final DownloadTaskInfo info) {
        switch (info.mState) {
            case 0:
            case 1:
            case 2:
                Download.getInstance().setTaskPaused(info.mId, true);
                break;
            case 3:
                // When showOnlineFunctionDialog returns true the retry runs at once. Otherwise it
                // runs only if the user confirms the dialog.
                if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, new OnlineFunctionDialog.Callback2() {
                    @Override
                    public void onDismissed() {
                    }

                    @Override
                    public void onConfirmed() {
                        retryDownload(info.mId);
                    }
                }, getPageName())) {
                    retryDownload(info.mId);
                }

                break;
            // Same gating as case 3, but the action is resumeDownload.
            case 4:

                if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, new OnlineFunctionDialog.Callback2() {
                    @Override
                    public void onDismissed() {
                    }

                    @Override
                    public void onConfirmed() {
                        resumeDownload(info.mId);
                    }
                }, getPageName())) {
                    resumeDownload(info.mId);
                }
                break;

            default:
                break;

        }

    }

    /**
     * Pausing applies to every task at once. Resuming goes through the same online-function gate
     * as a single task and then downloadAll.
     */
    @Override
    public void onNetworkChanged(final boolean isPaused) {
        if (isPaused) {
            YoukuTaskManager.getInstance().pauseAllTask(true);
        } else {
            if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, new OnlineFunctionDialog.Callback2() {
                @Override
                public void onDismissed() {
                }

                @Override
                public void onConfirmed() {
                    downloadAll();
                }
            }, getPageName())) {
                downloadAll();
            }
        }
    }

    /**
     * Outside edit mode, checking the row enters the multi-choice action mode handled by
     * MultiChoiceCallback. Returning true consumes the click so no item click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (!mListView.isInEditMode()) {
            mListView.setItemChecked(position, true);
            return true;
        }

        return false;
    }

    /**
     * Undoes the registrations made in onCreate. Clearing Download's callback stops further row
     * updates from reaching this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCast.getInstance().unregister(this);
        Download.getInstance().setCallback(null);
        YoukuTaskManager.getInstance().removeListener(mDownloadTaskListener);
    }

    /**
     * Builds a fresh CacheLoader each time. reloadIfChanged destroys loader 0 before restarting,
     * so each reload creates a new one. The id and args are ignored.
     */
    @Override
    public Loader<ListPair<CachedItem, DownloadTaskInfo>> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader");
        mLoader = new CacheLoader(getActivity());
        return mLoader;
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Passes the first entry's cached item to DownloadManagerProxy. On an empty list nothing
     * happens, and an entry without a downloadItem passes null.
     */
    private void playFirstItem() {

        if (mAdapter.getCount() != 0) {
            DownloadSelection entry = mAdapter.getEntry(0);
            CachedItem item = entry != null ? entry.downloadItem : null;
            DownloadManagerProxy.getInstance().addCachedItem(getActivity(), item);
        }

    }

    /**
     * Applies a load result: it fills the adapter, decides on the footer and title, or shows the
     * empty state.
     */
    public void onCacheLoadFinished(Loader<ListPair<CachedItem, DownloadTaskInfo>> loader,
                                    ListPair<CachedItem, DownloadTaskInfo> data) {
        super.onLoadFinished(loader, data);
        // Only the first delivery after a restart is applied. Later deliveries return here until
        // mRestartPending is cleared by reloadIfChanged or mRestartLoaderTask.
        if (mRestartPending) {
            return;
        }

        mRestartPending = true;
        mListView.clearChoices();
        setListShownNoAnimation(true);
        // Sets the default title first. The album branch below may replace it.
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.vb_sliding_item_download);
        }

        // The list counts as non-empty when either cached items or download tasks have entries.
        if (data != null && (((data.otherItems != null && data.otherItems.size() > 0) ||
                (data.items != null && data.items.size() > 0)))) {

            mEmptyView.hide();

            mAdapter.updateData(data.items, data.otherItems);

            // In album view the footer follows the first item's cp: it is added when absent and cp
            // is not "3", and removed when present and cp is "3". If items is empty but tasks
            // exist, the footer stays as it was.
            if (!mAdapter.groupingEnabled) {
                if (mListView.getFooterViewsCount() == 0 && data.items != null &&
                        data.items.size() > 0 && !StringUtils2.contentEquals(
                        String.valueOf(3),
                        data.items.get(0).cp)) {
                    mListView.addFooterView(mMoreButtonView);
                } else if (mListView.getFooterViewsCount() > 0 && data.items != null &&
                        data.items.size() > 0 && StringUtils2.contentEquals(
                        String.valueOf(3),
                        data.items.get(0).cp)) {
                    mListView.removeFooterView(mMoreButtonView);
                }

                if (mActionBar != null) {
                    if (StringUtils2.isEmpty(mCurrentTitle)) {
                        mActionBar.setTitle(R.string.vb_list_item_download);
                    } else {
                        mActionBar.setTitle(mCurrentTitle);
                    }
                }
            } else {
                mListView.removeFooterView(mMoreButtonView);
                if (mActionBar != null) {
                    mActionBar.setTitle(R.string.vb_sliding_item_download);
                }
            }

        } else {

            // Data is pushed even when it is empty, so the adapter drops rows left over from
            // earlier loads.
            if (data != null) {
                mAdapter.updateData(data.items, data.otherItems);
            }
            mListView.removeFooterView(mMoreButtonView);
            mEmptyView.showEmptyState(R.string.vb_no_video, R.color.vb_video_empty_text_color);
            mEmptyView.showImage(R.drawable.no_video);

        }

        mLoadFinished = true;

        // The grouped scroll position is restored only in grouped view and only when both saved
        // values are nonzero. A saved position of (3, 0) therefore is not restored.
        if (mAdapter.groupingEnabled && mSavedFirstPosition != 0 && mSavedTopOffset != 0) {
            restoreScrollPosition();
        }

    }

    /**
     * Builds the "cache more" footer and sizes its button from DimenHelper dimensions. It also
     * sets up multi-choice once. It is called from onCreateView whenever a new root view is
     * inflated.
     */
    public void createMoreButton() {
        mMoreButtonView = LayoutInflater.from(getActivity()).inflate(R.layout.vb_cachemore, null);
        Button cacheMoreBtn = ((Button) mMoreButtonView.findViewById(R.id.cache_more_btn));

        cacheMoreBtn.setText(getString(R.string.vb_cache_more));
        int mMoreBtnWidth = mScreenAdapter.getDimension(R.dimen.vb_cache_more_width);
        int mMoreBtnHeight = mScreenAdapter.getDimension(R.dimen.vb_cache_more_height);
        int mMoreBtnMarginTop = mScreenAdapter.getDimension(R.dimen.vb_cache_more_margin_top);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mMoreBtnWidth,
                mMoreBtnHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = mMoreBtnMarginTop;
        params.bottomMargin = mMoreBtnMarginTop;
        cacheMoreBtn.setLayoutParams(params);
        // The float overload of setTextSize takes scaled pixels.
        cacheMoreBtn.setTextSize(18);
        initMultiChoice();
        // Guards against adding the same footer twice, because other paths add and remove it too.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mMoreButtonView);
        }
        cacheMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button plays the first entry when the dialog check returns true, or later
                // through mOnlineFunctionListener when the user confirms.
                if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, mOnlineFunctionListener, getPageName())) {
                    playFirstItem();
                }
            }
        });

    }

    /**
     * Re-applies the footer button's size and margins after DimenHelper is re-initialised in
     * onConfigurationChanged. It changes the existing layout params in place, and if the button
     * has none, nothing changes.
     */
    private void updateMoreButtonLayout() {
        int mMoreBtnWidth = mScreenAdapter.getDimension(R.dimen.vb_cache_more_width);
        int mMoreBtnHeight = mScreenAdapter.getDimension(R.dimen.vb_cache_more_height);
        int mMoreBtnMarginTop = mScreenAdapter.getDimension(R.dimen.vb_cache_more_margin_top);
        View view = mMoreButtonView.findViewById(R.id.cache_more_btn);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.topMargin = mMoreBtnMarginTop;
            params.bottomMargin = mMoreBtnMarginTop;
            params.width = mMoreBtnWidth;
            params.height = mMoreBtnHeight;
        }
    }

    /**
     * Runs once per fragment, guarded by mListViewProxy. The modal choice mode is set explicitly
     * only before Flyme 5.
     */
    private void initMultiChoice() {
        if (mListViewProxy == null) {

            mListViewProxy = new ListViewProxy(mListView);
            mListViewProxy.setEnabledMultiChoice();
            mMultiChoiceCallback = new MultiChoiceCallback();
            mListView.setMultiChoiceModeListener(mMultiChoiceCallback);
            if (CommonUtil.isBeforeFlyme5()) {
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            }
        }
    }

    /**
     * Removes the row dividers, including the one above the footer, and applies the top padding.
     */
    @Override
    protected void setupListView() {
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(0);
        mListView.setFooterDividersEnabled(false);
        updateListPadding();
    }

    /**
     * Reloads when a finished load left an empty adapter or no loader, or when mDataChanged is
     * set. Example: a finished load with 0 rows and mDataChanged false hides the empty view and
     * restarts the loader. It returns true only when a restart was issued.
     */
    public boolean reloadIfChanged() {
        boolean changed = (mLoadFinished && (mAdapter == null || mAdapter.getCount() == 0 || mLoader == null))
                || mDataChanged;
        if (changed) {
            Log.d(TAG, "OnLocalVideoDataChanged mLoadFinish=" + mLoadFinished);

            // The empty view is hidden only for the empty or no-loader case. When the reload comes
            // from mDataChanged, the empty state stays until the new result arrives.
            if (!mDataChanged) {
                setEmptyShown(false);
            }
            setListShown(false);
            // Both flags are cleared before the isAdded check, so a detached fragment drops the
            // request and returns false.
            mLoadFinished = false;
            mDataChanged = false;
            if (isAdded()) {
                // Clears the guard so that the coming result is applied. Destroying loader 0 first
                // makes restartLoader build a new CacheLoader through onCreateLoader.
                mRestartPending = false;
                getLoaderManager().destroyLoader(0);
                getLoaderManager().restartLoader(0, getLoaderArgs(), this);
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes screen dimensions, padding and footer size for the new configuration. It rebinds
     * the rows, or only reloads the adapter's dimensions when the list is empty, and ends any open
     * action mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, " onConfigurationChanged");
        mScreenAdapter.init(getActivity());
        ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(getActivity());
        updateListPadding();
        updateMoreButtonLayout();
        if (mAdapter != null) {
            if (mAdapter.getCount() > 0) {
                mAdapter.refresh();
            } else {
                mAdapter.loadDimens();
            }
        }
        if (mMultiChoiceCallback != null && mMultiChoiceCallback.mActionMode != null) {
            mMultiChoiceCallback.mActionMode.finish();
        }
    }

    /**
     * Top padding is the pager title height plus the window offset, for example 48 + 96 = 144.
     * Turning off clipToPadding lets rows scroll through the padded area. The progress container
     * gets the same top inset so that it lines up with the list.
     */
    public void updateListPadding() {
        if (mResources == null) {
            mResources = getActivity().getResources();
        }
        int paddingTop = mPagerTitlesHeight + CommonUtil.getWindowOffset(true);
        mListView.setPadding(0, paddingTop, 0, 0);
        mListView.setClipToPadding(false);
        mProgressContainer.setPadding(0, paddingTop, 0, 0);
    }

    /**
     * The loader takes no arguments, because the album selection travels through the static aid
     * and selfChannelId.
     */
    @Override
    protected Bundle getLoaderArgs() {
        return null;
    }

    /**
     * Reuses the earlier root view unless it is still attached to a parent. In that case it
     * inflates a new one, which also rebuilds the footer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();

        if (mRootView == null || mRootView.getParent() != null) {
            mRootView = inflater.inflate(R.layout.vb_cachelist_fragment, container, false);
            mListView = (ListView) mRootView.findViewById(android.R.id.list);
            View header = LayoutInflater.from(getActivity()).inflate(
                    R.layout.vb_local_video_header, mListView, false);
            mEmptyView = (VideoEmptyView) mRootView.findViewById(R.id.video_empty_view);
            mProgressContainer = mRootView.findViewById(R.id.media_progressContainer);
            ((TextView) mProgressContainer.findViewById(R.id.media_progress_text)).setText("");
            createMoreButton();
        }
        return mRootView;

    }

    /**
     * Looks up and caches the support action bar once. Bits 4 and 8 are ORed into the current
     * display options, so the other bits stay as they were. The custom view is cleared and the
     * default title set.
     */
    @Override
    protected void setupActionBar() {
        Log.d("setupActionBar", "CacheListFragment " + System.currentTimeMillis());
        if (mActionBar == null) {
            mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }

        if (mActionBar != null) {
            mActionBar.setDisplayOptions(mActionBar.getDisplayOptions()
                    | 4 | 8);
            mActionBar.setCustomView(null);
            mActionBar.setTitle(R.string.vb_sliding_item_download);
        }
    }

    @Override
    protected void updateActionBar() {

    }

    /**
     * Drops these ids from the menu built by the superclass and leaves the other items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.removeItem(R.id.menu_search);
        menu.removeItem(R.id.menu_pushcontent);
        menu.removeItem(R.id.menu_autoplay);
        menu.removeItem(R.id.menu_jump_head_and_end);
        menu.removeItem(R.id.menu_storage_priority);
    }

    /**
     * Clears the album keys and title before the superclass call, so any load from this point
     * starts in grouped view. The adapter is created only once and is reattached to each new list
     * view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (mResources == null) {
            mResources = getActivity().getResources();
        }
        aid = null;
        selfChannelId = null;
        mCurrentTitle = null;
        super.onActivityCreated(savedInstanceState);
        if (mAdapter == null) {
            mAdapter = new CacheListAdapter(getActivity());
        }

        mAdapter.setListView(mListView);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mAdapter);
        mListView.setOnItemClickListener(this);
        // Routes row button actions to onTaskUpdated and onNetworkChanged.
        mAdapter.setDownloadListener(this);
    }

    @Override
    public void onStop() {
        // Opens the window in which fileChangeListener records file changes. onResume closes it
        // again.
        super.onStop();
        mNeedFileChangeListener = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here, download callbacks only set flags instead of touching the list.
        mShown = false;
        if (AppConfig.enabled) {
            StatsReporterProxy.getInstance().onPageLeave(getActivity(), "缓存列表页");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DimenHelper.getInstance().init(getActivity());
    }

    /**
     * mShown goes true before any reload, so updateItemView posts again. A storage change forces a
     * full reload, ending edit mode first. A plain data change only notifies the adapter. A
     * trim-memory rebind happens only if no reload was started.
     */
    @Override
    public void onResume() {
        super.onResume();
        DimenHelper.getInstance().init(getActivity());
        mResumeTime = System.currentTimeMillis();
        if (AppConfig.enabled) {
            StatsReporterProxy.getInstance().reportPageView(getActivity(), "缓存列表页");
        }
        mShown = true;
        mNeedFileChangeListener = false;
        boolean reloaded = false;
        if (mVideoChanged) {
            Log.i(TAG, "onResume : mVideoChange");
            if (mAdapter.editMode) {
                mMultiChoiceCallback.mActionMode.finish();
            }

            reloaded = reloadIfChanged();
            mVideoChanged = false;
        } else if (mDataChanged && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mDataChanged = false;
        }

        if (!reloaded && mNeedNotify && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        mNeedNotify = false;
    }

    /**
     * Marks loading as finished and clears the album keys and title, so a recreated view starts in
     * the grouped overview.
     */
    @Override
    public void onDestroyView() {
        mLoadFinished = true;
        if (mAdapter != null) {

        }
        aid = null;
        selfChannelId = null;
        mCurrentTitle = null;
        super.onDestroyView();
    }

    /**
     * Refreshes the list after a task change. A null item means the change is structural: the list
     * is marked stale and reloaded. A non-null item only rebinds its visible row. Position -10 is
     * sent by DeleteTask and passes the gate below even in album view.
     */
    private void updateItemView(final int position, final DownloadSelection item,
                                final boolean needClear) {
        // Marking stale happens before the gate, so a change that is dropped while hidden or in
        // album view is still picked up by a later reload or onResume.
        if (item == null) {
            mDataChanged = true;
        }

        // only refresh while shown and the list shows downloading items, or after a delete (-10)
        if ((!mShown | !(mAdapter.groupingEnabled || position == -10)) == false) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (item == null) {
                        mDataChanged = true;

                        // For a task row that has gone structural, the task is also removed from
                        // Download by id before reloading.
                        if (position >= 0) {
                            DownloadSelection tmp = mAdapter.getEntry(position);

                            if (tmp != null) {
                                switch (tmp.taskType) {
                                    case 1:
                                        Download.getInstance().removeTask(tmp.taskInfo.mId);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }

                        Download.getInstance().loadTasksInBackground();

                        // mDataChanged is set just above, so this call restarts the loader
                        // whenever the fragment is added.
                        reloadIfChanged();

                    } else if (position >= mListView.getFirstVisiblePosition() &&
                            position <= mListView.getLastVisiblePosition()) {
                        // Converts the adapter position into a child index. For example, position
                        // 7 with first visible 4 gives child 3. Rows that are not visible are
                        // skipped.
                        View childView = mListView.getChildAt(
                                position - mListView.getFirstVisiblePosition());
                        if (childView != null) {
                            CacheListAdapter.ViewHolder vh =
                                    (CacheListAdapter.ViewHolder) childView.getTag();
                            // needClear carries the "canceled" flag from onDownloadStateChanged
                            // into the row's checked state before it is rebound.
                            item.checked = needClear;
                            childView.setTag(vh);
                            mAdapter.bindDownloadingItem(vh, item);
                        }
                    }

                    // When a task's state actually changed, the pause-all control in the first row
                    // is refreshed, but only while the list is scrolled to the top. Recording
                    // mLastState means the same state does not trigger it again.
                    if (position >= 0 && item != null && item.taskInfo != null
                            && item.taskInfo.mState != item.taskInfo.mLastState) {
                        if (mListView.getFirstVisiblePosition() == 0) {
                            View childView = mListView.getChildAt(0);
                            if (childView != null) {
                                CacheListAdapter.ViewHolder vh =
                                        (CacheListAdapter.ViewHolder) childView.getTag();
                                mAdapter.updatePauseAllButton(vh);
                            }
                        }

                        item.taskInfo.mLastState = item.taskInfo.mState;
                    }
                }
            });
        }
    }

    /**
     * Returns true when back was handled here. Edit mode ends first. Otherwise an album view
     * returns to the grouped overview, clearing the keys and reloading. In the grouped view
     * nothing is consumed.
     */
    public boolean handleBackPressed() {
        boolean pressed = false;
        if (mAdapter != null) {
            if (mAdapter.editMode) {
                mMultiChoiceCallback.mActionMode.finish();
                pressed = true;
            } else if (mAdapter.groupingEnabled == false) {
                aid = null;
                selfChannelId = null;
                mCurrentTitle = null;
                mAdapter.groupingEnabled = true;
                mDataChanged = true;
                reloadIfChanged();
                pressed = true;
            }
        }
        return pressed;
    }

    /**
     * For trim levels 40 and above, the adapter's onStop is called, and mNeedNotify makes the next
     * onResume rebind the rows.
     */
    @Receiver(tag = "OnTrimMemoryListener")
    public void OnTrimMemory(int level) {
        Log.d(TAG, "OnTrimMemory level= " + level);
        if (level >= 40 && mAdapter != null) {
            mNeedNotify = true;
            mAdapter.onStop();
        }
    }

    /**
     * Checks free space against 209715200 bytes, which is 200 × 1024 × 1024, on the default root
     * and the first listed storage directory, and picks a hint. It returns false only when every
     * checked location is low. Example: 100 MiB free on the default root and 500 MiB on the
     * storage directory gives the sdcard-low hint and true.
     */
    private boolean checkStorageSpace(final long id) {
        boolean ret = true;
        final List<String> storageDirs = Constant.listStorageDirectories();
        int hintId = 0;

        if (CommonUtil.getAvailableStorageSize(Constant.StoragePaths.defaultRootPath) < 209715200L) {
            hintId = R.string.vb_sdcard_space_low;
        }

        if (storageDirs.size() > 0) {
            if (CommonUtil.getAvailableStorageSize(storageDirs.get(0)) < 209715200L) {
                if (hintId != 0) {
                    hintId = R.string.vb_all_space_low;
                    ret = false;
                } else {
                    hintId = R.string.vb_storage_space_low;
                }
            }
        } else {
            // With no storage directories, a low default root is enough to fail.
            if (hintId > 0) {
                ret = false;
            }
        }

        int errCode = 0;
        final ArrayList<String> pendingFiles = new ArrayList<String>();
        // When space allows, it moves tasks whose cache directory is neither under the default
        // root nor a listed storage directory, or any such task when the storage directory is low,
        // to cacheRootDir. The old temp files are queued for deletion.
        if (ret) {
            if (id >= 0) {
                List<DownloadTaskInfo> tasks = Download.getInstance().getTasks();
                DownloadTaskInfo task =
                        Download.getInstance().findTask(tasks, id);
                if (task != null) {
                    // Cuts the destination path just after videoCacheDir. A match at index 0 is
                    // skipped, the same as no match. Example: for P + videoCacheDir + "/a.mp4",
                    // cacheDirPath is P + videoCacheDir and the task moves to cacheRootDir + "/a.mp4".
                    int cacheDirEnd = task.mDestFile.indexOf(Constant.StoragePaths.videoCacheDir);
                    if (cacheDirEnd > 0) {
                        cacheDirEnd += Constant.StoragePaths.videoCacheDir.length();
                        String cacheDirPath = task.mDestFile.substring(0, cacheDirEnd);
                        // errCode records why a task was not moved: 1 when its cache directory is
                        // under the default root, 2 for a listed storage directory with enough
                        // space.
                        if (!cacheDirPath.startsWith(Constant.StoragePaths.defaultRootPath) &&
                                (storageDirs.indexOf(cacheDirPath) < 0 ||
                                        hintId == R.string.vb_storage_space_low)) {
                            pendingFiles.add(task.mTempFile);
                            task.mDestFile = Constant.StoragePaths.cacheRootDir +
                                    task.mDestFile.substring(cacheDirEnd);
                            if (task.mTempFile != null) {
                                task.mTempFile = Constant.StoragePaths.cacheRootDir +
                                        task.mTempFile.substring(cacheDirEnd);
                            }
                        } else if (cacheDirPath.startsWith(Constant.StoragePaths.defaultRootPath)) {
                            errCode = 1;
                        } else {
                            errCode = 2;
                        }

                    }
                }
            } else {
                List<DownloadTaskInfo> tasks = Download.getInstance().getTasks();
                if (tasks != null) {
                    errCode = 0;
                    // With id -1, only tasks in states 3 and 4 are checked. errCode ORs the
                    // reasons across tasks, so it can reach 3.
                    for (DownloadTaskInfo task : tasks) {
                        if (task != null && (task.mState == 3
                                || task.mState == 4)) {
                            int cacheDirEnd =
                                    task.mDestFile.indexOf(Constant.StoragePaths.videoCacheDir);
                            if (cacheDirEnd > 0) {
                                cacheDirEnd += Constant.StoragePaths.videoCacheDir.length();
                                String cacheDirPath = task.mDestFile.substring(0, cacheDirEnd);
                                if (!cacheDirPath.startsWith(Constant.StoragePaths.defaultRootPath) &&
                                        (storageDirs.indexOf(cacheDirPath) < 0 ||
                                                hintId == R.string.vb_storage_space_low)) {
                                    pendingFiles.add(task.mTempFile);
                                    task.mDestFile = Constant.StoragePaths.cacheRootDir +
                                            task.mDestFile.substring(cacheDirEnd);

                                    if (task.mTempFile != null) {
                                        task.mTempFile = Constant.StoragePaths.cacheRootDir +
                                                task.mTempFile.substring(cacheDirEnd);
                                    }
                                } else if (cacheDirPath.startsWith(Constant.StoragePaths.defaultRootPath)) {
                                    errCode |= 1;
                                } else {
                                    errCode |= 2;
                                }
                            }
                        }
                    }
                }
            }

            // The old temp files are deleted on the thread pool, so file I/O does not run on the
            // caller's thread. Empty or null paths and missing files are skipped.
            if (pendingFiles.size() > 0) {
                ThreadPool.getInstance().submit(new ThreadPool.Job<Void>() {
                    @Override
                    public Void run(ThreadPool.JobContext jc) {

                        for (String pendingFile : pendingFiles) {
                            if (!TextUtils.isEmpty(pendingFile)) {
                                File file = new File(pendingFile);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }

                        return null;
                    }
                });

            }

        }

        // No hint when the storage directory is low but no task was moved. The sdcard-low hint is
        // also dropped when errCode is exactly 2.
        if (hintId == R.string.vb_storage_space_low && pendingFiles.size() == 0) {
            hintId = 0;
        } else if (hintId == R.string.vb_sdcard_space_low && errCode == 2) {
            hintId = 0;
        }

        if (hintId > 0) {
            showToastById(hintId, Toast.LENGTH_SHORT, 1);
        }

        return ret;
    }

    /**
     * Goes ahead when space suffices or the task's source type is 4, which bypasses the space
     * result. On network category 0, source type 4 is re-downloaded through YoukuTaskManager and
     * other types go through the plugin service. Any other category first shows the network
     * dialog.
     */
    private void resumeDownload(long id) {
        final DownloadTaskInfo info = Download.getInstance().findTask(Download.getInstance().getTasks(), id );
        if (checkStorageSpace(id) || (null != info && 4 == info.mSourceType)) {
            int networkState = CommonUtil.getNetworkCategory(getActivity());
            if (networkState == 0) {
                if (null != info && 4 == info.mSourceType) {
                    YoukuTaskManager.getInstance().reDownloadTask(info);
                } else {
                    startPluginDownload(id);
                }
            } else {
                showNetworkDialog(networkState,
                        NetworkDialogListener.DIALOG_TYPE_DOWNLOAD, false, id);
            }
        }
    }

    /**
     * Mirrors resumeDownload: a failed space check stops the retry unless the task exists with
     * source type 4. On network category 0 the task goes to startDownloadTask, otherwise the
     * network dialog is shown.
     */
    private void retryDownload(long id) {
        if (!checkStorageSpace(id)) {
            final DownloadTaskInfo info = Download.getInstance().findTask(Download.getInstance().getTasks(), id );
            if (null == info || 4 != info.mSourceType) {
                return;
            }
        }
        int networkState = CommonUtil.getNetworkCategory(getActivity());
        if (networkState == 0) {
            startDownloadTask(id);
        } else {
            showNetworkDialog(networkState, NetworkDialogListener.DIALOG_TYPE_DOWNLOAD, true, id);
        }
    }

    /**
     * Runs on the thread pool. Id -1 calls stopAll, any other id calls pauseTask for that task.
     * Exceptions are printed and swallowed.
     */
    private void startDownloadTask(final long id) {
        ThreadPool.getInstance().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jc) {
                try {
                    if (id == -1) {
                        Download.getInstance().stopAll();
                    } else {
                        Download.getInstance().pauseTask(id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });

    }

    /**
     * On the thread pool, builds parallel lists with one entry per task at the same index across
     * all lists. These are sent to YoukuPluginService in one "action_start_download_video" intent.
     * With id -1, only tasks in state 4 are collected and tasks in state 3 are paused.
     */
    private void startPluginDownload(final long id) {
        ThreadPool.getInstance().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jc) {
                try {
                    ArrayList<Integer> isSelfChannelList = new ArrayList<>();
                    ArrayList<String> selfChannelIdList = new ArrayList<>();
                    ArrayList<String> selfChannelCategoryIdList = new ArrayList<>();
                    ArrayList<String> mmsidList = new ArrayList<>();
                    ArrayList<String> nameList = new ArrayList<>();
                    ArrayList<String> iconList = new ArrayList<>();
                    ArrayList<String> itemVidList = new ArrayList<>();
                    ArrayList<Integer> cpList = new ArrayList<>();
                    ArrayList<String> sourceTypeStrList = new ArrayList<>();
                    ArrayList<String> channelTypeList = new ArrayList<>();
                    ArrayList<String> aidList = new ArrayList<>();
                    ArrayList<String> vidList = new ArrayList<>();
                    if (id >= 0) {
                        List<DownloadTaskInfo> tasks = Download.getInstance().getTasks();
                        DownloadTaskInfo task = Download.getInstance().findTask(tasks, id);
                        if (task != null) {
                            isSelfChannelList.add(task.mIsSelfChannel);
                            selfChannelIdList.add(task.mSelfChannelId);
                            selfChannelCategoryIdList.add(task.mSelfChannelCategoryId);
                            mmsidList.add(task.mMmsid);
                            nameList.add(task.mTitle);
                            itemVidList.add(task.mItemVid);
                            iconList.add(task.mThumbUrl);

                            int cp;
                            // The single-task mapping covers source types 4, 0, 1 and 3, and
                            // anything else becomes -1.
                            switch (task.mSourceType) {
                                case 4:
                                    cp = MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
                                    break;
                                case 0:
                                    cp = MZConstantEnumEntity.CpEnum.LETV.getmCp();
                                    break;
                                case 1:
                                    cp = MZConstantEnumEntity.CpEnum.SOHU.getmCp();
                                    break;
                                case 3:
                                    cp = MZConstantEnumEntity.CpEnum.TUDOU.getmCp();
                                    break;
                                default:
                                    cp = -1;
                                    break;
                            }

                            cpList.add(cp);
                            sourceTypeStrList.add(task.mSourceTypeStr);
                            channelTypeList.add(task.mChannelType);
                            aidList.add(task.mAid);
                            vidList.add(task.mVid);
                        }
                    } else {
                        List<DownloadTaskInfo> tasks = Download.getInstance().getTasks();
                        if (tasks != null) {
                            for (DownloadTaskInfo task : tasks) {
                                if (task.mState == 4){
                                    isSelfChannelList.add(task.mIsSelfChannel);
                                    selfChannelIdList.add(task.mSelfChannelId);
                                    selfChannelCategoryIdList.add(task.mSelfChannelCategoryId);
                                    mmsidList.add(task.mMmsid);
                                    nameList.add(task.mTitle);
                                    itemVidList.add(task.mItemVid);
                                    iconList.add(task.mThumbUrl);
                                    int cp;
                                    // The batch mapping covers only source types 0 and 1, so other
                                    // source types, 3 and 4 included, become -1 here.
                                    switch (task.mSourceType) {
                                        case 0:
                                            cp = MZConstantEnumEntity.CpEnum.LETV.getmCp();
                                            break;
                                        case 1:
                                            cp = MZConstantEnumEntity.CpEnum.SOHU.getmCp();
                                            break;
                                        default:
                                            cp = -1;
                                            break;
                                    }
                                    cpList.add(cp);
                                    sourceTypeStrList.add(task.mSourceTypeStr);
                                    channelTypeList.add(task.mChannelType);
                                    aidList.add(task.mAid);
                                    vidList.add(task.mVid);
                                } else if (task.mState == 3){
                                    Download.getInstance().pauseTask(task.mId);
                                }
                            }
                        }
                    }

                    // No intent is sent when no task was collected.
                    if (mmsidList.size() > 0) {
                        Intent download_service = new Intent();
                        download_service.setClass(getActivity(), YoukuPluginService.class);
                        download_service.setAction("action_start_download_video");
                        download_service.putStringArrayListExtra("mmsidList", mmsidList);
                        download_service.putStringArrayListExtra("nameList", nameList);
                        download_service.putStringArrayListExtra("iconList", iconList);
                        download_service.putStringArrayListExtra("itemVidList", itemVidList);
                        download_service.putIntegerArrayListExtra("cpList", cpList);

                        // urltype is the last stored value in the "lasturltype" preferences, or 4
                        // when none is stored.
                        SharedPreferences urltype = getActivity().getSharedPreferences("lasturltype", Context.MODE_PRIVATE);
                        download_service.putExtra("urltype",
                                urltype.getInt("lasturltype", 4));

                        download_service.putExtra("retry", true);

                        download_service.putStringArrayListExtra("sourceTypeStrList", sourceTypeStrList);
                        download_service.putStringArrayListExtra("channelTypeList", channelTypeList);
                        download_service.putStringArrayListExtra("aidList", aidList);
                        download_service.putStringArrayListExtra("vidList", vidList);

                        download_service.putExtra("isSelfChannelList", isSelfChannelList);
                        download_service.putStringArrayListExtra("selfChannelIdList", selfChannelIdList);
                        download_service.putStringArrayListExtra("selfChannelCategoryIdList", selfChannelCategoryIdList);
                        download_service.putExtra("preFromPage", "缓存列表页");

                        getActivity().startService(download_service);

                        // When hosted by SelectDownloadActivity, that screen is closed through
                        // onBack(null) after the service starts.
                        if (getActivity() instanceof SelectDownloadActivity){
                            ((SelectDownloadActivity) getActivity()).onBack(null);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });
    }

    /**
     * checkStorageSpace(-1) may move stalled tasks and show a hint first. On network category 0
     * every task is started, and other categories show the network dialog.
     */
    private void downloadAll() {
        if (!checkStorageSpace(-1)) {
        }

        int networkState = CommonUtil.getNetworkCategory(getActivity());

        if (networkState == 0) {
            YoukuTaskManager.getInstance().startAllTasks();
        } else {
            showNetworkDialog(networkState, NetworkDialogListener.DIALOG_TYPE_DOWNLOAD, true, -1);
        }
    }

    /**
     * Network type 1, or any unknown type, shows only the no-network message with a confirm
     * button. Types 2 and 3 get a title matching the dialog type and a cancel button. Confirm,
     * cancel and back all go to the same NetworkDialogListener.
     */
    private void showNetworkDialog(int networkType, int dialogType,
                                   final boolean checkSpace, final long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(getActivity().getResources().getDrawable(
                com.meizu.common.R.drawable.mz_ic_popup_caution));
        final NetworkDialogListener listener =
                new NetworkDialogListener(networkType, dialogType, id);
        builder.setCancelable(true);
        builder.setOnCancelListener(listener);
        builder.setPositiveButton(R.string.vb_confirm, listener);
        if (networkType == 1) {
            builder.setMessage(R.string.vb_noavailablenetwork);
        } else if (networkType == 2 ||
                networkType == 3) {
            if (dialogType == NetworkDialogListener.DIALOG_TYPE_PLAY) {
                builder.setTitle(R.string.vb_use_mobile_play);
                builder.setMessage(R.string.vb_current_no_wifi_connect);
            } else if (dialogType == NetworkDialogListener.DIALOG_TYPE_DOWNLOAD) {
                builder.setTitle(R.string.vb_use_mobile_download);
                builder.setMessage(R.string.vb_current_no_wifi_connect);
            }
            builder.setNegativeButton(R.string.vb_cancel, listener);
        } else {
            builder.setMessage(R.string.vb_noavailablenetwork);
        }
        AlertDialog dialog = builder.show();
        CommonUtil.dismissDialog(dialog);
    }

    /**
     * Resolves the text through the application context, so it works even when the fragment is
     * detached, then passes it to showMessage.
     */
    private void showToastById(int msgId, int duration, int type) {
        String msg = AppContextHolder.getContext().getString(msgId);
        showMessage(msg, duration, type);
    }

    private void showMessage(String msg, int duration, int type) {
    }

    /**
     * Called by onTaskRemoved. While hidden, a canceled task only marks the list stale and checks
     * its row. Otherwise the row found by mmsid gets the new task info, except for states 5 and 6,
     * which go down updateItemView's reload path.
     */
    public void onDownloadStateChanged(DownloadTaskInfo taskInfo, boolean canceled) {
        if (!mShown && canceled) {
            mDataChanged = true;
            int position =
                    mAdapter.findPositionByMmsid(taskInfo.mMmsid);
            if (position >= 0) {
                DownloadSelection item = mAdapter.getEntry(position);
                if (item != null) {
                    item.checked = true;
                }
            }

        } else {
            int position =
                    mAdapter.findPositionByMmsid(taskInfo.mMmsid);
            int state = taskInfo.mState;

            if (position >= 0) {
                DownloadSelection item = null;
                if (state != 5 && state != 6) {
                    item = mAdapter.getEntry(position);
                    if (item != null) {
                        item.taskInfo = taskInfo;
                    }
                }
                updateItemView(position, item, canceled);
            } else {
                updateItemView(-1, null, false);
            }
        }
    }

    /**
     * Static, so it holds no fragment reference. It reads the album selection from the static
     * fields.
     */
    private static class CacheLoader extends
            BaseAsyncTaskLoader<ListPair<CachedItem, DownloadTaskInfo>> {

        public CacheLoader(Context context) {
            super(context);
        }

        @Override
        public ListPair<CachedItem, DownloadTaskInfo> loadInBackground() {
            return loadCacheData();

        }

        public ListPair<CachedItem, DownloadTaskInfo> loadCacheData() {
            // Consumes sNeedRefresh so that the download path is refreshed at most once per
            // request.
            if (sNeedRefresh) {
                sNeedRefresh = false;
                YoukuTaskManager.getInstance().refreshDownloadPath();
            }
            ListPair<CachedItem, DownloadTaskInfo> data
                    = new ListPair<CachedItem, DownloadTaskInfo>();
            int[] channelTypes = { 3, 4 };

            // Grouped view loads cached items for channel types 3 and 4 plus all download tasks,
            // synced with YoukuTaskManager. An album view loads only that album's cached items and
            // no tasks. selfChannelId is checked before aid.
            if (StringUtils2.isEmpty(aid) && StringUtils2.isEmpty(selfChannelId)) {
                data.items = CachedDbManager.getInstance().getItemsByChannels(channelTypes);
                data.otherItems = Download.getInstance().getTasks();
                YoukuTaskManager.getInstance().syncDownloadingTasks(data.otherItems);
                Log.d(TAG, "mDownloadingData :size:" +
                        (data.otherItems == null ? 0 : data.otherItems.size()));
            } else if (!StringUtils2.isEmpty(selfChannelId)) {
                data.items = CachedDbManager.getInstance().getSelfChannelItems(selfChannelId);
            } else {
                data.items = CachedDbManager.getInstance().getAidItems(aid);
            }

            return data;
        }

    }

    /**
     * Handles the network dialog. Only the positive button acts, and cancel or back does nothing.
     */
    private class NetworkDialogListener
            implements
            DialogInterface.OnCancelListener,
            DialogInterface.OnClickListener {

        private static final int DIALOG_TYPE_PLAY = 1;
        private static final int DIALOG_TYPE_DOWNLOAD = 2;

        private int mNetworkState;
        private int mAction;
        private long mTaskId;

        public NetworkDialogListener(int networkState, int action, long taskId) {
            mNetworkState = networkState;
            mAction = action;
            mTaskId = taskId;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Confirming playback on network state 3 sets VideoUtils.isTesting. Other states
                // change nothing here.
                if (mAction == DIALOG_TYPE_PLAY) {
                    if (mNetworkState == 3) {
                        VideoUtils.isTesting = true;
                    }
                } else if (mAction == DIALOG_TYPE_DOWNLOAD) {
                    // Confirming a download on mobile states 2 or 3 cancels the pending network
                    // reset and hands the stored task id to startDownloadTask, where -1 means all
                    // tasks.
                    if (mNetworkState == 2 ||
                            mNetworkState == 3) {
                        Download.getInstance().cancelNetworkReset();
                        startDownloadTask(mTaskId);
                    }
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * Runs on the thread whose looper it was created with, which is the one that constructed the
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // arg1 carries the result string id and obj the ids of the affected media rows,
                    // which are deleted off the main thread. The list reloads only while
                    // the fragment is added.
                    case MSG_DELETE_NOTIFY:

                        // The ids are deleted only when obj is an ArrayList and arg1 is one of the
                        // two delete results.
                        if (msg.obj != null && (msg.arg1 == R.string.vb_delete_file_success
                                || msg.arg1 == R.string.vb_delete_file_failed)
                                && msg.obj instanceof ArrayList) {
                            final ArrayList<Integer> paths = (ArrayList<Integer>) msg.obj;
                            ThreadPool.getInstance().submit(new ThreadPool.Job<Void>() {
                                @Override
                                public Void run(ThreadPool.JobContext jc) {
                                    VideoDbManager.getInstance().deleteLocalVideos(paths);
                                    return null;
                                }
                            }, null);

                        }
                        if (isAdded()) {
                            if (msg.arg1 == R.string.vb_delete_file_success
                                    || msg.arg1 == R.string.vb_delete_file_failed
                                    || msg.arg1 == R.string.vb_remove_file_success) {
                                // Success messages show the string named by arg1. A failure with a
                                // list formats the number of failed ids into the message,
                                // otherwise a generic failure text is shown.
                                if (msg.arg1 != R.string.vb_delete_file_failed) {
                                    showToastById(msg.arg1, Toast.LENGTH_LONG, 1);
                                } else {
                                    if (msg.obj != null && msg.obj instanceof ArrayList) {
                                        String message = String.format(getString(
                                                R.string.vb_deleted_file_failed),
                                                ((ArrayList) msg.obj).size());
                                        showMessage(message, Toast.LENGTH_SHORT, 1);
                                    } else {
                                        showToastById(R.string.vb_delete_file_failed,
                                                Toast.LENGTH_SHORT, 1);
                                    }
                                }
                            }
                            reloadIfChanged();
                        }

                        break;
                    case MSG_MEDIA_SCAN_NOTIFY:
                        String name = (String) msg.obj;
                        break;
                    // Expects a one-element Object[] holding an Integer position, and checks that
                    // row again if it is not checked.
                    case MSG_RESET_CHECKED_STATE_NOTIFY:
                        if (msg.obj != null && msg.obj instanceof Object[]) {
                            Object[] ids = (Object[]) msg.obj;
                            if (ids.length == 1) {
                                int id = (Integer) ids[0];
                                if (id >= 0 && !mListView.isItemChecked(id)) {
                                    mListView.setItemChecked(id, true);
                                }
                            }
                        }
                        break;
                    case MSG_UPDATE_FILE_SIZE_NOTIFY:
                        long[] ids = (long[]) msg.obj;
                        break;
                    // Paths outside the default root select the storage message. The 200 filled
                    // into the text matches the 200 MiB limit used in checkStorageSpace.
                    case MSG_NOSPACE_NOTIFY:
                        String path = (String) msg.obj;
                        int mHint = R.string.vb_sdcard_available_not_enough;
                        if (path != null && !path.startsWith(Constant.StoragePaths.defaultRootPath)) {
                            mHint = R.string.vb_storage_available_not_enough;
                        }
                        showMessage(String.format(getString(mHint), 200),
                                Toast.LENGTH_SHORT, 1);
                        break;
                    case MSG_REMOVE_NOTIFY:
                        showMessage((String) msg.obj, Toast.LENGTH_SHORT, 0);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Collects the entries whose positions are checked. Positions with a false value in the
     * SparseBooleanArray are skipped. It hands them to DeleteTask on the thread pool and ends the
     * action mode.
     */
    private void deleteSelectedItems() {
        // Set before the action mode finishes, because onDestroyActionMode reads it to decide
        // about the footer.
        mIsDeleting = true;
        SparseBooleanArray cis = mListView.getCheckedItemPositions();
        List<DownloadSelection> items = new ArrayList<DownloadSelection>();
        for (int i = 0; i < cis.size(); i++) {
            DownloadSelection tmp = null;

            tmp = mAdapter.getEntry(cis.keyAt(i));

            if (tmp != null && cis.valueAt(i)) {
                items.add(tmp);
            }
        }
        DeleteTask task = new DeleteTask(items);
        ThreadPool.getInstance().submit(task);
        mListView.clearChoices();
        mMultiChoiceCallback.mActionMode.finish();
    }

    /**
     * Deletes the selected entries off the main thread and then requests a refresh through
     * updateItemView.
     */
    private class DeleteTask implements ThreadPool.Job<Void> {
        List<DownloadSelection> items;

        public DeleteTask(List<DownloadSelection> items) {
            this.items = items;
        }

        @Override
        public Void run(ThreadPool.JobContext jc) {
            try {
                if (items != null && items.size() > 0) {
                    ArrayList<DownloadTaskInfo> taskInfos = new ArrayList<DownloadTaskInfo>();
                    List<CachedItem> cachedItems = new ArrayList<CachedItem>();

                    // Type 0 contributes its cached item, type 1 its download task, and type 3 all
                    // cached items of the group. Other types are ignored.
                    for (DownloadSelection item : items) {
                        switch (item.taskType) {
                            case 0:
                                if (item.downloadItem != null) {
                                    cachedItems.add(item.downloadItem);
                                }

                                break;
                            case 1:
                                if (item.taskInfo != null) {
                                    taskInfos.add(item.taskInfo);
                                }
                                break;
                            case 3:

                                if (item.downloadItems != null && item.downloadItems.size() > 0) {
                                    cachedItems.addAll(item.downloadItems);
                                }

                                break;
                            default:
                                break;
                        }
                    }
                    if (cachedItems.size() > 0) {
                        // Database records are removed first, then each item's pending file is
                        // dropped by its cpVid.
                        CachedDbManager.getInstance().deleteRecords(cachedItems);
                        for (CachedItem itm : cachedItems) {
                            Download.removePendingFile(itm.cpVid);
                        }
                    }

                    if (taskInfos.size() > 0) {
                        Download.getInstance().removeTasks(taskInfos);
                    }

                    // Marks cached state as changed for other screens, releases the online data
                    // entries, and broadcasts "notifyCachedState".
                    ConstansBean.mIsFisrtOrCachedVideoNotify = true;
                    OnlineDataManager.getInstance().releaseEntries();
                    EventCast.getInstance().post("notifyCachedState");

                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Runs even after an exception. Position -10 lets updateItemView pass its gate in
                // album view and reload the list.
                YoukuTaskManager.getInstance().stopServiceIfIdle(true);
                updateItemView(-10, null, false);
            }

            return null;

        }
    }

    /**
     * Opens the program detail page for a downloading task. The title with its last extension
     * removed is used as cache key and display name, so "Ep 1.mp4" becomes "Ep 1" and "a.b.c"
     * becomes "a.b".
     */
    private void openChannelDetail(DownloadTaskInfo info) {
        if (info != null) {
            VideoPlayerDataBean.getInstance().mPageKey = "";
            Intent intent = new Intent(getActivity(), ChannelProgramDetailActivity.class);
            intent.putExtra("channelType", info.mChannelType);
            intent.putExtra("aid", info.mAid);
            intent.putExtra("vid", info.mVid);
            intent.putExtra("sourceTypeStr", info.mSourceTypeStr);
            intent.putExtra("isCached", false);
            intent.putExtra("itemVid", info.mItemVid);
            String filename = info.mTitle;
            if (filename.contains(".")) {
                int pos = filename.lastIndexOf('.');
                filename = filename.substring(0, pos);
            }
            intent.putExtra("cacheKey", filename);
            intent.putExtra("cacheTitle", filename);
            intent.putExtra("channelProgramName", filename);

            // Self-channel tasks also pass their channel ids and flags.
            if (info.mIsSelfChannel > 0) {
                intent.putExtra("selfChannelId", info.mSelfChannelId);
                intent.putExtra("selfChannelCategoryId", info.mSelfChannelCategoryId);
                intent.putExtra("isFromSelfChannel", false);
                intent.putExtra("isSelfChannel", true);
            }
            intent.putExtra("preFromPage", getPreFromPage());
            startActivity(intent);
        }
    }

    private String getPreFromPage() {
        return getPageName();
    }

    /**
     * Builds the playback intent for a cached item and posts "resetMiniState". If
     * VideoPlayerService is playing, the intent is handed to that service. Otherwise a resumable
     * online player is stopped and destroyed, and VideoWindowActivity is started.
     */
    private void playCachedVideo(CachedItem item, int index) {
        if (item != null) {
            Intent intent = new Intent();
            intent.putExtra("channelType", item.channelType);
            intent.putExtra("aid", item.aid);
            intent.putExtra("vid", item.vid);
            intent.putExtra("itemVid", item.itemVid);
            intent.putExtra("sourceTypeStr", item.sourceTypeStr);
            intent.putExtra("channelProgramName", item.title);
            intent.putExtra("cacheKey", item.cpCpVid);
            intent.putExtra("cacheTitle", item.title);
            intent.putExtra("currentPlayIndex", index);
            intent.putExtra("isCached", true);
            intent.putExtra("isNative", false);
            intent.putExtra("isNeedGetDetail", true);
            if (item.isSelfChannel > 0) {
                intent.putExtra("selfChannelId", item.selfChannelId);
                intent.putExtra("selfChannelCategoryId", item.selfChannelCategoryId);
                intent.putExtra("isFromSelfChannel", false);
                intent.putExtra("isSelfChannel", true);
            }
            intent.putExtra("preFromPage", getPageName());
            EventCast.getInstance().post("resetMiniState");
            if (VideoPlayerService.getInstance().isPlaying()){
                VideoPlayerService.getInstance().startOnlineService(getActivity(), null, intent, intent.getExtras());
            } else {
                if (OnlinePlayerMethods.getInstance().canResume()) {
                    OnlinePlayerMethods.getInstance().stopPlayer();
                    OnlinePlayerMethods.getInstance().destroyPlayer();
                }
                intent.setClass(getContext(), VideoWindowActivity.class);
                startActivity(intent);
            }
        }
    }

    private String getPageName() {
        //这里是缓存列表页
        return CommonUtil.joinWithAt(new Object[]{"缓存列表页"});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Listener for the list's modal multi-choice mode. mActionMode is stored in onCreateActionMode
     * and finished from back handling, onResume, delete and configuration changes.
     */
    public class MultiChoiceCallback
            implements AbsListView.MultiChoiceModeListener {

        public ActionMode mActionMode;

        /**
         * An open delete dialog is rebuilt so that its count matches the new selection. When the
         * count drops to 0 it stays closed.
         */
        @Override
        public void onItemCheckedStateChanged(ActionMode mode,
                                              int position, long id, boolean checked) {
            updateTitleAndButtons();
            if (null != mDeleteDialog && mDeleteDialog.isShowing()) {
                mDeleteDialog.dismiss();
                if (0 < mListView.getCheckedItemCount()) {
                    showDeleteDialog();
                }
            }
        }

        /**
         * Shows the checked count, switches the select-all label to "unselect all" when every row
         * is checked (for example 3 of 3), and enables delete only when something is checked.
         */
        public void updateTitleAndButtons() {
            mMultiChoiceView.setTitle(String.format(
                    getResources().getString(R.string.vb_select_count),
                    mListView.getCheckedItemCount()));

            if (mListView.getCheckedItemCount() == mAdapter.getCount()) {
                ((TextView) mMultiChoiceView.getSelectAllView())
                        .setText(R.string.vb_un_select_all);
            } else {
                ((TextView) mMultiChoiceView.getSelectAllView()).setText(R.string.vb_select_all);
            }

            mActionMode.getMenu().findItem(R.id.action_delete)
                    .setEnabled(mListView.getCheckedItemCount() > 0);

        }

        /**
         * Entering edit mode removes the footer, adds bottom padding for the window offset, sets
         * the adapter's editMode and turns on drag selection.
         */
        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.vb_cachelist_delete_menu, menu);
            mListView.removeFooterView(mMoreButtonView);
            int offset = CommonUtil.getWindowOffset(getActivity(), false);
            mListView.setPadding(mListView.getPaddingLeft(), mListView.getPaddingTop(), mListView.getPaddingRight(), offset);
            mAdapter.editMode = true;

            if (mListViewProxy != null) {
                mListViewProxy.setEnableDragSelection(true);
            }

            mMultiChoiceView = new MultiChoiceView(getActivity());
            mode.setCustomView(mMultiChoiceView);

            mMultiChoiceView.setOnCloseItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mode.finish();
                }
            });

            ((TextView) mMultiChoiceView.getCloseItemView()).setText(R.string.vb_cancel);
            ((TextView) mMultiChoiceView.getSelectAllView()).setText(R.string.vb_select_all);
            mActionMode = mode;

            // Toggles selection: when every row is checked it clears all and disables delete,
            // otherwise it checks each row and enables delete.
            mMultiChoiceView.setOnSelectAllItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean isMenuDeleteEnable = false;
                    if (mListView.getCheckedItemCount() == mAdapter.getCount()) {
                        mListView.clearChoices();
                        mAdapter.notifyDataSetChanged();
                        mMultiChoiceCallback.updateTitleAndButtons();
                    } else {
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            mListView.setItemChecked(i, true);
                        }
                        isMenuDeleteEnable = true;
                    }

                    mode.getMenu().findItem(R.id.action_delete).setEnabled(isMenuDeleteEnable);

                }
            });
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                showDeleteDialog();
            }

            return true;
        }

        /**
         * Leaves edit mode by clearing choices and the bottom padding. In album view, unless a
         * delete is running, the footer is re-evaluated by the first entry's cp, just as after a
         * load.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {

            mAdapter.editMode = false;
            mListView.clearChoices();

            mListView.setPadding(mListView.getPaddingLeft(), mListView.getPaddingTop(), mListView.getPaddingRight(), 0);
            if (mAdapter.groupingEnabled == false && !mIsDeleting) {
                DownloadSelection entry = mAdapter.getEntry(0);
                if (entry != null && entry.downloadItem != null) {
                    String cp = entry.downloadItem.cp;
                    if (mListView.getFooterViewsCount() == 0 && !StringUtils2.contentEquals(
                            String.valueOf(3),
                            cp)) {
                        mListView.addFooterView(mMoreButtonView);
                    } else if (mListView.getFooterViewsCount() > 0 &&
                            StringUtils2.contentEquals(String.valueOf(3), cp)) {
                        mListView.removeFooterView(mMoreButtonView);
                    }
                }
            }

            mIsDeleting = false;
            if (mListViewProxy != null) {
                mListViewProxy.setEnableDragSelection(false);
            }

        }
    }

    /**
     * Bottom sheet with two entries: "delete N" with the checked count, and cancel. Index 0 runs
     * deleteSelectedItems and index 1 cancels. colorList styles the two entries.
     */
    private void showDeleteDialog() {
        Resources res = getActivity().getResources();
        ColorStateList[] colorList = new ColorStateList[] {
                res.getColorStateList(R.color.vb_dialog_delete_color),
                res.getColorStateList(R.color.vb_dialog_foucs_color) };
        int mCheckCount = mListView.getCheckedItemCount();
        String[] items = new String[] {
                String.format(res.getString(R.string.vb_delete_item), mCheckCount),
                res.getString(R.string.vb_cancel) };
        mDeleteDialog = new AlertDialog.Builder(getActivity(),
                com.meizu.creator.commons.R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert_ShowAtBottom
        ).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        deleteSelectedItems();
                        break;
                    case 1:
                        dialog.cancel();
                        break;
                }
            }
        }, true, colorList).create();
        mDeleteDialog.show();

    }

    /**
     * Records a file change only after onStop and while hidden, setting both flags so that
     * onResume reloads fully.
     */
    @Receiver(tag = "FileChangeListenerEvent")
    public void fileChangeListener() {
        Log.d(TAG, "video fileChangeListener mNeedFileChangeListener = " + mNeedFileChangeListener);
        if (mNeedFileChangeListener) {
            if (!mShown) {
                mVideoChanged = true;
                mDataChanged = true;
            }
        }
    }
}
