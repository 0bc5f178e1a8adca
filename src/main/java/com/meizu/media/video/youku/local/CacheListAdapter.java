/*
 * Backs a ListView of video caches, merging in-progress download tasks and finished cached videos
 * into one sorted list of DownloadSelection entries. Finished videos from the same album or the
 * same self channel are folded into one album entry when grouping is on. updateData rebuilds the
 * whole list, while addDownloadedItem moves a single finished download from the downloading rows
 * into the finished rows. getView binds each row through a recycled ViewHolder, draws section
 * headers and the download progress button, and routes button clicks back to the TaskStateListener
 * set by setDownloadListener. Stable row ids come from a shared key-to-counter map that both data
 * methods keep up to date.
 */
package com.meizu.media.video.youku.local;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.AnimCheckBox;
import com.meizu.common.widget.CircularProgressButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.download.manager.TaskStateListener;
import com.meizu.media.video.base.local.DownloadSelection;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.ListItemDecorator;
import com.meizu.media.video.base.util.LocalItemComparator;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.youku.phone.player.meizu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CacheListAdapter extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener{

	Context context;
	/**
	 * Tag used for the sort timing and click logs below.
	 */
	private final String logTag = "------CacheList";
	private ListView listView;
	private List<DownloadSelection> entries;
	private LayoutInflater inflater;
	private int imageWidth;
	private int imageHeight;
	private int imageCornerRadius;
	private Drawable placeholderDrawable;
	private TaskStateListener downloadListener;
	private ImageLoader imageLoader;
	/**
	 * Counter for stable row ids; it only grows and is never reset, so an id handed out once is
	 * not reused for another key.
	 */
	private long nextItemId = 0;
	/**
	 * Maps an entry key to its row id; keys are "0-mId-title-albumName" for finished videos and
	 * "1-mId-title-albumName" for downloading tasks, and getItemId must rebuild exactly the same
	 * strings to find them.
	 */
	private HashMap<String, Long> itemIds = new HashMap<String, Long>();
	private DimenHelper dimenHelper;
	/**
	 * When false, finished videos stay as single rows, no section headers are drawn, and the
	 * pause-all button is hidden.
	 */
	public boolean groupingEnabled = true;

	/**
	 * Edit mode shows check boxes and right-side items on every row, hides album arrows and the
	 * pause-all button, and suppresses the progress button on downloading rows.
	 */
	public boolean editMode = false;

	public CacheListAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		dimenHelper = DimenHelper.getInstance();
		// Solid color shown while a thumbnail loads; it is shared by every row.
		placeholderDrawable = new ColorDrawable(this.context.getResources()
				.getColor(R.color.vb_image_background_color));
		inflater = LayoutInflater.from(context);
		// Dimensions must be loaded before the first getView, because loadThumbnail and
		// layoutItemView read them.
		loadDimens();
	}

	/**
	 * Needed only for ListItemDecorator in getView; without it rows are returned undecorated.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	//更新数据
	public void updateData(List<CachedItem> dwItems, List<DownloadTaskInfo> taskItems) {
		// Reuses the same list object, so callers holding a position from before this call see the
		// new contents.
		if (entries == null) {
			entries = new ArrayList<DownloadSelection>();
		} else {
			entries.clear();
		}
		
		if (dwItems != null && dwItems.size() > 0) {
			// i walks dwItems and cnt counts how many consecutive items fall into the current
			// group.
			int i = 0, cnt = 0;
			while( i < dwItems.size()) {
				CachedItem item = dwItems.get(i);
				cnt = 1;
				// The last item has no neighbour to compare with, so it becomes a one-item album
				// when it is a self-channel video or its album name differs from its title, and a
				// plain row otherwise.
				if(i == dwItems.size() - 1) {
					// 最后一个item属于专辑时，单独组成一个专辑
					if (groupingEnabled
							&& (item.isSelfChannel != 0 || !StringUtils2.contentEquals(item.albumName, item.title))
							&& !StringUtils2.isEmpty(item.albumName)) {
						List<CachedItem> item_list = new ArrayList<CachedItem>();
						item_list.add(item);
						entries.add(new DownloadSelection(item_list));
						break;
					}
					entries.add(new DownloadSelection(item));
					break;
				}
				CachedItem nextItem = dwItems.get(i+1);
				// 如果当前要显示的cachedItem和后面的为同一专辑，则将他们的信息收集组装放入一个DownloadSelection中
				if((item.isSelfChannel != 0
						|| (!StringUtils2.isEmpty(item.aid) && !StringUtils2.isEmpty(nextItem.aid)
								&& StringUtils2.contentEquals(item.aid, nextItem.aid))
						|| (!StringUtils2.contentEquals(item.albumName, item.title) && !StringUtils2.isEmpty(item.albumName)))
						&& groupingEnabled) {
					// Runs on while neighbours share an aid (both non-self-channel) or share a
					// selfChannelId (both self-channel). If the first neighbour does not match,
					// cnt stays 1 and the entry is still a one-item album.
					while((StringUtils2.contentEquals(item.aid, nextItem.aid) && item.isSelfChannel == 0 && nextItem.isSelfChannel == 0)
								||(item.isSelfChannel == 1 && nextItem.isSelfChannel == 1 && StringUtils2.contentEquals(item.selfChannelId, nextItem.selfChannelId))) {
						cnt+=1;
						i+=1;
						item = dwItems.get(i);
						// Stops before reading past the end when the group reaches the last item;
						// the i+=1 below then ends the outer loop.
						if(i >= dwItems.size()-1)
							break;
						nextItem = dwItems.get(i+1);
					}
					i+=1;
					// The range is [i-cnt, i), i.e. the cnt items just consumed. subList gives a
					// view backed by dwItems rather than a copy.
					List<CachedItem> item_list = dwItems.subList(i-cnt, i-cnt+cnt);
					entries.add(new DownloadSelection(item_list));
				} else {
					entries.add(new DownloadSelection(item));
					i+=1;
				}
			}
		}

		if (taskItems != null && taskItems.size() > 0) {
			int n = 0;
			for (DownloadTaskInfo taskInfo : taskItems) {
				// Downloading tasks are inserted at the front in their given order, but the sort
				// below decides the final order.
				entries.add(n++, new DownloadSelection(taskInfo));
			}
		}

		long start = System.currentTimeMillis();
		// The final row order, and so which row gets a section header, comes entirely from
		// LocalItemComparator.
		Collections.sort(entries, LocalItemComparator.getInstance());
		Log.i(logTag, "sort:" + entries.size() + "items" + " cost time:"
				+ (System.currentTimeMillis() - start));

		// Every key gets a fresh id on each rebuild, even if it already had one, because
		// nextItemId keeps growing.
		for (DownloadSelection entry : entries) {
			//为item设置唯一id
			if (entry.taskType == 0) {
				String key = "0-" + entry.downloadItem.mId + "-"
						+ entry.downloadItem.title 
						+ "-" + entry.downloadItem.albumName;
				itemIds.put(key, nextItemId++);
			} else if (entry.taskType == 1) {
				String key = "1-" + entry.taskInfo.mId + "-"
						+ entry.taskInfo.mTitle 
						+ "-" + entry.taskInfo.mAlbumName;
				itemIds.put(key, nextItemId++);
			} else if(entry.taskType == 3) {
				for(CachedItem dwItem: entry.downloadItems) {
					String key = "0-" + dwItem.mId + "-"
							+ dwItem.title 
							+ "-" + dwItem.albumName;
					itemIds.put(key, nextItemId++);
				}
			}
		}

		notifyDataSetChanged();
	}

	//下载一条视频后， 更新已下载信息 
	public void addDownloadedItem(DownloadTaskInfo taskInfo, CachedItem dwItem) {
		if (taskInfo == null || dwItem == null)
			return;

		// 未分组时，只加入与列表中第一个已下载item来源相同的item
		if (!groupingEnabled && entries != null && entries.size() > 0) {
			if(entries.get(0) != null && entries.get(0).downloadItem != null) {
				CachedItem firstItem = entries.get(0).downloadItem;
				// 如果两个item的来源不同则返回，或者在自频道的模式下(isSelfChannel = 1)，且selfChannelid不同，则返回，
				// 或者在单视频情况下，且aid不同，则返回
				if((dwItem.isSelfChannel != firstItem.isSelfChannel)
					||(dwItem.isSelfChannel == 1 && !StringUtils2.contentEquals(dwItem.selfChannelId, firstItem.selfChannelId))
					||(dwItem.isSelfChannel == 0 && (StringUtils2.isEmpty(dwItem.aid) 
													|| !StringUtils2.contentEquals(dwItem.aid, firstItem.aid))))
					return;
			}
		}

		if (entries == null) {
			entries = new ArrayList<DownloadSelection>();
		}

		//更新itemId
		itemIds.remove("1-" + taskInfo.mId + "-" + taskInfo.mTitle + "-"
				+ taskInfo.mAlbumName);

		itemIds.put("0-" + dwItem.mId + "-" + dwItem.title + "-" + dwItem.albumName,
				nextItemId++);

		// 如果该item，为Downloading Section下的item，则将其remove
		DownloadSelection findItem = null;
		// The downloading row is matched by its mMmsid against the finished video's cpVid, not by
		// mId. If nothing matches, no row is removed and the finished video is still added.
		for (DownloadSelection item : entries) {
			if (item.taskType == 1
					&& StringUtils2.contentEquals(item.taskInfo.mMmsid, dwItem.cpVid)) {
				findItem = item;
				break;
			}
		}
		if (findItem != null)
			entries.remove(findItem);

		// 如果该视频不是某专辑中的单视频，跟则看已下载专辑中是否有可以容纳该视频的专辑
		if(!StringUtils2.contentEquals(dwItem.albumName, dwItem.title) && groupingEnabled) {
			// 寻找一个不为Empty的专辑，且为该视频的相同专辑
			DownloadSelection albumItem = null;
			for (DownloadSelection item : entries) {
				// Album rows are matched on their first video: the same aid for non-self-channel
				// videos, or the same selfChannelId for self-channel videos.
				if (item.taskType == 3
						&& item.downloadItems != null) {
					CachedItem tempItem = item.downloadItems.get(0);
					// 非自频道的情况，且aid相同
					if(tempItem != null && tempItem.isSelfChannel == dwItem.isSelfChannel && dwItem.isSelfChannel == 0
						&& StringUtils2.contentEquals(tempItem.aid, dwItem.aid)) {
						albumItem = item;
						break;
					// 如果为selfchannel的专辑，则需要判断聚合类型是否一致
					} else if(dwItem.isSelfChannel == 1) {
						if(StringUtils2.contentEquals(tempItem.selfChannelId, dwItem.selfChannelId)) {
							albumItem = item;
							break;
						}
					}
				}
			}
	
			if (albumItem != null) {
				// Builds a new list instead of adding in place, so a list shared elsewhere, such
				// as the subList view from updateData, is not structurally changed.
				List<CachedItem> item_list = new ArrayList<CachedItem>();
				item_list.addAll(albumItem.downloadItems);
				item_list.add(dwItem);
				albumItem.downloadItems = item_list;
			} else {
			// 若没有专辑，则放入一个新的列表
				List<CachedItem> item_list = new ArrayList<CachedItem>();
				item_list.add(dwItem);
				entries.add(new DownloadSelection(item_list));
			}
		} else {
			entries.add(new DownloadSelection(dwItem));
		}
		// 对所有的item重新排序
		Collections.sort(entries, LocalItemComparator.getInstance());

		// 刷新UI
		notifyDataSetChanged();
	}

	/**
	 * Cached so each bind and image load avoids repeated resource lookups; refresh calls this
	 * again.
	 */
	public void loadDimens() {
		imageWidth = dimenHelper.getPixelSize(R.dimen.vb_cache_item_img_width);
		imageHeight = dimenHelper
				.getPixelSize(R.dimen.vb_cache_item_img_height);
		imageCornerRadius = context.getResources().getDimensionPixelSize(
				R.dimen.vb_image_corners_radius_big);
	}

	/**
	 * Reapplies all row dimensions on every bind, so recycled rows pick up the current values. It
	 * must run after getView sets rightItemsView visibility, because the info text's right margin
	 * depends on it.
	 */
	private void layoutItemView(View itemView) {// normal_item_view,edit_item_view
		ViewHolder holder = (ViewHolder) itemView.getTag();

		int listPadding = dimenHelper
				.getPixelSize(R.dimen.vb_cache_list_padding);
		int notSeePadding = dimenHelper
				.getPixelSize(R.dimen.vb_cache_item_button_right_margin);

		LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) holder.headerContainer
				.getLayoutParams();
		// Each layout-parameter block is skipped when the view has no parameters yet; that row
		// then keeps its inflated sizes.
		if (headerParams != null) {
			headerParams.height = dimenHelper
					.getPixelSize(R.dimen.vb_cache_header_height);
		}
		int headerPadding = dimenHelper
				.getPixelSize(R.dimen.vb_cache_header_top);
		holder.headerContainer.setPadding(notSeePadding, headerPadding,
				notSeePadding, 0);

		// for data container
		LinearLayout.LayoutParams dataParams = (LinearLayout.LayoutParams) itemView
				.findViewById(R.id.cache_item_data).getLayoutParams();
		if (dataParams != null) {
			dataParams.height = dimenHelper
					.getPixelSize(R.dimen.vb_cache_data_height);
			dataParams.setMargins(listPadding, 0, notSeePadding, 0);
		}

		// for holder.dividerView
		LinearLayout.LayoutParams checkBoxParams = (LinearLayout.LayoutParams) holder.dividerView
				.getLayoutParams();
		if (checkBoxParams != null) {
			checkBoxParams.leftMargin = dimenHelper
					.getPixelSize(R.dimen.vb_cache_item_divider_left_margin)
					+ listPadding;
			checkBoxParams.rightMargin = listPadding;
		}

		// for img
		holder.thumbView.setSize(imageWidth, imageHeight);

		// for imgFrame
		LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) holder.thumbView
				.getLayoutParams();
		if (imgParams != null) {
			imgParams.topMargin = dimenHelper
					.getPixelSize(R.dimen.vb_cache_data_top);
		}

		int thumbEachWidth;
		int thumbEachHeight;

		// for img
		thumbEachWidth = dimenHelper
				.getPixelSize(R.dimen.vb_cache_item_img_linear1_width);
		thumbEachHeight = dimenHelper
				.getPixelSize(R.dimen.vb_cache_item_img_linear_height);
		LinearLayout.LayoutParams imgParams1 = (LinearLayout.LayoutParams) holder.thumbLinear1
				.getLayoutParams();
		if (imgParams1 != null) {
			imgParams1.width = thumbEachWidth;
			imgParams1.height = thumbEachHeight;
		}

		thumbEachWidth = dimenHelper
				.getPixelSize(R.dimen.vb_cache_item_img_linear2_width);
		thumbEachHeight = dimenHelper
				.getPixelSize(R.dimen.vb_cache_item_img_linear_height);
		LinearLayout.LayoutParams imgParams2 = (LinearLayout.LayoutParams) holder.thumbLinear2
				.getLayoutParams();
		if (imgParams2 != null) {
			imgParams2.width = thumbEachWidth;
			imgParams2.height = thumbEachHeight;
		}

		// for holder.info
		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) holder.infoView
				.getLayoutParams();
		if (textParams != null) {
			textParams.leftMargin = dimenHelper
					.getPixelSize(R.dimen.vb_cache_item_text_field_left_margin);
			// The text only needs space on the right when the right-side items are showing;
			// otherwise it can use the full width.
			if (holder.rightItemsView.getVisibility() == View.VISIBLE) {
				textParams.rightMargin = dimenHelper
						.getPixelSize(R.dimen.vb_cache_item_text_field_right_margin);
			} else {
				textParams.rightMargin = 0;
			}
		}

		// for button
		RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) holder.progressButton
				.getLayoutParams();
		if (buttonParams != null) {
			buttonParams.width = dimenHelper
					.getPixelSize(R.dimen.vb_cache_item_button_width);
			buttonParams.height = dimenHelper
					.getPixelSize(R.dimen.vb_cache_item_button_height);
		}
	}

	@Override
	public int getCount() {
		// Before the first updateData or addDownloadedItem, entries is null and the list is empty.
		return entries == null ? 0 : entries.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public DownloadSelection getEntry(int position) {
		// Out-of-range positions return null; getView relies on this for the neighbour lookups at
		// position-1 and position+1.
		if (entries == null || position < 0 || position >= entries.size()) {
			return null;
		}
		return entries.get(position);
	}

	@Override
	public boolean hasStableIds() {
		// Because ids are stable, the ListView can keep rows tied to entries across re-sorts and
		// updates. getItemId must therefore return the same id for the same entry.
		return true;
	}

	@Override
	public long getItemId(int position) {
		// 返回item对应的id
		DownloadSelection item = getEntry(position);
		if (item != null) {
			// Album and task rows (under grouping) and rows without a finished video use the first
			// branch; finished single rows look up their "0-" key.
			if ((groupingEnabled && item.taskType != 0)
				|| item.downloadItem == null) {
				if (item.taskType == 3
						&& item.downloadItems != null) {
					if(item.downloadItems.size() > 0) {
						// An album's id is the negated mId of its first video, which keeps it
						// apart from the non-negative counter ids. It changes if the first video
						// changes.
						return -(item.downloadItems.get(0).mId);
					}
				} else if (item.taskType == 1
						&& item.taskInfo != null) {
					String key = "1-" + item.taskInfo.mId + "-"
							+ item.taskInfo.mTitle + "-"
							+ item.taskInfo.mAlbumName;
					Long result = itemIds.get(key);
					if (result != null)
						return result;
				}
			} else {
				String key = "0-" + item.downloadItem.mId + "-"
						+ item.downloadItem.title
						+ "-" + item.downloadItem.albumName;
				Long result = itemIds.get(key);
				if (result != null)
					return result;
			}
		}
		// Falling back to the position gives some id when no key is found, but that id moves when
		// rows shift.
		return position;
	}

	//返回mmsid对应的正在下载item的位置，未找到时返回-1
	public int findPositionByMmsid(String mmsid) {
		// Linear scan over downloading rows only. Returns the first match, or -1 when entries is
		// null, empty or has no match.
		int result = -1;
		if (entries != null && entries.size() > 0) {
			int n = -1;
			for (DownloadSelection entry : entries) {
				n++;
				if (entry.taskType == 1) {
					if (StringUtils2.contentEquals(entry.taskInfo.mMmsid, mmsid)) {
						result = n;
						break;
					}
				}
			}
		}
		return result;
	}

	public int findPositionByUrl(String url) {
		int result = -1;
		if (entries != null && entries.size() > 0) {
			int n = -1;
			for (DownloadSelection entry : entries) {
				n++;
				if (entry.taskType == 1) {
					if (StringUtils2.contentEquals(entry.taskInfo.mSourceUrl, url)) {
						result = n;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Re-reads the dimensions and rebinds every visible row, so new dimension values take effect
	 * without new data.
	 */
	public void refresh() {
		loadDimens();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DownloadSelection entry = getEntry(position);

		View itemView = convertView;
		ViewHolder holder = null;

		// A new row is inflated and its sub-views are cached in the tag once; recycled rows reuse
		// that holder.
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.vb_cachelist_item, null);

			holder = new ViewHolder();
			holder.nameText = (TextView) itemView
					.findViewById(R.id.cachelist_item_name);
			holder.speedText = (TextView) itemView
					.findViewById(R.id.cachelist_item_speed_bps);
			holder.sizeText = (TextView) itemView
					.findViewById(R.id.cachelist_item_size);
			holder.progressButton = (CircularProgressButton) itemView
					.findViewById(R.id.cachelist_item_state_btn);
			holder.checkBox = (AnimCheckBox) itemView
					.findViewById(android.R.id.checkbox);
			holder.arrowView = itemView
					.findViewById(R.id.cachelist_item_arrow);
			holder.thumbView = (ShapedImageView) itemView
					.findViewById(R.id.cache_item_img);
			holder.thumbLinear1 = itemView
					.findViewById(R.id.cache_item_img_header_linear1);
			holder.thumbLinear2 = itemView
					.findViewById(R.id.cache_item_img_header_linear2);
			holder.dividerView = itemView
					.findViewById(R.id.cache_item_divider);
			holder.infoView = itemView.findViewById(R.id.cachelist_item_info);
			holder.thumbContainer = itemView
					.findViewById(R.id.cache_item_img_container);
			holder.rightItemsView = itemView
					.findViewById(R.id.cache_item_rightitems);

			// The button texts are fixed per view, so they are set only at inflation time.
			holder.progressButton.setIdleText(context
					.getString(R.string.vb_downloading_continue));
			holder.progressButton.setErrorText(context
					.getString(R.string.vb_downloading_re_download));
			holder.progressButton.setCompleteText(context
					.getString(R.string.vb_succeed_content));
			holder.progressButton.setProgressCenterIcon(context.getResources()
					.getDrawable(R.drawable.cache_pause));
			holder.progressButton.setText((context
					.getString(R.string.vb_downloading_continue)));
			holder.progressButton.setAllCaps(false);

			holder.headerContainer = itemView
					.findViewById(R.id.cachelist_item_header);
			holder.headerText = (TextView) itemView
					.findViewById(R.id.cachelist_item_header_textview);
			holder.startPauseAllButton = (TextView) itemView
                    .findViewById(R.id.cachelist_start_pause_all);
			holder.headerLine = itemView.findViewById(R.id.cache_header_line);

			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}

		// Resets per-row state because a recycled view may still show another entry's check box,
		// sizes, button or click target.
		holder.checkBox.setVisibility(View.GONE);
		holder.sizeText.setVisibility(View.GONE);
		holder.speedText.setVisibility(View.GONE);
		holder.progressButton.setVisibility(View.GONE);
		holder.progressButton.setTag(null);
		holder.progressButton.setOnClickListener(null);
		holder.thumbView.setVisibility(View.VISIBLE);
		
		// Text sizes come from DimenHelper on every bind rather than from the layout.
		holder.progressButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenHelper.getPixelSize(R.dimen.vb_cache_item_button_text_size));
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenHelper.getPixelSize(R.dimen.vb_cache_item_title_text_size));
		holder.sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenHelper.getPixelSize(R.dimen.vb_cache_item_sub_text_size));
		holder.speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenHelper.getPixelSize(R.dimen.vb_cache_item_sub_text_size));

		  //logic for normal view or edit mode view
		if (editMode) {
			holder.rightItemsView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.GONE);
		} else {
			if (entry != null
					&& entry.taskType == 3) {
				holder.arrowView.setVisibility(View.VISIBLE);
			} else {
				holder.arrowView.setVisibility(View.GONE);
			}
			if (entry != null
					&& entry.taskType == 0) {
				holder.rightItemsView.setVisibility(View.GONE);
			} else {
				holder.rightItemsView.setVisibility(View.VISIBLE);
			}

		}

		layoutItemView(itemView);
		DownloadSelection entryBefore = getEntry(position - 1);
		DownloadSelection entryAfter = getEntry(position + 1);
     	//判断是否需要显示Header
		if(!groupingEnabled) {
			holder.headerContainer.setVisibility(View.GONE);
			holder.headerText.setText("");
			holder.headerLine.setVisibility(View.GONE);
		} else if (entry != null && position == 0) {
			holder.headerContainer.setVisibility(View.VISIBLE);
			holder.headerLine.setVisibility(View.VISIBLE);
			switch (entry.taskType) {
			case 1: // downloading item
				holder.headerText.setText(context.getResources()
						.getString(R.string.vb_downloading_header_text));
				updatePauseAllButton(holder);
				// The adapter handles the header button; onClick tells it apart from the row
				// button by view id.
				holder.startPauseAllButton.setOnClickListener(this);
				break;
			case 3: // downloaded album
			case 0: // downloaded item
				holder.startPauseAllButton.setVisibility(View.GONE);
				holder.headerText.setText(context.getResources().getString(
						R.string.vb_hasDownload));
				break;
			default:
				holder.headerContainer.setVisibility(View.GONE);
				holder.headerText.setText("");
				holder.headerLine.setVisibility(View.GONE);
				break;
			}
		} else if (entry != null
					&& entryBefore != null
					&& entryBefore.taskType != entry.taskType
					&& entryBefore.taskType == 1) {
		        	holder.headerContainer.setVisibility(View.VISIBLE);
		        	holder.headerLine.setVisibility(View.VISIBLE);
		        	holder.startPauseAllButton.setVisibility(View.GONE);
		        	switch (entry.taskType) {
		        	case 1:
		        		holder.headerText.setText(context.getResources().getString(
		        				R.string.vb_downloading_header_text));
		        		break;
		        	case 3:
		        	case 0:
		        		holder.headerText.setText(context.getResources().getString(
		        				R.string.vb_hasDownload));
		        		break;
		        	default:
		        		holder.headerContainer.setVisibility(View.GONE);
		        		holder.headerText.setText("");
		        		holder.headerLine.setVisibility(View.GONE);
		        		break;
		        	}
		        	} else {
		        		holder.headerContainer.setVisibility(View.GONE);
						holder.headerText.setText("");
						holder.headerLine.setVisibility(View.GONE);
			}

		if (!(position < getCount() - 1 && entry != null && entryAfter != null
				&& entry.taskType != entryAfter.taskType && entry.taskType == 1)) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.GONE);
		}

		if (entry != null) {
			switch (entry.taskType) {
			case 0: // downloaded item
				if (entry.downloadItem != null) {
					holder.nameText.setText(entry.downloadItem.title);
					holder.thumbLinear1.setVisibility(View.GONE);
					holder.thumbLinear2.setVisibility(View.GONE);
					// fileSize and seconds are stored as strings. null counts as 0 and the field
					// is hidden, but a non-numeric string throws NumberFormatException from the
					// parse.
					long fileSize = (entry.downloadItem.fileSize != null) ? Long
							.parseLong(entry.downloadItem.fileSize) : 0;
					if (fileSize > 0) {
						String sizeStr = VideoUtils.formatFileSize(fileSize);
						holder.sizeText.setVisibility(View.VISIBLE);
						holder.sizeText.setText(sizeStr);
					} else {
						holder.sizeText.setVisibility(View.GONE);
					}
					int duration = (entry.downloadItem.seconds != null) ? Integer
							.parseInt(entry.downloadItem.seconds) : 0;
					if (duration > 0) {
						// The duration sits in the speed text slot for finished rows. For example,
						// 125 seconds is shown as "02:05".
						String durationStr = formatDuration(Integer
								.parseInt(entry.downloadItem.seconds));
						holder.speedText.setVisibility(View.VISIBLE);
						holder.speedText.setText(durationStr);
					} else {
						holder.speedText.setVisibility(View.GONE);
					}

					loadThumbnail(position, holder.thumbView);
				}
				break;
			case 1: // downloading item
				// for button display and show
				holder.progressButton.setTag(entry.taskInfo);
				holder.thumbLinear1.setVisibility(View.GONE);
				holder.thumbLinear2.setVisibility(View.GONE);
				holder.progressButton.setOnClickListener(this);
				bindDownloadingItem(holder, entry);
				break;
			case 3: // downloaded album
				holder.thumbLinear1.setVisibility(View.GONE);
				holder.thumbLinear2.setVisibility(View.GONE);
				holder.sizeText.setVisibility(View.VISIBLE);

				// Shows the video count and a name: the first non-empty album name among the
				// videos, or the first video's title when none has one.
				int count = entry.downloadItems.size();
				holder.sizeText.setText(String.format(
						context.getResources().getString(
								R.string.vb_video_count), count));

				String albumStr = null;
				int n = 0;
				while (StringUtils2.isEmpty(albumStr)
						&& n < entry.downloadItems.size()) {
					albumStr = entry.downloadItems.get(n).albumName;
					n++;
				}
				if (StringUtils2.isEmpty(albumStr)) {
					albumStr = entry.downloadItems.get(0).title;
				}
				holder.nameText.setText(albumStr);
				loadThumbnail(position, holder.thumbView);
				break;
			}
		}

		if (listView != null) {
			ListItemDecorator.decorate(listView, itemView, editMode);
		}
		return itemView;
	}

	/**
	 * Picks the image path by entry type, using the first video's icon for albums, and hands it to
	 * ImageLoader2 with the cached size and corner radius. The return value is always null.
	 */
	protected com.meizu.media.common.fade.ImageRequest loadThumbnail(final int position,
			final ImageView imgView) {

		// Guards against positions past the end, for example when bindDownloadingItem passes an
		// index found with indexOf.
		if (position < getCount()) {
			DownloadSelection entry = getEntry(position);
			if (entry != null) {
				String absolutePath = null;
				switch (entry.taskType) {
				case 0:
					absolutePath = entry.downloadItem.icon;
					break;
				case 1:
					absolutePath = entry.taskInfo.mThumbUrl;
					break;
				case 3:
					absolutePath = entry.downloadItems.get(0).icon;
					break;
				}

				ImageLoader2.loadRoundImage(context, absolutePath, imgView,
						placeholderDrawable, imageWidth, imageHeight,
						imageCornerRadius);
			}

		}
		return null;
	}

	public void onStop() {
	}

	public void updatePauseAllButton(ViewHolder holder) {
		if ((holder == null) || (entries == null)) {
			return;
		}

		// Hidden in edit mode, when grouping is off, when the list is empty, or when the first row
		// is not a downloading task.
		if (editMode || !groupingEnabled || entries.size() == 0 || entries.get(0).taskInfo == null) {
			holder.startPauseAllButton.setVisibility(View.GONE);
			return;
		}

		// 遇到第一个非下载中的item时停止查找
		boolean isStartAll = true;
		// Scans only the leading run of task rows. One row in state 4 or 3 (failed or user stop,
		// per the comments in bindDownloadingItem) turns the button into "start all"; otherwise it
		// reads "pause all". The Boolean tag is read by onClick.
		for (DownloadSelection selection : entries) {
			if (selection.taskInfo == null) {
				break;
			}
			if ((selection.taskInfo.mState == 4) || (selection.taskInfo.mState == 3)) {
				isStartAll = false;
				break;
			}
		}

		holder.startPauseAllButton.setVisibility(View.VISIBLE);
		holder.startPauseAllButton.setTag(isStartAll);
		if (isStartAll) {
			holder.startPauseAllButton.setText(R.string.vb_downloading_pause_all);
		} else {
			holder.startPauseAllButton.setText(R.string.vb_downloading_start_all);
		}
	}

	/**
	 * Inner (non-static) class holding one row's sub-views; animationPending is set by onClick and
	 * cleared after the next bind.
	 */
	public class ViewHolder {
		AnimCheckBox checkBox;
		View headerContainer;
		TextView headerText;
		TextView startPauseAllButton;
		View headerLine;
		ShapedImageView thumbView;
		View thumbLinear1;
		View thumbLinear2;
		View dividerView;
		View infoView;
		View thumbContainer;
		View rightItemsView;
		View arrowView;
		TextView nameText;
		TextView speedText;
		TextView sizeText;
		CircularProgressButton progressButton;

		boolean animationPending = false;
	}

	public void bindDownloadingItem(ViewHolder holder,
			DownloadSelection selection) {
		if (!editMode) {
			holder.progressButton.setVisibility(View.VISIBLE);
		}

		holder.speedText.setVisibility(View.VISIBLE);

		int percent = 0;
		String sizeStr = null;
		// The thumbnail is loaded through the entry's index, found by indexOf; if the entry is not
		// in the list, no image is loaded.
		int currItem = entries.indexOf(selection);
		DownloadTaskInfo mInfo = selection.taskInfo;
		String durationStr = getStateText(context, mInfo.mState, mInfo.mError);
		// While running at a positive speed, the speed replaces the state text.
		// Constant.cacheEnabled picks byte-speed or plain speed formatting.
		if (mInfo.mState == 2) {
			if (mInfo.mSpeedBps > 0) {
				durationStr = Constant.cacheEnabled ? VideoUtils.formatByteSpeed(mInfo.mSpeedBps) : VideoUtils.formatSpeed(mInfo.mSpeedBps);
			}
		}
		// For example, 512000 of 2048000 bytes gives 25 percent; the value is capped at 100. With
		// either size at 0, percent stays 0 and the size text is hidden.
		if (mInfo.mFileSize != 0 && mInfo.mDownloadedSize != 0) {
			percent = (int) ((mInfo.mDownloadedSize * 100) / mInfo.mFileSize);
			if (percent > 100)
				percent = 100;
			holder.sizeText.setVisibility(View.VISIBLE);
		} else {
			holder.sizeText.setVisibility(View.GONE);
		}
		if (mInfo.mDownloadedSize > 0l) {
			// Downloaded amount is the scaled file size times the percent. For 2048000 bytes,
			// bytesToKilo gives 1.953125, times 25/100 is about 0.488, and formatSize shows
			// "0.49", followed by "/" and the full formatted size.
			sizeStr = formatSize((bytesToKilo(mInfo.mFileSize) * percent) / 100.0F)
					+ "/" + VideoUtils.formatFileSize(mInfo.mFileSize);
		}

		holder.nameText.setText(mInfo.mTitle);
		if (currItem != -1) {
			loadThumbnail(currItem, holder.thumbView);
		}
		holder.speedText.setText(durationStr);
		holder.sizeText.setText(sizeStr);

		boolean animate = false;
		// Animates only once after a tap on the row's button or when the selection is marked
		// checked; both flags are cleared at the end, so later binds do not animate.
		if (holder.animationPending || selection.checked) {
			animate = true;
		}
		Log.i("------CacheList", mInfo.mTitle + " showAnimation:" + animate);
		// Stops any animation left over from the entry this recycled button last showed.
		holder.progressButton.cancelAllAnimation();
		switch (mInfo.mState) {
		case 0:// Constants.STATUS_PENDING:
		case 1:
			// Active states keep the ring between 1 and 99, so it never looks empty or complete
			// before the task finishes.
			percent = percent >= 100 ? 99 : percent;
			percent = percent <= 0 ? 1 : percent;
			holder.progressButton.setProgress(percent, animate);
			holder.progressButton.setState(
					CircularProgressButton.State.PROGRESS, animate, false);
			break;

		case 2:// Constants.STATUS_RUNNING:
			percent = percent >= 100 ? 99 : percent;
			percent = percent <= 0 ? 1 : percent;
			holder.progressButton.setProgress(percent, animate);
			holder.progressButton.setState(
					CircularProgressButton.State.PROGRESS, animate, false);
			break;

		case 3:// Constants.STATUS_USER_STOP:
		case 6:// Constants.STATUS_CANCELED:
			holder.progressButton.setProgress(0, animate);
			holder.progressButton.setState(CircularProgressButton.State.IDLE,
					animate, false);
			break;

		case 4:// Constants.STATUS_FAILED:
		case 7:

			// -1 is the progress value this code passes along with the ERROR state.
			holder.progressButton.setProgress(-1, animate);
			holder.progressButton.setState(CircularProgressButton.State.ERROR,
					animate, false);

			break;

		case 5:// Constants.STATUS_FINISHED:
			holder.progressButton.setProgress(100, animate);
			holder.progressButton.setState(
					CircularProgressButton.State.COMPLETE, animate, false);

			break;
		}
		holder.animationPending = false;
		selection.checked = false;
	}

	public static String getStateText(Context context, int mStatus, int error) {
		// Unlisted states, including 0 and 1, show the waiting text.
		int resId = R.string.vb_waiting_for_download;
		switch (mStatus) {

		case 2:// Constants.STATUS_RUNNING:

			resId = R.string.vb_downloading_header_text;

			break;

		case 3:// Constants.STATUS_USER_STOP:
			resId = R.string.vb_paused_notif;
			break;

		case 4:// Constants.STATUS_FAILED:
			// The failure reason is chosen by the error code, following the constant names in the
			// comments; any other code shows the generic failure text.
			if (error == 1) {// Constants.STATUS_RESULT_CANT_WRITE:
				resId = R.string.vb_failed_notif_out_of_space;
			} else if (error == 8) {// Constants.STATUS_RESULT_DOWNLOAD_DENIED:
				resId = R.string.vb_failed_notif_prohibited;
			} else if(error == 7){
				resId = R.string.vb_download_file_miss;
			}else {
				resId = R.string.vb_failed_notif;
			}
			break;

		case 5:// Constants.STATUS_FINISHED:
			resId = R.string.vb_hasDownload;
			break;

		case 6:// Constants.STATUS_CANCELED:
			resId = R.string.vb_download_removed;
			break;

		default:
			break;

		}

		return context.getString(resId);
	}

	/**
	 * The unit depends on the size: under 1024 bytes it returns bytes, above 1024 KB it returns
	 * MB, otherwise whole KB. For example, 2048000 bytes is 2000 KB, which becomes 1.953125 MB.
	 * The integer division drops the fraction of a KB.
	 */
	private float bytesToKilo(long bytesSize) {

		float ret = 0;

		if (bytesSize < 1024l) {

			ret = bytesSize;

		} else if (bytesSize / 1024l > 1024) {

			ret = (bytesSize / 1024l) / 1024f;

		} else {

			ret = bytesSize / 1024l;

		}

		return ret;

	}

	/**
	 * Keeps about three significant digits and trims trailing zeros. For example, 123.6 becomes
	 * "124", 12.0 becomes "12", 2.50 becomes "2.5" and 3.00 becomes "3".
	 */
	private String formatSize(float fileSize) {
		String fileSizeString = "";
		if (fileSize > 100) {
			DecimalFormat df = new DecimalFormat("000");
			fileSizeString = df.format((float) fileSize);
		} else if (fileSize > 10) {
			DecimalFormat df = new DecimalFormat("00.0");
			fileSizeString = df.format((float) fileSize);

			if (fileSizeString != null && fileSizeString.endsWith(".0")) {
				fileSizeString = fileSizeString.substring(0,
						fileSizeString.length() - 2);
			}

		} else {
			DecimalFormat df = new DecimalFormat("0.00");
			fileSizeString = df.format((float) fileSize);

			if (fileSizeString != null && fileSizeString.endsWith(".00")) {
				fileSizeString = fileSizeString.substring(0,
						fileSizeString.length() - 3);
			} else if (fileSizeString != null
					&& fileSizeString.endsWith("0")) {
				fileSizeString = fileSizeString.substring(0,
						fileSizeString.length() - 1);
			}
		}
		return fileSizeString;
	}

	/**
	 * Durations under an hour use mm:ss, so 125 becomes "02:05"; longer ones use h:mm:ss, so 3725
	 * becomes "1:02:05".
	 */
	private String formatDuration(int duration) {
		String durationStr;
		if (duration < 3600) {
			durationStr = String.format("%02d:%02d", duration / 60,
					duration % 60);
		} else {
			durationStr = String.format("%d:%02d:%02d", duration / 3600,
					duration % 3600 / 60, duration % 60);
		}
		return durationStr;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		// Two click sources share this listener: the per-row progress button and the pause-all
		// header button.
		int id = v.getId();
		if (id == R.id.cachelist_item_state_btn) {
			if (downloadListener != null && v.getTag() != null) {
				DownloadTaskInfo info = (DownloadTaskInfo) v.getTag();
				// Reports the tapped task to the listener, which decides what to do with it.
				downloadListener.onTaskUpdated(info);

				// The row holder is found three parents above the button. This depends on the
				// nesting in vb_cachelist_item, and the instanceof check skips marking when the
				// layout differs.
				Object rowTag = ((View) v.getParent().getParent().getParent())
						.getTag();
				if (rowTag != null && rowTag instanceof ViewHolder) {
					((ViewHolder) rowTag).animationPending = true;
					Log.i(logTag,
							"onClick:" + info.mTitle
									+ ((ViewHolder) rowTag).animationPending);
				}
			}
		} else if (id == R.id.cachelist_start_pause_all) {
			// Start/pause-all is skipped while ClickDebouncer.isDoubleClick() returns true.
			if (downloadListener!=null && v.getTag() != null &&
				!com.meizu.media.video.youku.statistics.ClickDebouncer.isDoubleClick()) {
				// The tag set in updatePauseAllButton is true when the button reads "pause all",
				// and that value is passed on to onNetworkChanged.
				boolean isStartAll = (Boolean) v.getTag();
				downloadListener.onNetworkChanged(isStartAll);
			}
		}
	}

	/**
	 * Without a listener, both row-button and pause-all taps are ignored.
	 */
	public void setDownloadListener(TaskStateListener listener) {
		downloadListener = listener;
	}

}
