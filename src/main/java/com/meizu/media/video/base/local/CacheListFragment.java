/*
 * Shows cached videos and download tasks in one list, either as a grouped overview or as the items
 * of one opened group, and keeps the rows in step with the download manager. CacheLoader reads
 * cached items from CachedDbManager and task infos from DownloadManagerProxy into a ListPair, and
 * onLoadFinished passes it to onDataLoaded, which binds CacheListAdapter and sets the empty view,
 * the "more" footer and the title. Opening a group stores its id in the static sAid or
 * sSelfChannelId, and the next load reads that id to fetch only that group. While the fragment is
 * visible, download callbacks update rows through updateItemView on the main-looper handler; while
 * it is hidden they set needReload or videoChanged, and onResume reloads. A modal multi-choice
 * action mode selects rows, and DeleteJob removes them on ThreadPool.
 */
package com.meizu.media.video.base.local;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import com.meizu.common.app.SlideNotice;
import com.meizu.common.util.CommonUtils;
import com.meizu.common.util.ListViewProxy;
import com.meizu.media.common.app.LoaderListFragment;
import com.meizu.media.common.utils.ListPairLoader;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.download.DownloadManagerProxy;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.download.manager.DownloadProgressListener;
import com.meizu.media.video.base.download.manager.DownloadTaskCallback;
import com.meizu.media.video.base.download.manager.TaskStateListener;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.event.OnSDCardStateChangedEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.local.data.ListPair;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.OnlineFunctionDialog;
import com.meizu.media.video.base.widget.VideoEmptyView;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.app.ShowAtBottomAlertDialog;
import flyme.support.v7.widget.MultiChoiceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own item-click listener and as the TaskStateListener handed to the adapter through
 * setTaskActionListener. The download listeners and the EventCast registration are added in
 * onCreate and removed in onDestroy.
 */
public class CacheListFragment extends LoaderListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        TaskStateListener, OnSDCardStateChangedEvent {

    private final static String TAG = "CacheListFragment";
    /**
     * Message code that DownloadStateListener.onTaskError sends to the handler when the error code
     * is 1; the failing task's destination path travels as obj.
     */
    private static final int MSG_FILE_MISSING_ALERT = 1;
    /**
     * Static so that the static CacheLoader can read it. Holds the aid of the opened
     * non-self-channel group; null or empty together with sSelfChannelId means the grouped
     * overview is loaded. Cleared in onActivityCreated and onDestroyView.
     */
    private static String sAid;
    /**
     * Self-channel counterpart of sAid. When it is non-empty, CacheLoader loads this group and
     * does not look at sAid.
     */
    private static String sSelfChannelId;
    /**
     * 首次
     */
    private static boolean firstLoad = true;
    private static int sortMode = 0;
    /**
     * Set when an SD-card or file change arrives while the fragment is hidden. onResume then
     * forces a loader restart instead of only notifying the adapter.
     */
    boolean videoChanged;
    protected ListView listView;
    protected View rootView;
    protected CacheLoader loader;
    protected CacheListAdapter adapter;
    protected VideoEmptyView emptyView;
    protected Resources resources;
    /**
     * Marks the shown rows as out of step with the loader's last result. reloadDataIfChanged
     * restarts the loader whenever this is true, even when data is already shown, and onResume
     * uses it to notify the adapter.
     */
    boolean needReload;
    /**
     * One-shot guard for onDataLoaded, set on the first delivery. Every restartLoader
     * (reloadDataIfChanged, ReloadRunnable) must clear it first, or the new result would be
     * ignored.
     */
    boolean loadFinished;
    /**
     * True once a result has been bound or the view was destroyed. reloadDataIfChanged looks for a
     * missing or empty adapter or loader only while this is true.
     */
    protected boolean dataLoaded;
    /**
     * Bound to the main looper so that callbacks can post view work that touches listView and
     * adapter onto the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so onSDCardStateChanged can remove a pending run before posting
     * again and collapse a burst of events into one reload.
     */
    Runnable reloadRunnable = new ReloadRunnable(this);
    /**
     * Registered with DownloadManagerProxy in onCreate and removed in onDestroy.
     */
    DownloadTaskCallback downloadListener = new CacheTaskCallback(this);
    ActionBar actionBar;
    private SlideNotice slideNotice;
    private ListViewProxy listViewProxy;
    private ActionModeCallback multiChoiceCallback;
    private View progressContainer;
    private AlertDialog deleteDialog;
    private String title;
    private View moreFooterView;
    private int titlesHeight;
    private DimenHelper displayUtils;
    /**
     * Callback for the footer button. When the online-function dialog is shown instead of the call
     * returning true, confirming that dialog plays the first row.
     */
    private OnlineFunctionDialog.Callback2 dialogCallback = new OnlineFunctionDialog.Callback2() {

        @Override
        public void onDismissed() {
        }

        @Override
        public void onConfirmed() {
            playFirstItem();
        }
    };
    /**
     * Scroll state of the grouped list. It is saved when a group is opened and restored once by
     * onDataLoaded on the return to grouping mode; zero means nothing is saved.
     */
    private int scrollPosition;
    private int scrollOffset;
    /**
     * Set when OnTrimMemory releases the adapter. onResume then notifies the adapter, unless a
     * reload already ran.
     */
    private boolean needNotify;
    private long resumeTime;
    /**
     * True from deleteSelected until onDestroyActionMode ends. Finishing the action mode for a
     * delete therefore does not re-add the footer over rows that are about to disappear.
     */
    private boolean deleting;
    private DownloadStateListener downloadStateListener;
    /**
     * True between onStop and the next onResume. fileChangeListener flags a reload only inside
     * this window.
     */
    private boolean needFileChangeListener;
    /**
     * True between onResume and onPause. Decides whether an event updates rows now or only marks a
     * reload for later.
     */
    private boolean visible;

    /**
     * Unchecked cast: the only loader made in onCreateLoader is a CacheLoader, whose
     * loadInBackground returns a ListPair of cached items and task infos.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDataLoaded(loader, (ListPair<CachedItem, DownloadTaskInfo>) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each listener and the EventCast registration added here is removed in onDestroy. Setting
        // the static firstLoad to false means CacheLoader calls resumeAll only after
        // onSDCardStateChanged sets it back to true.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        slideNotice = SlideNotice.makeNotice(getActivity(), "");
        slideNotice.setNoTitleBarStyle(false);
        slideNotice.setActionBarToTop(true);
        displayUtils = DimenHelper.getInstance();
        displayUtils.init(getActivity());
        downloadStateListener = new DownloadStateListener();
        DownloadManagerProxy.getInstance().setDownloadStateListener(downloadStateListener);
        DownloadManagerProxy.getInstance().setStateListener(false);
        DownloadManagerProxy.getInstance().addTaskCallback(downloadListener);
        EventCast.getInstance().register(this);
        firstLoad = false;
        VideoPlayerCommonData.getInstance().isFullScreen = true;
        ActionBar supportActionBar = getActionBarOrNull();
        if (supportActionBar != null && CommonUtils.isFlymeRom()) {
            supportActionBar.setSplitBarFitSystemWindows(true);
        }
    }

    /**
     * Returns null when the host is not an AppCompatActivity, so callers must check before use.
     */
    protected ActionBar getActionBarOrNull() {
        return (getActivity() instanceof AppCompatActivity) ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    /**
     * 这里判断是是否处于前台，如果不处于前台，需要在resume方法里面处理
     *
     * @param intent
     * @param mounted
     */
    @Override
    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean mounted) {
        Log.d(TAG, "video onCreate SDCardStateObserver mounted : " + mounted + " mShow:" + visible);
        // Visible: the proxy is destroyed and firstLoad is set, so the next load runs resumeAll;
        // the reload is debounced by removing any pending run and posting one 200 ms later.
        // Hidden: only flags are set, and onResume reloads.
        if (visible) {
            DownloadManagerProxy.getInstance().destroy();
            firstLoad = true;
            handler.removeCallbacks(reloadRunnable);
            handler.postDelayed(reloadRunnable, 200);
        } else {
            videoChanged = true;
            needReload = true;
        }

    }

