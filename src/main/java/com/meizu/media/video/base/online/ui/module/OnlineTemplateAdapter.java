/*
 * Turns a flat list of TemplateContentBean items into ListView rows, each row being a
 * TemplateGroup that covers a run of consecutive items sharing one template string. setContents
 * stores the list and calls rebuildGroups, which feeds every item through addToGroup; getView then
 * picks a builder per row from getItemViewType (multi-frame recommendation row, single list item,
 * category item or ad). Each builder caches a view holder in a tag of the recycled view, resets
 * visibility, applies a style helper and calls loadTemplateImage with the sizes read once in
 * loadImageSizes. The orientation flag set by refreshSpacing and the login state also set how many
 * items a group holds, so refreshSpacing must run before groups are rebuilt. Scroll events are
 * forwarded with header views subtracted, and clicks reach OnTemplateCallback through
 * itemClickListener, which reads the bean stored in the clicked view's tag.
 */
package com.meizu.media.video.base.online.ui.module;

import com.meizu.advertise.api.AdEventListener;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.advertise.api.AdView;
import com.meizu.common.widget.SubscribeButton;
import com.meizu.media.common.fade.ImageRequest;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.BitmapUtils;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the adapter and as the scroll listener of the list, so the same instance must be
 * registered for both roles for the scroll-end and delayed-refresh logic to work.
 */
