/*
 * Shows an album's videos in a selectable list so the user can choose items to download. Arguments
 * read in onCreateView drive the first DetailVideoListView.loadDetail call, and the same fields
 * are reused when the source popup switches between episodes and behind-the-scenes videos.
 * Selections live in the shared SelectionManager singleton. The download button checks the
 * network, then startDownload turns each selected item's play list into parallel lists on a
 * DownloadEntity and passes it to DownloadManagerProxy. A rate popup stores the preferred quality
 * under "lasturltype", and startDownload reads it back; EventCast events refresh the list's cache
 * state.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.download.DownloadManagerProxy;
import com.meizu.media.video.base.download.common.DownloadEntity;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.player.utils.VideoUtils.NetWorkInfo;
import com.meizu.media.video.base.res.ColorRes2;
import com.meizu.media.video.base.res.DimenRes;
import com.meizu.media.video.base.res.DrawableRes2;
import com.meizu.media.video.base.res.IdRes2;
import com.meizu.media.video.base.res.LayoutRes2;
import com.meizu.media.video.base.res.MenuRes;
import com.meizu.media.video.base.res.StringRes2;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.SelectionManager;
import com.meizu.media.video.base.widget.BaseListLoaderFragment;
import com.meizu.media.video.base.widget.DetailVideoListView;
import com.meizu.media.video.base.widget.ScrollCloseTitleLayout;
import com.meizu.media.video.base.widget.VideoActionMenuItemView;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.ActionMenuView;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * BaseFragment with list view
 */
