/*
 * Shows a player side panel where the user picks episodes or behind-the-scenes items of the
 * current program and hands them to a download launcher. show() displays a progress indicator and
 * posts message 2001 after 500 ms, and the handler then attaches the list listener and loads the
 * list from the RemotePlayBean given to setRemotePlayBean, so that bean must be set before show()
 * for anything to load. Selections live in the SelectionManager singleton and are shared with the
 * list view. The cache button checks push-content and network state, then startDownload turns the
 * selected items into index-aligned lists inside a DownloadEntity for the DownloadListener. The
 * chosen bitrate type is stored in SharedPreferences and read back to label the rate menu.
 */
package com.meizu.media.video.base.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.download.common.DownloadEntity;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean.PlayItem;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.adapter.BitrateMenuAdapter;
import com.meizu.media.video.base.player.adapter.BitrateMenuAdapter.OnRateSelectListener;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.player.utils.VideoUtils.NetWorkInfo;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.base.util.SelectionManager;
import com.meizu.media.video.base.util.WindowUtils2;
import com.meizu.media.video.base.widget.DetailVideoListView;

import flyme.support.v7.app.AlertDialog;

import java.util.ArrayList;

public class CachedListWidget extends BaseWidget {

	private static final String TAG = "CachedListWidget";
	/**
	 * The same string serves as the preferences file name and as the key of the stored bitrate
	 * type inside that file.
	 */
	private static final String PRE_NAME = "lasturltype";
	private static final String LASTURLTYPE = "lasturltype";

	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	private VideoImageButton dataSourceButton;
	private TextView cacheButtonTextView;
	private DetailVideoListView videoListView;
	private TextView rateMenuTextView;
	private TextView toCacheTextView;
	private View rootView;
	private View progressContainer;

	private DownloadListener downloadListener = null;

	private DimenHelper dimensionHelper;

	private Activity activity;

	private boolean landscape = false;
	private boolean onlyCurrentVideo = false;
	private boolean selfChannel = false;

	/**
	 * Request parameters for the list: refreshData copies them from the RemotePlayBean, and
	 * loadDetail and the DownloadEntity receive them; style keeps "2" because nothing here
	 * reassigns it.
	 */
	private String channelType, style = "2", aid = "", vid, cid,
			selfChannelId, selfChannelCategoryId, sourceTypeStr,
			albumName, itemVid = "", filterType = "";

	/**
	 * dataSourceMode 1 shows episodes and 0 shows behind-the-scenes items, judging by the labels
	 * set with each; requestNum is replaced from the bean and forced to 500 for self channels.
	 */
	private int currentPage = 0, requestNum = 100, dataSourceMode = 1;
	
	private RemotePlayBean remotePlayBean;
	private boolean ifTvStyle;
	
	/**
	 * Defaults only; initScreenSize replaces them from the constructor and again on each
	 * orientation change.
	 */
	private int screenWidth = 1080, screenHeight = 960;
	
	/**
	 * A new popup is built on every menu open; the dismiss helpers check isShowing, so they can be
	 * called when nothing is open.
	 */
	private PopupWindow ratePopup;
	private PopupWindow dataSourcePopup;

	private SharedPreferences prefs;
	
	/**
	 * Message 2001 is the only case handled: show() posts it and hide() removes it, so hiding
	 * within 500 ms of showing cancels the list load entirely.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                	initCacheListView();
                	refreshData(remotePlayBean);
                	break;
            }
        }
    };
	
	/**
	 * startDownload calls these in order: onMmsIdsReady, then onDownloadPrepared, then
	 * launchDownload with the prepared intent.
	 */
	public interface DownloadListener {
		public void onMmsIdsReady(ArrayList<String> mmsIds);
		public void onDownloadPrepared();
		public void launchDownload(Context context, Intent intent);
	}

    /**
     * Only this constructor opens the preferences; with the attribute-set constructors prefs stays
     * null, so getUrlType always returns 4 and saveUrlType does nothing.
     */
    public CachedListWidget(Context context, boolean landscape) {
		super(context);
		this.prefs = context.getSharedPreferences(PRE_NAME, 0);
		this.landscape = landscape;
		initView(context);
	}