    /**
     * Reads only "pagerTitlesHeight". updateListPadding adds it to the top padding; it stays 0
     * when the key or the arguments are missing.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null)
            return;
        if (args.containsKey("pagerTitlesHeight")) {
            titlesHeight = args.getInt("pagerTitlesHeight");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Dispatches on the entry's taskType: 0 opens a cached file, 1 hands a live task to
        // playTask, and 3 opens a group in place. A null entry or any other type does nothing.
        DownloadSelection entry = adapter.getEntry(position);
        if (entry == null) {
            return;
        }
        // In grouping mode openCachedVideo always receives play index 0; in a group view the row
        // position is passed through unchanged.
        if (adapter.groupingEnabled) {
            position = 0;
        }
        switch (entry.taskType) {
            case 0:
                openCachedVideo(entry.downloadItem, position);
                break;
            case 1:
                playTask((entry.taskInfo));
                break;
            case 3:
                // Turns into the group view. The entry's own item list is shown at once through
                // setData, without a loader run.
                adapter.groupingEnabled = false;
                if (entry.downloadItems != null && entry.downloadItems.size() > 0) {
                    if (entry.downloadItems.get(0) != null) {
                        // Only one id is recorded per click, chosen by the first item's
                        // isSelfChannel. CacheLoader checks sSelfChannelId before sAid.
                        if (entry.downloadItems.get(0).isSelfChannel > 0) {
                            sSelfChannelId = entry.downloadItems.get(0).selfChannelId;
                        } else {
                            sAid = entry.downloadItems.get(0).aid;
                        }
                    }
                    // Keeps the title if it already holds text. Otherwise it takes albumName from
                    // the non-null items in order until one is non-empty; for example, items
                    // [null, "", "A"] give "A".
                    for (int i = 0; StringUtils2.isEmpty(title) && i < entry.downloadItems.size(); i++) {
                        if (entry.downloadItems.get(i) != null) {
                            title = entry.downloadItems.get(i).albumName;
                        }
                    }
                }
                // Falls back to the generic download label when no item supplied an album name.
                if (StringUtils2.isEmpty(title)) {
                    title = getString(AppResources.StringRes2.vb_list_item_download);
                }
                if (actionBar != null) {
                    actionBar.setTitle(title);
                }
                // The list now shows one group while the loader's last result is the grouped
                // overview, so the next reloadDataIfChanged must restart the loader.
                needReload = true;
                adapter.setData(entry.downloadItems, null);
                // Adds the footer once, and only when the first item's cp is not "3". The same cp
                // test decides the footer in onDataLoaded and onDestroyActionMode.
                if (listView.getFooterViewsCount() == 0 && entry.downloadItems != null && entry.downloadItems.size() > 0 && entry.downloadItems.get(0) != null
                        && !StringUtils2.contentEquals(String.valueOf(3), entry.downloadItems.get(0).cp)) {
                    listView.addFooterView(moreFooterView);
                }
                // Saved before jumping to the top so the grouped list can come back to the same
                // place; onDataLoaded restores it.
                saveScrollPosition();
                listView.setSelectionFromTop(0, listView.getPaddingTop());
                break;
        }
    }

    /**
     * One-shot: after the saved position is applied, both values return to 0, which onDataLoaded
     * reads as nothing saved.
     */
    private void restoreScrollPosition() {
        if (listView != null) {
            listView.setSelectionFromTop(scrollPosition, scrollOffset);
            scrollOffset = 0;
            scrollPosition = 0;
        }
    }

    /**
     * Records the first visible row and its top relative to the list's top padding. Example: first
     * visible row 4, view top 30 and paddingTop 120 give position 4 and offset -90. With no child
     * the offset is 0.
     */
    private void saveScrollPosition() {
        if (listView != null) {
            scrollPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            scrollOffset = (v == null) ? 0 : (v.getTop() - listView.getPaddingTop());
        }
    }