public class OnlineTemplateAdapter extends BaseAdapter
		implements AbsListView.OnScrollListener {

	/**
	 * Page name passed to reportRecommendClick when a recommended item is first bound in
	 * getRecommendRowView.
	 */
	private String pageName;

	/**
	 * Host callbacks: onItemClick receives the bean stored in the clicked view's tag, onBuyClick
	 * gets the movie id as a decimal string, and onSubscribeClick gets the bean captured when the
	 * self-channel row was bound, which may be null.
	 */
	public interface OnTemplateCallback {
		public void onItemClick(TemplateContentBean contentBean);

		public void onBuyClick(String movieId);

		public void onSubscribeClick(TemplateContentBean contentBean);
	}

	/**
	 * Fired from onScrollStateChanged whenever the last visible position equals the last list
	 * position, so it can fire again on every scroll-state change while the list rests at the
	 * bottom.
	 */
	public interface OnScrollEndListener {
		public void onScrollEnd();
	}

	private final String TAG =
			"TemplateAdapter";
	// /////////////////// Data ///////////////////////
	private List<TemplateContentBean> contentBeans;

	/**
	 * Group still being filled by addToGroup; it is null between groups, and rebuildGroups appends
	 * any unfinished one after the last item.
	 */
	private TemplateGroup currentGroup;

	private Context context;

	private LayoutInflater inflater;

	private OnTemplateCallback templateCallback;

	private OnScrollEndListener scrollEndListener;

	/**
	 * List used by scheduleVisibleRefresh and by scrollRunnable; while it is null no delayed
	 * refresh is scheduled.
	 */
	private ListView listView;

	/**
	 * Optional listener that receives every scroll callback after this adapter handles it, with
	 * firstVisibleItem already reduced by the header count in onScroll.
	 */
	private AbsListView.OnScrollListener externalScrollListener;

	// //////////////////// Template ///////////////////////

	// template
	private DimenHelper sizeHelper;
	/**
	 * Pixel sizes read once in loadImageSizes; each template uses the same pair both for
	 * ShapedImageView.setSize in the row builders and as the request size in loadTemplateImage, so
	 * changing one side alone makes view and bitmap sizes disagree.
	 */
	private int dImageWidth;
	private int dImageHeight;
	private int d2ImageWidth;
	private int d2ImageHeight;
	private int cImageWidth;
	private int cImageHeight;
	private int c2ImageWidth;
	private int c2ImageHeight;
	private int aImageWidth;
	private int aImageHeight;
	private int b1ImageWidth;
	private int b1ImageHeight;
	private int b2ImageWidth;
	private int b2ImageHeight;
	private int fImageWidth;
	private int fImageHeight;
	private int subjectImageWidth;
	private int subjectImageHeight;
	private int channelDetailImageWidth;
	private int channelDetailImageHeight;
	private int hotImageWidth;// 日播
	private int hotImageHeight;
	private int weishiImageWidth;// 微视
	private int weishiImageHeight;
	private int sclImageWidth;
	private int sclImageHeight;

	// spacing between item
	private int itemSpacing;

	/**
	 * Left margin of non-first frames for two of the template cases in getRecommendRowView; unlike
	 * itemSpacing it is not replaced by the logged-in values in refreshSpacing.
	 */
	private int itemSpacingC;

	// padding between item and window
	private int contentSpacing;

	/**
	 * Height handed to loadBlurImage for the two templates that load a blurred image.
	 */
	private int recommendBlurHeight;

	/**
	 * Shared outer field that every isGroupComplete call overwrites, so it only holds the
	 * threshold of the last template checked; the initial 2 is replaced on the first call.
	 */
	private int minGroupSize = 2;

	/**
	 * Written only by refreshSpacing; while logged in it picks a group size of 3 in portrait and 4
	 * in landscape for templates without a fixed size.
	 */
	private boolean isPortrait = true;// 是否竖屏

	/**
	 * Top and bottom padding of the text block in the text styles, read from the c2 content
	 * padding dimension.
	 */
	private int contentPaddingTop;
	// ////////////////////////// ImageStyle /////////////////////////
	private int imageStyle;

	private boolean needsRefresh = true;

	/**
	 * Inverted and passed to SubscribeButton.setAnimating on every self-channel bind.
	 */
	private boolean subscribeAnimating;

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the adapter.
	 */
	private final Handler scrollHandler = new Handler();
	/**
	 * Kept as one instance so scheduleVisibleRefresh can cancel a pending run with removeCallbacks
	 * before posting it again.
	 */
	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			onScrollSettled(listView);
		}
	};

	// //////////////////////// DefaultImage ////////////////////
	private Drawable placeholderDefault;
	/**
	 * Placeholders all use the same background colour; placeholderHot is also used for weishi
	 * images and placeholderSelf for the self-channel and category lists.
	 */
	private Drawable placeholderTemplateC;
	private Drawable placeholderTemplateA;
	private Drawable placeholderTemplateB1;
	private Drawable placeholderTemplateB2;
	private Drawable placeholderSubject;
	private Drawable placeholderChannelProgram;
	private Drawable placeholderHot;
	private Drawable placeholderSelf;

	/**
	 * One entry per list row, in row order; null until the first rebuildGroups, during which
	 * getCount reports 0.
	 */
	private ArrayList<TemplateGroup> groups;
	private int lastPosition = -1;

	/**
	 * Returns the TemplateGroup for the row, not a content bean; null for positions outside the
	 * groups.
	 */
	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	/**
	 * A contiguous run of content indexes from startIndex to startIndex plus itemCount minus one,
	 * rendered as one list row.
	 */
	private class TemplateGroup {
		/**
		 * Index in contentBeans of the first item, fixed by the first addItem call.
		 */
		public int startIndex = 0;
		public int itemCount = 0;
		public String template;

		/**
		 * The startId argument is not stored; startIndex comes from the first addItem call
		 * instead.
		 */
		public TemplateGroup(long startId, String template) {
			this.template = template;
		}

		public int getItemCount() {
			return itemCount;
		}

		/**
		 * Only the first call sets startIndex, so callers must add strictly consecutive indexes,
		 * which addToGroup gets from the loop counter in rebuildGroups.
		 */
		public void addItem(int contentIndex) {
			if (itemCount == 0) {
				startIndex = contentIndex;
			}
			itemCount++;
		}

		/**
		 * Decides whether the group has reached its item threshold, which depends on the login
		 * state, the template and, when logged in, the orientation. Named single-row templates
		 * such as subject, hot, weishi and advertisement need 1; others need 3 in portrait or 4 in
		 * landscape when logged in, and 2 when logged out. Example: logged in and landscape, an
		 * unnamed template closes on its fourth item, so the row shows up to four frames.
		 */
		public boolean isGroupComplete(String template) {
			boolean isGroupComplete = true;
			// Login state is read on every call, so a login change between rebuilds changes how
			// existing content is split into rows.
			if (CommonUtil.isLoggedIn()) {
				if ("subject".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("channelProgramList".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("hot".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("weishi".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("selfChannelList".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("selfCategoriesList".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("advertisement".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else {
					if (isPortrait) {
						minGroupSize = 3;
					} else {
						minGroupSize = 4;
					}
				}

				// Checked after every addItem, so a group closes exactly when it reaches the
				// threshold and never holds more items than it.
				if (getItemCount() < minGroupSize) {
					isGroupComplete = false;
				}
			} else {

				if ("".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("".equalsIgnoreCase(template)) {
					minGroupSize = 4;
				} else if ("".equalsIgnoreCase(template)) {
					minGroupSize = 3;
				} else if ("".equalsIgnoreCase(template)) {
					minGroupSize = 3;
				} else if ("".equalsIgnoreCase(template)) {
					minGroupSize = 2;
				} else if ("".equalsIgnoreCase(template)) {
					minGroupSize = 2;
				} else if ("subject".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("channelProgramList".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("hot".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("weishi".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("selfChannelList".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("selfCategoriesList".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else if ("advertisement".equalsIgnoreCase(template)) {
					minGroupSize = 1;
				} else {
					minGroupSize = 2;
				}

				if (getItemCount() < minGroupSize) {
					isGroupComplete = false;
				}
			}
			return isGroupComplete;
		}

		/**
		 * Compares through CommonUtil.isSameString, which addToGroup uses to decide whether an
		 * item continues the current run.
		 */
		public boolean matchesTemplate(String template) {
			return CommonUtil.isSameString(this.template, template);
		}
	}

	/**
	 * Delegates to initialize, which reads resources from the context without a null check, so a
	 * valid context is required.
	 */
	public OnlineTemplateAdapter(Context context) {
		initialize(context);
	}

	public void setTemplateCallback(OnTemplateCallback templateCallback) {
		this.templateCallback = templateCallback;
	}

	/**
	 * Binds the adapter to a context and reloads spacing, image sizes and placeholders; it does
	 * not rebuild groups or notify the list.
	 */
	public void initialize(Context context) {
		// Must be obtained first, since refreshSpacing and loadImageSizes both read dimensions
		// through it.
		sizeHelper = DimenHelper.getInstance();

		this.context = context;
		inflater = LayoutInflater.from(this.context);

		needsRefresh = true;
		// Runs before any grouping so isPortrait and the margins already match the current
		// configuration.
		refreshSpacing();

		loadImageSizes();
		placeholderDefault = new ColorDrawable(
				this.context.getResources().getColor(
						R.color.vb_image_background_color));
		placeholderTemplateC = new ColorDrawable(
				this.context.getResources().getColor(
						R.color.vb_image_background_color));
		placeholderTemplateA = new ColorDrawable(
				this.context.getResources().getColor(
						R.color.vb_image_background_color));
		placeholderTemplateB1 = new ColorDrawable(
				this.context.getResources().getColor(
						R.color.vb_image_background_color));
		placeholderTemplateB2 = new ColorDrawable(
				this.context.getResources().getColor(
						R.color.vb_image_background_color));
		placeholderSubject = new ColorDrawable(
				this.context.getResources().getColor(
						R.color.vb_image_background_color));
		placeholderChannelProgram = new ColorDrawable(
				this.context.getResources().getColor(
						R.color.vb_image_background_color));
		placeholderHot = new ColorDrawable(
				this.context.getResources().getColor(
						R.color.vb_image_background_color));
		placeholderSelf = new ColorDrawable(
				this.context.getResources().getColor(
						R.color.vb_image_background_color));
		// Style value passed unchanged to every ImageLoader2 call in loadTemplateImage.
		imageStyle = 0;
	}

	/**
	 * Recomputes margins and the orientation flag from the current configuration; call it after a
	 * configuration or login change and before setContents so group sizes and margins match. Both
	 * orientation branches read the same three dimension ids and differ only in isPortrait; when
	 * logged in, contentSpacing and itemSpacing are replaced by the portrait or landscape pad
	 * values. Nothing changes while context is null.
	 */
	public void refreshSpacing() {

		if (context != null) {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// landscape
				itemSpacing = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_item_spacing);
				itemSpacingC = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_item_spacing_c);
				contentSpacing = sizeHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
				isPortrait = false;

			} else {
				// portrait
				itemSpacing = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_item_spacing);
				itemSpacingC = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_item_spacing_c);
				contentSpacing = sizeHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
				isPortrait = true;
			}
			// The logged-in override leaves itemSpacingC at its generic value.
			if (CommonUtil.isLoggedIn()) {
				if (isPortrait) {
					contentSpacing = sizeHelper
							.getDimensionPixelSize(R.dimen.vb_recommend_leftRightMarginNum_padport);
					itemSpacing = sizeHelper
							.getDimensionPixelSize(R.dimen.vb_recommend_spaceBetweenTwoInOneRow_padport);
				} else {
					contentSpacing = sizeHelper
							.getDimensionPixelSize(R.dimen.vb_recommend_leftRightMarginNum_padland);
					itemSpacing = sizeHelper
							.getDimensionPixelSize(R.dimen.vb_recommend_spaceBetweenTwoInOneRow_padland);
				}
			}
		}
	}

	/**
	 * Reads all template image sizes plus the blur height and the content top padding; subject and
	 * hot reuse the A dimensions, so changing those affects three templates.
	 */
	public void loadImageSizes() {
		// D
		dImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_d_image_width);
		dImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_d_image_height);

		d2ImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_d2_image_width);
		d2ImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_d2_image_height);

		// C
		cImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_c_image_width);
		cImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_c_image_height);
		c2ImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_c2_image_width);
		c2ImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_c2_image_height);

		// A
		aImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_a_image_width);
		aImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_a_image_height);

		// B1
		b1ImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_b_image1_width);
		b1ImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_b_image1_height);

		// B2
		b2ImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_b_image2_width);
		b2ImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_b_image2_height);

		fImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_f_image_width);
		fImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_f_image_height);

		// subject
		subjectImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_a_image_width);
		subjectImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_a_image_height);

		// channel detail
		channelDetailImageWidth = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_channeldetail_smallImageWidth);
		channelDetailImageHeight = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_channeldetail_smallImageHeight);

		// 日播

		hotImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_a_image_width);
		hotImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_a_image_height);

		// 微视
		weishiImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_weishi_image_width);
		weishiImageHeight = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_weishi_image_height);

		// Size of self-channel images; applySelfItemStyle also uses the width to offset its
		// divider.
		sclImageWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_scl_image_width);
		sclImageHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_scl_image_height);

		recommendBlurHeight = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_recommend_blur_height);

		contentPaddingTop = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_c2_content_padding_top);
	}

	/**
	 * Debounces the refresh: removing the pending runnable before posting means repeated calls
	 * within 300 ms push the run back, so onScrollSettled runs once, 300 ms after the last call.
	 * Nothing is scheduled unless the list is known and its first visible row is of view type 1.
	 */
	public void scheduleVisibleRefresh() {
		if (listView != null && isFirstVisibleWeishi(listView)) {
			scrollHandler.removeCallbacks(scrollRunnable);
			scrollHandler.postDelayed(scrollRunnable, 300);
		}
	}

	/**
	 * Stores the caller's list itself, not a copy, so the removals done by the ad paths also
	 * change the caller's list; groups are rebuilt before notifyDataSetChanged so getCount is
	 * already correct when the list asks.
	 */
	public void setContents(List<TemplateContentBean> contentBeans) {
		this.contentBeans = contentBeans;
		rebuildGroups();
		notifyDataSetChanged();
	}

	/**
	 * Counts rows, which are groups, not content items.
	 */
	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	/**
	 * Checks both bounds, unlike getGroupAt, which only checks the upper one.
	 */
	public TemplateGroup getGroup(int position) {
		return position >= 0 && position < getCount() ? groups.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 视图类型的数量,用于ListView的重用View
	 */

	@Override
	public int getViewTypeCount() {
		// ListView needs types from 0 to this count minus one; getItemViewType returns 0 to 5, so
		// a new row type needs this raised.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0, the multi-frame recommendation row, is the fallback for every template not
		// matched below and for a missing group.
		int viewType = 0;

		TemplateGroup group = getGroup(position);
		if (group != null) {
			// Types 1, 3, 4 and 5 map to weishi, selfChannelList, selfCategoriesList and
			// advertisement groups; ListView only passes a convertView back to the same type,
			// which each builder relies on when it reuses holders.
			if (StringUtils2.contentEquals(group.template, "weishi")) {
				viewType = 1;
			} else if (StringUtils2.contentEquals(group.template, "")) {
				viewType = 2;
			} else if (StringUtils2.contentEquals(group.template, "selfChannelList")) {
				viewType = 3;
			} else if (StringUtils2.contentEquals(group.template, "selfCategoriesList")) {
				viewType = 4;
			} else if (StringUtils2.contentEquals(group.template, "advertisement")) {
				viewType = 5;
			}
		}
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Timing around the builder call is logged so slow row binding can be seen per position.
		Log.d("TemplateAdapter", "getView position");
		long beginTime = System.currentTimeMillis();
		View view = convertView;
		// When no group exists for the position, convertView is returned unchanged.
		TemplateGroup group = getGroupAt(position);
		if (group != null) {
			int viewType = getItemViewType(position);
			if (viewType == 0) {
				view = getRecommendRowView(position, convertView, parent);
			} else if (viewType == 1) {
				// Type 1 rows return the recycled view as it is; the delayed scroll refresh is the
				// only logic tied to this type.
				view = getPlaceholderView(position, convertView, parent);
			} else if (viewType == 2) {
				view = getOtoItemView(position, convertView, parent);
			} else if (viewType == 3) {
				view = getSelfItemView(position, convertView, parent);
			} else if (viewType == 4) {
				view = getCategoryItemView(position, convertView, parent);
			} else if (viewType == 5) {
				view = getAdView(position, convertView, parent);
			}
		}

		long enTime = System.currentTimeMillis();
		Log.d(TAG, "getView position=" + position + " (enTime-beginTime)="
				+ (enTime - beginTime) + " beginTime=" + beginTime + " enTime="
				+ enTime);
		return view;
	}

	// 广告item
	private View getAdView(int position, View convertView, ViewGroup parent) {
		// Builds or reuses an ad row. A recycled view is reused only when it already holds the ad
		// view by id; otherwise a new AdView is created, added to the inflated row layout and its
		// two dividers are cached as tags. Padding and divider margins are then reset, the group's
		// single bean is bound, and dividers are hidden at list edges or between two consecutive
		// ads.
		AdView adView;
		View divider1;
		View divider2;

		// The empty View returned when ad creation fails has no ad view, so it fails this check
		// and is replaced on the next bind.
		if (convertView != null
				&& convertView.findViewById(R.id.vb_ad_view) != null) {

			adView = (AdView) convertView.findViewById(R.id.vb_ad_view);
			divider1 = (View) convertView.getTag(R.id.divider);
			divider2 = (View) convertView.getTag(R.id.divider2);

		} else {
			// 创建广告 View
			adView = AdView.create(context);

			// When no AdView can be made, the group's bean is removed from the shared list and
			// setContents rebuilds the rows and notifies the list; an ad group holds one item in
			// both login states, so this drops the whole row, and an empty View fills the slot for
			// this pass.
			if (adView == null) {
				TemplateGroup group = getGroupAt(position);
				if (group != null) {
					TemplateContentBean contentBean = getContent(group.startIndex);

					if (contentBean != null) {
						contentBeans.remove(contentBean);
					}
				}
				setContents(contentBeans);
				convertView = new View(context);
				// 隐藏View
				return convertView;
			}

			// The id lets the reuse check above recognise this row when it comes back as a
			// convertView.
			adView.setId(R.id.vb_ad_view);

			convertView = LayoutInflater.from(context).inflate(
					R.layout.vb_video_online_template_ad, null);

			((ViewGroup) convertView).addView(adView, 1);

			divider1 = convertView.findViewById(R.id.divider);
			divider2 = convertView.findViewById(R.id.divider2);
			// Dividers are cached as keyed tags so the reuse branch can skip the view lookups.
			convertView.setTag(R.id.divider, divider1);
			convertView.setTag(R.id.divider2, divider2);

		}
		// Reset to visible because a recycled row may have had either divider hidden by the edge
		// rules below.
		divider1.setVisibility(View.VISIBLE);
		divider2.setVisibility(View.VISIBLE);
		// The same content spacing pads the ad and insets both dividers, so all three line up with
		// the other rows.
		int margin = sizeHelper.getDimensionPixelSize(R.dimen.vb_content_spacing);
		int ptb = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_ad_padding_t_b);
		adView.setPadding(margin, ptb, margin, ptb);
		ViewGroup.MarginLayoutParams divider1Params = (ViewGroup.MarginLayoutParams) divider1
				.getLayoutParams();
		divider1Params.leftMargin = margin;
		divider1Params.rightMargin = margin;

		ViewGroup.MarginLayoutParams divider2Params = (ViewGroup.MarginLayoutParams) divider2
				.getLayoutParams();
		divider2Params.leftMargin = margin;
		divider2Params.rightMargin = margin;

		TemplateGroup group = getGroupAt(position);
		if (group != null) {
			TemplateContentBean contentBean = getContent(group.startIndex);
			if (contentBean != null) {
				// A new AdCallbackListener is attached on every bind, so callbacks always refer to
				// the bean currently shown in this view.
				adView.bindData(contentBean.getAdData());
				adView.setAdListener(new AdCallbackListener(contentBean));
				// The isUpReport flag on the bean makes the exposure report happen once per bean,
				// however often the row is rebound; the recommendation report in
				// getRecommendRowView uses the same flag.
				if (!contentBean.isUpReport()) {
					StatsReporterProxy.getInstance().reportAd(context, "", contentBean.getAdBean(), null, "");
					contentBean.setIsUpReport(true);
				}
			}
		}
		// The first row has no top divider, and the bottom divider is dropped when the next row is
		// also an ad, so two ads stacked together show one divider between them rather than two.
		if (position == 0) {
			divider1.setVisibility(View.GONE);
		}
		if (position < getCount() - 1) {
			int itemType = getItemViewType(position + 1);
			if (itemType == 5) {
				divider2.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Per-bind listener that ties ad events to one bean; only click and close do more than
	 * logging.
	 */
	private class AdCallbackListener implements AdEventListener {


		TemplateContentBean contentBean;

		public AdCallbackListener(TemplateContentBean contentBean) {
			this.contentBean = contentBean;
		}

		@Override
		public void onLoadFinished() {
			Log.d(TAG, "AdCloseCallback onLoadFinished");
		}

		@Override
		public void onNoAd(long duration) {
			Log.d(TAG, "AdCloseCallback onNoAd, " + duration);
		}

		@Override
		public void onError(String error) {
			Log.d(TAG, "AdCloseCallback onError, " + error);
		}

		@Override
		public void onExposed() {
			Log.d(TAG, "AdCloseCallback onExposure");
		}

		@Override
		public void onClick() {
			// A click is reported as ad_click with "0", while onClose reports the same event with
			// "1".
			Log.d(TAG, "AdCloseCallback onClick");
			if (contentBean != null) {
				StatsReporterProxy.getInstance().reportAd(context,
						"ad_click",
						contentBean.getAdBean(),
						"0",
						"v_ad_click"
				);
			}
		}

		/**
		 * Closing an ad removes its bean from the shared list, rebuilds rows through setContents
		 * and records the ad entity in ConstansBean.sRemovedAd; with no content list it returns at
		 * once.
		 */
		@Override
		public void onClose() {
			if (contentBeans == null) {
				return;
			}
			if (contentBean != null) {

				if (contentBean != null) {
					StatsReporterProxy.getInstance().reportAd(context,
							"ad_click",
							contentBean.getAdBean(),
							"1",
							"v_ad_click"
					);
				}

				contentBeans.remove(contentBean);
				setContents(contentBeans);
				ConstansBean.sRemovedAd.add(contentBean.getAdEntity());
			}

		}
	}

	/**
	 * Builds a row of up to itemCount frames side by side inside one RelativeLayout. Frames are
	 * added as needed and never removed, each frame gets a unique id so relative-layout rules can
	 * point at its neighbour, and each bound frame gets a holder, a template style, an image size,
	 * margins, text, an image request, a badge and a click listener. Frames past the group's item
	 * count stay GONE.
	 */
	private View getRecommendRowView(int position, View convertView,
			ViewGroup parent) {
		RecommendFrameHolder holder = null;
		RelativeLayout wholeLayout = null;
		// The inner layout is cached as a keyed tag so recycled rows skip the lookup.
		if (convertView == null) {
			convertView = inflater
                    .inflate(R.layout.vb_video_online_template, null);
			wholeLayout = (RelativeLayout) convertView
					.findViewById(R.id.video_online_template_whole);
			convertView.setTag(R.id.video_online_template_whole, wholeLayout);
		} else {
			wholeLayout = (RelativeLayout) convertView.getTag(R.id.video_online_template_whole);
		}

		if (wholeLayout != null) {
			int startIndex;
			int itemCount;
			TemplateGroup group = getGroupAt(position);
			if (group != null) {
				startIndex = group.startIndex;
				itemCount = group.getItemCount();

				// Children are only ever added, so a recycled row can hold more frames than this
				// group needs; the loop below hides every frame first and shows only the first
				// itemCount.
				while (wholeLayout.getChildCount() < itemCount) {
					RelativeLayout childLayout = (RelativeLayout) inflater
                            .inflate(R.layout.vb_video_online_template_item,
                                    null);
					wholeLayout.addView(childLayout);
				}
				int count = wholeLayout.getChildCount();
				for (int i = 0; i < count; i++) {
					RelativeLayout frame = (RelativeLayout) wholeLayout
							.getChildAt(i);
					Log.d("@@@", "position=" + position + "" + i
							+ " frame.getWidth()=" + frame.getWidth()
							+ " frame.getHeight()=" + frame.getHeight());
					if (frame != null) {
						frame.setVisibility(View.GONE);

						if (i < itemCount) {
							// The id packs position plus one in the high 16 bits and the frame
							// index plus one in the low bits, so ids are nonzero and unique per
							// row; for example position 2, frame 0 gives 3 << 16 | 1, which is
							// 196609.
							frame.setId((position + 1) << 16 | (i + 1)); // 为了让模块ID唯一
							Log.d(TAG, " frame.getId()=" + frame.getId()
									+ " positon=" + position + "" + i);

							// The first frame aligns to the parent's left. In one template branch,
							// frames from the third on go below the preceding frame and every
							// later frame goes right of the first, giving one frame beside a
							// column. Elsewhere frame i goes right of the id ending in i, which is
							// the previous frame: at position 0, frame 2 is placed right of 65538,
							// frame 1.
							RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) frame
									.getLayoutParams();
							// item在新一行的RelativeLayout规则:第一个item紧贴父控件左边，其它依靠左模块
							if (i <= 0 || param == null) {
								if (param != null) {
									param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								}
							} else if ("".equalsIgnoreCase(group.template)) {

								if (i > 1) {
									param.addRule(RelativeLayout.BELOW,
											(position + 1) << 16 | i);
								}

								param.addRule(RelativeLayout.RIGHT_OF,
										(position + 1) << 16 | (1));
							} else {

								param.addRule(RelativeLayout.BELOW, -1);
								param.addRule(RelativeLayout.RIGHT_OF,
										(position + 1) << 16 | (i));

							}

							// 获得模板对应的索引index

							int templateIndex = startIndex
									+ i;

							// Row frame i shows content item startIndex plus i; getContent yields
							// null at or past the end of the list, leaving that frame hidden.
							TemplateContentBean contentBean = getContent(templateIndex);

							if (contentBean != null) {

								// The holder is stored under a key because the frame's plain tag
								// carries the bound bean for the click listener.
								Object tag = frame
										.getTag(R.id.vb_tag_recommend_frame);
								if (tag != null && tag instanceof RecommendFrameHolder) {
									holder = (RecommendFrameHolder) tag;
								} else {
									holder = new RecommendFrameHolder();

									holder.image = (ShapedImageView) frame.findViewById(R.id.template_item_image);
									holder.content = (LinearLayout) frame.findViewById(R.id.template_item_content);
									holder.titleLayout = (LinearLayout) frame.findViewById(R.id.template_item_content_title);
									holder.sign = (TextView) frame.findViewById(R.id.template_item_content_title_sign);

									holder.title = (TextView) frame
											.findViewById(R.id.template_item_content_title_content);
									holder.description1 = (TextView) frame
											.findViewById(R.id.template_item_content_description1);
									holder.description2 = (TextView) frame
											.findViewById(R.id.template_item_content_description2);

									holder.scoreLayout = (LinearLayout) frame.findViewById(R.id.template_item_content_scroe);
									holder.ratingBar = (RatingBar) frame.findViewById(R.id.template_item_content_scroe_ratingbar);

									holder.scoreNum = (TextView) frame.findViewById(R.id.template_item_content_scroe_num);
									holder.tag = (TextView) frame.findViewById(R.id.template_tag);

									holder.imageLayout = (FrameLayout) frame.findViewById(R.id.template_item_image_layout);
									frame.setTag(R.id.vb_tag_recommend_frame, holder);
								}

								// channelProgramList frames skip the generic spacing because
								// applyChannelDetailStyle lays them out later in the same pass.
								if (!"channelProgramList"
										.equalsIgnoreCase(contentBean
												.getTemplate())) {
									applyRecommendSpacing(holder, frame);
								}
								// Every text part starts hidden because frames are recycled; the
								// style and binding steps below make visible only what this bean
								// uses.
								holder.content.setVisibility(View.GONE);
								holder.titleLayout.setVisibility(View.GONE);
								holder.sign.setVisibility(View.GONE);
								holder.title.setVisibility(View.GONE);
								holder.description1.setVisibility(View.GONE);
								holder.description2.setVisibility(View.GONE);
								holder.scoreLayout.setVisibility(View.GONE);
								holder.ratingBar.setVisibility(View.GONE);
								holder.scoreNum.setVisibility(View.GONE);
								holder.tag.setVisibility(View.GONE);
								// 设置模板样式
								int width;
								int height;

								// Each template branch applies its style and chooses the image
								// size; the final else uses the D size and the default text style
								// for any template not listed.
								if ("".equalsIgnoreCase(contentBean
												.getTemplate())) {
									applyMediumTextStyle(holder, frame);
									width = cImageWidth;
									height = cImageHeight;
								} else if ("".equalsIgnoreCase(contentBean
                                                .getTemplate())) {
									applyCompactStyle(holder, frame);
									width = aImageWidth;
									height = aImageHeight;
								} else if ("subject".equalsIgnoreCase(contentBean.getTemplate())) {
									applySubjectStyle(holder, frame);
									width = subjectImageWidth;
									height = subjectImageHeight;
								} else if ("".equalsIgnoreCase(contentBean
												.getTemplate())) {
									applyIndexedPadding(holder, i, frame);
									if (i == 0) {
										// The image border width is subtracted once for each side;
										// with a b1 width of 300 and a border of 2 the image gets
										// 296.
										width = b1ImageWidth - context.getResources().getDimensionPixelSize(R.dimen.vb_image_border_width) * 2;
										height = b1ImageHeight - context.getResources().getDimensionPixelSize(R.dimen.vb_image_border_width) * 2;
									} else {
										width = b2ImageWidth - context.getResources().getDimensionPixelSize(R.dimen.vb_image_border_width) * 2;
										height = b2ImageHeight - context.getResources().getDimensionPixelSize(R.dimen.vb_image_border_width) * 2;
									}

								} else if ("channelProgramList"
										.equalsIgnoreCase(contentBean.getTemplate())) {
									width = channelDetailImageWidth;
									height = channelDetailImageHeight;
								} else if ("hot".equalsIgnoreCase(contentBean
										.getTemplate())) {
									applyHotStyle(holder, frame);
									width = hotImageWidth;
									height = hotImageHeight;
								} else if ("".equalsIgnoreCase(contentBean
												.getTemplate())) {
									applyBlackTextStyle(holder, frame);
									width = d2ImageWidth;
									height = d2ImageHeight;
								} else if ("".equalsIgnoreCase(contentBean
                                                .getTemplate())) {
									applyBlackTextStyle(holder, frame);
									width = c2ImageWidth;
									height = c2ImageHeight;
								} else {
									applyDefaultTextStyle(holder, frame);
									width = dImageWidth;
									height = dImageHeight;
								}

								// 设置模板间距

								if (param != null) {
									// Fixed frame width is set from the image width except for
									// channelProgramList, which later stretches to the parent, and
									// one other template.
									if (!"channelProgramList"
											.equalsIgnoreCase(contentBean
													.getTemplate())
											&& !""
													.equalsIgnoreCase(contentBean
															.getTemplate())) {
										param.width = width;
									}

									// The first frame takes the content margin from the window
									// edge, except for three templates that start flush; later
									// frames take itemSpacing or, in two template cases,
									// itemSpacingC, and channelProgramList frames always end with
									// 0.
									if (i == 0) {// 第一个item保持整体外边距样式
										if (!"".equalsIgnoreCase(contentBean

										.getTemplate())
												&& !"hot".equalsIgnoreCase(contentBean

										.getTemplate()) && !"subject".equalsIgnoreCase(contentBean

										.getTemplate())) {

											param.leftMargin = contentSpacing;

										} else {
											param.leftMargin = 0;
										}
									} else {
										if (!"".equalsIgnoreCase(contentBean
										.getTemplate())
												&& !""

												.equalsIgnoreCase(contentBean
												.getTemplate())) {
											param.leftMargin = itemSpacing;
										} else {
											param.leftMargin = itemSpacingC;
										}
									}

									if ("channelProgramList"
											.equalsIgnoreCase(contentBean
													.getTemplate())) {
										param.leftMargin = 0;
									}
								}

								// The title is shown only when the bean has one.
								if (!StringUtils2
										.isEmpty(contentBean.getcTitle())) {
									holder.title.setText(contentBean

									.getcTitle());
									holder.titleLayout
											.setVisibility(View.VISIBLE);
									holder.title.setVisibility(View.VISIBLE);

								}
								// With a subtitle the title is kept to one line; without one it
								// may wrap to two.
								if (!StringUtils2.isEmpty(contentBean
								.getSubTitle())) {
									holder.title.setSingleLine(true);
									holder.description1

									.setText(contentBean.getSubTitle());
									holder.description1
											.setVisibility(View.VISIBLE);
								} else {
									holder.title.setSingleLine(false);
									holder.title.setMaxLines(2);
								}

								// The view is sized before loadTemplateImage runs, so the image
								// request works against the size chosen above.
								holder.image.setSize(width, height);
								loadTemplateImage(templateIndex,
                                        holder.image);
								frame.setVisibility(View.VISIBLE);
								// The bean goes in the frame's plain tag, which itemClickListener
								// reads on click.
								frame.setTag(contentBean);
								// channelProgramList lays out label lines through
								// applyChannelDetailStyle; other templates fill at most two lines
								// through bindSubtitleLines without the two-line title rule.
								if ("channelProgramList".equalsIgnoreCase(contentBean
								.getTemplate())) {
									applyChannelDetailStyle(holder, contentBean, frame);
								} else {

									bindSubtitleLines(holder, contentBean, 2, false);

								}

								applyLabelBadge(holder, contentBean);

								// 如果是推荐关联统计
								if (contentBean.isRecommend()) {
									if (!contentBean.isUpReport() && contentBean.getRecommendUBAData() != null) {
									contentBean.setIsUpReport(true);

									String video_Album = "";
									if (LSUtil.ifAlbum(contentBean.getcMediaType())) {
										video_Album = contentBean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
									} else {
										video_Album = contentBean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
									}
									StatsReporterProxy.getInstance().reportRecommendClick(context, contentBean.getRecommendUBAData(), pageName, video_Album);
									}

								}

								frame.setOnClickListener(itemClickListener);

							}

						}

					}

				}

			}

		}

		return convertView;
	}

	private View getPlaceholderView(int position, View convertView,
			ViewGroup parent) {
		return convertView;
	}

	/**
	 * Builds a single-item row with image, title, up to three label lines, a score and an optional
	 * buy button. The holder is cached under the layout id tag, every part is hidden, then the
	 * group's one bean turns on what it fills.
	 */
	private View getOtoItemView(int position, View convertView, ViewGroup parent) {
		OtoItemHolder holder = null;

		if (convertView == null) {

			convertView = inflater
                    .inflate(R.layout.vb_video_online_template_listoto_item,
                            null);

			holder = new OtoItemHolder();

			holder.playWhole = (RelativeLayout) convertView
					.findViewById(R.id.video_online_template_play_whole);

			holder.imageLayout = (FrameLayout) convertView.findViewById(R.id.template_item_image_layout);

			holder.image = (ShapedImageView) convertView.findViewById(R.id.template_item_image);

			holder.content = (LinearLayout) convertView.findViewById(R.id.template_item_content);

			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.template_item_content_title);
			holder.titleContent = (TextView) convertView.findViewById(R.id.template_item_content_title_content);

			holder.description1 = (TextView) convertView
					.findViewById(R.id.template_item_content_description1);
			holder.description2 = (TextView) convertView.findViewById(R.id.template_item_content_description2);
			holder.description3 = (TextView) convertView.findViewById(R.id.template_item_content_description3);

			holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.template_item_content_scroe);

			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.template_item_content_scroe_ratingbar);

			holder.scoreNum = (TextView) convertView
					.findViewById(R.id.template_item_content_scroe_num);

			holder.buyButton = (Button) convertView.findViewById(R.id.template_item_content_buy);

			convertView.setTag(R.layout.vb_video_online_template_listoto_item,
					holder);
		} else {
			holder = (OtoItemHolder) convertView.getTag(R.layout.vb_video_online_template_listoto_item);
		}

		holder.content.setVisibility(View.GONE);
		holder.titleLayout.setVisibility(View.GONE);
		holder.titleContent.setVisibility(View.GONE);
		holder.description1.setVisibility(View.GONE);
		holder.description2.setVisibility(View.GONE);
		holder.description3.setVisibility(View.GONE);
		holder.scoreLayout.setVisibility(View.GONE);
		holder.ratingBar.setVisibility(View.GONE);
		holder.scoreNum.setVisibility(View.GONE);
		holder.buyButton.setVisibility(View.GONE);

		TemplateGroup group = getGroupAt(position);
		if (group != null) {

			int width = 0;
			int height = 0;
			// 获得模板对应的索引index
			int templateIndex = group.startIndex + 0;

			TemplateContentBean contentBean = getContent(templateIndex);

			if (contentBean != null) {

				// Width and height stay 0 unless the bean's template matches here, and
				// applyOtoItemStyle runs only in that case.
				if ("".equalsIgnoreCase(contentBean
                        .getTemplate())) {
					width = fImageWidth;

					height = fImageHeight;

					applyOtoItemStyle(holder);
				}
			}

			holder.image.setSize(width, height);
			// 加载图像
			loadTemplateImage(templateIndex, holder.image);
			if (contentBean != null) {

				if (!StringUtils2.isEmpty(contentBean.getcTitle())) {

					holder.titleLayout.setVisibility(View.VISIBLE);
					holder.titleContent.setVisibility(View.VISIBLE);
					holder.content.setVisibility(View.VISIBLE);
					holder.titleContent.setText(contentBean.getcTitle());

				}
			}
			// The buy button appears only for a nonzero movie id and when
			// CommonUtil.isLifeAppInstalled returns true; its click opens the detail through
			// CommonUtil.openLifeDetail and then notifies the callback.
			if (contentBean != null && contentBean.getMovieId() != 0
					&& CommonUtil.isLifeAppInstalled(context)) {// 满足条件才可以展示并且响应购买事件

				holder.buyButton.setVisibility(View.VISIBLE);
				// Copied into a final local so the click listener keeps the id of this bind.
				final long movieId = contentBean.getMovieId();
				holder.buyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.openLifeDetail(movieId, context);
						if (templateCallback != null) {
							templateCallback.onBuyClick("" + movieId);
						}
					}
				});
			}

			List<LabelBean> lables = contentBean != null ? contentBean
					.getLabelList() : null;

			if (lables != null) {

				int lineNum = 0;

				// Labels with key "0" fill the score, and labels with key "-1" fill description
				// lines in order; a fourth "-1" label is ignored.
				for(LabelBean labelBean:lables){
					if (labelBean.getKey().equals("0")) {
						holder.scoreLayout.setVisibility(View.VISIBLE);// 评分
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.scoreNum.setVisibility(View.VISIBLE);

						float raingNum = 0;
						try {
							float value = Float.valueOf(labelBean.getValue());
							// The score maps to half stars by integer halving of the whole part:
							// for "7.6", 7 / 2 gives 3 and 7 % 2 / 2.0 gives 0.5, so the bar shows
							// 3.5. A value that fails to parse leaves 0 stars while the raw text
							// is still shown.
							raingNum += (int) value / 2;

							raingNum += (int) (value) % 2 / 2.0f;

						} catch (Exception e) {
						}

						holder.ratingBar.setRating(raingNum);
						holder.scoreNum.setText(labelBean.getValue());
						// Consuming every touch keeps the rating bar display-only.
						holder.ratingBar
								.setOnTouchListener(new View.OnTouchListener() {

									@Override
									public boolean onTouch(View v,
											MotionEvent event) {
										return true;
									}
								});
					} else if (labelBean.getKey().equals("-1")) {
						lineNum++;

						switch (lineNum) {

							case 1:

								holder.description1.setVisibility(View.VISIBLE);
								holder.description1
										.setText(labelBean.getValue());

								break;
							case 2:
								holder.description2.setVisibility(View.VISIBLE);
								holder.description2
										.setText(labelBean.getValue());

								break;
							case 3:
								holder.description3.setVisibility(View.VISIBLE);
								holder.description3
										.setText(labelBean.getValue());
								break;

						}

					}
				}

			}

			// The whole row carries the bean for itemClickListener.
			holder.playWhole.setTag(contentBean);
			holder.playWhole.setOnClickListener(itemClickListener);
		}

		return convertView;
	}

	/**
	 * Builds a self-channel row: title, two "-1" label lines, image, subscribe button and a
	 * certificate mark. The divider is visible by default and hidden when the next row is an ad.
	 */
	private View getSelfItemView(int position, View convertView, ViewGroup parent) {
		SelfItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater
                    .inflate(
                            R.layout.vb_video_online_template_listself_item,
                            null);
			holder = new SelfItemHolder();
			holder.playWhole = (RelativeLayout) convertView
					.findViewById(R.id.video_online_template_play_whole);
			holder.image = (ShapedImageView) convertView
					.findViewById(R.id.template_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.template_item_content_title_content);
			holder.description1 = (TextView) convertView.findViewById(R.id.template_item_content_description1);
			holder.description2 = (TextView) convertView.findViewById(R.id.template_item_content_description2);
			holder.subscribeButton = (SubscribeButton) convertView.findViewById(R.id.template_item_content_subscribe);
			holder.content = (RelativeLayout) convertView
					.findViewById(R.id.template_item_content);

			holder.divider = convertView.findViewById(R.id.divider);

			holder.certificate = convertView.findViewById(R.id.certificate);
			holder.imageWhole = (FrameLayout) convertView.findViewById(R.id.template_item_image_whole);

			convertView
					.setTag(R.layout.vb_video_online_template_listself_item,
							holder);
		} else {
			holder = (SelfItemHolder) convertView.getTag(R.layout.vb_video_online_template_listself_item);
		}

		holder.title.setVisibility(View.GONE);
		holder.description1.setVisibility(View.GONE);
		holder.description2.setVisibility(View.GONE);

		// Reset because a recycled row may have had its divider hidden by the ad check at the end.
		holder.divider.setVisibility(View.VISIBLE);

		TemplateGroup group = getGroupAt(position);
		if (group != null) {
			// 获得模板对应的索引index
			final int templateIndex = group.startIndex + 0;

			applySelfItemStyle(holder);

			final TemplateContentBean contentBean = getContent(templateIndex);

			if (contentBean != null) {

				if (!StringUtils2.isEmpty(contentBean.getcTitle())) {
					holder.title.setVisibility(View.VISIBLE);
					holder.title.setText(contentBean.getcTitle());
				}

				List<LabelBean> lables = contentBean.getLabelList();
				if (lables != null) {
					int clickNum = 0;
					// Only "-1" labels are used here, filling two description lines in order;
					// later ones are ignored.
					for(LabelBean labelBean:lables){
						if (labelBean.getKey().equals("-1")) {
							clickNum++;
							switch (clickNum) {
							case 1:
								holder.description1.setVisibility(View.VISIBLE);
								holder.description1
										.setText(labelBean.getValue());

								break;
							case 2:
								holder.description2.setVisibility(View.VISIBLE);
								holder.description2
										.setText(labelBean.getValue());

								break;
							}

						}
					}
				}
			}
			holder.image.setSize(sclImageWidth, sclImageHeight);
			// 加载图像
			loadTemplateImage(templateIndex, holder.image);

			holder.playWhole.setTag(contentBean);
			holder.playWhole.setOnClickListener(itemClickListener);

			// The listener captures the bean of this bind, so a recycled row reports the item it
			// now shows.
			holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (templateCallback != null) {
						templateCallback.onSubscribeClick(contentBean);
					}
				}
			});

			holder.subscribeButton.setAnimating(!subscribeAnimating);
			// Re-enabled on every bind so a row recycled from an in-progress state does not stay
			// disabled.
			holder.subscribeButton.setEnabled(true);

			if (contentBean != null) {
				// TRUE and UnSubING show the selected state, the rest unselected; SubING and
				// UnSubING also disable the button.
				switch (contentBean.getSubscribeStatus()) {
				case DISABLE:
					holder.subscribeButton.setSelectedable(false);
					break;
				case TRUE:
					holder.subscribeButton.setSelectedable(true);
					break;
				case FALSE:
					holder.subscribeButton.setSelectedable(false);
					break;
				case SubING:
					holder.subscribeButton.setSelectedable(false);
					holder.subscribeButton.setEnabled(false);
					break;
				case UnSubING:
					holder.subscribeButton.setSelectedable(true);
					holder.subscribeButton.setEnabled(false);
					break;
				default:
					break;
				}
			}

			if (contentBean != null && contentBean.isCertificate()) {
			    holder.certificate.setVisibility(View.VISIBLE);
			} else {
				holder.certificate.setVisibility(View.GONE);
			}
		}

		// Matches the ad row's rule so a self-channel row directly above an ad does not add a
		// second divider.
		if (position < getCount() - 1) {
			int itemType = getItemViewType(position + 1);
			if (itemType == 5) {
				holder.divider.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

    /**
     * Builds a category row like the self-channel row but without a subscribe button: title, score
     * from a "0" label, two "-1" description lines and a channel-detail sized image.
     */
    private View getCategoryItemView(int position, View convertView,
                                     ViewGroup parent) {

        CategoryItemHolder holder = null;

        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.vb_video_online_template_listcategory_item,
                            null);

            holder = new CategoryItemHolder();

            holder.root = (RelativeLayout) convertView
                    .findViewById(R.id.video_online_template_play_whole);

            holder.imageLayout = (FrameLayout) convertView.findViewById(R.id.template_item_image_layout);

            holder.image = (ShapedImageView) convertView.findViewById(R.id.template_item_image);

            holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.template_item_content_scroe);

            holder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.template_item_content_scroe_ratingbar);

            holder.scoreNum = (TextView) convertView
                    .findViewById(R.id.template_item_content_scroe_num);

            holder.titleText = (TextView) convertView.findViewById(R.id.template_item_content_title_content);

            holder.description1 = (TextView) convertView
                    .findViewById(R.id.template_item_content_description1);
            holder.description2 = (TextView) convertView.findViewById(R.id.template_item_content_description2);

            holder.content = (RelativeLayout) convertView.findViewById(R.id.template_item_content);

            holder.divider = convertView.findViewById(R.id.divider);

            holder.imageWhole = (LinearLayout) convertView.findViewById(R.id.template_item_image_whole);

            convertView.setTag(R.layout.vb_video_online_template_listcategory_item, holder);
        } else {
            holder = (CategoryItemHolder) convertView.getTag(R.layout.vb_video_online_template_listcategory_item);
        }

        // Everything optional is hidden first because rows are recycled.
        holder.scoreLayout.setVisibility(View.GONE);
        holder.titleText.setVisibility(View.GONE);
        holder.description1.setVisibility(View.GONE);
        holder.description2.setVisibility(View.GONE);

        TemplateGroup group = getGroupAt(position);
        if (group != null) {
            // 获得模板对应的索引index
            int templateIndex = group.startIndex + 0;

            applyCategoryItemStyle(holder);

            TemplateContentBean contentBean = getContent(templateIndex);

            if (contentBean != null) {

                if (!StringUtils2.isEmpty(contentBean.getcTitle())) {
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(contentBean.getcTitle());
                }

                List<LabelBean> lables = contentBean != null ? contentBean
                        .getLabelList() : null;
                if (lables != null) {

                    int clickNum = 0;

                    for(LabelBean labelBean:lables){

                        if (labelBean.getKey().equals("0")) {
                            holder.scoreLayout.setVisibility(View.VISIBLE);// 评分
                            holder.ratingBar.setVisibility(View.VISIBLE);
                            holder.scoreNum.setVisibility(View.VISIBLE);

                            float raingNum = 0;
                            try {
                                float value = Float.valueOf(labelBean.getValue());
                                // Same half-star mapping as in getOtoItemView: "9" gives 4 plus
                                // 0.5, which is 4.5.
                                raingNum += (int) value / 2;

                                raingNum += (int) (value) % 2 / 2.0f;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            holder.ratingBar.setRating(raingNum);
                            holder.scoreNum.setText(labelBean.getValue());
                            holder.ratingBar
                                    .setOnTouchListener(new View.OnTouchListener() {

                                        @Override
                                        public boolean onTouch(View v,
                                                               MotionEvent event) {
                                            return true;
                                        }
                                    });
                        } else if (labelBean.getKey().equals("-1")) {

                            clickNum++;

                            switch (clickNum) {

                                case 1:
                                    holder.description1.setVisibility(View.VISIBLE);
                                    holder.description1
                                            .setText(labelBean.getValue());

                                    break;
                                case 2:
                                    holder.description2.setVisibility(View.VISIBLE);
                                    holder.description2
                                            .setText(labelBean.getValue());

                                    break;
                            }

                        }
                    }
                }
            }

            holder.image.setSize(channelDetailImageWidth, channelDetailImageHeight);
            // 加载图像
            loadTemplateImage(templateIndex, holder.image);

            // The root view carries the bean so itemClickListener can report it.
            holder.root.setTag(contentBean);
            holder.root.setOnClickListener(itemClickListener);
        }

        return convertView;
    }

	/**
	 * Generic spacing for recommendation frames: title and subtitle gaps, score gaps, sign margin,
	 * bottom padding and a touch-consuming rating bar. The last block clears the content's BELOW
	 * rule and top margin, so the style applied next decides where the content sits.
	 */
	private void applyRecommendSpacing(RecommendFrameHolder holder,
			RelativeLayout frame) {

		int titleImageSpacing = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_image_title_spacing);
		int paddingTop = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_paddingBottom);
		RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) holder.content
				.getLayoutParams();
		if (contentParam != null) {

			contentParam.setMargins(0, titleImageSpacing, 0, 0);
		}

		frame.setPadding(0, 0, 0, paddingTop);
		int titleDescription1Spcing = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_title_subtitle_spacing);
		LinearLayout.LayoutParams description1Param = (LinearLayout.LayoutParams) holder.description1
				.getLayoutParams();
		if (description1Param != null) {
			description1Param.topMargin = titleDescription1Spcing;
		}
		int titleStarSpacing = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_title_star_spacing);
		LinearLayout.LayoutParams scoreLayoutParam = (LinearLayout.LayoutParams) holder.scoreLayout
				.getLayoutParams();
		if (scoreLayoutParam != null) {
			scoreLayoutParam.topMargin = titleStarSpacing;
		}
		int starNumrateBarSpacing = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_star_score_spacing);
		LinearLayout.LayoutParams score_param = (LinearLayout.LayoutParams) holder.scoreNum
				.getLayoutParams();
		if (score_param != null) {
			score_param.leftMargin = starNumrateBarSpacing;
		}
		int taglabelSpacing = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_sign_spacing);
		LinearLayout.LayoutParams signParam = (LinearLayout.LayoutParams) holder.sign
				.getLayoutParams();
		if (signParam != null) {
			signParam.rightMargin = taglabelSpacing;
		}
		holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.content
				.getLayoutParams();
		if (contentParams != null) {
			// An anchor of 0 removes the BELOW rule, undoing any placement left on a recycled
			// frame.
			contentParams.addRule(RelativeLayout.BELOW, 0);
			contentParams.topMargin = 0;
		}
	}

	/**
	 * 设置A样式
	 *
	 * @param holder
	 * @param frame
	 */

	private void applyCompactStyle(RecommendFrameHolder holder,
			RelativeLayout frame) {
		// Compact style: transparent background, hidden text block, two-line description with
		// extra line spacing, and the same content margin and bottom padding as the generic
		// spacing.
		frame.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));

		holder.content.setVisibility(View.GONE);
		int title_statu = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_a_detail_spacing);
		holder.description1.setSingleLine(false);
		holder.description1.setMaxLines(2);

		// The first argument of setLineSpacing is extra pixels added to each line and the second a
		// multiplier of 1, so only the added spacing changes.
		holder.description1.setLineSpacing(title_statu, 1);
		int titleImageSpacing = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_image_title_spacing);

        int paddingTop = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_paddingBottom);
        RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) holder.content
				.getLayoutParams();
		if (contentParam != null) {

			contentParam.setMargins(0, titleImageSpacing, 0, 0);
		}

        frame.setPadding(0, 0, 0, paddingTop);
	}

	/**
	 * 设置PaddingTop and Bottom 分错落式
	 *
	 * @param holder
	 * @param frame
	 */

	private void applyIndexedPadding(RecommendFrameHolder holder, int i,
			RelativeLayout frame) {
		// Staggered padding: each frame gets its own bottom padding by index, and frames past
		// index 2 get none.
		frame.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));

		holder.content.setVisibility(View.GONE);
		int paddingBottom = 0;
		switch (i) {
		case 0:
			paddingBottom = sizeHelper
					.getDimensionPixelSize(R.dimen.vb_template_paddingBottom);
			break;
		case 1:
			paddingBottom = sizeHelper
					.getDimensionPixelSize(R.dimen.vb_template_b_image_spacing1);
			break;
		case 2:
			paddingBottom = sizeHelper
					.getDimensionPixelSize(R.dimen.vb_template_b_image_spacing2);
			break;
		}

		frame.setPadding(0, 0, 0, paddingBottom);

	}

	/**
	 * 设置一般的中样式
	 * @param holder
	 * @param frame
	 */
	private void applyMediumTextStyle(RecommendFrameHolder holder,
			RelativeLayout frame) {
		// Shows the text block with content padding, a description top margin, 12 sp title and 10
		// sp description text in the block colours.
		frame.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));

		holder.content.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams contentParam = holder.content.getLayoutParams();
		if (contentParam != null) {
			contentParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		holder.content.setPadding(
				sizeHelper.getDimensionPixelSize(R.dimen.vb_template_item_content_pading),
				contentPaddingTop,
				sizeHelper.getDimensionPixelSize(R.dimen.vb_template_item_content_pading),
				contentPaddingTop);

		LinearLayout.LayoutParams description1Param = (LinearLayout.LayoutParams) holder.description1
				.getLayoutParams();
		if (description1Param != null) {
			description1Param.topMargin = sizeHelper
					.getDimensionPixelSize(R.dimen.vb_template_item_content_margin_top);
		}
		// setTextSize with a plain float uses scaled sp units.
		holder.title.setTextSize(12);
		holder.description1.setTextSize(10);

		holder.title.setTextColor(context.getResources().getColor(R.color.vb_recomment_block_title_color));
		holder.description1.setTextColor(context.getResources().getColor(R.color.vb_recomment_block_subtitle_color));
	}

	/**
	 * 设置两个文本为灰色样式
	 * @param holder
	 * @param frame
	 */
	private void applyDefaultTextStyle(RecommendFrameHolder holder,
			RelativeLayout frame) {
		// Applies the same transparent background, padding, margin, 12 sp and 10 sp sizes and
		// block colours as applyMediumTextStyle.
		frame.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));

		holder.content.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams contentParam = holder.content.getLayoutParams();
		if (contentParam != null) {
			contentParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		holder.content.setPadding(
				sizeHelper.getDimensionPixelSize(R.dimen.vb_template_item_content_pading),
				contentPaddingTop,
				sizeHelper.getDimensionPixelSize(R.dimen.vb_template_item_content_pading),
				contentPaddingTop);

		LinearLayout.LayoutParams description1Param = (LinearLayout.LayoutParams) holder.description1
				.getLayoutParams();
		if (description1Param != null) {
			description1Param.topMargin = sizeHelper
					.getDimensionPixelSize(R.dimen.vb_template_item_content_margin_top);
		}
		holder.title.setTextSize(12);
		holder.description1.setTextSize(10);

		holder.title.setTextColor(context.getResources().getColor(R.color.vb_recomment_block_title_color));
		holder.description1.setTextColor(context.getResources().getColor(R.color.vb_recomment_block_subtitle_color));
	}

	/**
	 * 设置两个文本为黑色的样式
	 * @param holder
	 * @param frame
	 */
	private void applyBlackTextStyle(RecommendFrameHolder holder,
			RelativeLayout frame) {

		// Places the text block below the image layout with no gap, then applies the same padding
		// and sizes as the other text styles but with the black colour variants.
		RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) holder.content
				.getLayoutParams();
		if (contentParam != null) {
			contentParam.addRule(RelativeLayout.BELOW,
					holder.imageLayout.getId());

			contentParam.topMargin = 0;

		}

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.imageLayout
				.getLayoutParams();
		if (param != null) {
			param.bottomMargin = 0;
		}

		frame.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));

		ViewGroup.LayoutParams contentParam1 = holder.content.getLayoutParams();
		if (contentParam1 != null) {
			contentParam1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		holder.content.setVisibility(View.VISIBLE);

		holder.content.setPadding(
				sizeHelper.getDimensionPixelSize(R.dimen.vb_template_item_content_pading),
				contentPaddingTop,
				sizeHelper.getDimensionPixelSize(R.dimen.vb_template_item_content_pading),
				contentPaddingTop);

		LinearLayout.LayoutParams description1Param = (LinearLayout.LayoutParams) holder.description1
				.getLayoutParams();
		if (description1Param != null) {
			description1Param.topMargin = sizeHelper
					.getDimensionPixelSize(R.dimen.vb_template_item_content_margin_top);
		}
		holder.title.setTextSize(12);
		holder.description1.setTextSize(10);

		holder.title.setTextColor(context.getResources().getColor(R.color.vb_recomment_block_title_color_black));
		holder.description1.setTextColor(context.getResources().getColor(R.color.vb_recomment_block_subtitle_color_black));
	}

	/**
	 * Lays out a self-channel row: row padding and minimum height, image position and margins,
	 * text and divider offsets, title and description colours and margins, certificate size and
	 * subscribe button size and text size.
	 */
	private void applySelfItemStyle(SelfItemHolder holder) {
		/*
		 * itemview RelativeLayout 模块属性
		 */
		int left = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_scl_item_margin_left);
		int right = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_scl_item_margin_right);
		int miniHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_scl_item_height);

		holder.playWhole.setPadding(left, 0, right, 0);
		holder.playWhole.setMinimumHeight(miniHeight);

		/*
		 * 设置 image imagewhole 和 title 间距
		 */
		int imageTitleSpacing = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_scl_image_text_spacing);
		int imageMargin = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_scl_image_margin);
		RelativeLayout.LayoutParams imagewholeParam = (RelativeLayout.LayoutParams) holder.imageWhole
				.getLayoutParams();
		if (imagewholeParam != null) {
			imagewholeParam.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			// The image holder's right margin is the text gap minus imageMargin because the image
			// itself adds imageMargin on its right, so the two together equal the text gap.
			imagewholeParam.setMargins(0, 0,
					imageTitleSpacing - imageMargin, 0);
		}

		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.image
				.getLayoutParams();
		if (param != null) {
			param.setMargins(0, imageMargin, imageMargin, imageMargin);
		}

		/*
		 * 设置 content和divider间距
		 */
		int mRight = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_scl_text_padding_right);
		RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) holder.content
				.getLayoutParams();
		if (contentParam != null) {
			contentParam.setMargins(0, 0, mRight, 0);
		}

		/*
		 * 设置dvider 间距
		 */

		RelativeLayout.LayoutParams divideParam = (RelativeLayout.LayoutParams) holder.divider
				.getLayoutParams();
		if (divideParam != null) {
			// The divider starts at the image width plus the text gap, so it lines up with the
			// text column.
			divideParam.leftMargin = imageTitleSpacing
					+ sclImageWidth;
		}

		holder.title.setTextColor(context.getResources().getColor(
				R.color.vb_template_title_color2));
		holder.description1.setTextColor(context.getResources().getColor(
				R.color.vb_template_subtitle_color2));

		holder.description2.setTextColor(context.getResources().getColor(
				R.color.vb_template_subtitle_color2));

		// 设置title text 和decription 之间的间距
		RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) holder.title
				.getLayoutParams();

		if (titleParam != null) {
			titleParam.bottomMargin = sizeHelper
					.getDimensionPixelSize(R.dimen.vb_template_scl_title_marginBottom);
		}

		RelativeLayout.LayoutParams descriptionParam = (RelativeLayout.LayoutParams) holder.description1
				.getLayoutParams();

		if (descriptionParam != null) {
			descriptionParam.bottomMargin = sizeHelper
					.getDimensionPixelSize(R.dimen.vb_template_scl_description_marginBottom);
		}

		int certificateWith = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_scl_certificate_with);
		int certificateHeight = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_scl_certificate_height);
		ViewGroup.LayoutParams certificateParams = holder.certificate
				.getLayoutParams();
		if (certificateParams != null) {
			certificateParams.width = certificateWith;
			certificateParams.height = certificateHeight;

		}

		// 设置subscribeButton
		RelativeLayout.LayoutParams subscribeParams = (RelativeLayout.LayoutParams) holder.subscribeButton
				.getLayoutParams();
		if (subscribeParams != null) {

			subscribeParams.width = sizeHelper.getDimensionPixelSize(R.dimen.vb_btn_subscribe_width);

			subscribeParams.height = sizeHelper.getDimensionPixelSize(R.dimen.vb_btn_subscribe_height);

			subscribeParams.rightMargin = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_scl_btn_margin_right);
		}
		// The unit is set to pixels because the dimension is already in pixels.
		holder.subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeHelper.getDimensionPixelSize(R.dimen.vb_btn_subscribe_text_size));

	}

    /**
     * Lays out a category row: contentSpacing on both sides, minimum height, image holder width
     * and margin, divider offset and text colours and margins.
     */
    private void applyCategoryItemStyle(CategoryItemHolder holder) {
        /*
         * itemview RelativeLayout 模块属性
         */
        int mPadding = contentSpacing;// 左右间距

        int miniHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_height);
        holder.root.setPadding(mPadding, 0, mPadding, 0);
        holder.root.setMinimumHeight(miniHeight);

        /*
         * 设置 image imagewhole 和 title 间距
         */
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.imageWhole
                .getLayoutParams();

        int rightMargin = sizeHelper
                .getDimensionPixelSize(R.dimen.vb_channeldetail_smallImage_rightMargin);

        if (param != null) {
            // The holder is one pixel wider than the image it holds.
            param.width = channelDetailImageWidth + 1;
            param.setMargins(0, 0, rightMargin, 0);
        }

        /*
         * 设置dvider 间距
         */
        RelativeLayout.LayoutParams divideParam = (RelativeLayout.LayoutParams) holder.divider
                .getLayoutParams();
        if (divideParam != null) {
            // The divider starts where the text begins: image width plus the image's right margin.
            divideParam.leftMargin = rightMargin + channelDetailImageWidth;
        }

        holder.titleText.setTextColor(context.getResources().getColor(
                R.color.vb_template_title_color2));
        holder.description1.setTextColor(context.getResources().getColor(
                R.color.vb_template_subtitle_color2));

        holder.description2.setTextColor(context.getResources().getColor(
                R.color.vb_template_subtitle_color2));

        // 设置title text 和decription 之间的间距
        RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) holder.titleText
                .getLayoutParams();

        if (titleParam != null) {
            titleParam.bottomMargin = sizeHelper
                    .getDimensionPixelSize(R.dimen.vb_channeldetail_subTilte_topMargin);
        }

        RelativeLayout.LayoutParams descriptionParam1 = (RelativeLayout.LayoutParams) holder.description1
                .getLayoutParams();
        if (descriptionParam1 != null) {
            descriptionParam1.bottomMargin = sizeHelper
                    .getDimensionPixelSize(R.dimen.vb_channeldetail_star_topMargin);
        }
    }

    /**
     * Styles a single-item row: selector background and padding on the whole row, content and
     * title spacing, fixed title width, description padding, score spacing and buy button size; it
     * also removes the image layout's foreground.
     */
    private void applyOtoItemStyle(OtoItemHolder holder) {
		// content
		int contentPaddingLeft = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_f_hormargin);
		// This local shadows the field of the same name and is used only for the row's top and
		// bottom padding.
		int contentPaddingTop = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_f_pormargin);

		holder.playWhole
				.setBackgroundResource(R.drawable.vb_list_item_selector);
		holder.playWhole.setPadding(contentPaddingLeft, contentPaddingTop,
				contentPaddingLeft, contentPaddingTop);

		int leftMargin = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_f_content_leftspacing);
		int titleScoreMargin = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_f_content_titlescore_spacing);
		int titleMargin = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_f_content_titledescription_spacing);

		int description = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_f_content_descriptiontext_spacing);

		int descriptionWidth = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_f_title_width);

		int title_StarleftMargin = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_image_introduction_textLeftMarginStarNum);

		int buttonWidth = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_f_buttonwidth);

		int buttonHeight = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_f_buttonheight);

		holder.content.setPadding(leftMargin, 0, 0, 0);

		holder.titleContent.setPadding(0, 0, 0, titleScoreMargin);
		LinearLayout.LayoutParams titleLayoutParam = (LinearLayout.LayoutParams) holder.titleLayout
				.getLayoutParams();
		if (titleLayoutParam != null) {
			titleLayoutParam.setMargins(0, 0, 0, titleMargin);
		}
		RelativeLayout.LayoutParams titleContentPama = (RelativeLayout.LayoutParams) holder.titleContent
				.getLayoutParams();
		if (titleContentPama != null) {
			titleContentPama.width = descriptionWidth;
		}

		holder.description1.setPadding(0, 0, 0, description);
		holder.description2.setPadding(0, 0, 0, description);

		holder.imageLayout.setForeground(null);

		// 评分间距
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.scoreNum
				.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.leftMargin = title_StarleftMargin;
		}

		RelativeLayout.LayoutParams buyButtonParam = (RelativeLayout.LayoutParams) holder.buyButton
				.getLayoutParams();
		if (buyButtonParam != null) {
			buyButtonParam.width = buttonWidth;
			buyButtonParam.height = buttonHeight;
		}
	}

	/**
	 * 设置hot样式
	 *
	 * @param holder
	 * @param frame
	 */
	private void applyHotStyle(RecommendFrameHolder holder,
			RelativeLayout frame) {
		// content is set visible and then passed to applyCompactStyle, which leaves it GONE.
		holder.content.setVisibility(View.VISIBLE);
		applyCompactStyle(holder, frame);
	}

	private void applySubjectStyle(RecommendFrameHolder holder,
			RelativeLayout frame) {
		holder.content.setVisibility(View.VISIBLE);
		applyCompactStyle(holder, frame);
	}

	/**
	 * Lays out a channel-program frame as a full-width horizontal row: text to the right of the
	 * image and centred vertically, image margins, score spacing, up to three lines through
	 * bindSubtitleLines, a bottom divider line and text sizes and colours.
	 */
	private void applyChannelDetailStyle(RecommendFrameHolder holder,
			TemplateContentBean item, View frame) {
		RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) holder.content
				.getLayoutParams();
		if (contentParam != null) {
			contentParam.addRule(RelativeLayout.RIGHT_OF,
					holder.imageLayout.getId());
			// The anchor -1 is RelativeLayout.TRUE, enabling vertical centring, and 0 removes the
			// bottom alignment.
			contentParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);// 居中
			contentParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);// 去掉底部对齐
			contentParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
			contentParam.rightMargin = contentSpacing;
		}
		holder.content.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams rebaParam = (RelativeLayout.LayoutParams) holder.imageLayout
				.getLayoutParams();
		int top = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_channeldetail_smallImage_topMargin);

		int right = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_channeldetail_smallImage_rightMargin);

		int bottom = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_channeldetail_smallImage_bottomMargin);

		if (rebaParam != null) {

			rebaParam.setMargins(contentSpacing, top, right, bottom);

		}

		int titleStarSpacing = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_template_title_star_spacing);
		LinearLayout.LayoutParams scoreLayoutParam = (LinearLayout.LayoutParams) holder.scoreLayout
				.getLayoutParams();
		if (scoreLayoutParam != null) {
			scoreLayoutParam.topMargin = titleStarSpacing;
		}

		int starNumrateBarSpacing = sizeHelper.getDimensionPixelSize(R.dimen.vb_template_star_score_spacing);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.scoreNum.getLayoutParams();
		if (param != null) {
			param.leftMargin = starNumrateBarSpacing;
		}

		// sub Title
		bindSubtitleLines(holder, item, 3, true);

		int subTitle = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_channeldetail_subTilte_topMargin);
		int score = sizeHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_star_topMargin);

		LinearLayout.LayoutParams descriptionParam1 = (LinearLayout.LayoutParams) holder.description1
				.getLayoutParams();
		if (descriptionParam1 != null) {
			descriptionParam1.topMargin = subTitle;
		}

		LinearLayout.LayoutParams descriptionParam2 = (LinearLayout.LayoutParams) holder.description2
				.getLayoutParams();
		if (descriptionParam2 != null) {
			descriptionParam2.topMargin = score;
		}

		holder.imageLayout.setForeground(null);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frame
				.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		frame.setMinimumHeight(sizeHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_height));

		holder.title.setLineSpacing(
				sizeHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_title_line_spacing), 1);

		// These are description1's params again, so this topMargin replaces the one set above,
		// reduced by the title line spacing.
		LinearLayout.LayoutParams descriptionParam3 = (LinearLayout.LayoutParams) holder.description1
				.getLayoutParams();
		if (descriptionParam3 != null) {
			descriptionParam3.topMargin = subTitle
					- sizeHelper.getDimensionPixelSize(R.dimen.vb_channeldetail_title_line_spacing);
		}

		// The divider line is added once per frame and found by id on later binds, so recycled
		// frames do not gather duplicates.
		View vb_line = frame.findViewById(R.id.vb_line);
		if (vb_line == null) {
			vb_line = new View(context);
			vb_line.setId(R.id.vb_line);
			ViewGroup.LayoutParams p = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					2);
			((ViewGroup) frame).addView(vb_line, p);
		}
		RelativeLayout.LayoutParams vb_line_params = (RelativeLayout.LayoutParams) vb_line
				.getLayoutParams();
		if (vb_line_params != null) {
			vb_line_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The line's left margin is the image's left margin plus the image width plus the
			// image's right margin, so it starts under the text; for example 16 + 100 + 12 gives
			// 128.
			vb_line_params.setMargins(
					right
							+ (contentSpacing + channelDetailImageWidth),
					0,// 左: 图片的左右外边距 + 图片的宽度
					contentSpacing, 0);
		}// 右: 内容的右外边距

		vb_line.setBackgroundColor(context.getResources().getColor(
				R.color.vb_divider));

		holder.title.setTextSize(14);
		holder.description1.setTextSize(10);
		holder.description2.setTextSize(10);

		holder.title.setTextColor(context.getResources().getColor(
				R.color.vb_template_title_color2));
		holder.description1.setTextColor(context.getResources().getColor(
				R.color.vb_template_subtitle_color2));
		holder.description2.setTextColor(context.getResources().getColor(
				R.color.vb_template_subtitle_color2));
	}

	/**
	 * Fills the score and description lines from the bean's labels without exceeding lineNum
	 * visible lines, counting the title and description1 if already visible. A "0" label shows the
	 * score and, when the limit is already reached, first hides a description line to make room;
	 * other labels fill description1, then description2, and key "15" is formatted with the
	 * vb_update_to_part string.
	 */
	public void bindSubtitleLines(RecommendFrameHolder holder,
			TemplateContentBean item, final int lineNum,
			boolean allowTwoLinesTile) {

		ArrayList<LabelBean> subtitles = item.getLabelList();

		// Example with lineNum 2: a visible title and description1 give 2, so a "0" label hides
		// description1, drops the count to 1, shows the score and brings it back to 2, and later
		// text labels are skipped.
		int show = (holder.title.getVisibility() == View.VISIBLE ? 1 : 0)
				+ (holder.description1.getVisibility() == View.VISIBLE ? 1 : 0);
		if (subtitles != null) {
			for(LabelBean label:subtitles){
				if (label.getKey().equals("0")) {

					// The score costs a line, so at the limit one description line is hidden
					// before the score is shown.
					if (show == lineNum) {
						show--;// 当总的行数达到指定的行数时候，去掉一行描述

						if (holder.description2.getVisibility() == View.VISIBLE) {
							holder.description2.setVisibility(View.GONE);
						} else {
							holder.description1.setVisibility(View.GONE);
						}
					}

					holder.scoreNum.setText(label.getValue());
					float raingNum = 0;
					try {
						float value = Float.valueOf(label.getValue());
						raingNum += (int) value / 2;

						raingNum += (int) (value) % 2 / 2.0f;

					} catch (Exception e) {
					}
					holder.ratingBar.setRating(raingNum);
							holder.ratingBar
									.setOnTouchListener(new View.OnTouchListener() {

										@Override
										public boolean onTouch(View v,
												MotionEvent event) {
											return true;
										}
									});
					holder.scoreLayout.setVisibility(View.VISIBLE);
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.scoreNum.setVisibility(View.VISIBLE);
					show++;
				} else {

					String value = label.getValue();

					if (label.getKey().equals("15")) {
						final String format = context
								.getResources()
								.getString(R.string.vb_update_to_part);
						value = String.format(format, label.getValue());
					}

					// Only lines still hidden are filled, and empty values do not count toward the
					// limit.
					if (show < lineNum
							&& holder.description1.getVisibility() == View.GONE) {
						if (!StringUtils2.isEmpty(value)) {
							holder.description1.setText(value);
							holder.description1.setVisibility(View.VISIBLE);
							show++;
						}
					} else if (show < lineNum
							&& holder.description2.getVisibility() == View.GONE) {

						if (!StringUtils2.isEmpty(value)) {
							holder.description2.setText(value);
							holder.description2.setVisibility(View.VISIBLE);
							show++;
						}
					}

				}
			}
		}

		// When allowed, the title wraps to two lines only while the visible lines are under the
		// limit.
		if (allowTwoLinesTile && holder.title.getVisibility() == View.VISIBLE) {

			if (show < lineNum) {
				holder.title.setSingleLine(false);
				holder.title.setMaxLines(2);
			} else {
				holder.title.setSingleLine(true);
			}
		}
	}

	/**
	 * Sizes and styles the corner badge, using larger corners, text and size for one template, and
	 * shows it only for the VIP sign with a rounded background in the VIP colour.
	 */
	private void applyLabelBadge(RecommendFrameHolder holder,
			TemplateContentBean contentBean) {

		FrameLayout.LayoutParams tagParam = (FrameLayout.LayoutParams) holder.tag
				.getLayoutParams();

		// Eight radius values passed to ImageLoader2.createRoundedDrawable; the larger template
		// replaces them with 24 in the same positions.
		float cornerRadii[] = new float[]
				{ 6, 6, 18, 18, 6, 6, 6, 6 };

		// 字体大小和宽高

		int width = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_labeltext_width);
		int height = sizeHelper
				.getDimensionPixelSize(R.dimen.vb_labeltext_height);
		holder.tag.setTextAppearance(context,
				R.style.vb_VideoTheme_LabelText);

		if (""
                .equalsIgnoreCase(contentBean.getTemplate())) {

			cornerRadii = new float[]
                    { 6, 6, 24, 24, 6, 6, 6, 6 };

			holder.tag.setTextAppearance(context,
                    R.style.vb_VideoTheme_BigLabelText);

			width = sizeHelper.getDimensionPixelSize(R.dimen.vb_biglabeltext_width);
			height = sizeHelper
                    .getDimensionPixelSize(R.dimen.vb_biglabeltext_height);
		}
		tagParam.width = width;
		tagParam.height = height;
		holder.tag.setLayoutParams(tagParam);

		GradientDrawable gradientDrawable = ImageLoader2
				.createRoundedDrawable(cornerRadii);

		gradientDrawable.setColor(context.getResources().getColor(

		R.color.vb_label_text_vip_color));

		// The P1080 and OWN branches leave the badge hidden, the same as every other sign except
		// VIP.
		long sign = contentBean.getSign();
		// 根据标签隐藏显示label
		holder.tag.setVisibility(View.GONE);
		if (sign == MZConstantEnumEntity.SignEnum.P1080.getSign()) {
		} else if (sign == MZConstantEnumEntity.SignEnum.VIP.getSign()) {
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setText(context.getResources().getText(
					R.string.vb_label_vip));
			holder.tag.setBackground(gradientDrawable);

		} else if (sign == MZConstantEnumEntity.SignEnum.OWN.getSign()) {
		} else {
			holder.tag.setVisibility(View.GONE);
		}

	}

	/**
	 * Picks the image loader, placeholder and request size from the bean's template; two templates
	 * and the fallback use the blurred loader with recommendBlurHeight, the others load rounded
	 * images. It always returns null and does nothing when the index has no bean.
	 */
	protected ImageRequest loadTemplateImage(int index, ImageView image) {
		TemplateContentBean item = getContent(index);

		if (item != null) {

			Log.d("@@@", "index=" + index + " item.getTemplate()="
					+ item.getTemplate() + " item.getcImageUrl()="
					+ item.getcImageUrl());

			if (""
					.equalsIgnoreCase(item.getTemplate())) {
				ImageLoader2.loadBlurImage(context, item.getcImageUrl(), image,
						placeholderTemplateC, cImageWidth,
						cImageHeight, imageStyle, BitmapUtils.BlurStyleMode.Invert, recommendBlurHeight);

			} else if ("".equalsIgnoreCase(item.getTemplate())) {
				ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image,
						placeholderTemplateA, aImageWidth,
						aImageHeight, imageStyle);

			} else if ("subject".equalsIgnoreCase(item.getTemplate())) {
				ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image,
						placeholderSubject, subjectImageWidth,
						subjectImageHeight, imageStyle);

			} else if (""
					.equalsIgnoreCase(item.getTemplate())) {
				// The B image size depends on the bean's own template index, not on the frame
				// index used when the view was sized.
				if (item.getTemplateIndex() == 0) {
					ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image,
							placeholderTemplateB1, b1ImageWidth,
							b1ImageHeight, imageStyle);
				} else {
					ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image,
							placeholderTemplateB2, b2ImageWidth,
							b2ImageHeight, imageStyle);
				}

			} else if ("channelProgramList".equalsIgnoreCase(item
                    .getTemplate())) {
				ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image,
						placeholderChannelProgram, channelDetailImageWidth,
						channelDetailImageHeight, imageStyle);

			} else if ("hot".equalsIgnoreCase(item.getTemplate())) {
				ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image, placeholderHot,
						hotImageWidth, hotImageHeight, imageStyle);
			} else if ("weishi".equalsIgnoreCase(item.getTemplate())) {
				ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image, placeholderHot,
						weishiImageWidth, weishiImageHeight, imageStyle);
			} else if ("".equalsIgnoreCase(item.getTemplate())) {
				ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image, placeholderSelf,
						fImageWidth, fImageHeight, imageStyle);
			} else if ("selfChannelList".equalsIgnoreCase(item.getTemplate())) {
				ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image, placeholderSelf,
						sclImageWidth, sclImageHeight, imageStyle);
			} else if ("selfCategoriesList".equalsIgnoreCase(item.getTemplate())) {
				ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image, placeholderSelf,
						channelDetailImageWidth, channelDetailImageHeight, imageStyle);
			} else if ("".equalsIgnoreCase(item.getTemplate())) {

				ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image,
						placeholderDefault, d2ImageWidth,
						d2ImageHeight, imageStyle);
			} else if ("".equalsIgnoreCase(item.getTemplate())) {
				ImageLoader2.loadRoundImage(context, item.getcImageUrl(), image,
						placeholderDefault, c2ImageWidth,
						c2ImageHeight, imageStyle);
			} else {// 默认D样式

				ImageLoader2.loadBlurImage(context, item.getcImageUrl(), image,
						placeholderDefault, dImageWidth,
						dImageHeight, imageStyle, BitmapUtils.BlurStyleMode.Invert, recommendBlurHeight);
			}
		}

		return null;
	}

	/**
	 * Subtracts header views so firstVisibleItem is an adapter row before passing it on;
	 * visibleItemCount and totalItemCount are passed through unchanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d(TAG, "firstVisibleItem=" + firstVisibleItem
				+ " visibleItemCount=" + visibleItemCount + " totalItemCount="
				+ totalItemCount);

		// 减去ListView的头部视图数量
		if (view instanceof ListView) {
			int headerViewsCount = ((ListView) view).getHeaderViewsCount();
			firstVisibleItem = firstVisibleItem - headerViewsCount;
		}

		// 委托给外界处理滑动事件
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}

	}

	/**
	 * Runs 300 ms after scrolling settles on a type 1 row; the body is empty.
	 */
	public void onScrollSettled(AbsListView view) {
	}

	/**
	 * Uses the list's raw first visible position, which includes header views, to decide whether
	 * the top row is of view type 1.
	 */
	private boolean isFirstVisibleWeishi(AbsListView view) {
		if (view != null) {
			final int firstPosition = view.getFirstVisiblePosition();
			TemplateGroup group = getGroupAt(firstPosition);
			if (group != null && getItemViewType(firstPosition) == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When scrolling stops with a type 1 row on top, a delayed onScrollSettled is scheduled; then,
	 * on every state change, the scroll-end listener fires if the last row is visible and the
	 * event is forwarded.
	 */
	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState) {
		Log.d(TAG, "video onScrollStateChanged scrollState:" + scrollState);
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (isFirstVisibleWeishi(view)) {
				scheduleVisibleRefresh();
			}
            break;
		default:
			break;
		}

		// 监听是否滑动到ListView的底部
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			if (scrollEndListener != null) {
				scrollEndListener.onScrollEnd();
			}
		}
		// 委托给外界处理滑动事件
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public int getContentCount() {
		return contentBeans == null ? 0 : contentBeans.size();
	}

	/**
	 * Positions at or past the list size yield null.
	 */
	public TemplateContentBean getContent(int position) {
		return position < getContentCount() ? contentBeans.get(position) : null;
	}

	/**
	 * The templates listed here are collapsed by rebuildGroups while logged in, so they group and
	 * render as one template.
	 */
	public boolean isSpecialTemplate(String template) {
		return CommonUtil.isSameString(template, "")
                || CommonUtil.isSameString(template, "")
                || CommonUtil.isSameString(template, "")
                || CommonUtil.isSameString(template, "")
                || CommonUtil.isSameString(template, "subject")
                || CommonUtil.isSameString(template, "hot");
	}

	/**
	 * Extends the current run or starts a new one. A template change closes the current group
	 * before the item is added, and reaching the threshold closes the group right after. Example
	 * logged out in portrait with templates X, X, X, Y: items 0 and 1 fill a group of 2, item 2
	 * starts one that Y closes at 1, and Y ends in its own group.
	 */
	public void addToGroup(int position, String template) {
		Log.d("SSS","" + template);
		if (currentGroup == null) {
			currentGroup = new TemplateGroup(position, template);
		}

		if (!currentGroup.matchesTemplate(template) && currentGroup != null) {
			groups.add(currentGroup);
			currentGroup = new TemplateGroup(position, template);
		}

		// Adding before the completeness check means a group holding one item with threshold 1 is
		// closed on the same call.
		currentGroup.addItem(position);
		if (currentGroup.isGroupComplete(template)) {
			groups.add(currentGroup);
			currentGroup = null;
		}
	}

	/**
	 * Rebuilds every row from the content list in order; callers must notify the list afterwards,
	 * as setContents does.
	 */
	public void rebuildGroups() {
		if (groups == null) {
			groups = new ArrayList<TemplateGroup>();
		} else {
			groups.clear();
		}

		String template;
		for (int i = 0; i < getContentCount(); i++) {
			TemplateContentBean item = getContent(i);
			template = (item != null ? item.getTemplate() : null);

			// While logged in, templates listed in isSpecialTemplate are rewritten on the bean
			// itself, so later lookups of getTemplate in the row builders and loadTemplateImage
			// see the collapsed value.
			if (CommonUtil.isLoggedIn() && isSpecialTemplate(template)) {
				template = "";
				if (item != null) {
					item.setTemplate("");
				}
			}
			addToGroup(i, template);

		}

		// A run still below its threshold when the list ends becomes a final short row.
		if (currentGroup != null) {
			groups.add(currentGroup);
			currentGroup = null;
		}
	}

	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	/**
	 * Only the upper bound is checked here; getGroup also rejects negative positions.
	 */
	public TemplateGroup getGroupAt(int position) {
		return position < getGroupCount() ? groups.get(position) : null;
	}

    /**
     * Cached views of a category row, stored under the category layout id.
     */
    class CategoryItemHolder {
        RelativeLayout root;

        LinearLayout imageWhole;

        FrameLayout imageLayout;
        ShapedImageView image;
        RelativeLayout content;

        LinearLayout scoreLayout;
        RatingBar ratingBar;
        TextView scoreNum;

        TextView titleText;
        TextView description1;
        TextView description2;
        View divider;

    }

    /**
     * Cached views of a self-channel row, stored under the self-channel layout id.
     */
    class SelfItemHolder {
		RelativeLayout playWhole;

		FrameLayout imageWhole;
		ShapedImageView image;
		RelativeLayout content;
		TextView title;
		TextView description1;
		TextView description2;
		SubscribeButton subscribeButton;

		View divider;

		View certificate;
	}

	/**
	 * Cached views of a single-item row, stored under that row's layout id.
	 */
	class OtoItemHolder {
		RelativeLayout playWhole;

		FrameLayout imageLayout;
		ShapedImageView image;
		LinearLayout content;

		RelativeLayout titleLayout;
		TextView titleContent;

		TextView description1;
		TextView description2;
		TextView description3;

		LinearLayout scoreLayout;
		RatingBar ratingBar;
		TextView scoreNum;

		Button buyButton;
	}

	/**
	 * Cached views of one recommendation frame, stored under vb_tag_recommend_frame so the frame's
	 * plain tag stays free for the bean.
	 */
	class RecommendFrameHolder {
		FrameLayout imageLayout;
		ShapedImageView image;
		TextView tag;
		LinearLayout content;
		LinearLayout titleLayout;

		TextView sign;
		TextView title;
		TextView description1;
		TextView description2;

		LinearLayout scoreLayout;
		RatingBar ratingBar;
		TextView scoreNum;
	}

	/** 模板点击回调事件 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {

		// Reads the bean from the clicked view's tag, passes it to the callback and, when it has a
		// click-log URL, reports it; nothing happens without a callback.
		@Override
		public void onClick(View v) {
			if (templateCallback != null) {
				TemplateContentBean item = (TemplateContentBean) v.getTag();
				templateCallback.onItemClick(item);
				if (!StringUtils2.isEmpty(item.getRecClickLogUrl())) {
					StatsReporterProxy.getInstance().reportChecked(context, item.getRecClickLogUrl());
				}

			}
		}
	};

}