	public CachedListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CachedListWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dimensionHelper = DimenHelper.getInstance();
		rootView = inflater.inflate(
				AppResources.LayoutRes2.vb_widget_cached_layout, null);
		// The cast requires an Activity context; it is used later for dialogs, connectivity and
		// the status bar height.
		activity = (Activity) context;
		// Registration enables the @Receiver methods below until onDestroy unregisters.
		EventCast.getInstance().register(this);
		setChildView(rootView);
		setFocusable(true);
		// Stays invisible until show() is called.
		setVisibility(View.INVISIBLE);
		bindViews(rootView);
		// Must run after bindViews, because applyLayoutParams reads the bound child views' layout
		// params.
		onVisibilityFlagChanged(landscape);
		initScreenSize();
	}
	
	private void initScreenSize(){
		screenWidth = ScreenUtils.getScreenWidth();
		screenHeight = ScreenUtils.getScreenHeight();
	}

	private void bindViews(View view) {
		progressContainer = view
				.findViewById(AppResources.IdRes2.media_progressContainer);
		TextView mProgressTextView = (TextView) progressContainer.findViewById(AppResources.IdRes2.media_progress_text);
		mProgressTextView.setTextColor(getResource().getColor(AppResources.ColorRes2.vb_video_loading_cp_tip_color));
		topLayout = (RelativeLayout) view
				.findViewById(AppResources.IdRes2.widget_cache_top_ly);
		bottomLayout = (RelativeLayout) view
				.findViewById(AppResources.IdRes2.widget_cache_bottom);
		videoListView = (DetailVideoListView) view
				.findViewById(AppResources.IdRes2.widget_cache_videolist);
		toCacheTextView = (TextView) view
				.findViewById(AppResources.IdRes2.widget_to_cache);
		dataSourceButton = (VideoImageButton) view
				.findViewById(AppResources.IdRes2.widget_datasrc_type);
		dataSourceButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDataSourceMenu(v);
			}
		});
		rateMenuTextView = (TextView) view
				.findViewById(AppResources.IdRes2.widget_cache_ratemenu);
		rateMenuTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showRateMenu(v);
			}
		});
		// The label reflects the last stored bitrate type, or type 4 when nothing is stored.
		rateMenuTextView.setText(getRateText(getUrlType()));
		cacheButtonTextView = (TextView) view
				.findViewById(AppResources.IdRes2.widget_cache_btn);
		cacheButtonTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCacheButtonClick();
			}
		});
	}
	
	public void setRemotePlayBean(RemotePlayBean remotePlayBean){
		this.remotePlayBean = remotePlayBean;
	}
	
	@Override
	public void show() {
		// The rate label is refreshed on every show because the stored type may have changed since
		// the views were bound.
		super.show();
		showProgress();
		if(rateMenuTextView != null){
			rateMenuTextView.setText(getRateText(getUrlType()));
		}
		if (handler != null) {
            handler.sendEmptyMessageDelayed(2001, 500);
        }
	}

	@Override
	public void hide() {
		super.hide();
		// Undoes show(): views are hidden, the pending load is cancelled and list listeners are
		// released before the shared selection is reset.
		hideVideoList();
		hideDataSourceButton();
		if (handler != null) {
			handler.removeMessages(2001);
		}
		releaseCacheListView();
		// Resetting the singleton keeps selections from one opening out of the next.
		SelectionManager.getInstance().reset();
	}
	
	private void showDataSourceButton() {
		// The isShown check makes repeated calls no-ops.
		if (dataSourceButton != null && !dataSourceButton.isShown()) {
			dataSourceButton.setVisibility(View.VISIBLE);
		}
	}

	private void hideDataSourceButton() {
		if (dataSourceButton != null && dataSourceButton.isShown()) {
			dataSourceButton.setVisibility(View.GONE);
		}
	}

	private void showVideoList() {
		if (videoListView != null && !videoListView.isShown()) {
			videoListView.setVisibility(View.VISIBLE);
		}
	}

	private void hideVideoList() {
		if (videoListView != null && videoListView.isShown()) {
			videoListView.setVisibility(View.GONE);
		}
	}

	private void showProgress() {
		if (progressContainer != null && !progressContainer.isShown()) {
			progressContainer.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgress() {
		if (progressContainer != null && progressContainer.isShown()) {
			progressContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes both popups so a quick touch elsewhere leaves no menu open.
	 */
	public void isRapidTouch() {
		dismissDataSourceMenu();
		dismissRateMenu();
	}

	public void setOnDownloadListener(DownloadListener listener) {
		this.downloadListener = listener;
	}

	@Override
	public void onVisibilityFlagChanged(boolean isLandscapeScreen) {
		initScreenSize();
		this.landscape = isLandscapeScreen;
		if (isShown()) {
			setVisibility(View.INVISIBLE);
		}

		if (videoListView != null) {
			videoListView.onConfigurationChanged(isLandscapeScreen);
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView
				.getLayoutParams();
		
		// Null on the first call from initView, since the root was inflated without a parent and
		// carries no layout params yet.
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		if (isLandscapeScreen) {
			lp.width = dimensionHelper
					.getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_horizontal_width);
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			setChildViewPosition(BaseWidget.Position.RIGHT);
		} else {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = dimensionHelper
					.getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_vartical_height);
			setChildViewPosition(BaseWidget.Position.BOTTOM);
		}
		rootView.setLayoutParams(lp);

		applyLayoutParams(isLandscapeScreen);
	}
	
	private void applyLayoutParams(boolean isLandscapeScreen){
		// Sizes depend on orientation: portrait uses 18 for the to-cache text and the portrait
		// dimensions, landscape uses 14 and the horizontal title height and margins.
		RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)topLayout.getLayoutParams();
		RelativeLayout.LayoutParams bitrateParams = (RelativeLayout.LayoutParams)rateMenuTextView.getLayoutParams();
		RelativeLayout.LayoutParams toCacheParams = (RelativeLayout.LayoutParams)toCacheTextView.getLayoutParams();
		RelativeLayout.LayoutParams cacheBtnParams = (RelativeLayout.LayoutParams)cacheButtonTextView.getLayoutParams();
		RelativeLayout.LayoutParams dataTypeParams = (RelativeLayout.LayoutParams)dataSourceButton.getLayoutParams();
		// setTextSize with a bare number takes scaled pixel (sp) units.
		int toCacheTextSize = 18;
		int titleHeight = dimensionHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_top_title_height);
		int bottomMargin = dimensionHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_margin);
		int dataTypeRightMargin = dimensionHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_top_datatype_rightmargin);
		if(isLandscapeScreen){
			toCacheTextSize = 14;
			titleHeight = dimensionHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_top_title_horizontal_height);
			bottomMargin = dimensionHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_horizontal_margin);
			dataTypeRightMargin = dimensionHelper.getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_top_datatype_rightmargin_horizontal);
		}
		toCacheTextView.setTextSize(toCacheTextSize);
		topParams.height = titleHeight;
		topLayout.setLayoutParams(topParams);
		
		// The same margin pads the left-side rate and to-cache labels and the right side of the
		// cache button.
		bitrateParams.leftMargin = bottomMargin;
		rateMenuTextView.setLayoutParams(bitrateParams);
		
		toCacheParams.leftMargin = bottomMargin;
		toCacheTextView.setLayoutParams(toCacheParams);
		
		cacheBtnParams.rightMargin = bottomMargin;
		cacheButtonTextView.setLayoutParams(cacheBtnParams);
		
		dataTypeParams.rightMargin = dataTypeRightMargin;
		dataSourceButton.setLayoutParams(dataTypeParams);
	}

	private ScaledResources getResource() {
		return (ScaledResources) ScaledResources.getInstance();
	}

	private void initCacheListView() {
		// Runs from the 2001 message just before refreshData, so the item listener is attached
		// before loadDetail starts.
		Log.d(TAG, "video initCacheListView()");
		if (videoListView != null) {
			videoListView.registerListener();
			videoListView.setmOnItemListener(videoListListener);
		}
	}

	/**
	 * Counterpart of initCacheListView, called from hide() and onDestroy().
	 */
	private void releaseCacheListView() {
		Log.d(TAG, "video initCacheListView()");
		if (videoListView != null) {
			videoListView.releaseListeners();
			videoListView.unregisterListener();
		}
	}

	/**
	 * Does nothing once onDestroy has cleared activity or when push content is disabled.
	 */
	private void onCacheButtonClick() {
		if(activity != null){
			if (!CommonUtil.isPushContentEnabled(activity)) {
				return;
			}
			
			// With no active network a plain notice is shown; a network that isNetworkClassOne
			// rejects gets a confirmation dialog, and only its positive button starts the
			// download.
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = cm.getActiveNetworkInfo();
			if (activeInfo == null) {
				showNetworkDialog(NetWorkInfo.NO_CONNECT);
				return;
			}
			if(!CommonUtil.isNetworkClassOne(activeInfo.getType())){
				showNetworkDialog(NetWorkInfo.WIFI_MOBILE);
				return;
			}
			
			// Shared flag set before the download starts.
			ConstansBean.mIsFisrtOrCachedVideoNotify = true;
			startDownload();
		}
    }

	/**
	 * Builds a dialog per network state; only the WIFI_MOBILE variant adds a cancel button, and
	 * unknown states fall back to the no-network message.
	 */
	private void showNetworkDialog(NetWorkInfo currentNetWork){
		if(activity != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			NetworkDialogListener networkDialogListener = new NetworkDialogListener(currentNetWork);
			builder.setCancelable(true);
			builder.setOnCancelListener(networkDialogListener);
			builder.setPositiveButton(AppResources.StringRes2.vb_ok, networkDialogListener);
			if (currentNetWork == NetWorkInfo.NO_CONNECT) {
				builder.setMessage(AppResources.StringRes2.vb_noavailablenetwork);
			} else if (currentNetWork == NetWorkInfo.ONLY_WIFI) {
				builder.setTitle(AppResources.StringRes2.vb_no_wifi_connect_title);
				builder.setMessage(AppResources.StringRes2.vb_no_wifi_connect_msg);
			} else if (currentNetWork == NetWorkInfo.WIFI_MOBILE) {
				builder.setTitle(AppResources.StringRes2.vb_use_mobile_download);
				builder.setMessage(AppResources.StringRes2.vb_current_no_wifi_connect);
				builder.setNegativeButton(AppResources.StringRes2.vb_cancel, networkDialogListener);
			} else {
				builder.setMessage(AppResources.StringRes2.vb_noavailablenetwork);
			}
			AlertDialog dialog = builder.show();
			CommonUtil.dismissDialog(dialog);
		}
	}
	
	/**
	 * Shared as click and cancel listener: a cancel or a non-positive button does nothing, and the
	 * positive button starts a download only for the WIFI_MOBILE state.
	 */
	private class NetworkDialogListener implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener {
		private NetWorkInfo info;
		
	    public NetworkDialogListener(NetWorkInfo info) {
	    	this.info = info;
	    }
	
	    public void onClick(DialogInterface dialog, int which) {
	        if (which != DialogInterface.BUTTON_POSITIVE) {
	            return;
	        }
	        if(info == NetWorkInfo.WIFI_MOBILE){
	        	startDownload();
	        }
	    }
	
	    public void onCancel(DialogInterface dialog) {
	    }
	}
	
	private void startDownload() {
		// Nothing happens unless external storage is mounted; there is no message for the other
		// states.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// cp为7表示优酷，为8表示腾讯
			
			ArrayList<Integer> cpList = null;
			ArrayList<Integer> sortList = null;
			ArrayList<String> mmsidList = null;
			ArrayList<String> nameList = null;
			ArrayList<String> iconList = null;
			ArrayList<String> itemVidList = null;
			// Fields are copied into locals before the entity is built.
			String prefrom = sourceTypeStr;
			String channelType = CachedListWidget.this.channelType;
			String aid = CachedListWidget.this.aid;
			String vid = CachedListWidget.this.vid;
			String style = CachedListWidget.this.style;
			String albumName = CachedListWidget.this.albumName;
			String cid = CachedListWidget.this.cid;
			// The entity carries the self-channel flag as 1 or 0.
			int select = CachedListWidget.this.selfChannel ? 1 : 0;
			String selfChannelId = CachedListWidget.this.selfChannelId;
			String selfChannelCategoryId = CachedListWidget.this.selfChannelCategoryId;
			Object[] selectedItems = SelectionManager.getInstance()
					.getSelectedItems();
			int length = 0;
			// length is assigned inside the condition; with no selection every list stays null and
			// the entity carries null lists.
			if (selectedItems != null && (length = selectedItems.length) > 0) {
				cpList = new ArrayList<Integer>();
				sortList = new ArrayList<Integer>();
				mmsidList = new ArrayList<String>();
				nameList = new ArrayList<String>();
				iconList = new ArrayList<String>();
				itemVidList = new ArrayList<String>();
				for (int i = 0; i < length; i++) {
					Object object = selectedItems[i];
					// Selected objects of any other type are skipped.
					if (object != null
							&& object instanceof ChannelProgramDetailVideoItemBean) {
						ChannelProgramDetailVideoItemBean vsc = (ChannelProgramDetailVideoItemBean) object;
						ArrayList<PlayItem> playList = vsc.getPlayList();
						if (playList != null && playList.size() > 0) {
							// Builds one comma-joined id string per item from downloadable play
							// items with non-empty vid: cp "7" entries get prefix 4 and cp "8"
							// entries prefix 5, and cpNumber ORs the matching CpEnum bits.
							// Example: items (cp 7, vid a) and (cp 8, vid b) give "4@a,5@b" with
							// both bits set.
							StringBuffer mmsids = new StringBuffer();
							int cpNumber = 0;
							for (PlayItem playItem : playList) {
								if (playItem != null && playItem.ifDownload) {
									try {
										String mmsVid = playItem.vid;
										if (StringUtils2.isEmpty(mmsVid)) {
											continue;
										}
										if (mmsids.length() > 0) {
											mmsids.append(",");
										}
										if (StringUtils2.contentEquals(playItem.cp, "7")) {
											cpNumber |= MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
											mmsids.append("4").append("@").append(mmsVid);
										} else if (StringUtils2.contentEquals(playItem.cp, "8")) {
											cpNumber |= MZConstantEnumEntity.CpEnum.TENCENT.getmCp();
											mmsids.append("5").append("@").append(mmsVid);
										}
									} catch (Exception e) {
										   //ignore
									}
								}
							}
							// Only items that yielded at least one id add to all six lists,
							// keeping them index-aligned; the name is the storage directory plus
							// "/" plus title plus ".mp4".
							if (mmsids.length() > 0) {
								cpList.add(cpNumber);
								sortList.add(vsc.getSort());
								mmsidList.add(mmsids.toString());
								nameList.add(Constant.pickStorageDirectory()
										+ "/" + vsc.getTitle() + ".mp4");
								iconList.add(vsc.getIcon());
								itemVidList.add(vsc.getVid());
							}
						}
					}
				}

			}
			// Without a listener nothing is launched and the selection stays as it is.
			if (downloadListener == null) {
				Log.d(TAG, "video mOnDownloadListener NULL");
			} else {
				downloadListener.onMmsIdsReady(mmsidList);
				downloadListener.onDownloadPrepared();
				DownloadEntity entity = new DownloadEntity();
				entity.retry = false;
				entity.urltype = getUrlType();
				entity.isSelfChannel = select;
				entity.sourceTypeStr = prefrom;
				entity.channelType = channelType;
				entity.aid = aid;
				entity.vid = vid;
				entity.cid = cid;
				entity.style = style;
				entity.albumName = albumName;
				entity.selfChannelId = selfChannelId;
				entity.selfChannelCategoryId = selfChannelCategoryId;
				entity.cpList = cpList;
				entity.sortList = sortList;
				entity.mmsidList = mmsidList;
				entity.nameList = nameList;
				entity.iconList = iconList;
				entity.itemVidList = itemVidList;
				entity.preFromPage = "播放页";
				Intent intent = new Intent();
				intent.putExtra("downloadEntity", entity);
				downloadListener.launchDownload(activity, intent);
				// Passes false so the adapter is not redrawn, because hide() follows at once.
				cancelPendingDownloads(false);
				hide();
			}
		}
	}

	private void toggleEpisodeMode() {
		if (videoListView != null) {
			// Flips between the two sources, then reloads with the current fields and clears the
			// selection.
			dataSourceMode = (dataSourceMode == 0) ? 1 : 0;
			boolean forceUpdate = false;
			if (dataSourceMode == 0) {
				// Behind-the-scenes mode overwrites the channelType field, which keeps "2" until
				// refreshData reads it again from the bean.
				channelType = "2";
				toCacheTextView.setText(AppResources.StringRes2.vb_select_behind_scenes);
				if(landscape){
					topLayout.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.vb_player_widget_cached_top_bg));
					bottomLayout.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.vb_player_widget_cached_top_bg));
				}else{
					topLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.vb_player_widget_cached_bg_color));
					bottomLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.vb_player_widget_cached_bg_color));
				}
			} else {
				// Only the episode mode of a TV-style program forces a fresh load.
				forceUpdate = ifTvStyle;
				toCacheTextView.setText(AppResources.StringRes2.vb_select_episodes);
				if(ifTvStyle){
					if(landscape){
						topLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.transparent));
						bottomLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.transparent));
					}else{
						topLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.vb_player_widget_cached_bg_color));
						bottomLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.vb_player_widget_cached_bg_color));
					}
						
				}
				
			}

			videoListView.loadDetail(sourceTypeStr,
					channelType, aid, vid, cid, selfChannelId,
					selfChannelCategoryId, null, null, onlyCurrentVideo,
					dataSourceMode, requestNum, true, 0,
					7,
					forceUpdate, true,
					5, sourceTypeStr, 
					itemVid ,currentPage,filterType,onlyCurrentVideo,0,null);
			// If a selection existed, cancelPendingDownloads already redrew the adapter; otherwise
			// it is redrawn here, so the adapter refreshes once either way.
			boolean changed = cancelPendingDownloads(true);
			if (!changed) {
				videoListView.notifyAdapterChanged();
			}
			
			
		}
	}

	/**
	 * Returns true only when the selection was non-empty; it then clears it, redraws the list when
	 * isupdate is true and disables the cache button.
	 */
	private boolean cancelPendingDownloads(boolean isupdate) {
		boolean isChanged = false;
		if (SelectionManager.getInstance().getSelectedCount() > 0) {
			SelectionManager.getInstance().clearSelection();
			isChanged = true;
			if (isupdate && videoListView != null) {
				videoListView.notifyAdapterChanged();
			}
			if (cacheButtonTextView != null) {
				cacheButtonTextView.setEnabled(false);
			}
		}
		return isChanged;
	}

	/**
	 * After this, the null activity turns cache clicks and dialogs into no-ops and the null list
	 * view makes the event receivers return early.
	 */
	public void onDestroy() {
		Log.d(TAG, "video onDestroy()");
		EventCast.getInstance().unregister(this);
		releaseCacheListView();
		videoListView = null;
		activity = null;
	}
	
	// 剧集列表回调
	DetailVideoListView.OnItemListener videoListListener = new DetailVideoListView.OnItemListener() {
		@Override
		public boolean canUpdate() {
			return true;
		}

		@Override
		public void onReload() {
			// Keeps the cache button enabled only while at least one item is selected.
			if (SelectionManager.getInstance().getSelectedCount() > 0) {
				cacheButtonTextView.setEnabled(true);
			} else {
				if (cacheButtonTextView != null) {
					cacheButtonTextView.setEnabled(false);
				}
			}
		}

		@Override
		public void onItemClick(
				ChannelProgramDetailVideoItemBean videoListBean, String vid,
				int segPos, int mode, boolean ifLegalityLimit) {
			
		}

		@Override
		public void onTabPositionSelected(int index) {
			
		}

		@Override
		public void onRetry(int state) {
			// toggleEpisodeMode flips dataSourceMode before reloading, so a retry also switches
			// between episodes and behind-the-scenes items.
			toggleEpisodeMode();
		}
	};
	
	private void saveUrlType(int type) {
		if (prefs != null) {
			// apply() writes in the background; getUrlType reads the new value at once through the
			// same preferences object.
			prefs.edit().putInt(LASTURLTYPE, type).apply();
		}
	}

	/**
	 * 获取上次用户数据源选择类型
	 */
	private int getUrlType() {
		// 4 is the fallback both with no preferences and with no stored value; getRateText shows 4
		// with the low-rate label.
		int type = 4;
		if (prefs != null) {
			type = prefs.getInt(LASTURLTYPE, 4);
		}
		return type;
	}
	
	private String getRateText(int urlType) {
		// Mapping: 2 gives the high-rate label, 3 the standard label, and any other type the
		// low-rate label.
		String value = getResource().getString(
				AppResources.StringRes2.vb_menu_rate_l_preferred);
		if (urlType == 2) {
			value = getResource().getString(
					AppResources.StringRes2.vb_menu_rate_h_preferred);
		} else if (urlType == 3) {
			value = getResource().getString(
					AppResources.StringRes2.vb_menu_rate_s_preferred);
		}
		return value;
	}
	
	private void refreshData(RemotePlayBean remotePlayBean){
		if(remotePlayBean != null){
			// Each refresh returns to episode mode, whatever source was chosen before.
			dataSourceMode = 1;
			sourceTypeStr = remotePlayBean.getmDetailSource();
			channelType = remotePlayBean.getmChannelType();
			aid = remotePlayBean.getmAid();
			vid	= remotePlayBean.getmVid();
			cid = remotePlayBean.getmCid();
			selfChannelId = remotePlayBean.getSelfChannelId();
			selfChannelCategoryId = remotePlayBean.getSelfChannelCategoryId();
			onlyCurrentVideo = remotePlayBean.isOnlyCurrentVideo();
			requestNum = remotePlayBean.getmRequestNum();
			ifTvStyle = remotePlayBean.isIfTvStyle();
			itemVid = remotePlayBean.getmItemVid();
			currentPage = remotePlayBean.getmCurrentPage();
			filterType = remotePlayBean.getmFilterType();
			selfChannel = remotePlayBean.isSelfChannel();
			
			// Self channels hide the source switch and request up to 500 items.
			if(selfChannel){
				hideDataSourceButton();
				requestNum = 500;
			}else{
				showDataSourceButton();
			}
			
			if (videoListView != null) {
				toCacheTextView.setText(AppResources.StringRes2.vb_select_episodes);
				hideProgress();
				showVideoList();
				// Same call shape as in toggleEpisodeMode, but forceUpdate is ifTvStyle regardless
				// of mode because the mode was just reset to 1.
				videoListView.loadDetail(sourceTypeStr, channelType, aid,
						vid, cid, selfChannelId, selfChannelCategoryId, null,
						null, onlyCurrentVideo, dataSourceMode, requestNum,true,0,
						7,
						ifTvStyle,true,
						5, sourceTypeStr,
						itemVid,currentPage,filterType,
						onlyCurrentVideo,0,null);
				videoListView.refreshView();
				// TV style in landscape uses transparent bars; other landscape cases use the
				// top-bar color, and portrait always uses the panel background color.
				if(ifTvStyle){
					if(landscape){
						topLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.transparent));
						bottomLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.transparent));
					}else{
						topLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.vb_player_widget_cached_bg_color));
						bottomLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.vb_player_widget_cached_bg_color));
					}
						
				}else{
					if(landscape){
						topLayout.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.vb_player_widget_cached_top_bg));
						bottomLayout.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.vb_player_widget_cached_top_bg));
					}else{
						topLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.vb_player_widget_cached_bg_color));
						bottomLayout.setBackgroundColor(getResource().getColor(AppResources.ColorRes2.vb_player_widget_cached_bg_color));
					}
					
				}
				
			}
			
		}else{
			Log.d(TAG, "video refreshData remotePlayBean null");
			return;
		}
	}
	
	private void showRateMenu(View view){
		// The menu index is the inverse of the mapping in onRateSelect: type 4 is index 2, type 3
		// is index 1, anything else index 0. Example: stored type 3 preselects index 1, and
		// choosing index 1 saves 3 again.
		int index = 0;
		if (getUrlType() == 4) {
			index = 2;
		} else if (getUrlType() == 3) {
			index = 1;
		}
		// The arrow icon points up while the menu is open; the dismiss listener turns it down
		// again.
		setTextDrawable(rateMenuTextView, AppResources.DrawableRes2.tab_filter_up_night);
		View rateContent = LayoutInflater.from(AppConfig.getAppContext()).inflate(AppResources.LayoutRes2.vb_player_more_view, null);
		ListView rateListView = (ListView)rateContent.findViewById(AppResources.IdRes2.player_more_listview);
		BitrateMenuAdapter adapter = new BitrateMenuAdapter(AppConfig.getAppContext(), index);
		adapter.setOnRateSelectListener(new OnRateSelectListener() {
			
			@Override
			public void onRateSelect(int index) {
				dismissRateMenu();
				int urlType = 4;
				if (index == 0) {
					urlType = 2;
				} else if (index == 1) {
					urlType = 3;
				}
				if (rateMenuTextView != null) {
					rateMenuTextView.setText(getRateText(urlType));
				}
				saveUrlType(urlType);
			}
		});
		rateListView.setAdapter(adapter);
		int cacheBottomBitrateTvMargin = getResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_bottom_bitrate_tv_margin);
		// Three fifths of the screen width in portrait, e.g. 1080 gives 648; in landscape three
		// fifths of the panel width.
		int width = 3 * screenWidth / 5;
		if(landscape){
			width = 3 * getResources().getDimensionPixelOffset(AppResources.DimenRes.vb_player_widget_cache_horizontal_width)/5;
		}
		ratePopup = new PopupWindow(rateContent, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ratePopup.setOutsideTouchable(true);
		ratePopup.setTouchable(true);
		// Outside touches close the menu and are consumed; other touches go to the list.
		ratePopup.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismissRateMenu();
					return true;
				}
				return false;
			}
		});
		ratePopup.setBackgroundDrawable(new BitmapDrawable());
		int viewWidth = view.getWidth();
		int xoff = cacheBottomBitrateTvMargin;
		// In landscape the panel sits on the right, so screen width minus panel width plus the
		// margin puts the popup at the panel's left edge; e.g. 1920, 600 and 30 give 1350. yOff
		// lifts it above the bottom bar.
		xoff = screenWidth + xoff - getResources().getDimensionPixelOffset(AppResources.DimenRes.vb_player_widget_cache_horizontal_width);
		int yOff = bottomLayout.getHeight();
		if(!landscape){
			xoff = cacheBottomBitrateTvMargin;
			// Portrait uses only the margin for x and adds the status bar height to the bottom bar
			// height for y.
			yOff = WindowUtils2.getStatusBarHeight(activity) + bottomLayout.getHeight();
		}
		ratePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, xoff, yOff);
		ratePopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setTextDrawable(rateMenuTextView, AppResources.DrawableRes2.tab_filter_down_night);
			}
		});
	}
	private void dismissRateMenu(){
		if (ratePopup != null && ratePopup.isShowing()) {
			ratePopup.dismiss();
		}
	}

	private void setTextDrawable(TextView button, int resId) {
		if (null == button) {
			return;
		}
		// Only the right-hand compound drawable is set; the other sides are cleared.
		button.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resId), null);
	}
	
	private void showDataSourceMenu(View view){
		View datasourceContentView = LayoutInflater.from(AppConfig.getAppContext()).inflate(AppResources.LayoutRes2.vb_pop_datasource_view, null);
		TextView itemTextView = (TextView)datasourceContentView.findViewById(AppResources.IdRes2.datasrc_item_tv);
		// The single item offers the other source than the current one, and clicking it closes the
		// popup and switches via toggleEpisodeMode.
		if(dataSourceMode == 1){
			itemTextView.setText(AppResources.StringRes2.vb_behind_scenes);
		}else{
			itemTextView.setText(AppResources.StringRes2.vb_episodes);
		}
		itemTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissDataSourceMenu();
				toggleEpisodeMode();
			}
		});
		int width = 3 * screenWidth / 5;
		if(landscape){
			width = 3 * getResources().getDimensionPixelOffset(AppResources.DimenRes.vb_player_widget_cache_horizontal_width) /5;
		}
		int datatypeBottomMargin = getResources().getDimensionPixelSize(AppResources.DimenRes.vb_player_widget_cache_bottom_cache_btn_rightmargin);
		dataSourcePopup = new PopupWindow(datasourceContentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		dataSourcePopup.setOutsideTouchable(true);
		dataSourcePopup.setTouchable(true);
		dataSourcePopup.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismissDataSourceMenu();
					return true;
				}
				return false;
			}
		});
		dataSourcePopup.setBackgroundDrawable(new BitmapDrawable());
		// The x offset shifts left by half the button width; the y offset is half the gap between
		// top bar and button heights, e.g. 120 and 80 give 20.
		dataSourcePopup.showAsDropDown(view, -dataSourceButton.getWidth()/2, (topLayout.getHeight() - dataSourceButton.getHeight())/2, Gravity.RIGHT | Gravity.TOP);
	}
	private void dismissDataSourceMenu(){
		if (dataSourcePopup != null && dataSourcePopup.isShowing()) {
			dataSourcePopup.dismiss();
		}
	}
	
	/**
	 * Called by EventCast by tag while this widget is registered, from initView until onDestroy.
	 */
	@Receiver(tag="OnSDCardStateChangedEvent")
	public void onSDCardStateChanged(Intent intent, boolean isUnpack) {
		// An SD card change always reports the cache as updated, whatever the intent carries.
		if(videoListView != null){
			videoListView.onCacheUpdated(true);
		}
	}
	
	/**
	 * Called by EventCast on the OnCachedStateChangedEvent tag while registered; only the changed
	 * flag reaches the list view, and addOrRemove is not used.
	 */
	@Receiver(tag="OnCachedStateChangedEvent")
	public void onCachedStateChanged(boolean changed, boolean addOrRemove) {
		if(videoListView != null){
			videoListView.onCacheUpdated(changed);
		}
	}
}