    /**
     * Applies a per-row action by task state: 0, 1 or 2 stop the task, 3 starts it and 4 resumes
     * it; other states do nothing. For 3 and 4 the action runs at once when
     * showOnlineFunctionDialog returns true, or later from that dialog callback's onConfirmed.
     */
    @Override
    public void onTaskUpdated(final DownloadTaskInfo taskInfo) {
        boolean startDownload = false;

        switch (taskInfo.mState) {
            case 0:
            case 1:
            case 2:
                DownloadManagerProxy.getInstance().setTaskStopped(taskInfo.mId, true);
                break;
            case 3:
                if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, new OnlineFunctionDialog.Callback2() {
                    @Override
                    public void onDismissed() {

                    }

                    @Override
                    public void onConfirmed() {
                        startDownload(taskInfo.mId);
                    }
                }, getPreFromPageName())) {
                    startDownload = true;
                }
                if (startDownload) {
                    startDownload(taskInfo.mId);
                }
                break;
            case 4:
                if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, new OnlineFunctionDialog.Callback2() {
                    @Override
                    public void onDismissed() {

                    }

                    @Override
                    public void onConfirmed() {
                        resumeDownload(taskInfo.mId);
                    }
                }, getPreFromPageName())) {
                    startDownload = true;
                }
                if (startDownload) {
                    resumeDownload(taskInfo.mId);
                }
                break;
        }
    }

    @Override
    public void onNetworkChanged(boolean isWifi) {
        boolean isAllStart = false;
        if (isWifi) {
            DownloadManagerProxy.getInstance().setAutoDownload(true);
        } else {
            if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, new OnlineFunctionDialog.Callback2() {
                @Override
                public void onDismissed() {

                }

                @Override
                public void onConfirmed() {
                    startAllDownloads();
                }
            }, getPreFromPageName())) {
                isAllStart = true;
            }
            if (isAllStart)
                startAllDownloads();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> l, View v, int pos, long id) {
        if (listView.isInEditMode()) {
            return false;
        } else {
            listView.setItemChecked(pos, true);
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCast.getInstance().unregister(this);
        DownloadManagerProxy.getInstance().setStateListener(true);
        DownloadManagerProxy.getInstance().removeTaskCallback(downloadListener);
        DownloadManagerProxy.getInstance().setDownloadStateListener(null);
    }

    @Override
    public Loader<ListPair<CachedItem, DownloadTaskInfo>> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader");
        loader = new CacheLoader(getActivity());
        return loader;
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Does nothing when the adapter is empty. Otherwise it passes entry 0's cached item to
     * addCachedItem; that item is null when entry 0 has no downloadItem.
     */
    private void playFirstItem() {
        if (adapter.getCount() == 0) {
            return;
        }
        DownloadSelection firstEntry = adapter.getEntry(0);
        CachedItem firstItem = (firstEntry != null) ? firstEntry.downloadItem : null;
        DownloadManagerProxy.getInstance().addCachedItem(getActivity(), firstItem);
    }

    /**
     * Called on every delivery, but only the first one after a loader start is processed;
     * loadFinished blocks repeats until reloadDataIfChanged or ReloadRunnable clears it. It then
     * binds the data, chooses the empty view or the footer and title, restores the grouped scroll
     * position and calls stopAll on the proxy.
     */
    public void onDataLoaded(Loader<ListPair<CachedItem, DownloadTaskInfo>> loader, ListPair<CachedItem, DownloadTaskInfo> data) {
        super.onLoadFinished(loader, data);
        if (loadFinished) {
            return;
        }
        loadFinished = true;
        listView.clearChoices();
        setListShown(true);
        if (actionBar != null) {
            actionBar.setTitle(AppResources.StringRes2.vb_sliding_item_download);
        }
        // Empty means data is null or both lists are null or empty. For example, first = [] with
        // second = null is empty, but first = [] with second = [task] is not. A non-null empty
        // pair is still bound so that old rows disappear.
        if (data == null || !((data.second != null && data.second.size() > 0) || (data.first != null && data.first.size() > 0))) {
            if (data != null) {
                adapter.setData(data.first, data.second);
            }
            listView.removeFooterView(moreFooterView);
            emptyView.showEmptyState(AppResources.StringRes2.vb_no_video, AppResources.ColorRes2.vb_video_empty_text_color);
            emptyView.showImage(AppResources.DrawableRes2.no_video);
        } else {
            emptyView.hide();
            adapter.setData(data.first, data.second);
            // Not grouping means one group's items are shown. The footer is added when it is
            // missing and the first item's cp is not "3", and removed when present and cp is "3".
            // The title is the group title, or the generic download label when the title is empty.
            if (!adapter.groupingEnabled) {
                if (listView.getFooterViewsCount() == 0 && data.first != null && data.first.size() > 0 && !StringUtils2.contentEquals(String.valueOf(3), data.first.get(0).cp)) {
                    listView.addFooterView(moreFooterView);
                } else if (listView.getFooterViewsCount() > 0 && data.first != null && data.first.size() > 0 && StringUtils2.contentEquals(String.valueOf(3), data.first.get(0).cp)) {
                    listView.removeFooterView(moreFooterView);
                }
                if (actionBar != null) {
                    if (StringUtils2.isEmpty(title)) {
                        actionBar.setTitle(AppResources.StringRes2.vb_list_item_download);
                    } else {
                        actionBar.setTitle(title);
                    }
                }
            } else {
                // The grouped overview never shows the footer and always uses the overview title.
                listView.removeFooterView(moreFooterView);
                if (actionBar != null) {
                    actionBar.setTitle(AppResources.StringRes2.vb_sliding_item_download);
                }
            }
        }
        dataLoaded = true;
        // Restores only in grouping mode and only when both saved values are non-zero. For
        // example, position 5 with offset 0 is not restored, and the values stay saved.
        if (adapter.groupingEnabled && scrollPosition != 0 && scrollOffset != 0) {
            restoreScrollPosition();
        }
        DownloadManagerProxy.getInstance().stopAll();
    }

    /**
     * Builds the "more" footer and sizes its button from DimenHelper, so it needs listView and the
     * DimenHelper initialised in onCreate. Multi-choice is enabled here because onCreateView has
     * just created listView. The button uses the same confirm pattern: it plays the first row at
     * once when showOnlineFunctionDialog returns true, or later through dialogCallback.
     */
    public void setupFooterView() {
        moreFooterView = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes2.vb_cachemore, null);
        Button button = (Button) moreFooterView.findViewById(AppResources.IdRes2.cache_more_btn);
        button.setText(getString(AppResources.StringRes2.vb_cache_more));
        int width = displayUtils.getDimensionPixelSize(AppResources.DimenRes.vb_cache_more_width);
        int height = displayUtils.getDimensionPixelSize(AppResources.DimenRes.vb_cache_more_height);
        int margin = displayUtils.getDimensionPixelSize(AppResources.DimenRes.vb_cache_more_margin_top);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.topMargin = margin;
        rl.bottomMargin = margin;
        button.setLayoutParams(rl);
        button.setTextSize(18f);

        setupMultiChoice();
        // The guard keeps a single footer on the list.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(moreFooterView);
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                boolean startPlay = false;

                if (CommonUtil.showOnlineFunctionDialog(getContext(), false, false, dialogCallback, getPreFromPageName())) {

                    startPlay = true;
                }
                if (startPlay) {
                    playFirstItem();
                }
            }
        });
    }

    /**
     * Called after a configuration change. Reads the dimensions again and writes them into the
     * button's existing RelativeLayout params; nothing changes if the button has no params.
     */
    private void updateFooterLayout() {
        int width = displayUtils.getDimensionPixelSize(AppResources.DimenRes.vb_cache_more_width);
        int height = displayUtils.getDimensionPixelSize(AppResources.DimenRes.vb_cache_more_height);
        int margin = displayUtils.getDimensionPixelSize(AppResources.DimenRes.vb_cache_more_margin_top);
        View button = moreFooterView.findViewById(AppResources.IdRes2.cache_more_btn);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) button.getLayoutParams();
        if (rl != null) {
            rl.topMargin = margin;
            rl.bottomMargin = margin;
            rl.width = width;
            rl.height = height;
        }
    }

    /**
     * Runs once, guarded by listViewProxy. The proxy enables multi-choice and ActionModeCallback
     * receives selection changes; CHOICE_MODE_MULTIPLE_MODAL is set explicitly only when
     * CommonUtil.isBeforeFlyme5() is true.
     */
    private void setupMultiChoice() {
        if (listViewProxy == null) {
            listViewProxy = new ListViewProxy(listView);
            listViewProxy.setEnabledMultiChoice();
            multiChoiceCallback = new ActionModeCallback();
            listView.setMultiChoiceModeListener(multiChoiceCallback);
            if (CommonUtil.isBeforeFlyme5()) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            }
        }
    }

    @Override
    protected void setupListView() {
        // Rows are separated only by their own layout: the divider is transparent with zero
        // height, and footer dividers are off.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        updateListPadding();
    }

    /**
     * Reloads when data is loaded but the adapter is missing or empty or the loader is missing,
     * and whenever needReload is set. Example: dataLoaded true with 0 rows reloads, while
     * dataLoaded false with needReload false returns false. The flags are reset either way, and
     * true is returned only when a restart was issued, which needs the fragment to be added.
     */
    public boolean reloadDataIfChanged() {
        if ((dataLoaded && (adapter == null || adapter.getCount() == 0 || loader == null)) || needReload) {
            Log.d(TAG,"OnLocalVideoDataChanged mLoadFinish=" + dataLoaded);
            // Hides the empty view only in the missing-data case; a restart caused by needReload
            // leaves it as it is.
            if (!needReload) {
                setEmptyShown(false);
            }
            setContentShown(false);
            dataLoaded = false;
            needReload = false;
            if (isAdded()) {
                loadFinished = false;
                // Destroying first makes restartLoader build a fresh CacheLoader through
                // onCreateLoader, which also replaces the loader field. loadFinished was cleared
                // just before so that the new result is processed.
                getLoaderManager().destroyLoader(0);
                getLoaderManager().restartLoader(0, getLoaderArgs(), this);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG,  " onConfigurationChanged");
        displayUtils.init(getActivity());
        ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(getActivity());
        updateListPadding();
        updateFooterLayout();

        if (adapter != null) {
            if (adapter.getCount() > 0) {
                adapter.refresh();
            } else {
                adapter.loadDimensions();
            }
        }
        if (multiChoiceCallback != null) {
            if (multiChoiceCallback.actionMode != null) {
                multiChoiceCallback.actionMode.finish();
            }
        }
    }
    /**
     * Top padding is the pager title height plus the window offset; for example, 48 + 100 gives
     * 148. clipToPadding false lets rows scroll under the padded top, and the progress container
     * gets the same padding so the two line up.
     */
    public void updateListPadding() {
        if (resources == null) {
            resources = getActivity().getResources();
        }
        int padding = titlesHeight + CommonUtil.getWindowOffset(true);
        listView.setPadding(0, padding, 0, 0);
        listView.setClipToPadding(false);
        progressContainer.setPadding(0, padding, 0, 0);
    }

    @Override
    protected Bundle getLoaderArgs() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        readArguments();
        if (resources == null) {
            resources = getActivity().getResources();
        }
        if (rootView == null || rootView.getParent() != null) {
            rootView = layoutInflater.inflate(AppResources.LayoutRes2.vb_cachelist_fragment, container, false);
            listView = (ListView) rootView.findViewById(android.R.id.list);
            LayoutInflater lf = LayoutInflater.from(getActivity());
            lf.inflate(AppResources.LayoutRes2.vb_local_video_header, listView, false);
            emptyView = (VideoEmptyView) rootView.findViewById(AppResources.IdRes2.video_empty_view);
            emptyView.setTopMargin(resources.getDimensionPixelSize(AppResources.DimenRes.vb_empty_root_top_margin));
            progressContainer = rootView.findViewById(AppResources.IdRes2.media_progressContainer);
            TextView progressText = (TextView) progressContainer.findViewById(AppResources.IdRes2.media_progress_text);
            progressText.setText("");
            setupFooterView();
        }
        return rootView;
    }

    @Override
    protected void setupActionBar() {
        Log.d("setupActionBar", "CacheListFragment " + System.currentTimeMillis());
        if (actionBar == null) {
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        if (actionBar != null) {
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setCustomView(null);
            actionBar.setTitle(AppResources.StringRes2.vb_sliding_item_download);
        }
    }

    @Override
    protected void setupCustomViews() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.removeItem(AppResources.IdRes2.menu_search);
        menu.removeItem(AppResources.IdRes2.menu_pushcontent);
        menu.removeItem(AppResources.IdRes2.menu_autoplay);
        menu.removeItem(AppResources.IdRes2.menu_jump_head_and_end);
        menu.removeItem(AppResources.IdRes2.menu_storage_priority);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (resources == null) {
            resources = getActivity().getResources();
        }
        sAid = null;
        sSelfChannelId = null;
        title = null;
        super.onActivityCreated(savedInstanceState);
        if (adapter == null) {
            adapter = new CacheListAdapter(getActivity());
        }
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(this);
        adapter.setTaskActionListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        needFileChangeListener = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        if (AppConfig.statsEnabled) {
            StatsReporterProxy.getInstance().onPageLeave(getActivity(), "缓存列表页");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DimenHelper.getInstance().init(getActivity());
        resumeTime = System.currentTimeMillis();
        if (AppConfig.statsEnabled) {
            StatsReporterProxy.getInstance().reportPageView(getActivity(), "缓存列表页");
        }
        visible = true;
        needFileChangeListener = false;
        boolean refreshed = false;
        if (videoChanged) {
            Log.i(TAG, "onResume : mVideoChange");
            // adapter.inEditMode is set in onCreateActionMode, so an action mode exists here to be
            // finished.
            if (adapter.inEditMode) {
                multiChoiceCallback.actionMode.finish();
            }
            refreshed = reloadDataIfChanged();
            videoChanged = false;
        } else if (needReload && adapter != null) {
            adapter.notifyDataSetChanged();
            needReload = false;
        }
        if (!refreshed && needNotify && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        needNotify = false;
    }

    @Override
    public void onDestroyView() {
        dataLoaded = true;
        if (adapter != null) {
        }
        sAid = null;
        sSelfChannelId = null;
        title = null;
        super.onDestroyView();
    }

    /**
     * Updates one row or reloads, always through the main-looper handler and only while visible.
     * Rows are handled in grouping mode, plus position -10, which DeleteJob passes to force the
     * reload path in either mode. A null entry means the row is gone: needReload is set even when
     * nothing is posted, and the posted work pauses the row's task if it is a live task, destroys
     * the proxy and reloads.
     */
    void updateItemView(final int position, final DownloadSelection entry, final boolean scroll) {
        if (entry == null) {
            needReload = true;
        }
        if (visible && (adapter.groupingEnabled || position == -10)) {
            handler.post(new Runnable() {

                public void run() {

                    if (entry == null) {
                        needReload = true;
                        if (position >= 0) {
                            DownloadSelection downloaditem = adapter.getEntry(position);
                            if (downloaditem != null) {
                                switch (downloaditem.taskType) {
                                    case 1:
                                        DownloadManagerProxy.getInstance().pauseTask(downloaditem.taskInfo.mId);
                                        break;
                                }
                            }
                        }
                        DownloadManagerProxy.getInstance().destroy();
                        reloadDataIfChanged();
                    } else if (position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition()) {
                        View v = listView.getChildAt(position - listView.getFirstVisiblePosition());
                        if (v != null) {
                            CacheListAdapter.ViewHolder holder = (CacheListAdapter.ViewHolder) v.getTag();
                            entry.checked = scroll;
                            v.setTag(holder);
                            adapter.bindItem(holder, entry);
                        }
                    }
                    // When a task's state differs from its last recorded state, the header view in
                    // child 0 is refreshed while the list is at the top. mLastState is then
                    // updated so each change refreshes only once.
                    if (position >= 0 && entry != null && entry.taskInfo != null) {
                        if (entry.taskInfo.mState != entry.taskInfo.mLastState) {
                            if (listView.getFirstVisiblePosition() == 0) {
                                View v = listView.getChildAt(0);
                                if (v != null) {
                                    CacheListAdapter.ViewHolder holder = (CacheListAdapter.ViewHolder) v.getTag();
                                    adapter.refreshHeader(holder);
                                }

                            }
                            entry.taskInfo.mLastState = entry.taskInfo.mState;
                        }
                    }
                }
            });
        }
    }

    @Receiver(tag = "OnTrimMemoryListener")
    public void OnTrimMemory(int onTrimMemory) {
        Log.d(TAG, "OnTrimMemory level= " + onTrimMemory);
        if (onTrimMemory >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            if (adapter != null) {
                needNotify = true;
                adapter.release();
            }
        }
    }

    /**
     * Compares free space on the default root and on the first listed storage directory with the
     * fixed threshold 209715200, moves task paths off unusable storage and returns done. done is
     * false only when the default root is below the threshold and either no directory is listed or
     * the first one is also below it; in that case nothing is moved.
     */
    private boolean migrateStorageIfNeeded(final long onlyTaskId) {
        List<String> directories = Constant.listStorageDirectories();

        int lowSpaceMessage = 0;

        // Message chain: a low default root gives sdcard_space_low, and both low gives
        // all_space_low. Only the first directory being low gives storage_space_low, with done
        // still true.
        if (CommonUtil.getAvailableStorageSize(Constant.StoragePaths.defaultRootPath) < 209715200L) {
            lowSpaceMessage = AppResources.StringRes2.vb_sdcard_space_low;
        }

        boolean done = false;
        if (directories.size() > 0) {
            if (CommonUtil.getAvailableStorageSize(directories.get(0)) < 209715200L) {
                if (lowSpaceMessage != 0) {
                    lowSpaceMessage = AppResources.StringRes2.vb_all_space_low;
                } else {
                    done = true;
                    lowSpaceMessage = AppResources.StringRes2.vb_storage_space_low;
                }
            } else {
                done = true;
            }
        } else if (lowSpaceMessage > 0) {
            done = false;
        } else {
            done = true;
        }

        // tempFilesToDelete collects the old temp paths of moved tasks. availableLocations keeps
        // bit 1 for a kept path under the default root and bit 2 for a kept path elsewhere.
        final ArrayList<String> tempFilesToDelete = new ArrayList<String>();
        int availableLocations = 0;
        if (done) {
            // With onlyTaskId ≥ 0, only that task is checked, whatever its state. With -1, every
            // task in state 3 or 4 is checked.
            if (onlyTaskId >= 0) {
                DownloadTaskInfo taskInfo = DownloadManagerProxy.getInstance()
                        .getTaskInfo(onlyTaskId);
                if (taskInfo != null) {
                    // The storage prefix runs to the end of videoCacheDir inside mDestFile; idx >
                    // 0 skips paths that lack it or begin with it. Example: dest = P +
                    // videoCacheDir + "/a.mp4" gives path = P + videoCacheDir.
                    int idx = taskInfo.mDestFile
                            .indexOf(Constant.StoragePaths.videoCacheDir);
                    if (idx > 0) {
                        int destIdx = idx + Constant.StoragePaths.videoCacheDir.length();
                        String path = taskInfo.mDestFile.substring(0, destIdx);
                        // The path is kept when it is under the default root, or when it is listed
                        // in directories and lowSpaceMessage is not storage_space_low. Otherwise
                        // cacheRootDir replaces the prefix in mDestFile and mTempFile, for example
                        // giving cacheRootDir + "/a.mp4", and the old temp file is queued for
                        // deletion.
                        if (path
                                .startsWith(Constant.StoragePaths.defaultRootPath)
                                || (directories.indexOf(path) >= 0 && lowSpaceMessage != AppResources.StringRes2.vb_storage_space_low)) {
                            availableLocations |= path
                                    .startsWith(Constant.StoragePaths.defaultRootPath) ? 1
                                    : 2;
                        } else {
                            tempFilesToDelete.add(taskInfo.mTempFile);
                            taskInfo.mDestFile = Constant.StoragePaths.cacheRootDir
                                    + taskInfo.mDestFile.substring(destIdx);
                            if (taskInfo.mTempFile != null) {
                                taskInfo.mTempFile = Constant.StoragePaths.cacheRootDir
                                        + taskInfo.mTempFile
                                        .substring(destIdx);
                            }
                        }
                    }
                }
            } else {
                List<DownloadTaskInfo> list = DownloadManagerProxy
                        .getInstance().getAllTaskInfo();
                if (list != null) {
                    for (DownloadTaskInfo taskInfo : list) {
                        if (taskInfo == null) {
                            continue;
                        }
                        if (taskInfo.mState == 3
                                || taskInfo.mState == 4) {
                            int idx = taskInfo.mDestFile
                                    .indexOf(Constant.StoragePaths.videoCacheDir);
                            if (idx > 0) {
                                int destIdx = idx + Constant.StoragePaths.videoCacheDir.length();
                                String path = taskInfo.mDestFile.substring(0, destIdx);
                                // Same keep-or-move rule as the single-task branch, with the test
                                // inverted so that the move comes first.
                                if (!path
                                        .startsWith(Constant.StoragePaths.defaultRootPath)
                                        && (directories.indexOf(path) < 0 || lowSpaceMessage == AppResources.StringRes2.vb_storage_space_low)) {
                                    tempFilesToDelete.add(taskInfo.mTempFile);
                                    taskInfo.mDestFile = Constant.StoragePaths.cacheRootDir
                                            + taskInfo.mDestFile
                                            .substring(destIdx);
                                    if (taskInfo.mTempFile != null) {
                                        taskInfo.mTempFile = Constant.StoragePaths.cacheRootDir
                                                + taskInfo.mTempFile
                                                .substring(destIdx);
                                    }
                                } else {
                                    if (path
                                            .startsWith(Constant.StoragePaths.defaultRootPath)) {
                                        availableLocations |= 1;
                                    } else {
                                        availableLocations |= 2;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Old temp files are deleted on ThreadPool; empty paths and files already gone are
            // skipped.
            if (tempFilesToDelete.size() > 0) {
                ThreadPool.getInstance().submit(new ThreadPool.Job() {

                    @Override
                    public Object run(ThreadPool.JobContext jc) {
                        for (String tempFile : tempFilesToDelete) {
                            if (!TextUtils.isEmpty(tempFile)) {
                                File file = new File(tempFile);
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
        // storage_space_low is dropped when no task was moved. sdcard_space_low is dropped when
        // the only kept paths are off the default root, meaning availableLocations is exactly 2;
        // kept paths on both sides give 3, and the message stays.
        if (lowSpaceMessage == AppResources.StringRes2.vb_storage_space_low && tempFilesToDelete.size() == 0) {
            lowSpaceMessage = 0;
        } else if (lowSpaceMessage == AppResources.StringRes2.vb_sdcard_space_low && availableLocations == 2) {
            lowSpaceMessage = 0;
        }
        if (lowSpaceMessage > 0) {
            showStatusMessage(lowSpaceMessage, 0, 1);
        }
        return done;
    }
    /**
     * Continues when the storage is usable or the task's mSourceType is 4 or 5. Network category 0
     * starts those source types directly and sends the others through retryDownloadTasks; any
     * other category shows the download network dialog for this task.
     */
    private void resumeDownload(final long taskId) {
        DownloadTaskInfo taskInfo = DownloadManagerProxy.getInstance()
                .getTaskInfo(taskId);
        if (migrateStorageIfNeeded(taskId)
                || (taskInfo != null && (taskInfo.mSourceType == 4 || taskInfo.mSourceType == 5))) {
            int netType = CommonUtil.getNetworkCategory(getActivity());
            if (netType == 0) {
                if (taskInfo != null && (taskInfo.mSourceType == 4 || taskInfo.mSourceType == 5)) {
                    DownloadManagerProxy.getInstance().startTask(taskInfo);
                } else {
                    retryDownloadTasks(taskId);
                }
            } else {
                showNetworkDialog(netType, 2, false,
                        taskId);
            }
        }
    }
    /**
     * Stops only when the storage is not usable and the task is missing or its mSourceType is
     * neither 4 nor 5. Network category 0 calls deleteTask(taskId), which resumes the task on
     * ThreadPool; any other category shows the network dialog.
     */
    private void startDownload(final long taskId) {
        if (!migrateStorageIfNeeded(taskId)) {
            DownloadTaskInfo taskInfo = DownloadManagerProxy.getInstance()
                    .getTaskInfo(taskId);
            if (taskInfo == null
                    || (taskInfo.mSourceType != 4 && taskInfo.mSourceType != 5)) {
                return;
            }
        }
        int netType = CommonUtil.getNetworkCategory(getActivity());
        if (netType == 0) {
            deleteTask(taskId);
        } else {
            showNetworkDialog(netType, 2, true,
                    taskId);
        }
    }

    /**
     * Runs on ThreadPool: taskId -1 syncs all tasks, and any other id resumes that task.
     * Exceptions are printed and not rethrown.
     */
    private void deleteTask(final long taskId) {
        ThreadPool.getInstance().submit(new ThreadPool.Job() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                try {
                    if (taskId == -1L) {
                        DownloadManagerProxy.getInstance().syncTasks();
                    } else {
                        DownloadManagerProxy.getInstance().resumeTask(taskId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
    /**
     * Rebuilds download requests on ThreadPool as parallel lists with one index per task across
     * every list. It takes either the given task or every task in state 4, while tasks in state 3
     * are resumed directly. Two collected tasks, for example, give lists of size 2 in which index
     * 1 is the second task everywhere. The intent is sent only when at least one task was
     * collected.
     */
    private void retryDownloadTasks(final long taskId) {
        ThreadPool.getInstance().submit(new ThreadPool.Job() {

            @Override
            public Object run(ThreadPool.JobContext jc) {
                try {
                    ArrayList<Integer> isSelfChannelList = new ArrayList<Integer>();
                    ArrayList<String> selfChannelIdList = new ArrayList<String>();
                    ArrayList<String> selfChannelCategoryIdList = new ArrayList<String>();
                    ArrayList<String> mmsidList = new ArrayList<String>();
                    ArrayList<String> nameList = new ArrayList<String>();
                    ArrayList<String> iconList = new ArrayList<String>();
                    ArrayList<String> itemVidList = new ArrayList<String>();
                    ArrayList<Integer> cpList = new ArrayList<Integer>();
                    ArrayList<String> sourceTypeStrList = new ArrayList<String>();
                    ArrayList<String> channelTypeList = new ArrayList<String>();
                    ArrayList<String> aidList = new ArrayList<String>();
                    ArrayList<String> vidList = new ArrayList<String>();
                    if (taskId >= 0) {
                        DownloadTaskInfo taskInfo = DownloadManagerProxy
                                .getInstance().getTaskInfo(taskId);
                        if (taskInfo != null) {
                            isSelfChannelList.add(taskInfo.mIsSelfChannel);
                            selfChannelIdList.add(taskInfo.mSelfChannelId);
                            selfChannelCategoryIdList.add(taskInfo.mSelfChannelCategoryId);
                            mmsidList.add(taskInfo.mMmsid);
                            nameList.add(taskInfo.mTitle);
                            itemVidList.add(taskInfo.mItemVid);
                            iconList.add(taskInfo.mThumbUrl);
                            // mSourceType is mapped to a cp code through
                            // MZConstantEnumEntity.CpEnum, with -1 for unmapped source types.
                            int cp_tmp = -1;
                            switch (taskInfo.mSourceType){
                                case 0:
                                    cp_tmp =  MZConstantEnumEntity.CpEnum.LETV.getmCp();
                                    break;
                                case 1:
                                    cp_tmp = MZConstantEnumEntity.CpEnum.SOHU.getmCp();
                                    break;
                                case 3:
                                    cp_tmp = MZConstantEnumEntity.CpEnum.TUDOU.getmCp();
                                    break;
                                case 4:
                                    cp_tmp = MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
                                    break;
                            }
                            cpList.add(cp_tmp);
                            sourceTypeStrList.add(taskInfo.mSourceTypeStr);
                            channelTypeList.add(taskInfo.mChannelType);
                            aidList.add(taskInfo.mAid);
                            vidList.add(taskInfo.mVid);
                        }
                    } else {
                        List<DownloadTaskInfo> list = DownloadManagerProxy
                                .getInstance().getAllTaskInfo();
                        if (list != null) {
                            for (DownloadTaskInfo taskInfo : list) {
                                if (taskInfo.mState == 4) {
                                    isSelfChannelList.add(taskInfo.mIsSelfChannel);
                                    selfChannelIdList.add(taskInfo.mSelfChannelId);
                                    selfChannelCategoryIdList.add(taskInfo.mSelfChannelCategoryId);
                                    mmsidList.add(taskInfo.mMmsid);
                                    nameList.add(taskInfo.mTitle);
                                    itemVidList.add(taskInfo.mItemVid);
                                    iconList.add(taskInfo.mThumbUrl);
                                    // The all-tasks branch maps only source types 0 and 1; every
                                    // other type gets -1.
                                    int cp_tmp = -1;
                                    switch (taskInfo.mSourceType){
                                        case 0:
                                            cp_tmp = MZConstantEnumEntity.CpEnum.LETV.getmCp();
                                            break;
                                        case 1:
                                            cp_tmp = MZConstantEnumEntity.CpEnum.SOHU.getmCp();
                                            break;
                                    }
                                    cpList.add(cp_tmp);
                                    sourceTypeStrList.add(taskInfo.mSourceTypeStr);
                                    channelTypeList.add(taskInfo.mChannelType);
                                    aidList.add(taskInfo.mAid);
                                    vidList.add(taskInfo.mVid);
                                } else if (taskInfo.mState == 3) {
                                    DownloadManagerProxy.getInstance().resumeTask(taskInfo.mId);
                                }
                            }
                        }
                    }
                    if (mmsidList.size() > 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("mmsidList", mmsidList);
                        intent.putStringArrayListExtra("nameList", nameList);
                        intent.putStringArrayListExtra("iconList", iconList);
                        intent.putStringArrayListExtra("itemVidList", itemVidList);
                        intent.putIntegerArrayListExtra("cpList", cpList);

                        // urltype is the last value stored under "lasturltype" in private
                        // preferences, or 4 when nothing is stored.
                        intent.putExtra(
                                "urltype",
                                getActivity().getSharedPreferences(
                                        "lasturltype",
                                        Context.MODE_PRIVATE).getInt(
                                        "lasturltype",
                                        4));
                        intent.putExtra("retry", true);
                        intent.putStringArrayListExtra("sourceTypeStrList",sourceTypeStrList);
                        intent.putStringArrayListExtra("channelTypeList", channelTypeList);
                        intent.putStringArrayListExtra("aidList", aidList);
                        intent.putStringArrayListExtra("vidList", vidList);
                        intent.putExtra("isSelfChannelList", isSelfChannelList);
                        intent.putStringArrayListExtra("selfChannelIdList", selfChannelIdList);
                        intent.putStringArrayListExtra("selfChannelCategoryIdList", selfChannelCategoryIdList);
                        intent.putExtra("preFromPage", "缓存列表页");

                        DownloadManagerProxy.getInstance().handleServiceIntent(getActivity(), intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
    private void startAllDownloads() {
        if (!migrateStorageIfNeeded(-1)) {
        }
        // Runs the storage migration for all tasks (-1) first. Network category 0 then pauses all
        // tasks; any other category shows the dialog with taskId -1, so confirming leads to
        // deleteTask(-1) and syncTasks.
        int netType = CommonUtil.getNetworkCategory(getActivity());
        if (netType == 0) {
            DownloadManagerProxy.getInstance().pauseAll();
        } else {
            showNetworkDialog(netType, 2, true, -1);
        }
    }

    private void showNetworkDialog(int netType, int dialogType,
                                   boolean start, long taskId) {
        // netType 1, and any category other than 2 or 3, shows only the no-network message with a
        // confirm button. Categories 2 and 3 get a title chosen by dialogType 1 or 2 and a cancel
        // button. One DialogClickListener handles confirm, cancel and back.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(getActivity().getResources().getDrawable(
                AppResources.DrawableRes2.mz_ic_popup_caution));
        DialogClickListener listener = new DialogClickListener(
                netType, dialogType, taskId);
        builder.setCancelable(true);
        builder.setOnCancelListener(listener);
        builder.setPositiveButton(AppResources.StringRes2.vb_confirm, listener);
        if (netType == 1) {
            builder.setMessage(AppResources.StringRes2.vb_noavailablenetwork);
        } else {
            switch (netType) {
                case 2:
                case 3:
                    if (dialogType == 1) {
                        builder.setTitle(AppResources.StringRes2.vb_use_mobile_play);
                        builder.setMessage(AppResources.StringRes2.vb_current_no_wifi_connect);
                    } else if (dialogType == 2) {
                        builder.setTitle(AppResources.StringRes2.vb_use_mobile_download);
                        builder.setMessage(AppResources.StringRes2.vb_current_no_wifi_connect);
                    }
                    builder.setNegativeButton(AppResources.StringRes2.vb_cancel, listener);
                    break;
                default:
                    builder.setMessage(AppResources.StringRes2.vb_noavailablenetwork);
                    break;
            }
        }
        final AlertDialog dialog = builder.show();
        CommonUtil.dismissDialog(dialog);
    }

    private void showStatusMessage(int resId, int gravity, int duration) {
        // Resolves resId through the application context before passing the text to showMessage.
        showMessage(
                com.meizu.media.video.base.AppConfig.getAppContext().getString(resId), gravity, duration);
    }

    private void showMessage(String string, int gravity, int duration) {
    }

    public void onTaskRemoved(DownloadTaskInfo taskInfo, boolean byUser) {
        // While hidden, a removal by the user only flags needReload and marks the matching row
        // checked. Otherwise the row is found by mmsid. States 5 and 6 leave the entry null, which
        // updateItemView treats as a removal and reloads; other states store the new taskInfo and
        // rebind. No match passes position -1 with null, which also reloads when visible in
        // grouping mode.
        DownloadSelection entry = null;
        if (!visible && byUser) {
            needReload = true;
            final int position = adapter.findMmsidPosition(taskInfo.mMmsid);
            if (position >= 0) {
                entry = adapter.getEntry(position);
                if (entry != null) {
                    entry.checked = true;
                }
            }
        } else {
            final int position = adapter.findMmsidPosition(taskInfo.mMmsid);
            int state = taskInfo.mState;
            if (position >= 0) {
                if (state != 5
                        && state != 6) {
                    entry = adapter.getEntry(position);
                    if (entry != null) {
                        entry.taskInfo = taskInfo;
                    }
                }
                updateItemView(position, entry, byUser);
            } else {
                updateItemView(-1, null, false);
            }
        }
    }

    private void openCachedVideo(CachedItem item, int index) {
        // Extras identify the cached item, index is the play position, and isProxyId is true only
        // for proxyId 1. Self-channel ids are added only when isSelfChannel > 0. "resetMiniState"
        // is posted on EventCast before playback starts.
        if (item == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("channelType", item.channelType);
        intent.putExtra("aid", item.aid);
        intent.putExtra("vid", item.vid);
        intent.putExtra("itemVid", item.itemVid);
        intent.putExtra("sourceTypeStr", item.sourceTypeStr);
        intent.putExtra("channelProgramName", item.title);
        intent.putExtra("cacheKey", item.cacheKey);
        intent.putExtra("cacheTitle", item.title);
        intent.putExtra("currentPlayIndex", index);
        intent.putExtra("isCached", true);
        intent.putExtra("isNative", false);
        intent.putExtra("isNeedGetDetail", true);
        intent.putExtra("isProxyId", item.proxyId == 1);
        if (item.isSelfChannel > 0) {
            intent.putExtra("selfChannelId", item.selfChannelId);
            intent.putExtra("selfChannelCategoryId", item.selfChannelCategoryId);
            intent.putExtra("isFromSelfChannel", false);
            intent.putExtra("isSelfChannel", true);
        }
        intent.putExtra("preFromPage", CommonUtil.joinWithAt(new Object[]{"缓存列表页"}));
        EventCast.getInstance().post("resetMiniState");
        DownloadManagerProxy.getInstance().playCachedVideo(getActivity(), intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void deleteSelected() {
        // Checked rows are collected before clearChoices resets the list's choices, and only
        // positions still marked true with a non-null entry are queued. deleting stays set while
        // the action mode finishes, so the footer is not re-added.
        deleting = true;
        SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
        List<DownloadSelection> selected = new ArrayList<DownloadSelection>();
        for (int i = 0; i < checkedPositions.size(); i++) {
            DownloadSelection entry = adapter.getEntry(checkedPositions.keyAt(i));
            if (entry != null && checkedPositions.valueAt(i)) {
                selected.add(entry);
            }
        }
        ThreadPool.getInstance().submit(new DeleteJob(selected));
        listView.clearChoices();
        multiChoiceCallback.actionMode.finish();
    }

    private void playTask(DownloadTaskInfo item) {
        DownloadManagerProxy.getInstance().addTask(getActivity(), item, getPreFromPage());
    }

    private String getPreFromPage() {
        return getPreFromPageName();
    }
    private String getPreFromPageName() {
        // Page-name string wrapped by CommonUtil.joinWithAt, passed as the source page to the
        // online-function dialogs and to addTask.
        return CommonUtil.joinWithAt(new Object[]{"缓存列表页"});
    }

    private void showDeleteDialog() {
        // Bottom sheet with one item whose label includes the current checked count; choice 0
        // deletes and any other choice does nothing. onItemCheckedStateChanged calls this again
        // while the sheet is shown, which builds a new dialog with the new count.
        Resources res = getActivity().getResources();
        ColorStateList[] colorList = new ColorStateList[] {
                res.getColorStateList(AppResources.ColorRes2.vb_dialog_delete_color),
                res.getColorStateList(AppResources.ColorRes2.vb_dialog_foucs_color),
        };

        int checkItemCount = listView.getCheckedItemCount();
        final String[] items = new String[] {
                String.format(res.getString(AppResources.StringRes2.vb_delete_item), checkItemCount) };

        deleteDialog = new ShowAtBottomAlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                deleteSelected();
                                break;
                            default:
                                break;
                        }

                    }
                }, true, colorList)
                .create();

        deleteDialog.show();
    }

    @Receiver(tag = "FileChangeListenerEvent")
    public void fileChangeListener() {
        Log.d(TAG, "video fileChangeListener mNeedFileChangeListener = " + needFileChangeListener);
        if (needFileChangeListener && !visible) {
            videoChanged = true;
            needReload = true;
        }
    }

    /**
     * Maps progress, size and error events to rows by URL through adapter.findUrlPosition, and
     * leaves rebinding or reloading to updateItemView.
     */
    class DownloadStateListener implements DownloadProgressListener {

        @Override
        public void onTaskProgress(long taskId, final String url, int state) {
            final DownloadSelection entry;
            // Hidden: only flags a reload for onResume.
            if (!visible) {
                needReload = true;
            } else {
                final int position = adapter.findUrlPosition(url);
                if (position >= 0) {
                    // States 5 and 6 pass a null entry, which updateItemView treats as a removed
                    // row; other states are stored in the row's taskInfo.
                    if (state != 5
                            && state != 6) {
                        entry = adapter.getEntry(position);
                        if (entry != null) {
                            entry.taskInfo.mState = state;
                        }
                    } else {
                        entry = null;
                    }
                    updateItemView(position, entry, false);
                } else {
                    updateItemView(-1, null, false);
                }
            }
        }

        @Override
        public void onTaskSizeChanged(long taskId, final String url,
                                      long totalSize, final long downloadedSize, int connections, int speed) {
            // There is no visibility check here: the fields are always updated, and updateItemView
            // itself skips the post while hidden. Every size event sets the state to 2.
            final int position = adapter.findUrlPosition(url);
            DownloadSelection entry = null;
            if (position >= 0) {
                entry = adapter.getEntry(position);
                if (entry != null) {
                    entry.taskInfo.mFileSize = totalSize;
                    entry.taskInfo.mDownloadedSize = downloadedSize;
                    entry.taskInfo.mSpeedBps = connections;
                    entry.taskInfo.mState = 2;
                }
                updateItemView(position, entry, false);
            }
        }

        @Override
        public void onTaskError(long taskId, String url, final int error) {
            if (!visible) {
                needReload = true;
            } else {
                final int position = adapter.findUrlPosition(url);
                if (position >= 0) {
                    DownloadSelection entry = adapter.getEntry(position);
                    if (entry != null) {
                        entry.taskInfo.mError = error;
                    }
                    updateItemView(position, entry, false);
                    // Error code 1 also sends MSG_FILE_MISSING_ALERT carrying the task's
                    // destination path.
                    if (entry != null && error == 1) {
                        Message msg = handler.obtainMessage(MSG_FILE_MISSING_ALERT, entry.taskInfo.mDestFile);
                        handler.sendMessage(msg);
                    }
                }
            }
        }

    }

    public class ActionModeCallback implements AbsListView.MultiChoiceModeListener {

        /**
         * Set in onCreateActionMode. onResume, deleteSelected and onConfigurationChanged use it to
         * finish the mode.
         */
        public ActionMode actionMode;

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position,
                                              long id, boolean checked) {
            // While the delete sheet is open and rows remain checked, the sheet is shown again so
            // that its label carries the new count.
            refreshTitle();
            if (deleteDialog != null) {
                if (deleteDialog.isShowing()) {
                    if (listView.getCheckedItemCount() > 0) {
                        showDeleteDialog();
                    }
                }
            }
        }

        /**
         * The label shows the checked count. Select-all turns into unselect-all when every row is
         * checked, and delete is enabled only when at least one row is checked.
         */
        public void refreshTitle() {
            multiChoiceView
                    .setTitle(String.format(CacheListFragment.this.getResources()
                            .getString(AppResources.StringRes2.vb_select_count), listView
                            .getCheckedItemCount()));

            if (listView.getCheckedItemCount() == adapter.getCount()) {
                ((TextView) multiChoiceView
                        .getSelectAllView()).setText(AppResources.StringRes2.vb_un_select_all);
            } else {
                ((TextView) multiChoiceView
                        .getSelectAllView()).setText(AppResources.StringRes2.vb_select_all);
            }
            actionMode.getMenu().findItem(AppResources.IdRes2.action_delete).setEnabled(
                    listView.getCheckedItemCount() > 0);
        }

        MultiChoiceView multiChoiceView;

        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(AppResources.MenuRes.vb_cachelist_delete_menu,
                    menu);
            // The footer is removed during selection, and the bottom padding is set to the window
            // offset; onDestroyActionMode restores both.
            listView.removeFooterView(moreFooterView);
            int windowOffset = CommonUtil.getWindowOffset(getActivity(), false);
            listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(),
                    listView.getPaddingRight(), windowOffset);
            adapter.inEditMode = true;
            if (listViewProxy != null)
                listViewProxy.setEnableDragSelection(true);

            multiChoiceView = new MultiChoiceView(getActivity());
            mode.setCustomView(multiChoiceView);
            multiChoiceView.setOnCloseItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mode.finish();
                }
            });
            ((TextView) multiChoiceView.getCloseItemView()).setText(AppResources.StringRes2.vb_cancel);
            ((TextView) multiChoiceView
                    .getSelectAllView()).setText(AppResources.StringRes2.vb_select_all);
            actionMode = mode;
            // Select-all toggles. When every row is checked, clearChoices calls no per-row
            // listener, so notify and refreshTitle are called explicitly. Otherwise each row is
            // checked with setItemChecked, which reaches onItemCheckedStateChanged; delete is
            // enabled only in this branch.
            multiChoiceView.setOnSelectAllItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isDeleteEnable = false;
                    if (listView.getCheckedItemCount() == adapter.getCount()) {
                        listView.clearChoices();
                        adapter.notifyDataSetChanged();
                        multiChoiceCallback.refreshTitle();
                    } else {
                        isDeleteEnable = true;
                        int count = adapter.getCount();
                        for (int i = 0; i < count; i++) {
                            listView.setItemChecked(i, true);
                        }
                    }
                    mode.getMenu().findItem(AppResources.IdRes2.action_delete).setEnabled(isDeleteEnable);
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
            if (item.getItemId() == AppResources.IdRes2.action_delete) {
                CacheListFragment.this.showDeleteDialog();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.inEditMode = false;
            listView.clearChoices();
            listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(),
                    listView.getPaddingRight(), 0);
            if (!adapter.groupingEnabled && !deleting) {
                DownloadSelection entry = adapter.getEntry(0);
                if (entry != null && entry.downloadItem != null) {
                    String cp = entry.downloadItem.cp;
                    if (listView.getFooterViewsCount() == 0
                            && !StringUtils2.contentEquals(String.valueOf(3), cp)) {
                        listView.addFooterView(moreFooterView);
                    } else if (listView.getFooterViewsCount() > 0
                            && StringUtils2.contentEquals(String.valueOf(3), cp)) {
                        listView.removeFooterView(moreFooterView);
                    }
                }
            }
            deleting = false;
            if (listViewProxy != null)
                listViewProxy.setEnableDragSelection(false);
        }
    }

    /**
     * Only the positive button acts; cancel and negative do nothing. For dialogType 1 on network
     * category 3, VideoUtils.isTesting is set. For dialogType 2 on category 2 or 3, tasks are
     * restored and deleteTask(taskId) runs, which syncs all tasks when taskId is -1.
     */
    private class DialogClickListener implements
            DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

        private int netType;
        private int dialogType;
        private long taskId;

        public DialogClickListener(int netType, int dialogType,
                                   long taskId) {
            this.netType = netType;
            this.dialogType = dialogType;
            this.taskId = taskId;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (dialogType == 1) {
                    if (netType == 3) {
                        VideoUtils.isTesting = true;
                    }
                } else if (dialogType == 2) {
                    if (netType == 2
                            || netType == 3) {
                        DownloadManagerProxy.getInstance().restoreTasks();
                        deleteTask(taskId);
                    }
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * Static, so it reads the group selection from the static sAid and sSelfChannelId rather than
     * from fragment fields.
     */
    private static class CacheLoader extends ListPairLoader {
        @Override
        public Object loadInBackground() {
            return loadCacheData();
        }
        public CacheLoader(Context context) {
            super(context);
        }

        /**
         * resumeAll runs once after firstLoad is reset, and cancelAll runs on every load. Without
         * a group id, cached items for channels 3, 4 and 5 are loaded together with all task
         * infos, which are passed to startTasks. With a group id only cached items are loaded and
         * second stays null; the self-channel id takes precedence over aid.
         */
        public ListPair<CachedItem, DownloadTaskInfo> loadCacheData() {
            if (firstLoad) {
                firstLoad = false;
                DownloadManagerProxy.getInstance().resumeAll();
            }
            DownloadManagerProxy.getInstance().cancelAll();

            ListPair<CachedItem, DownloadTaskInfo> result = new ListPair<CachedItem, DownloadTaskInfo>();

            if (StringUtils2.isEmpty(sAid) && StringUtils2.isEmpty(sSelfChannelId)) {
                int channels[] = {3, 4, 5};
                result.first = CachedDbManager.getInstance().getItemsByChannels(channels);
                result.second = DownloadManagerProxy.getInstance().getAllTaskInfo();
                DownloadManagerProxy.getInstance().startTasks(result.second);
                Log.d(TAG, "mDownloadingData :size:" + (result.second != null ? result.second.size() : 0));
            } else if (!StringUtils2.isEmpty(sSelfChannelId)) {
                result.first = CachedDbManager.getInstance().getSelfChannelItems(sSelfChannelId);
            } else {
                result.first = CachedDbManager.getInstance().getAidItems(sAid);
            }
            return result;
        }
    }

    /**
     * Deletes the selected entries in the background and then triggers a reload.
     */
    private class DeleteJob implements ThreadPool.Job {
        /**
         * Snapshot of the checked rows, built by deleteSelected before the choices were cleared.
         */
        List<DownloadSelection> selections;

        public DeleteJob(List<DownloadSelection> selections) {
            this.selections = selections;
        }

        @Override
        public Object run(ThreadPool.JobContext jc) {
            try {
                if (selections != null && selections.size() > 0) {
                    ArrayList<DownloadTaskInfo> tasks = new ArrayList<DownloadTaskInfo>();
                    ArrayList<CachedItem> cachedItems = new ArrayList<CachedItem>();
                    for (DownloadSelection selection : selections) {
                        switch (selection.taskType) {
                            case 0:
                                if (selection.downloadItem != null) {
                                    cachedItems.add(selection.downloadItem);
                                }
                                break;
                            case 1:
                                if (selection.taskInfo != null) {
                                    tasks.add(selection.taskInfo);
                                }
                                break;
                            case 3:
                                if (selection.downloadItems != null && selection.downloadItems.size() > 0) {
                                    cachedItems.addAll(selection.downloadItems);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    if (cachedItems.size() > 0) {
                        CachedDbManager.getInstance().deleteItems(cachedItems);
                    }
                    if (tasks.size() > 0) {
                        DownloadManagerProxy.getInstance().deleteTasks(tasks);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                DownloadManagerProxy.getInstance().reloadTasks(true);
                updateItemView(-10, null, false);
            }
            return null;
        }
    }
}
