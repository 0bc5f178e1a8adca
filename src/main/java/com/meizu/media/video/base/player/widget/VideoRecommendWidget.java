/*
 * Shows a horizontal strip of recommended videos over the player, with a replay button, and turns
 * a tap on a card into playback of that title. loadRecommend starts an RxJava request whose body
 * runs on an io thread. handleRecommend then runs on the main thread, converts the returned
 * TemplateContentBean list into VideoRecommendData entries, hands them to RecommendAdapter and
 * reports through LoadFinishListener. The entry list, the raw bean and the retry counter are
 * static, so every instance of the widget reads and replaces the same data, and release empties it
 * for all of them. setLayoutType resizes the views for compact, landscape or portrait use, and
 * ItemSpacingDecoration spaces the cards to match.
 */
package com.meizu.media.video.base.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.common.utils.CommonUtils2;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.adapter.RecommendAdapter;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.bean.VideoRecommendData;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DialogManager;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * setLayoutType casts this widget's own layout params to RelativeLayout.LayoutParams, so the
 * widget must sit in a parent that supplies that type.
 */
public class VideoRecommendWidget extends RelativeLayout{
	/**
	 * Optional. When it is set, a native-mode card tap finishes it and passes it to NativeListener
	 * as the context.
	 */
	private Activity activity = null;
	private final static String TAG = "RecommentWidget";
	private boolean fullScreen = false;
	/**
	 * Chooses the stats call, the click path (intent to NativeListener versus OnlineListener), the
	 * preFromPage label and whether a trailing "more" entry is added. A tap that leaves the widget
	 * hidden resets it to false.
	 */
	private boolean nativeMode = false;
	private MzRecyclerView recyclerView;
	private RecommendAdapter adapter;
    private ItemSpacingDecoration itemDecoration;
	private Context context;
	private final CompositeDisposable disposables = new CompositeDisposable();
	private LayoutInflater inflater;
	/**
	 * Static, so every instance shares it. handleRecommend replaces it wholesale and release nulls
	 * it. Card positions index both this list and recommendBean.itemBeanList, and the two line up
	 * except for the optional trailing "more" entry.
	 */
	private static ArrayList<VideoRecommendData> recommendList;
	/**
	 * Static raw server result behind recommendList. The click handler reads TemplateContentBean
	 * items from it by position.
	 */
	private static ResultPersonaliseRecommendBean<TemplateContentBean> recommendBean;
	/**
	 * loadRecommend and each retry raise it. A handled reply or error lowers it, and so does a
	 * native-mode tap that leaves the widget hidden.
	 */
	private boolean requesting;
	private LinearLayout replayLayout;
	private ImageView replayImage;
	private TextView replayText;
	private LinearLayoutManager layoutManager;
	private TextView notifyText;
	private LoadFinishListener loadFinishListener;
	private PlayerListener playerListener;
	private NativeListener nativeListener;
	private OnlineListener onlineListener;
	private DimenHelper dimenHelper;
	/**
	 * Set by loadRecommend. getRecommendByPlayer replaces it with its URL-encoded form.
	 */
	private String recommendKey;
	private long recommendIndex;
	private ScaledResources scaledResources = (ScaledResources)ScaledResources.getInstance();
	/**
	 * Static count of retries after an abnormal server status. loadRecommend resets it to 0, and
	 * handleRecommend allows at most 2.
	 */
	private static int retryCount = 0;
	/**
	 * Receives the tapped entry when a non-live card is chosen in online mode.
	 */
	public interface OnlineListener {
		void onPlayOnline(RemotePlayBean challenge);
	}

	/**
	 * Receives a prepared playback intent, and the context to start it from, when a non-live card
	 * is chosen in native mode.
	 */
	public interface NativeListener {
		void onNativePlay(Context context, Intent intent);
	}

	/**
	 * onReplayClick(true) follows a replay tap once the widget is hidden. onMoreClick fires for
	 * the "more" card and for native-mode card taps.
	 */
	public interface PlayerListener {
		void onReplayClick(boolean isNeedAnim);
		void onMoreClick();
	}