public class ChannelProgramDetailVideoFragment2 extends
        BaseListLoaderFragment<Object> {
    /**
     * List view that loads and displays the videos and marks selected items; every list call in
     * this class checks it for null first.
     */
    private DetailVideoListView videoList;
    /**
     * Enabled only while SelectionManager reports at least one selected item; onReload and
     * stopDownloads keep this state in sync.
     */
    private Button downloadButton;
    private ScrollCloseTitleLayout titleLayout;
    /**
     * Header label switched between the episodes and behind-the-scenes texts by toggleEpisodeMode.
     */
    private TextView selectEpisodesText;
    /**
     * Opens the source popup through the handler; hidden when the arguments mark a self channel.
     */
    private ImageButton dataSourceButton;
    /**
     * Set by setupActionBar; onCreateOptionsMenu builds the rate menu only when this is non-null.
     */
    private ActionBar actionBar;

    /**
     * Created lazily by showSourceMenu and rebuilt with a single item on every show.
     */
    private PopupMenu sourceMenu;

    private MenuItem rateLowItem;
    private MenuItem rateHighItem;
    private MenuItem rateStandardItem;
    /**
     * Rate selector view whose popup holds the three quality items; created in
     * onCreateOptionsMenu, so dismissMenus checks it for null.
     */
    private VideoActionMenuItemView rateMenuItemView;
    private DimenHelper screenAdapter;
    /**
     * Preferences file "lasturltype" that holds an int under the same key: 2 high, 3 standard, 4
     * low, and 4 when absent.
     */
    private SharedPreferences preferences;

    // try to load from arguments
    private String preFromPage ;
    /**
     * Passed to LSUtil.ifDramaStyle to choose the list's drama style; the default "2" is used when
     * the arguments give none.
     */
    private String style = "2" ;
    private String channelType;
    /**
     * Saved channelType from before entering behind-the-scenes mode, restored on the next toggle
     * back to episodes.
     */
    private String episodeChannelType;
    private String sourceTypeStr;
    private String albumName;
    private String cid ;
    private String aid = "";
    private String itemVid = ""; // 作为请求参数
    private String filterType = "";
    private String vid;
    private String selfChannelId;// 自频道参数
    private String selfChannelCategoryId ; // 自频道参数
    /**
     * Number of episodes to request; loadArguments overrides it and forces 500 for self channels.
     */
    private int requestNum = 100;
    /**
     * Greater than zero marks a self channel, which hides the source button and raises requestNum.
     */
    private int selfChannelFlag; // 是否是自频道
    private int currentPage = 0;
    private boolean onlyCurrentVideo = false;
    /**
     * Last quality chosen in the rate popup (2, 3 or 4), written straight to preferences on each
     * choice.
     */
    private int preferredRate;

    private String logTag = "ChannelProgramDetailVideoFragment";
    private final int initialMode = 1;
    /**
     * 1 means episodes and 0 means behind-the-scenes; toggleEpisodeMode flips it with XOR, so it
     * only ever holds those two values.
     */
    private int episodeMode = initialMode;
    /**
     * Handler on the main looper (created on the UI thread with the fragment) that shows the
     * source popup for message 1; the button posts it with a delay so repeated taps collapse into
     * one popup.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        showSourceMenu();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The source popup only ever has one item, so any click simply switches to the other mode.
     */
    private PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            toggleEpisodeMode();
            return true;
        }
    };

    /**
     * Callbacks from the list; onReload ties the download button's enabled state to the current
     * selection count.
     */
    DetailVideoListView.OnItemListener videoListListener = new DetailVideoListView.OnItemListener() {

        @Override
        public void onItemClick(ChannelProgramDetailVideoItemBean entity, String icon,
                                int currentPosition, int pos, boolean isSelected) {}

        @Override
        public void onReload() {
            // Called after the list reloads; with a count of 0 the button is disabled so a
            // download cannot start with an empty selection.
            int mSelectionCount = SelectionManager.getInstance()
                    .getSelectedCount();
            if (mSelectionCount > 0) {
                downloadButton.setEnabled(true);
            } else {
                if (downloadButton != null) {
                    downloadButton.setEnabled(false);
                }
            }

        }

        // A retry from the list goes through toggleEpisodeMode, which flips episodeMode before
        // reloading.
        @Override
        public void onRetry(int networkStatus) {
            toggleEpisodeMode();
        }
        @Override
        public void onTabPositionSelected(int indexFrom0) { }
        @Override
        public boolean canUpdate() { return true; }
    };

    /**
     * Turns on the options menu so onCreateOptionsMenu builds the rate popup, and registers for
     * EventCast events, which onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        screenAdapter = DimenHelper.getInstance();
        // Mode 0 makes the preferences private to the app; the same file is reopened in
        // onCreateOptionsMenu if this field is still null.
        preferences = this.getActivity().getSharedPreferences(
                "lasturltype", 0);
        
        // Registration makes the @Receiver methods below receive the SD card and cache events.
        EventCast.getInstance().register(this);
    }


    /**
     * resume
     */
    @Override
    public void onResume() {
        super.onResume(); 
        // Refreshes the scaled dimensions on each resume so later size lookups match the current
        // display.
        screenAdapter.updateDisplayMetrics(getActivity());
        // Page view and page leave are reported with the same page name, so onResume and onPause
        // pair up in the stats.
        if (AppConfig.statsEnabled) {
            StatsReporterProxy.getInstance().reportPageView(getActivity(),
                    "\u9009\u62e9\u4e0b\u8f7d\u9875");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.statsEnabled) {
            StatsReporterProxy.getInstance().onPageLeave(getActivity(),
                    "\u9009\u62e9\u4e0b\u8f7d\u9875");
        }
    }
    /**
     * when fragment destroy
     */
    @Override
    public void onDestroy() {
        // Undoes onCreate and onCreateView: stops events, detaches list listeners, resets the
        // shared selection and clears the title drag listener so none of them outlive the
        // fragment.
        super.onDestroy();
        EventCast.getInstance().unregister(this);
        if (videoList != null) {
            videoList.unregisterListener();
            videoList.releaseListeners();
        }
        // Selection is global, so it is reset here to keep a later screen from starting with this
        // page's selections.
        SelectionManager.getInstance().releaseInstance();
        SelectionManager.getInstance().reset();
        if (titleLayout != null) {
            titleLayout.setOnTitleDragListener(null);
        }

    }

    @Override
    protected void inflateContent(LayoutInflater inflater, ViewGroup container) {
        // Assigns listContentView, which every findViewById in onCreateView and
        // onCreateOptionsMenu depends on.
        listContentView = inflater.inflate(LayoutRes2.vb_selectdownload_main, null, false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            // The base class creates the content here; the view lookups below assume
            // listContentView is already set.
            super.onCreateView(inflater, container, savedInstanceState);
            // Must run before loadDetail, because the load uses the fields it fills.
            loadArguments();
            videoList = (DetailVideoListView) listContentView
                    .findViewById(IdRes2.selectdownload_videolist);
            // Paired with unregisterListener in onDestroy.
            videoList.registerListener();
            videoList.setmOnItemListener(videoListListener);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) videoList.getLayoutParams();
            if (params != null) {
                // Leaves room at the bottom for the download bar so the last rows are not covered.
                params.bottomMargin = screenAdapter.getDimensionPixelSize(DimenRes.vb_selectdown_bottom_height);
            }

            downloadButton = (Button) listContentView
                    .findViewById(IdRes2.download_btn);
            int paddingLeft = screenAdapter.getDimensionPixelSize(DimenRes.vb_content_spacing);
            downloadButton.setPadding(paddingLeft, 0,paddingLeft, 0);
            // Tapping download starts the network check; the download itself starts only when the
            // network allows it.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkAndDownload();
                }
            });
            titleLayout = (ScrollCloseTitleLayout) listContentView
                    .findViewById(IdRes2.selectdownload_title_view);

            selectEpisodesText = (TextView) listContentView.findViewById(IdRes2.select_to_cache);
            dataSourceButton = (ImageButton) listContentView.findViewById(IdRes2.data_src_type);
            dataSourceButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removing any pending message first means several taps within 100 ms give a
                    // single showSourceMenu call.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,100);
                }

            });
            // 来自自频道
            if(selfChannelFlag>0){
                dataSourceButton.setVisibility(View.GONE);
            }

            // First load in the initial episode mode (episodeMode 1), using the drama style
            // derived from the style argument; toggleEpisodeMode repeats this call with the same
            // other values.
            videoList.loadDetail(sourceTypeStr, channelType, aid,
                    vid, cid, selfChannelId, selfChannelCategoryId,
                    null, null, onlyCurrentVideo, episodeMode, requestNum,true,
                    0, 7, LSUtil.ifDramaStyle(style),
                    true, 2,
                    sourceTypeStr, itemVid, currentPage, filterType, onlyCurrentVideo, 0,
                    null);

            return listContentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The drag listener is attached here rather than in onCreateView because it is looked up
        // from the host activity.
        super.onActivityCreated(savedInstanceState);
        if (titleLayout != null) {
            titleLayout.setOnTitleDragListener(getTitleDragListener());     
        }
    }
    /**
     * Copies each key that is present into its field, keeping the defaults otherwise; a null
     * bundle leaves every default in place.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("style")) {
                style = bundle.getString("style");
            }
            if (bundle.containsKey("aid")) {
                aid = bundle.getString("aid");
            }
            if (bundle.containsKey("itemVid")) {
                itemVid = bundle.getString("itemVid");
            }
            if (bundle.containsKey("filterType")) {
                filterType = bundle.getString("filterType");
            }
            if (bundle.containsKey("sourceTypeStr")) {
                sourceTypeStr = bundle.getString("sourceTypeStr");
            }

            if (bundle.containsKey("currentPage")) {
                currentPage = bundle.getInt("currentPage");
            }
            // onlyCurrentVideo is reset to false when absent, unlike the other fields, which keep
            // their previous value.
            if (bundle.containsKey("onlyCurrentVideo")) {
                onlyCurrentVideo = bundle.getBoolean("onlyCurrentVideo");
            } else {
                onlyCurrentVideo = false;
            }

            if (bundle.containsKey("channelType")) {
                channelType = bundle.getString("channelType");
            }
            if (bundle.containsKey("vid")) {
                vid = bundle.getString("vid");
            }
            if (bundle.containsKey("cid")) {
                cid = bundle.getString("cid");
            }
            if (bundle.containsKey("albumName")) {
                albumName = bundle.getString("albumName");
            }
            if (bundle.containsKey("isSelfChannel")) {
                selfChannelFlag = bundle.getInt("isSelfChannel");
            }
            if (bundle.containsKey("requestNum")) {
                // 获取客户端需要请求的剧集
                requestNum = bundle.getInt("requestNum");
            }
            // A self channel always requests 500 items, even if requestNum was passed; for example
            // requestNum 50 with isSelfChannel 1 ends as 500.
            if (selfChannelFlag > 0) {
                requestNum = 500;
            }
            // These three use getString with a null default, so they are null whenever the key is
            // missing.
            selfChannelId = bundle.getString("selfChannelId", null);
            selfChannelCategoryId = bundle.getString("selfChannelCategoryId",
                    null);
            preFromPage = bundle.getString("preFromPage",null);
        }
    }

    /**
     * Closes whichever of the rate and source popups exists; either may still be null if it was
     * never shown or built.
     */
    public void dismissMenus() {
        if (rateMenuItemView != null)
            rateMenuItemView.dismissMenu();
        if (sourceMenu != null) {
            sourceMenu.dismiss();
        }
    }

    /**
     * Called when the configuration changed
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Refreshes both scaling helpers before the list relayouts, then tells the list whether
        // the new orientation is landscape; portrait and undefined both give false.
        super.onConfigurationChanged(newConfig);
        Log.d(this.logTag, "video onConfigurationChanged");
        screenAdapter.updateDisplayMetrics(getActivity());
        ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(getActivity());
        int orientation = newConfig.orientation;
        if (videoList != null)
            videoList.onConfigurationChanged(
                    (orientation == Configuration.ORIENTATION_LANDSCAPE) ? true
                            : false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The whole rate menu setup is skipped until setupActionBar has stored the action bar.
        if (actionBar != null) {
            ActionMenuView amv = (ActionMenuView) (getActivity()
                    .findViewById(IdRes2.mz_action_menu_view));
            if (amv != null)
                amv.setButtonBarStyleDivider();
            if (this.preferences == null) {
                this.preferences = getActivity()
                        .getSharedPreferences("lasturltype", 0);
            }
            // The rate selector lives in this fragment's layout rather than the menu passed in;
            // the menu is only handed to super.
            rateMenuItemView = (VideoActionMenuItemView) listContentView
                    .findViewById(IdRes2.selectdownload_ratemenu);
            ((TextView) (rateMenuItemView.findViewById(IdRes2.menu_text)))
                    .setTextColor(getResources().getColor(ColorRes2.vb_black_90_color));
            ((TextView) (rateMenuItemView.findViewById(IdRes2.menu_text)))
                    .setTextSize(15);
            rateMenuItemView.inflateMenu(MenuRes.vb_rate_group);
            rateMenuItemView.findViewById(IdRes2.borderless)
                    .setBackgroundResource(DrawableRes2.tab_filter_down);
            PopupMenu.OnMenuItemClickListener menuItemClick = new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // getString needs an attached fragment, so a click that arrives after detach
                    // is ignored.
                    if (isAdded()) {
                        item.setChecked(true);
                        int i = item.getItemId();
                        if (i == IdRes2.action_rate_h) {
                            rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_h_preferred));
                            // Rate codes are stored right away, so the next startDownload uses
                            // them as the entity's urltype: high 2, standard 3, low 4.
                            preferredRate = 2;
                            preferences.edit()
                                    .putInt("lasturltype",
                                            preferredRate).apply();

                        } else if (i == IdRes2.action_rate_s) {
                            rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_s_preferred));
                            preferredRate = 3;
                            preferences.edit()
                                    .putInt("lasturltype",
                                            preferredRate).apply();

                        } else if (i == IdRes2.action_rate_l) {
                            rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_l_preferred));
                            preferredRate = 4;
                            preferences.edit()
                                    .putInt("lasturltype",
                                            preferredRate).apply();
                        }

                    }
                    return true;
                }
            };
            // The show and dismiss listeners swap the arrow drawable between up and down while the
            // popup is open.
            rateMenuItemView.setOnMenuItemClickListener(menuItemClick);
            rateMenuItemView.setPopupCenterHorizontal(true);
            rateMenuItemView
                    .setOnDismissListener(new PopupMenu.OnDismissListener() {
                        @Override
                        public void onDismiss(PopupMenu popupMenu) {
                            rateMenuItemView
                                    .findViewById(IdRes2.borderless)
                                    .setBackgroundResource(DrawableRes2.tab_filter_down);
                        }
                    });
            rateMenuItemView.setOnShowListener(new VideoActionMenuItemView.OnShowListener() {
                @Override
                public void onShow() {
                    rateMenuItemView
                            .findViewById(IdRes2.borderless)
                            .setBackgroundResource(
                            		DrawableRes2.tab_filter_up);
                }
            });
            // Item handles are kept so the stored preference can be shown as checked when the menu
            // is built.
            rateLowItem = rateMenuItemView.getPopup().getMenu()
                    .findItem(IdRes2.action_rate_l);
            rateHighItem = rateMenuItemView.getPopup().getMenu()
                    .findItem(IdRes2.action_rate_h);
            rateStandardItem = rateMenuItemView.getPopup().getMenu()
                    .findItem(IdRes2.action_rate_s);
            // A missing key or 4 selects low; 3 selects standard; any other stored value, such as
            // 2, selects high.
            if (this.preferences.getInt(
                    "lasturltype", 4) == 4) {
                rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_l_preferred));
                rateLowItem.setChecked(true);
            } else if (this.preferences.getInt(
                    "lasturltype", 3) == 3) {
                rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_s_preferred));
                rateStandardItem.setChecked(true);
            } else {
                rateMenuItemView.setTitle(getString(StringRes2.vb_menu_rate_h_preferred));
                rateHighItem.setChecked(true);
            }

        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Builds the popup anchored on the source button and lists only the mode not currently shown:
     * in episode mode (1) the item is behind-the-scenes, otherwise episodes.
     */
    public void showSourceMenu() {
        if (sourceMenu == null || getActivity() != null|| listContentView != null) {
            sourceMenu = new PopupMenu(
                    getActivity(),
                    listContentView.findViewById(IdRes2.data_src_type));
            sourceMenu.setOnMenuItemClickListener(menuItemClickListener);
        }
        if (sourceMenu != null) {
            Menu menu = sourceMenu.getMenu();
            if (menu != null) {
                // Cleared every time, so the single item always matches the current episodeMode.
                menu.clear();
                if (episodeMode == 1) {
                    menu.add(getString(StringRes2.vb_behind_scenes));
                } else {
                    menu.add(getString(StringRes2.vb_episodes));
                }
                sourceMenu.show();
            }

        }
    }


    @Override
    protected void initArguments(Bundle bundle) {
    }


    @Override
    protected void initViews() {
    }


    @Override
    protected void setupActionBar(ActionBar actionBar) {
        // Takes the action bar from the host activity on the first call only; the parameter is not
        // used.
        if (this.actionBar == null) {
            this.actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        }
    }


    @Override
    protected void initData() {
    }


    @Override
    protected void loadDelayed() {
    }

    /**
     * Returns null when the host is not a ChannelProgramDetailWholeAbstractActivity, which leaves
     * the title without a drag listener.
     */
    private ScrollCloseTitleLayout.OnTitleDragListener getTitleDragListener() {
        return getActivity() instanceof ChannelProgramDetailWholeAbstractActivity
                ? ((ChannelProgramDetailWholeAbstractActivity) getActivity())
                .getScrollCloseListener() : null;
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // No loader is created; the list loads its own data through loadDetail.
        return null;
    }


    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {

    }


    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    // Switches the list between episodes and behind-the-scenes videos
    private void toggleEpisodeMode() {
        // Flips episodeMode and reloads the list. Entering behind-the-scenes (0) saves channelType
        // and loads with "2" and ifDramaStyle false; returning to episodes (1) restores the saved
        // value. Example: channelType "1" becomes "2", then "1" again.
        if (videoList != null) {
            episodeMode ^= 1;
            boolean ifDramaStyle = false;
            if (0 != episodeMode) {
                ifDramaStyle = LSUtil.ifDramaStyle(style);
                channelType = episodeChannelType;
                selectEpisodesText
                        .setText(StringRes2.vb_select_episodes);
            } else {
                // Behind-the-scenes mode overwrites channelType with "2". Switching back restores
                // the saved episode value.
                episodeChannelType = channelType;
                channelType = "2";
                selectEpisodesText
                        .setText(StringRes2.vb_select_behind_scenes);
            }
            videoList.loadDetail(sourceTypeStr, channelType, aid, vid,
                    cid, selfChannelId, selfChannelCategoryId, null, null, onlyCurrentVideo,
                    episodeMode, requestNum,true, 0, 7,
                    ifDramaStyle, true, 2,
                    sourceTypeStr, itemVid, currentPage, filterType,
                    onlyCurrentVideo, 0, null);
            // The selection is cleared because items from the other mode no longer apply; when
            // stopDownloads cleared one it already notified the adapter, so the adapter is
            // notified exactly once either way.
            if (!stopDownloads(true)) {
                videoList.notifyAdapterChanged();
            }
        }
    }

    // Clears the current selection; returns true if anything was selected
    public boolean stopDownloads(boolean flag) { 
        // The flag chooses whether to refresh the list; startDownload passes false and
        // toggleEpisodeMode passes true. The button is disabled only when something was selected.
        int mSelectionCount = SelectionManager.getInstance().getSelectedCount();
        if (mSelectionCount > 0) {
            SelectionManager.getInstance().clearSelection();
            if (flag && videoList != null) {
                videoList.notifyAdapterChanged();
            }
            downloadButton.setEnabled(false);
            return true;
        }
        return false;
    }

    /*
     * 
     * Show prompt info with diferent network state
     */
    private void showNetworkDialog(VideoUtils.NetWorkInfo netInfo) {
        // Cancelable dialog whose message and buttons depend on the network state; only the
        // mobile-data case gets a cancel button, and its OK button starts the download.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        NetworkDialogListener networkDialogListener = new NetworkDialogListener(
                netInfo);
        builder.setCancelable(true);
        builder.setOnCancelListener(networkDialogListener);
        builder.setPositiveButton(StringRes2.vb_ok, networkDialogListener);
        if (netInfo == NetWorkInfo.NO_CONNECT) {
            builder.setMessage(StringRes2.vb_noavailablenetwork);
        } else if (netInfo == NetWorkInfo.ONLY_WIFI) {
            builder.setTitle(StringRes2.vb_no_wifi_connect_title);
            builder.setMessage(StringRes2.vb_no_wifi_connect_msg);
        } else if (netInfo == NetWorkInfo.WIFI_MOBILE) {
            builder.setTitle(StringRes2.vb_use_mobile_download);
            builder.setMessage(StringRes2.vb_current_no_wifi_connect);
            builder.setNegativeButton(StringRes2.vb_cancel, networkDialogListener);
        } else {
            builder.setMessage(StringRes2.vb_noavailablenetwork);
        }
        CommonUtil.applyDialogStyle(builder.show());
    }

    /**
     * Handles both cancel and button clicks for the network dialog; cancelling does nothing.
     */
    private class NetworkDialogListener implements
            DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        private VideoUtils.NetWorkInfo netWorkInfo;
        NetworkDialogListener(VideoUtils.NetWorkInfo info) {
            this.netWorkInfo = info;
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only OK in the mobile-data dialog starts a download; OK in the other variants just
            // closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE
                    && netWorkInfo == NetWorkInfo.WIFI_MOBILE) {
                startDownload();
            }
        }
    }

    /**
     * With no network at all nothing happens. On Wi-Fi the static notify flag is set and the
     * download starts at once; on any other connection the user is asked first.
     */
    private void checkNetworkAndDownload() {
        if (CommonUtil.isNetworkAvailable(getActivity())) {
            NetWorkInfo netInfo = CommonUtil.getNetWorkInfo(getActivity());
            if (CommonUtil.isWifiConnected(netInfo)) {
                ConstansBean.mIsFisrtOrCachedVideoNotify = true;
                startDownload();
            } else {
                showNetworkDialog(NetWorkInfo.WIFI_MOBILE);
            }
        }
    }

    /*
     * Start to download the selected video items
     */
    @SuppressWarnings("unchecked")
    public void startDownload() {
        // Does nothing unless external storage is mounted, so no entity is built and the selection
        // is kept.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ArrayList<Integer> cpList = null;
            ArrayList<Integer> sortList = null;
            ArrayList<String> nameList = null;

            ArrayList<String> mmsidList = null;
            ArrayList<String> iconList = null;

            ArrayList<String> vidList = null;

            // The fields are copied into locals and the entity is filled from these copies.
            String sourceTypeStr = this.sourceTypeStr;
            String channelType = this.channelType;
            String aid = this.aid;
            String vid = this.vid;
            String style = this.style;
            String albumName = this.albumName;
            String cid = this.cid;
            int isSelfChannel = this.selfChannelFlag;
            String selfChannelId = this.selfChannelId;
            String selfChannelCategoryId = this.selfChannelCategoryId;
            String preFromPage = this.preFromPage;

            Object[] selectedItems = SelectionManager.getInstance()
                    .getSelectedItems();

            // Each kept item adds exactly one entry to each of the six lists, so index i describes
            // the same video in every list.
            if (selectedItems != null && selectedItems.length > 0) {
                cpList = new ArrayList<Integer>();
                sortList = new ArrayList<Integer>();

                nameList = new ArrayList<String>();
                mmsidList = new ArrayList<String>();
                iconList = new ArrayList<String>();
                vidList = new ArrayList<String>();

                int length = selectedItems.length;
                for (int i = 0; i < length; i++) {
                    if (selectedItems[i] != null
                            && selectedItems[i] instanceof ChannelProgramDetailVideoItemBean) {
                        ChannelProgramDetailVideoItemBean itemBean = ((ChannelProgramDetailVideoItemBean) selectedItems[i]);
                        ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = itemBean
                                .getPlayList();
                        if (playList != null && playList.size() > 0) {
                            StringBuffer mmsIdStrBuffer = new StringBuffer();
                            int cpOption = 0;
                            Iterator<ChannelProgramDetailVideoItemBean.PlayItem> iterator = playList
                                    .iterator();
                            // Only play items flagged for download with a non-empty vid add ids;
                            // the ids of one item are joined into one comma-separated string.
                            while (iterator.hasNext()) {
                                ChannelProgramDetailVideoItemBean.PlayItem item = iterator
                                        .next();
                                if (item != null && item.ifDownload) {
                                    try {
                                        String mmsidStr=item.vid;
                                        if(!StringUtils2.isEmpty((CharSequence) mmsidStr)) {
                                            if (mmsIdStrBuffer.length() > 0) {
                                                mmsIdStrBuffer.append(",");
                                            }
                                            // Each id is prefixed with the download cp code
                                            if(StringUtils2.contentEquals((CharSequence) item.cp, (CharSequence) "7")){
                                                cpOption = cpOption | MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
                                                mmsIdStrBuffer.append("4@").append(mmsidStr);
                                            }else if(StringUtils2.contentEquals((CharSequence) item.cp, (CharSequence) "8")){
                                                cpOption = cpOption | MZConstantEnumEntity.CpEnum.TENCENT.getmCp();
                                                mmsIdStrBuffer.append("5@").append(mmsidStr);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Items that produced no ids are dropped from every list rather than
                            // added with empty values.
                            if (mmsIdStrBuffer.length() > 0) {
                                cpList.add(cpOption);
                                sortList.add(itemBean.getSort());
                                mmsidList.add(mmsIdStrBuffer.toString());
                                // File name is the storage directory, the title with path
                                // separators replaced, and ".mp4".
                                nameList.add(Constant.pickStorageDirectory() + "/"
                                        + toFileName(itemBean.getTitle()) + ".mp4");
                                iconList.add(itemBean.getIcon());
                                vidList.add(itemBean.getVid());
                            }
                        }
                    }
                }
            }
            // With nothing selected, every list is still null here, and the nulls are passed to the
            // entity. The service creates and starts the tasks from the entity's lists.
            DownloadManagerProxy.getInstance().checkStorage();
            DownloadEntity downloadEntity = new DownloadEntity();
            downloadEntity.retry = false;
            
            //最后保存的播放器选项
            downloadEntity.urltype = preferences.getInt("lasturltype", 4);
            downloadEntity.isSelfChannel = isSelfChannel;
            downloadEntity.sourceTypeStr = sourceTypeStr;
            downloadEntity.channelType = channelType;
            downloadEntity.aid = aid;
            downloadEntity.vid = vid;
            downloadEntity.cid = cid;
            downloadEntity.style = style;
            downloadEntity.albumName = albumName;
            downloadEntity.selfChannelId = selfChannelId;
            downloadEntity.selfChannelCategoryId = selfChannelCategoryId;
            

            downloadEntity.cpList = cpList;
            downloadEntity.sortList = sortList;
            downloadEntity.mmsidList = mmsidList;
            downloadEntity.nameList = nameList;
            downloadEntity.iconList = iconList;
            downloadEntity.itemVidList = vidList;
            
            downloadEntity.preFromPage = preFromPage;
            Intent intent = new Intent();
            intent.putExtra("downloadEntity", downloadEntity);
            DownloadManagerProxy.getInstance().handleServiceIntent(
            		getActivity(), intent);

            // Clears the selection and disables the button without refreshing the list.
            stopDownloads(false);
        }
    }

    // Keeps a title within a single file name component
    private static String toFileName(String title) {
        // Example: "Part 1/2\\A" becomes "Part 1_2_A"; a null title is returned as null.
        if (title == null) {
            return null;
        }
        return title.replace('/', '_').replace('\\', '_');
    }

    /**
     * Receives the SD card event through EventCast; the list is refreshed with true whatever the
     * mounted value.
     */
    @Receiver(tag = "OnSDCardStateChangedEvent")
    public void onSDCardStateChanged(Intent intent, boolean mounted) {
        if (videoList != null) {
            videoList.onCacheUpdated(true);
        }
    }

    /**
     * Passes the cached flag on to the list; the login flag is not used.
     */
    @Receiver(tag = "OnCachedStateChangedEvent")
    public void onCachedStateChanged(boolean ifCached, boolean isLoginsuccess) {
        if (videoList != null) {
            videoList.onCacheUpdated(ifCached);
        }
    }


}