	/**
	 * Receives true when handleRecommend built a non-empty list. It receives false on a request
	 * error, or on an empty list with a normal status.
	 */
	public interface LoadFinishListener {
		void onLoadFinish(boolean success);
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the widget. loadRecommend posts message 100 ten minutes ahead, and on arrival
	 * stale data is fetched again.
	 */
	private Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100: {
					if(hasRecommendData()){
						// Entry 0's live time marks when the batch was requested. A delta of
						// 10*60*1000 = 600,000 ms (10 minutes) or more triggers a refetch.
						long timehold = recommendList.get(0).getLiveTime();
						long delta = System.currentTimeMillis() - timehold;
						if(delta >= 10*60*1000){
							Log.d(TAG, "video getRecommendData timeout retry to get");
							getRecommend();
						}
					}
				}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Sets the horizontal gap around each card. With four cards, position 0 gets a left offset of
	 * 0 and positions 1 and 2 get the item gap on the left. Position 3 gets the item gap plus a
	 * right padding after it.
	 */
	private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
		private boolean fullScreen = false;
		private boolean horizontal = false;

		ItemSpacingDecoration(boolean full, boolean isl){
			fullScreen = full;
			horizontal = isl;
		}

		/**
		 * setLayoutType calls this with its miniPlayer and land flags. The F dimensions therefore
		 * apply to the mini player, and H versus V to landscape versus portrait.
		 */
		public void setMode(boolean full, boolean mode){
			fullScreen = full;
			horizontal = mode;
		}
		@Override
		public void onDraw(Canvas c, android.support.v7.widget.RecyclerView parent, RecyclerView.State state) {
			super.onDraw(c, parent, state);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent, RecyclerView.State state) {
			// Zeroes the rect so that only the sides set below get a gap; top and bottom stay 0.
			outRect.set(0, 0, 0, 0);
			// Reads the outer widget's adapter to find which position is last.
			int iItemCount = adapter.getItemCount();
			final int pos = parent.getChildAdapterPosition(view);
            if(fullScreen){
            	if(pos == 0){
					outRect.left = 0;
				} else if (pos == iItemCount - 1) {
					outRect.left = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_F_item_padding);
					outRect.right = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_F_right_padding);
				} else {
					outRect.left = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_F_item_padding);
				}
            }else{
				if(horizontal){
					if (pos == 0){
						outRect.left = 0;
					} else if (pos == iItemCount - 1) {
						outRect.left = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_H_item_padding);
						outRect.right = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_H_right_padding);
					} else {
						outRect.left = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_H_item_padding);
					}
				}else{
					// Portrait takes the item gap from ScaledResources but the trailing right
					// padding from DimenHelper.
					if(pos == 0){
						outRect.left = 0;
					} else if (pos == iItemCount - 1) {
						outRect.left = ScaledResources.getInstance().getDimensionPixelOffset(AppResources.DimenRes.vb_video_player_recommend_V_item_padding);
						outRect.right = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_V_right_padding);
					} else {
						outRect.left = ScaledResources.getInstance().getDimensionPixelOffset(AppResources.DimenRes.vb_video_player_recommend_V_item_padding);
					}
				}
            }
		}
	}

	/**
	 * Every constructor ends in initView, so each instance inflates the same layout and starts
	 * hidden.
	 */
	public VideoRecommendWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoRecommendWidget(Context context) {
		super(context);
		initView(context);
	}

	public VideoRecommendWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Inflates the layout into this view, wires the replay button and card clicks, and attaches a
	 * horizontal LinearLayoutManager. The adapter starts with the static recommendList, which
	 * stays null until a load completes in some instance.
	 */
	private void initView(Context context) {
		dimenHelper = DimenHelper.getInstance();
		this.context = context;
		this.requesting = false;
		this.inflater = LayoutInflater.from(this.context);
		this.inflater.inflate(AppResources.LayoutRes2.vb_video_player_recommend_layout, this);
		// Stays hidden until showRecommend is called; loading data alone never shows it.
		this.setVisibility(View.GONE);
		this.recyclerView = (MzRecyclerView) findViewById(AppResources.IdRes2.recommend_recycler_view);
		this.notifyText = (TextView) findViewById(AppResources.IdRes2.recommend_notify);
		this.replayLayout = (LinearLayout) findViewById(AppResources.IdRes2.recommend_replay);
		// Without a PlayerListener a replay tap does nothing, and the widget is not hidden either.
		this.replayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != playerListener) {
					hideRecommend();
					playerListener.onReplayClick(true);
				}
			}
		});
		this.replayImage = (ImageView)findViewById(AppResources.IdRes2.replay_img);
		this.replayText = (TextView)findViewById(AppResources.IdRes2.replay_tv);
		this.adapter = new RecommendAdapter(context, recommendList);
		this.itemDecoration = new ItemSpacingDecoration(false, false);
		this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		this.recyclerView.setAdapter(adapter);
        this.recyclerView.addItemDecoration(itemDecoration);
		this.recyclerView.setLayoutManager(this.layoutManager);
		this.recyclerView.addItemDecoration(new ItemSpacingDecoration(false, false));
		// recyclerView 监听接口
		this.recyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener(){
			@Override
			public void onItemClick(RecyclerView parent, View view, int position, long id){
				if(VideoRecommendWidget.this.context != null && recommendList != null
						&& recommendList.size() > 0){
					if(!recommendList.get(position).isMore()){
						// A missing or empty raw bean also ignores the tap, even when
						// recommendList has entries.
						if(recommendBean != null && recommendBean.itemBeanList.size() > 0 ) {
							TemplateContentBean recommendBeanItem = recommendBean.itemBeanList.get(position);
							String mAid = null;
							// mAid stays null for items whose isRecommend is false. Otherwise
							// media type "2" pairs the vid with the VIDEO tag, and any other type
							// pairs the aid with the ALBUM tag. For example, a type "2" item with
							// vid 42 gives "42:" followed by the VIDEO tag.
							if (recommendBeanItem.isRecommend()) {
								if (StringUtils2.contentEquals((CharSequence) recommendBeanItem.getcMediaType(), (CharSequence) "2")) {
									mAid = recommendBeanItem.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
								} else {
									mAid = recommendBeanItem.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
								}
							}
							if(nativeMode){
								PlayerOutDataBean.getInstance().setIsMiniPlayer(false);
								// Native mode reports the stats event here, before the live check,
								// so it is reported for live and non-live taps alike. Online mode
								// reports only in the non-live branch below.
								StatsReporterProxy.getInstance().onRecommendShown(VideoRecommendWidget.this.context, recommendBean, "\u672c\u5730\u64ad\u653e\u63a8\u8350\u9875", mAid);
							}
							// During live playback the tap becomes a RefreshRecommendUiEvent
							// instead of an intent or listener call. That event is posted only
							// when the network flags are not class zero; otherwise the widget just
							// hides.
							if(VideoPlayerCommonData.getInstance().isLive){
								hideRecommend();
								if(!CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(AppConfig.getAppContext()))){
									EventCast.getInstance().post("RefreshRecommendUiEvent", recommendBeanItem, nativeMode, true, true);
								}
							}else {
								if(!nativeMode) {
									StatsReporterProxy.getInstance().onRecommendShown(VideoRecommendWidget.this.context, recommendBean, "\u5728\u7ebf\u64ad\u653e\u63a8\u8350\u9875", mAid);
								}
								if(nativeMode) {
									// Describes the tapped item for a detail lookup through the
									// MZ_MIX source. onlyCurrentVideo=false is added only for
									// media type "2".
									Intent intent = new Intent();
									intent.putExtra("channelType", recommendBeanItem.getcMediaType());
									intent.putExtra("aid", recommendBeanItem.getcAid());
									intent.putExtra("vid", recommendBeanItem.getcVid());
									intent.putExtra("channelProgramName", recommendBeanItem.getcTitle());
									intent.putExtra("sourceTypeStr", RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
									intent.putExtra("preFromPage", "\u672c\u5730\u64ad\u653e\u63a8\u8350\u9875");
									if (StringUtils2.contentEquals((CharSequence) recommendBeanItem.getcMediaType(), (CharSequence) "2")) {
										intent.putExtra("onlyCurrentVideo", false);
									}
									intent.putExtra("isProxyId", true);
									hideRecommend();
									Context mContext = VideoRecommendWidget.this.context;
									// The activity is finished before NativeListener runs but is
									// still passed as the context, so the listener receives the
									// finishing activity rather than the widget's context.
									if (activity != null) {
										activity.finish();
										mContext = activity;
									}
									if(playerListener != null){
										playerListener.onMoreClick();
									}
									if (nativeListener != null) {
										nativeListener.onNativePlay(mContext, intent);
									}
								}else{
									hideRecommend();
									if(onlineListener != null){
										// Passes the tapped entry itself, which handleRecommend
										// filled with ids, page labels and the MZ_MIX detail
										// source.
										onlineListener.onPlayOnline((RemotePlayBean) recommendList.get(position));
									}
								}
							}
							// Most branches above hide the widget, so this usually runs after a
							// tap. In native mode it empties the shared list and clears
							// requesting. It then returns the widget to online mode, so the next
							// load builds online entries unless setNativeState is called again.
							if(!VideoRecommendWidget.this.isShown()){
								if(nativeMode){
									requesting = false;
									recommendList.clear();
								}
								nativeMode = false;
								adapter.setLocalPlayback(VideoRecommendWidget.this.nativeMode);
							}
						}
					}else{
						hideRecommend();
						// Opens the main screen through its action string. FLAG_ACTIVITY_NEW_TASK
						// is required when the widget's context is not an Activity.
						Intent intent = new Intent();
						intent.setAction("com.meizu.media.video.action.MAIN");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						VideoRecommendWidget.this.context.startActivity(intent);
						if(playerListener != null){
							playerListener.onMoreClick();
						}
					}
				}
			}
		});
	}

	public boolean isRequesting(){
		return requesting;
	}

	/**
	 * Reads the static list, so it reports data loaded by any instance.
	 */
	public boolean hasRecommendData(){
		return recommendList != null && recommendList.size() > 0 ? true : false;
	}

	public void setOnLoadFinishListener(LoadFinishListener loadFinish) {
		this.loadFinishListener = loadFinish;
	}

	public void setOnPlayerListener(PlayerListener playerListener){
		this.playerListener = playerListener;
	}

	public void setOnNativeListener(NativeListener nativeListener) {
		this.nativeListener = nativeListener;
	}

	public void setOnOnlineListener(OnlineListener onlineListener){
		this.onlineListener = onlineListener;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the adapter's local-playback flag in step with nativeMode. Call it before
	 * loadRecommend, because handleRecommend reads nativeMode when it builds entries.
	 */
	public void setNativeState(boolean nativeMode){
		this.nativeMode = nativeMode;
		adapter.setLocalPlayback(this.nativeMode);
	}

	/**
	 * Picks one of three layouts: compact when miniPlayer or onlyMode is set, otherwise landscape
	 * or portrait according to land. Replay button dimensions start from the regular values, and
	 * compact mode replaces them with the F values. Any layout param may be null before the view
	 * is attached, so each change is guarded.
	 */
	public void setLayoutType(boolean onlyMode, boolean miniPlayer, boolean land){
		this.fullScreen = onlyMode;
		int replayLayoutHeight = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_ly_height);
		int replayLayoutRaduis = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_ly_raduis);
		int replayTitlePadding = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_title_padding);
        int replayImgRightMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_img_right_margin);
		RelativeLayout.LayoutParams linearLayoutParam = (RelativeLayout.LayoutParams)this.getLayoutParams();
		LinearLayout.LayoutParams notifyTextParam = (LinearLayout.LayoutParams)this.notifyText.getLayoutParams();
        LinearLayout.LayoutParams replayLayoutParam = (LinearLayout.LayoutParams)this.replayLayout.getLayoutParams();
		LinearLayout.LayoutParams replayImgParam = (LinearLayout.LayoutParams)this.replayImage.getLayoutParams();
		LinearLayout.LayoutParams replayTextParam = (LinearLayout.LayoutParams)this.replayText.getLayoutParams();
		LinearLayout.LayoutParams recyclerViewParam = (LinearLayout.LayoutParams)this.recyclerView.getLayoutParams();
        // Compact mode hides the notice text and uses a 12sp label with the small replay icon. Its
        // top margins differ between onlyMode and the mini player.
        if(miniPlayer || onlyMode){
            this.notifyText.setVisibility(GONE);
			this.replayText.setTextSize(12);
			this.replayImage.setImageResource(AppResources.DrawableRes2.vb_ic_recommed_replay_small);
            if (linearLayoutParam != null) {
				if(onlyMode) {
					linearLayoutParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_F_top_padding);
				}else {
					linearLayoutParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_mini_top_padding);
				}
            }
            if (notifyTextParam != null) {
                notifyTextParam.leftMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_F_left_padding);
            }
            if (replayLayoutParam != null) {
				if(onlyMode) {
					replayLayoutParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_F_top_padding);
				}else {
					replayLayoutParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_mini_top_padding);
				}
            }
            if (recyclerViewParam != null) {
				recyclerViewParam.height = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_image_F_height);
				recyclerViewParam.leftMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_margin_left);
            }
			replayLayoutHeight = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_ly_F_height);
			replayLayoutRaduis = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_ly_F_radius);
			replayTitlePadding = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_title_F_padding);
			replayImgRightMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_img_F_right_margin);
        }else {
            this.notifyText.setVisibility(VISIBLE);
			this.replayText.setTextSize(16);
			this.replayImage.setImageResource(AppResources.DrawableRes2.vb_ic_recommed_replay);
            if (land) {
                if (linearLayoutParam != null) {
					// Only the landscape layout tells native mode apart, giving it a separate top
					// margin.
					if(nativeMode){
						linearLayoutParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_H_top_padding_native);
					}else{
						linearLayoutParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_H_top_padding);
					}
                }
                if (notifyTextParam != null) {
                    notifyTextParam.leftMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_H_left_padding);
                }
                if (replayLayoutParam != null) {
                    replayLayoutParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_H_top_padding);
                }
                if (recyclerViewParam != null) {
					recyclerViewParam.height = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_image_height);
					recyclerViewParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recycleview_H_margintop);
					recyclerViewParam.leftMargin = 0;
                }
            } else {
                if (linearLayoutParam != null) {
					linearLayoutParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_V_top_padding);
                }
                if (notifyTextParam != null) {
                    notifyTextParam.leftMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_V_left_padding);
                }
                if (replayLayoutParam != null) {
                    replayLayoutParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_replay_V_top_padding);
                }
                if (recyclerViewParam != null) {
					recyclerViewParam.height = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recommend_image_height);
					recyclerViewParam.topMargin = dimenHelper.getPixelSize(AppResources.DimenRes.vb_video_player_recycleview_V_margintop);
					recyclerViewParam.leftMargin = 0;
                }
            }
        }
		if(replayImgParam != null){
			replayImgParam.leftMargin = replayTitlePadding;
			replayImgParam.rightMargin = replayImgRightMargin;
		}
		if(replayTextParam != null){
			replayTextParam.rightMargin = replayTitlePadding;
		}
		this.replayImage.setLayoutParams(replayImgParam);
		this.replayText.setLayoutParams(replayTextParam);
		// Rebuilds the replay background on every call, using the chosen radius and a 2 px
		// outline.
		GradientDrawable drawable = ImageLoader2.createRoundedDrawable(replayLayoutRaduis);
		drawable.setStroke(2, this.scaledResources.getColor(AppResources.ColorRes2.vb_video_play_expend_text_color));
		if(replayLayoutParam != null){
			replayLayoutParam.height = replayLayoutHeight;
		}
		// Passes miniPlayer rather than onlyMode, so an onlyMode layout without miniPlayer spaces
		// its cards with the H or V gaps.
		this.itemDecoration.setMode(miniPlayer, land);
		this.notifyText.setLayoutParams(notifyTextParam);
		// The list is padded by the notice text's left margin with clipping turned off. The first
		// card therefore lines up with the text, while scrolled cards still draw into the padding.
		if(notifyTextParam != null){
			this.recyclerView.setPadding(notifyTextParam.leftMargin, 0, 0, 0);
		}
		this.recyclerView.setClipToPadding(false);
		this.recyclerView.setLayoutParams(recyclerViewParam);
        // Returns to the first card, rebinds the current static list with the flag false, then
        // sets the adapter's compact flag to match the layout chosen.
        this.layoutManager.scrollToPosition(0);
		adapter.setData(recommendList, false);
		adapter.setCompact(miniPlayer || onlyMode);
		this.replayLayout.setLayoutParams(replayLayoutParam);
		this.replayLayout.setBackground(drawable);
		// The widget's own params are reapplied last, so the new top margin triggers a fresh
		// layout.
		this.setLayoutParams(linearLayoutParam);
	}

	/**
	 * Fills the adapter only when it has no data, so a list already set by handleRecommend is
	 * kept. It then scrolls to the first card and makes the widget visible.
	 */
	public void showRecommend() {
		if(adapter != null && !adapter.hasData()) {
			adapter.setData(recommendList, true);
			adapter.setRecommendBean(recommendBean);
		}
		if(this.layoutManager != null){
			this.layoutManager.scrollToPosition(0);
		}
		this.setVisibility(View.VISIBLE);
	}

	public void hideRecommend() {
		this.setVisibility(View.GONE);
	}

	/**
	 * Drops the context and activity, and disposes in-flight requests so their results no longer
	 * reach handleRecommend. It empties the static data for every instance, which makes
	 * hasRecommendData false everywhere, and removes the pending staleness check.
	 */
	public void release(){
		this.context = null;
		this.activity = null;
		disposables.clear();
		if(recommendBean != null) {
			recommendBean = null;
		}
		if(recommendList != null){
			recommendList.clear();
			recommendList = null;
		}
		timeoutHandler.removeMessages(100);
	}

	/**
	 * Does nothing unless DialogManager reports recommendations enabled. It resets the retry
	 * budget, starts a fetch and posts message 100 for 600,000 ms later, so the staleness check
	 * runs once per call. It never shows the widget.
	 */
	public void loadRecommend(String key,int position){
		if (DialogManager.getInstance().isRecommendEnabled()) {
			Log.d(TAG, "video getRecommendData first");
			this.requesting = true;
			this.recommendKey = key;
			this.recommendIndex = position;
			retryCount = 0;
			getRecommend();
			timeoutHandler.sendEmptyMessageDelayed(100, 10*60*1000);
		}
	}

	/**
	 * currentTime is taken when the request is issued, not when the reply arrives, and becomes
	 * every entry's live time. Results come back on the main thread, where the adapter can be
	 * touched, and each subscription joins disposables so that release can cancel it.
	 */
	private void getRecommend(){
		final long currentTime = System.currentTimeMillis();
		Disposable disposable = getRecommendByPlayer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<ResultPersonaliseRecommendBean<TemplateContentBean>>() {
					@Override
					public void onComplete() {

					}

					@Override
					public void onError(Throwable e) {
						// Errors clear requesting and report failure without any retry. This
						// includes the play-source rejection built in getRecommendByPlayer.
						Log.d(TAG, "video getRecommendData error: " + e);
						requesting = false;
						loadFinishListener.onLoadFinish(false);

					}

					@Override
					public void onNext(ResultPersonaliseRecommendBean<TemplateContentBean> t) {
						handleRecommend(t);
					}

					// A null bean leaves an empty list and calls no listener, and a non-empty
					// itemBeanList is converted and reported as success. An empty list reports
					// failure when its status is normal and retries otherwise. For example, three
					// abnormal replies in a row raise retryCount to 1, then 2, and the third stops
					// with no listener call.
					public void handleRecommend(ResultPersonaliseRecommendBean<TemplateContentBean> recommendBeans) {
						requesting = false;
						recommendList = new ArrayList<>();
						recommendBean = recommendBeans;
						// All entries of one batch share the request's timestamp. The staleness
						// check can therefore read entry 0 alone to judge the whole list.
						if(recommendBean != null){
							if (recommendBean.itemBeanList != null && recommendBean.itemBeanList.size() > 0) {
								for (TemplateContentBean temp : recommendBean.itemBeanList) {
									VideoRecommendData videoRecommendData = new VideoRecommendData();
									videoRecommendData.setLiveTime(currentTime);
									videoRecommendData.setIsMore(false);
									videoRecommendData.setDisplayImage(temp.getcImageUrl());
									videoRecommendData.setDisplayTitle(temp.getcTitle());
									videoRecommendData.setDisplaySubtitle(temp.getSubTitle());
									videoRecommendData.setFromRecommendPage(true);
									// These are the default labels. The float-window check
									// replaces fromPage and native mode replaces preFromPage, and
									// only non-native entries are marked as detail videos.
									String preFromPage = "\u5728\u7ebf\u64ad\u653e\u63a8\u8350\u9875";
									String fromPage = "\u64ad\u653e\u9875";
									if (VideoPlayerDataBean.getInstance().mIsFloatWindow) {
										fromPage = "\u60ac\u6d6e\u7a97\u64ad\u653e\u9875";
									}
									if(nativeMode){
										preFromPage = "\u672c\u5730\u64ad\u653e\u63a8\u8350\u9875";
									}else{
										videoRecommendData.setDetailVideo(true);
									}
									videoRecommendData.setmPreFromPage(preFromPage);
									videoRecommendData.setmFromPage(fromPage);
									videoRecommendData.setmAid(temp.getcAid());
									videoRecommendData.setmVid(temp.getcVid());
									videoRecommendData.setmChannelType(temp.getcMediaType());
									videoRecommendData.setmDetailSource(RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType());
									videoRecommendData.setNeedGetDetail(true);
									// fromOthers is set on native-mode entries whenever the
									// converted play source differs from one fixed label.
									if(nativeMode && !StringUtils2.contentEquals((CharSequence) VideoPlayerDataBean.converPlaySource(VideoPlayerDataBean.getInstance().mPlaySource), (CharSequence) "\u672c\u5730\u89c6\u9891\u9875")){
										videoRecommendData.setFromOthers(true);
									}
									videoRecommendData.setVideoTitle(temp.getcTitle());
									recommendList.add(videoRecommendData);
								}
								// The extra "more" entry carries only a live time and the isMore
								// flag. The click handler sends it to the main screen instead of
								// indexing itemBeanList.
								if(!CommonUtil.isSpecialDevice() && !CommonUtils2.isChineseLocale() && nativeMode) {
									VideoRecommendData videoRecommendData = new VideoRecommendData();
									videoRecommendData.setLiveTime(currentTime);
									videoRecommendData.setIsMore(true);
									recommendList.add(videoRecommendData);
								}
								Log.d(TAG, "video get Recommenddata num:" + recommendList.size());
								adapter.setData(recommendList, true);
								adapter.setRecommendBean(recommendBean);
								// This is true here because the loop added one entry per server
								// item to a non-empty list.
								loadFinishListener.onLoadFinish(recommendList.size() > 0);
							} else {
								if(MZUtil.ifCodeNormal(recommendBean.status)){
									loadFinishListener.onLoadFinish(false);
								}else{
									Log.d(TAG, "video onPostExecute server return: " + recommendBean.status);
									// Calls getRecommend again with a fresh timestamp. The shared
									// retryCount limits this to two extra requests per
									// loadRecommend.
									if(retryCount < 2){
										retryCount += 1;
										requesting = true;
										getRecommend();
									}
								}
							}
						}
					}
				});
		disposables.add(disposable);
	}

	/**
	 * defer holds back the body until subscription, so the blocking config and recommendation
	 * calls run on the io scheduler chosen in getRecommend. The result starts as an
	 * IllegalStateException error and becomes the server reply only when CommonUtil.isPrePage
	 * accepts the converted play source. RxJava 2's just rejects a null value, and defer turns
	 * such a throw into onError.
	 */
	private Observable<ResultPersonaliseRecommendBean<TemplateContentBean>> getRecommendByPlayer() {
		Observable<ResultPersonaliseRecommendBean<TemplateContentBean>> observable = Observable.defer(new Callable<Observable<ResultPersonaliseRecommendBean<TemplateContentBean>>>(){
			@Override
			public Observable<ResultPersonaliseRecommendBean<TemplateContentBean>> call() throws Exception {
				Observable<ResultPersonaliseRecommendBean<TemplateContentBean>> result = Observable.error(new IllegalStateException("play source not accepted"));
				Log.d(TAG, "video call: ");
				String playSource = VideoPlayerDataBean.converPlaySource(VideoPlayerDataBean.getInstance().mPlaySource);
				RequestManagerBusiness.getInstance().getConfig(RequestManagerBusiness.SourceType.MZ_MIX, null);
				if(CommonUtil.isPrePage(playSource)){
					try {
						// An encoding failure is printed and leaves recommendKey unchanged.
						recommendKey = URLEncoder.encode(recommendKey, "UTF-8");
						URLEncoder.encode(playSource, "UTF-8");
					}catch (Exception e){
						e.printStackTrace();
					}
					result = Observable.just(RequestManagerBusiness.getInstance().getRecommendProxyByPlayer(RequestManagerBusiness.SourceType.MZ_MIX, "0", null));
				}
				return result;
			}
		});
		return observable;
	}

	/** The floating window's name for OnlineListener. */
	public interface OnlinePlayListener extends OnlineListener {
	}

	/**
	 * Alias for showRecommend; hide and isLoading below alias hideRecommend and isRequesting in
	 * the same way.
	 */
	public void show() {
		showRecommend();
	}

	public void hide() {
		hideRecommend();
	}

	/**
	 * True from loadRecommend until a reply or error is handled, and again while a retry is
	 * pending.
	 */
	public boolean isLoading() {
		return isRequesting();
	}
}
