/*
 * Backs a ListView of video downloads, showing in-progress download tasks and finished cached
 * videos, where cached videos may be collapsed into groups by album or folder. setData builds the
 * row list from cached items and tasks, groups neighbouring cached items, sorts with
 * LocalItemComparator and records stable row ids; addOrUpdateTask later moves one finished task
 * into the cached rows. getView recycles rows through ViewHolder, places section headers and binds
 * each row type, with bindDownloadState drawing a task's progress button. Clicks on a task's
 * button or on the start/pause-all header are passed to the TaskStateListener given to
 * setTaskActionListener. The public groupingEnabled and inEditMode flags are read on every build
 * and bind, so they shape all of these paths.
 */
package com.meizu.media.video.base.local;

import static com.meizu.media.utilslibrary.StringUtils2.contentEquals;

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
import com.meizu.media.common.loader.LoadRequest;
import com.meizu.media.common.utils.CommonHelper;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppResources.ColorRes2;
import com.meizu.media.video.base.AppResources.DimenRes;
import com.meizu.media.video.base.AppResources.DrawableRes2;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.AppResources.StringRes2;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.download.manager.TaskStateListener;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.ListItemDecorator;
import com.meizu.media.video.base.util.LocalItemComparator;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CacheListAdapter extends BaseAdapter implements View.OnClickListener,AbsListView.OnScrollListener{
	Context context;
	private CommonHelper helper;
	private List<DownloadSelection> cacheItems;
	private TaskStateListener taskActionListener;
	/**
	 * Source of stable ids: it is incremented on every put into stableIdMap and never reset, so
	 * each setData or addOrUpdateTask call hands out ids larger than any given before.
	 */
	private long sortCounter = 0;
	/**
	 * Maps a row key to its stable id. Keys are "0-" plus id, title and album name for cached
	 * items, and "1-" plus the same fields of a task. The map is never cleared, so a repeated key
	 * just receives a newer id.
	 */
	private HashMap<String, Long> stableIdMap = new HashMap<String, Long>();
	private Drawable placeholderDrawable;
	/**
	 * Pixel sizes filled by loadDimensions and reused for every thumbnail load.
	 */
	private int itemImgWidth;
	private int itemImgHeight;
	/**
	 * Only passed to ListItemDecorator; while it is null, rows are returned undecorated.
	 */
	private ListView listView;
	private DimenHelper dimens;
	private int imgCornerRadius;
    private LayoutInflater inflater;
	/**
	 * Read when setData builds rows and on every bind, so changing it does not regroup existing
	 * rows until setData runs again.
	 */
	public boolean groupingEnabled = true;
	/**
	 * Switches rows to checkbox mode and hides progress buttons and the start/pause-all label; it
	 * takes effect on the next bind, not when assigned.
	 */
	public boolean inEditMode = false;

	private final String logTag = "------CacheList";
	
	public CacheListAdapter(Context context) {
		this.context= context;
        helper = CommonHelper.getInstance();
		dimens = DimenHelper.getInstance();
		// The placeholder color is resolved once here and reused for every thumbnail.
		placeholderDrawable = new ColorDrawable(this.context.getResources()
				.getColor(ColorRes2.vb_image_background_color));
		inflater = LayoutInflater.from(context);
		// Must run after context and dimens are assigned, since it reads both.
		loadDimensions();
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	/**
	 * Cached items are walked in their given order, so only neighbours can share a group. Tasks
	 * are then prepended, the whole list is sorted, and stable ids are assigned before the list
	 * view is notified.
	 */
	public void setData(List<CachedItem> pInitialItems, List<DownloadTaskInfo> downloadingList) {
		if (cacheItems == null) {
			cacheItems = new ArrayList<DownloadSelection>();
		} else {
			cacheItems.clear();
		}
		if (pInitialItems != null && pInitialItems.size() > 0) {
			//if grouping enabled, put them grouped
			// Group items together: 		    
			
			for (int i = 0; i < pInitialItems.size();) {
				// The index is advanced inside the body, by one for a plain row or by the group
				// size, so each cached item lands in exactly one row.
				CachedItem current = pInitialItems.get(i);
				// The last item has no neighbour to compare with, so it becomes a one-item group
				// when it looks like an episode with a non-empty album name, otherwise a plain
				// row.
				if (i == pInitialItems.size() - 1) {		    		
				    //last item, or the only single item
                    boolean isEpisode = current.videoType != 0 || !contentEquals(current.albumName, current.title);
					if (groupingEnabled && isEpisode && !StringUtils2.isEmpty(current.albumName)) {
						List<CachedItem> singleList = new ArrayList<CachedItem>();
						singleList.add(current);
						cacheItems.add(new DownloadSelection(singleList));
					} else {
						cacheItems.add(new DownloadSelection(current));
					}
					i++;
		    	} else {
					CachedItem next = pInitialItems.get(i + 1);

                    // A group is started when the item has a non-zero videoType, shares a
                    // non-empty album id with its neighbour, or has a non-empty album name that
                    // differs from its title.
                    boolean isMovie = current.videoType != 0 || (!StringUtils2.isEmpty(current.albumId) && !StringUtils2.isEmpty(next.albumId) && contentEquals(current.albumId, next.albumId));
                    boolean isProgram = !contentEquals(current.albumName, current.title) && !StringUtils2.isEmpty(current.albumName);

                    if (!(isMovie || isProgram) || !groupingEnabled) {

                        // Not groupable, or grouping disabled:
                        // Don't need to group these items.
                        cacheItems.add(new DownloadSelection(current));
                        i++;

                    } else {

                        // Need to group these items.
                        int ic = 1;
                        // The run grows while neighbours share the album id with both at videoType
                        // 0, or share the folder path with both at videoType 1.
                        while (	( contentEquals(current.albumId, next.albumId)    // normal TV_SERIES
                                    && current.videoType == 0 && next.videoType == 0
                                ) ||
                                ( current.videoType == 1 && next.videoType == 1 // LOCAL
                                    && (contentEquals(current.folderPath, next.folderPath))
                                ) ) {
                            ic++;
                            i++;
                            current = pInitialItems.get(i);
                            // already last item:
                            if (i >= pInitialItems.size() - 1) {
                                // Stops once current is the final item, so next is never read past
                                // the end; the increment below then moves i to the list size.
                                break;
                            }
                            next = pInitialItems.get(i + 1);
                        }
                        i++; // point to next item.
                        // The group is the ic items ending just before i. Example: album ids X, X,
                        // Y starting at 0 leave i at 2 and ic at 2, giving items 0 and 1. It is a
                        // subList view over the caller's list, not a copy, and a start that does
                        // not match its neighbour still yields a one-item group.
                        List<CachedItem> groupList = pInitialItems.subList(i - ic, i);
                        cacheItems.add(new DownloadSelection(groupList));
                    }
				}
		    }
		}

		//insert downloading tasks at the head
		if (downloadingList != null && downloadingList.size() > 0) {
			// Tasks keep their given order ahead of the cached rows; the sort below then decides
			// the final order.
			int i = 0;
		    for (DownloadTaskInfo task: downloadingList) {
                cacheItems.add(i,new DownloadSelection(task));
                i++;
			}
		}
		
		//sort the cacheItems
	    long start = System.currentTimeMillis();
	    // The comparator alone decides the final row order, including where task rows end up.
	    Collections.sort(cacheItems, LocalItemComparator.getInstance());
	    Log.i(logTag,"sort:" + cacheItems.size() + "items cost time:" + (System.currentTimeMillis() - start));
        
	    //set stable id (taskType: 0 downloaded item, 1 download task, 3 group)
	    for (DownloadSelection vItem : cacheItems) {
	    	// Each group member gets its own key here, though getItemId identifies a group row by
	    	// its first member's negated id instead.
	    	if (vItem.taskType == 0) {
	    		stableIdMap.put("0-" + vItem.downloadItem.mId + "-" + 
	                    vItem.downloadItem.title + "-" + vItem.downloadItem.albumName, sortCounter ++);
		    } else if (vItem.taskType == 1) {
		    	stableIdMap.put("1-" + vItem.taskInfo.mId + "-" +
		    			vItem.taskInfo.mTitle + "-" + vItem.taskInfo.mAlbumName, sortCounter ++);
		    } else if (vItem.taskType == 3) {
		    	for (CachedItem item:vItem.downloadItems) {
		    		stableIdMap.put("0-" + item.mId + "-" + 
		                    item.title + "-" + item.albumName, sortCounter ++);
		    	}
		    }
	    }       	    
		
		notifyDataSetChanged();

	}
	
	/**
	 * Drops the task's row and id, records an id for the cached item, files the item into a
	 * matching group or a new row, then re-sorts and notifies. A null task or item makes the call
	 * do nothing.
	 */
	public void addOrUpdateTask(DownloadTaskInfo task, CachedItem item) {
		if (task == null || item == null) {
			//return, avoid error
			return;
		}
		
		// This filter applies only with grouping off and at least one row; an item outside the
		// first row's group is ignored.
		if (!groupingEnabled && cacheItems != null && cacheItems.size() > 0) {
			Object firstItem = cacheItems.get(0);
			DownloadSelection firstChoice = null;
			if (firstItem != null) {
				firstChoice = (DownloadSelection)firstItem ;
			}
			if (firstChoice != null && firstChoice.downloadItem != null) {
				CachedItem first = firstChoice.downloadItem;
				//grouping disabled: only accept items of the same group as the first one
                boolean isMovie = item.videoType == 0 ? StringUtils2.isEmpty(item.albumId) || !contentEquals(item.albumId, first.albumId) : false;
                isMovie = item.videoType == 1 ? !(contentEquals(item.folderPath, first.folderPath)) : isMovie;
				// isMovie here marks an item outside the first row's group: for videoType 0 an
				// empty or different album id, for videoType 1 a different folder path. Other
				// types only need a matching videoType, and a first row without a cached item
				// skips the check.
				if (item.videoType != first.videoType || isMovie) {
					//the first is not same and return
					return;
				}
			}
		}
		
		if (cacheItems == null) {
			cacheItems = new ArrayList<DownloadSelection>();
		}
		//remove the task
		stableIdMap.remove("1-" + task.mId + "-" +
    			task.mTitle + "-" + task.mAlbumName);
		// The finished task's key is removed and the cached item gets a fresh id from sortCounter.
		stableIdMap.put("0-" + item.mId + "-" + 
                item.title + "-" + item.albumName, sortCounter ++);
		// Only the first task row with the same mmsid is removed. The loop has to stop right after
		// remove, because continuing a for-each over an ArrayList after a removal throws
		// ConcurrentModificationException.
		for (DownloadSelection d:cacheItems) {
			if (d.taskType == 1 && StringUtils2.contentEquals(d.taskInfo.mMmsid, item.mmsid)) {
				cacheItems.remove(d);
				break;
			}
		}
		// add the cached item.
		if (!contentEquals(item.albumName, item.title) && groupingEnabled) {
			// With grouping on, items whose album name differs from the title join a group; other
			// items, and every item with grouping off, become plain rows.
			DownloadSelection firstMatch = null;
			for (DownloadSelection i:cacheItems) {
                // Groups are matched by their first member: the same album id when both are
                // videoType 0, or the same folder path when the item is videoType 1.
                if (i.taskType == 3 && i.downloadItems != null) {
                    CachedItem c = i.downloadItems.get(0);
                    boolean isSameItem = false;
                    if (c != null){
                        isSameItem = (c.videoType == item.videoType && item.videoType == 0) ? contentEquals(c.albumId, item.albumId) : false;
                        isSameItem = item.videoType == 1 ? contentEquals(c.folderPath, item.folderPath) : isSameItem;
                    }
                    if (c != null && isSameItem) {
                        firstMatch = i;
                        break;
                    }
                }
			}
			if (firstMatch == null) {
				List<CachedItem> groupingItems = new ArrayList<CachedItem>();
				groupingItems.add(item);
				cacheItems.add(new DownloadSelection(groupingItems));
			} else {
				// A new list replaces the group's members instead of adding in place. Groups built
				// by setData hold a subList view, and adding to that view would change the
				// caller's list.
				List<CachedItem> groupingItems = new ArrayList<CachedItem>();
				groupingItems.addAll(firstMatch.downloadItems);
				groupingItems.add(item);
				firstMatch.downloadItems = groupingItems;
			}
		} else {
			cacheItems.add(new DownloadSelection(item));
		}
		Collections.sort(cacheItems, LocalItemComparator.getInstance());
		notifyDataSetChanged();
	}
	
	/**
	 * Caches image width, height and corner radius in pixels for loadThumbnail; refresh calls it
	 * again.
	 */
	public void loadDimensions() {
		//CACHE ITEM IMAGE
		itemImgWidth = dimens.getPixelSize(DimenRes.vb_cache_item_img_width);
		itemImgHeight = dimens.getPixelSize(DimenRes.vb_cache_item_img_height);
		imgCornerRadius = context.getResources().getDimensionPixelSize(DimenRes.vb_image_corners_radius_big);
	}

    // layout for views with runtime margins/paddings/configurations
	private void layoutItemViews(View root) {
		// Expects the ViewHolder tag that getView sets. Paddings and sizes are read from
		// DimenHelper on every call, so a recycled row is fully laid out again on each bind.
		ViewHolder holder = (ViewHolder)root.getTag();
		final int sidePadding = dimens.getPixelSize(DimenRes.vb_cache_list_padding);
		final int rightItemsSpacing = dimens.getPixelSize(DimenRes.vb_cache_item_button_right_margin);
		LinearLayout.LayoutParams headerViewParams = (LinearLayout.LayoutParams) holder.headerView.getLayoutParams();
		int headerViewTopPadding = dimens.getPixelSize(DimenRes.vb_cache_header_top);
		int headerViewBottomPadding = dimens.getPixelSize(DimenRes.vb_cache_header_bottom);
		// The header uses the button spacing for its horizontal padding, while the data area and
		// the divider use the list side padding.
		holder.headerView.setPadding(rightItemsSpacing, headerViewTopPadding, rightItemsSpacing, headerViewBottomPadding);

		int dataTopPadding = dimens.getPixelSize(DimenRes.vb_cache_data_top);
		root.findViewById(IdRes2.cache_item_data).setPadding(sidePadding, dataTopPadding, sidePadding, dataTopPadding);
	
		LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
		if (dividerParams != null) {
			// The divider's left margin is its own inset plus the side padding, so it lines up
			// with the padded content.
			dividerParams.leftMargin = dimens.getPixelSize(DimenRes.vb_cache_item_divider_left_margin) + sidePadding;
			dividerParams.rightMargin = sidePadding;
		}
		// Initialize item image dimensions
		holder.imageView.setSize(itemImgWidth, itemImgHeight);
		LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
		if (imgParams != null) {
			imgParams.topMargin = dimens.getPixelSize(DimenRes.vb_cache_data_top);
		}
		int imgLinearHeight = dimens.getPixelSize(DimenRes.vb_cache_item_img_linear_height);
		LinearLayout.LayoutParams imgLinearParams = (LinearLayout.LayoutParams)holder.imageLinear1.getLayoutParams();
		if(imgLinearParams != null){
		    imgLinearParams.width = dimens.getPixelSize(DimenRes.vb_cache_item_img_linear1_width);
		    imgLinearParams.height = imgLinearHeight;
		}
		imgLinearParams = (LinearLayout.LayoutParams)holder.imageLinear2.getLayoutParams();
		if(imgLinearParams != null){
		    imgLinearParams.width = dimens.getPixelSize(DimenRes.vb_cache_item_img_linear2_width);
		    imgLinearParams.height = imgLinearHeight;
		}
		RelativeLayout.LayoutParams infoViewParams = (RelativeLayout.LayoutParams) holder.infoView.getLayoutParams();
		if (infoViewParams != null) {
			infoViewParams.leftMargin = dimens.getPixelSize(DimenRes.vb_cache_item_text_field_left_margin);
			// The right margin depends on rightItemsView visibility, which getView sets before
			// calling this method; calling it earlier would use the previous bind's visibility.
			if (holder.rightItemsView.getVisibility() == View.VISIBLE) {
				infoViewParams.rightMargin = dimens.getPixelSize(DimenRes.vb_cache_item_text_field_right_margin);
			} else {
				infoViewParams.rightMargin = 0;
			}
		}		
		RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams)holder.progressButton.getLayoutParams();
		if (btnParams != null) {
			btnParams.width = dimens.getPixelSize(DimenRes.vb_cache_item_button_width);
			btnParams.height = dimens.getPixelSize(DimenRes.vb_cache_item_button_height);
		}
	}
	
	@Override
	public int getCount() {
		return cacheItems == null? 0:cacheItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	/**
	 * Returns null for a negative or too-large position or before setData; getView relies on this
	 * for the neighbours of the first and last rows.
	 */
	public DownloadSelection getEntry(int position) {
		if (cacheItems != null) {
		    if(position >= 0 && position < cacheItems.size()){
			    return cacheItems.get(position);
		    } 
		}
		return null;
	}
	
	@Override
	public long getItemId(int position) {
	    //make sure different task id or videoitem id will not equal
		DownloadSelection vItem = getEntry(position) ;
        if( vItem != null) {
        	String key = null;
        	if ( (groupingEnabled && vItem.taskType != 0)
        			|| vItem.downloadItem == null) {
        		if (vItem.taskType == 3 && vItem.downloadItems != null) {
        			if (vItem.downloadItems.size() > 0) {
        				//a group uses the negated id of its first item
        				return -vItem.downloadItems.get(0).mId;
        			}
        		} else if (vItem.taskType == 1 && vItem.taskInfo != null) {
                	key = "1-" + vItem.taskInfo.mId + "-" +
                			vItem.taskInfo.mTitle+"-"+vItem.taskInfo.mAlbumName;
                	  Long stableId = stableIdMap.get(key);
                	  if (stableId != null){
                		  return stableId;
                	  }
                }
        	} else {
                key = "0-" + vItem.downloadItem.mId + "-" + 
                        vItem.downloadItem.title + "-" + vItem.downloadItem.albumName;
                
                //key only can add the cacheItem.mId, if the mId is 0, id will be 0.so use stableId here.
                Long stableId = stableIdMap.get(key);
                if (stableId != null){
                	return stableId;
             	}
             	 		
        	}
        }
       
		return position;
	}
	
	/**
	 * Scans task rows only and returns the index of the first one with a matching mmsid, or -1
	 * when none matches or there are no rows.
	 */
	public int findMmsidPosition(String mmsid) {
		if (cacheItems != null && cacheItems.size() > 0) {
			int position = -1;
			for (DownloadSelection task:cacheItems) {
				position ++;
				if (task.taskType == 1) {
					if (contentEquals(task.taskInfo.mMmsid, mmsid)) {
						return position;
					}					
				}
			}
		}
		return -1;
	}
	
	/**
	 * Same scan as findMmsidPosition, matched on the task's source URL.
	 */
	public int findUrlPosition(String url) {
		if (cacheItems != null && cacheItems.size() > 0) {
			int position = -1;
			for (DownloadSelection d:cacheItems) {
				position ++;
				if (d.taskType == 1) {
					if (contentEquals(d.taskInfo.mSourceUrl, url)) {
						return position;
					}					
				}
			}
		}
		return -1;
	}
	
	/**
	 * Re-reads the pixel sizes, then redraws every visible row with them.
	 */
	public void refresh() {
		loadDimensions();
		notifyDataSetChanged();		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		View view = convertView;
	    ViewHolder holder;
	    DownloadSelection vItem = getEntry(position);
        // New rows inflate the layout once and cache their child views and the button texts in a
        // ViewHolder; recycled rows reuse that holder from the tag.
        if (convertView == null) {
        	view = inflater.inflate(LayoutRes2.vb_cachelist_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView)view.findViewById(IdRes2.cachelist_item_name);
            holder.speedView = (TextView)view.findViewById(IdRes2.cachelist_item_speed_bps);
            holder.sizeView = (TextView)view.findViewById(IdRes2.cachelist_item_size);
            holder.progressButton = (CircularProgressButton)view.findViewById(IdRes2.cachelist_item_state_btn);
            holder.checkBox = (AnimCheckBox)view.findViewById(android.R.id.checkbox);
            holder.arrowView = view.findViewById(IdRes2.cachelist_item_arrow);
            holder.imageView = (ShapedImageView)view.findViewById(IdRes2.cache_item_img);
            holder.imageLinear1 = view.findViewById(IdRes2.cache_item_img_header_linear1);
            holder.imageLinear2 = view.findViewById(IdRes2.cache_item_img_header_linear2);
            holder.dividerView = view.findViewById(IdRes2.cache_item_divider);
            holder.infoView = view.findViewById(IdRes2.cachelist_item_info);
            holder.imageContainer = view.findViewById(IdRes2.cache_item_img_container);
            holder.rightItemsView = view.findViewById(IdRes2.cache_item_rightitems);               
            holder.progressButton.setIdleText(context.getString(StringRes2.vb_downloading_continue));
			holder.progressButton.setErrorText(context.getString(StringRes2.vb_downloading_re_download));
			holder.progressButton.setCompleteText(context.getString(StringRes2.vb_succeed_content));
			holder.progressButton.setProgressCenterIcon(context.getResources().getDrawable(DrawableRes2.cache_pause));
			holder.progressButton.setText(context.getString(StringRes2.vb_downloading_continue));
			holder.progressButton.setAllCaps(false);

		    holder.headerView = view.findViewById(IdRes2.cachelist_item_header);
		    holder.headerTextView = (TextView)view.findViewById(IdRes2.cachelist_item_header_textview);
		    holder.startPauseAllView = (TextView)view.findViewById(IdRes2.cachelist_start_pause_all);
		    holder.headerLineView = view.findViewById(IdRes2.cache_header_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Recycled rows keep the last bind's state, so visibilities and the button's tag and
        // listener are reset before this row's type sets them again.
        holder.checkBox.setVisibility(View.GONE);
        holder.sizeView.setVisibility(View.GONE);
        holder.speedView.setVisibility(View.GONE);
        holder.progressButton.setVisibility(View.GONE);
        holder.progressButton.setTag(null);
        holder.progressButton.setOnClickListener(null);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.progressButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getPixelSize(DimenRes.vb_cache_item_button_text_size));
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getPixelSize(DimenRes.vb_cache_item_title_text_size));
        holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getPixelSize(DimenRes.vb_cache_item_sub_text_size));
        holder.speedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getPixelSize(DimenRes.vb_cache_item_sub_text_size));

        // Edit mode shows the checkbox in place of the arrow. Otherwise group rows get the arrow
        // and only type 0 rows hide the right-side items.
        if (inEditMode) {
			holder.rightItemsView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.GONE);
		} else {
			if(vItem != null && vItem.taskType == 3){
				holder.arrowView.setVisibility(View.VISIBLE);
			}else{
				holder.arrowView.setVisibility(View.GONE);
			}
            if (vItem != null && vItem.taskType == 0) {
				holder.rightItemsView.setVisibility(View.GONE);
			} else {
				holder.rightItemsView.setVisibility(View.VISIBLE);
			}
        }
        // Must follow the visibility changes above, because layoutItemViews reads rightItemsView
        // visibility.
        layoutItemViews(view);
        DownloadSelection previous = getEntry(position-1);
        DownloadSelection next = getEntry(position+1);
        
        if (!groupingEnabled) { //disable grouping
            holder.headerView.setVisibility(View.GONE);
            holder.headerTextView.setText("");
            holder.headerLineView.setVisibility(View.GONE);
        } else {//grouping enabled: header at the first item and where the downloading tasks end
            // Position 0 always gets a header naming its type; only a task header there carries
            // the start/pause-all label and its click listener.
            if (vItem != null && position == 0) {
                holder.headerLineView.setVisibility(View.VISIBLE);
                holder.headerView.setVisibility(View.VISIBLE);
                switch(vItem.taskType) {
                    case 0:
                    case 3:
                        //downloaded header, without start pause all
                    	holder.startPauseAllView.setVisibility(View.GONE);
                        holder.headerTextView.setText(context.getResources().getString(StringRes2.vb_hasDownload));
                        break;
                    case 1:
                    	holder.headerTextView.setText(context.getResources().getString(StringRes2.vb_downloading_header_text));
                    	updateStartPauseAll(holder);//Update start pause all: if need
                		holder.startPauseAllView.setOnClickListener(this);
                        break;
                    default:
                    	holder.headerView.setVisibility(View.GONE);
                        holder.headerTextView.setText("");
                        break;                
                }          	
            } else {
                // Later rows get a header only where a task row is followed by a row of another
                // type. Example: task, task, cached item gives a header at position 2 and none at
                // 1.
                if (vItem == null || previous == null ||
                        previous.taskType == vItem.taskType || previous.taskType != 1) {
                    //no header
                    holder.headerView.setVisibility(View.GONE);
                    holder.headerTextView.setText("");
                    holder.headerLineView.setVisibility(View.GONE);
                } else {
                	holder.headerLineView.setVisibility(View.VISIBLE);
                    //show label, without the start pause all button
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.startPauseAllView.setVisibility(View.GONE);
                    switch(vItem.taskType) {
                        case 0:
                        case 3:
                            holder.headerTextView.setText(context.getResources().getString(StringRes2.vb_hasDownload));
                            break;
                        case 1:
                        	holder.headerTextView.setText(context.getResources().getString(StringRes2.vb_downloading_header_text));
                            break;
                        default:
                        	holder.headerView.setVisibility(View.GONE);
                            holder.headerTextView.setText("");
                            break;
                    }            
                }
            }

        }
        holder.dividerView.setVisibility(View.GONE);
        
	    if (vItem != null) {
	    switch(vItem.taskType) {
	        case 1:
                // The task rides on the button's tag, so onClick knows which task to report.
                holder.progressButton.setTag(vItem.taskInfo);
				holder.imageLinear1.setVisibility(View.GONE);
				holder.imageLinear2.setVisibility(View.GONE);
                holder.progressButton.setOnClickListener(this);
	        	bindDownloadState(holder, vItem);
	        	break;
	        case 0:
	        	if (vItem.downloadItem != null) {
	        		holder.titleView.setText(vItem.downloadItem.title);
	        		holder.imageLinear1.setVisibility(View.GONE);
					holder.imageLinear2.setVisibility(View.GONE);
	        		// fileSize and duration are numeric strings. Null counts as 0 and hides the
	        		// text, while a non-numeric value makes the parse throw.
	        		long fileSize = vItem.downloadItem.fileSize != null ? Long.parseLong(vItem.downloadItem.fileSize) : 0;
	        		if (fileSize > 0) {
	        			String sizeText = VideoUtils.formatFileSize(fileSize);
	        			holder.sizeView.setVisibility(View.VISIBLE);
	        			holder.sizeView.setText(sizeText);
	        		} else {
	        			holder.sizeView.setVisibility(View.GONE);
	        		}
	        		int duration = vItem.downloadItem.duration != null ? Integer.parseInt(vItem.downloadItem.duration) : 0;
	        		if (duration > 0) {
	        			String durationText = formatDuration(duration);
	        			holder.speedView.setVisibility(View.VISIBLE);
	        			holder.speedView.setText(durationText);
	        		} else {
	        			holder.speedView.setVisibility(View.GONE);
	        		}
	        		// Load thumbnail
	        		loadThumbnail(position, holder.imageView);
	        	}
	        	break;
	        case 3:
	            //video count text + name
				holder.imageLinear1.setVisibility(View.GONE);
				holder.imageLinear2.setVisibility(View.GONE);
	        	holder.sizeView.setVisibility(View.VISIBLE);
	        	// The member count drives the label, and the lookups below assume at least one
	        	// member.
	        	int length = vItem.downloadItems.size();
                holder.sizeView.setText(String.format(context.getResources().getString(StringRes2.vb_video_count),length));
				//use the first non-empty album name, else the first title
				String album = null;
				for (int i = 0; StringUtils2.isEmpty(album) && i < vItem.downloadItems.size(); i++) {
					album = vItem.downloadItems.get(i).albumName;
				}
				if (StringUtils2.isEmpty(album) ) {
					album = vItem.downloadItems.get(0).title;
				}
				holder.titleView.setText(album);
	        	// Load thumbnail
	        	loadThumbnail(position, holder.imageView);
	        	break;
	    }
	    }

	    // Decoration needs the list view passed to setListView.
	    if (listView != null) {
	    	ListItemDecorator.decorate(listView, view,this.inEditMode);
	    }
	    	    
	    return view;
	}

	/**
	 * Picks the thumbnail URL by row type, using a group's first member, and hands it to
	 * ImageLoader2 with the cached size and corner radius. Other types pass a null URL, and the
	 * method returns null in every case.
	 */
	protected LoadRequest loadThumbnail(int position, ImageView imageView) {
		if (position < getCount()) {
		    DownloadSelection vItem = getEntry(position);
		    if (vItem != null) {
		    	String img = null;
		    	switch (vItem.taskType) {
		    	case 1:
		    		img = vItem.taskInfo.mThumbUrl;
		    		break;
		    	case 0:
		    		img = vItem.downloadItem.thumbUrl;
		    		break;
		    	case 3:
		    		img = vItem.downloadItems.get(0).thumbUrl;
		    		break;
		    	}

                ImageLoader2.loadRoundImage(context,img, imageView, this.placeholderDrawable, itemImgWidth, itemImgHeight, imgCornerRadius);

		    }
		}
		return null;
	}

	/**
	 * Child views of one row, stored as the row's tag. animateNext is set by onClick on the state
	 * button and cleared by the next bindDownloadState, so only the bind after a click animates.
	 */
	public class ViewHolder {
		/** The image. Common. */
        ShapedImageView imageView;
        View imageLinear1;
        View imageLinear2;
        /** The progress view shows when video is downloading. optional. */
        CircularProgressButton progressButton;
        /** Speed, state or duration text. optional. */
        TextView speedView;
		TextView sizeView;
        View infoView;
        View imageContainer;
        View dividerView;
        TextView titleView;
        View rightItemsView;
        AnimCheckBox checkBox;
        View arrowView;
        boolean animateNext = false;
        View headerView;
        TextView headerTextView;
        TextView startPauseAllView;
        View headerLineView;
	}

	/**
	 * Shows the label only outside edit mode, with grouping on and a task in the first row; a null
	 * holder or null list does nothing. Scanning the leading task rows, any one in state 3 or 4
	 * gives start-all, otherwise pause-all. The tag keeps that flag for onClick, e.g. states 2 and
	 * 3 give false.
	 */
	public void updateStartPauseAll(ViewHolder holder) {
		boolean allDownloading = true;
		if (holder != null && cacheItems != null) {
			if(inEditMode || !groupingEnabled || cacheItems.size() == 0){
                holder.startPauseAllView.setVisibility(View.GONE);
                return;
			}
			if(cacheItems.get(0).taskInfo == null){
			    holder.startPauseAllView.setVisibility(View.GONE);
                return;
			}
			// tasks are at the head; stop at the first non-task item
			for (DownloadSelection item : cacheItems) {
				if(item.taskInfo == null){
					break;
				}
				int state = item.taskInfo.mState;
				if (state == 4 || state == 3) { // failed or paused
					allDownloading = false;
					break;
				}
			}
			holder.startPauseAllView.setVisibility(View.VISIBLE);
			holder.startPauseAllView.setTag(allDownloading);
			if (allDownloading) {
				holder.startPauseAllView.setText(StringRes2.vb_downloading_pause_all);
			} else {
				holder.startPauseAllView.setText(StringRes2.vb_downloading_start_all);
			}
		}
	}

	/**
	 * Fills a task row: status or speed text, size text, title, thumbnail and button state. Both
	 * animation triggers are cleared at the end, so an animation plays at most once per trigger.
	 */
	public void bindDownloadState(ViewHolder holder, DownloadSelection item) {
		if (!this.inEditMode) {
			holder.progressButton.setVisibility(View.VISIBLE);
		}
		holder.speedView.setVisibility(View.VISIBLE);
		int progress = 0; //percent of the task.
		int index = cacheItems.indexOf(item);
		DownloadTaskInfo entry = item.taskInfo;
		String msgText = getStateText(context, entry.mState, entry.mError); //msg Text.
        // While in state 2 with a positive speed, the speed replaces the state text;
        // Constant.cacheEnabled chooses between the two speed formats.
        if (entry.mState == 2) {
            if(entry.mSpeedBps > 0){
    			if(Constant.cacheEnabled){
    				msgText = VideoUtils.formatSpeed(entry.mSpeedBps);
    			}else{
    				msgText = VideoUtils.formatSpeedText(entry.mSpeedBps);
    			}
            }
            
        }
        //size text
        String s = null;
        // The percent is computed only when both sizes are non-zero and is capped at 100, e.g. 30
        // of 120 bytes gives 25.
        if (entry.mFileSize != 0 && entry.mDownloadedSize!= 0) {
            progress = (int) (entry.mDownloadedSize * 100 / entry.mFileSize);
            if (progress > 100 ) {
            	progress = 100;
            }
            holder.sizeView.setVisibility(View.VISIBLE);
        } else {
        	holder.sizeView.setVisibility(View.GONE);
        }
        if (entry.mDownloadedSize > 0) {
            // The downloaded part comes from the percent, not from mDownloadedSize. Example: a 200
            // MB file at 25 percent gives toSizeUnit 200.0, times 25 over 100 is 50.0, shown as
            // "50" before the slash and the formatted total.
            s = formatSize(toSizeUnit(entry.mFileSize) * progress / 100) + '/' + VideoUtils.formatFileSize(entry.mFileSize);
        }
        holder.titleView.setText(entry.mTitle);

        //load Thumbnail
        if (index != -1) {
        	// indexOf supplies this row's position for the thumbnail lookup; a row not found in
        	// the list skips the load.
        	loadThumbnail(index, holder.imageView);
        }
	    
		holder.speedView.setText(msgText);
		holder.sizeView.setText(s);

		boolean showAnimation = holder.animateNext || item.checked;
		Log.i(logTag,entry.mTitle+" showAnimation:"+showAnimation);
		

		holder.progressButton.cancelAllAnimation();
		//set state and progress.
		switch(entry.mState) {
		case 0:
		case 1:
			// Unfinished tasks are held between 1 and 99 percent, so the ring never looks empty or
			// full before state 5 shows COMPLETE.
			progress = progress < 100 ? progress : 99;//downloading at 99%, until downloaded.
			if (progress <= 0) {
				progress = 1; //at least > 0%
			}
			holder.progressButton.setProgress(progress, showAnimation);
			holder.progressButton.setState(CircularProgressButton.State.PROGRESS, showAnimation, false);
			break;
		case 2:

			progress = progress < 100 ? progress : 99;
			if (progress <= 0) {
				progress = 1;//at least > 0%
			}
			holder.progressButton.setProgress(progress, showAnimation);
			holder.progressButton.setState(CircularProgressButton.State.PROGRESS, showAnimation, false);
			break;
		// States 3 and 6 show the idle button with no progress, and states 4 and 7 the error
		// button with progress -1. A state outside 0 to 7 leaves the button state unchanged.
		case 3:
		case 6:
			holder.progressButton.setProgress(0, showAnimation);
			holder.progressButton.setState(CircularProgressButton.State.IDLE, showAnimation, false);
			break;			
		case 4:
		case 7:
			holder.progressButton.setProgress(-1, showAnimation);
			holder.progressButton.setState(CircularProgressButton.State.ERROR, showAnimation, false);
			break;
		case 5:
			holder.progressButton.setProgress(100, showAnimation);
			holder.progressButton.setState(CircularProgressButton.State.COMPLETE, showAnimation, false);
			break;
        }
        holder.animateNext = false;
        item.checked = false;
    }
	
	/**
	 * Maps a task state to a display string. State 1 and any unlisted state use the waiting text,
	 * and in state 4 the error codes 1, 8 and 7 pick more specific failure texts than the generic
	 * one.
	 */
	public static String getStateText(Context context, int state, int error) {
		int strId = StringRes2.vb_waiting_for_download;
		switch(state) {
		case 1:
		    strId = StringRes2.vb_waiting_for_download;//waiting for download
		    break;
		case 2:
		    strId = StringRes2.vb_downloading_header_text;//downloading
		    break;
		case 3:
		    strId = StringRes2.vb_paused_notif;//paused
		    break;
		case 4:
		    strId = StringRes2.vb_failed_notif;//failed for error
		    if (error == 1) {
		    	strId = StringRes2.vb_failed_notif_out_of_space;
		    } else if (error == 8) {
			    strId = StringRes2.vb_failed_notif_prohibited;	
		    } else if (error == 7) {
			    strId = StringRes2.vb_download_file_miss;	
		    }
		    break;
		case 5:
			strId = StringRes2.vb_hasDownload;//downloaded
			break;
		case 6:
		    strId = StringRes2.vb_download_removed;//removed
		    break;
		}
		return context.getString(strId);
	}
	
	/**
	 * Prints a number without a unit at a precision that drops as it grows. Above 100 there are no
	 * decimals (123.4 gives 123). Above 10 there is one decimal with .0 dropped (25.0 gives 25).
	 * Otherwise there are two decimals with trailing zeros trimmed (3.50 gives 3.5, 2.00 gives 2).
	 */
	private String formatSize(float size) {
		String sizeStr;
		if (size > 100) {
            sizeStr = new DecimalFormat("000").format(size);
        } else if (size > 10) {
            sizeStr = new DecimalFormat("00.0").format(size);
            sizeStr = (sizeStr != null && sizeStr.endsWith(".0") ? sizeStr.substring(0, sizeStr.length() - 2) : sizeStr);
        } else {
            sizeStr = new DecimalFormat("0.00").format(size);
            if (sizeStr != null) {
            	if (sizeStr.endsWith(".00")) {
	                sizeStr = sizeStr.substring(0, sizeStr.length() - 3);
            	} else if (sizeStr.endsWith("0")) {
                	sizeStr = sizeStr.substring(0, sizeStr.length() - 1);
                }
            }
        }
		return sizeStr;
	}
	
	//format durations
    private String formatDuration(int duration) {
		// Takes seconds. Under an hour gives mm:ss, e.g. 125 gives 02:05; an hour or more gives
		// h:mm:ss, e.g. 3725 gives 1:02:05.
		if (duration < 3600) {
			String format = "%02d:%02d";
			int minute = duration/60;
			int second = duration%60;
			return String.format(format, minute, second);
		}else {
			String format = "%d:%02d:%02d";
			int hour = duration/3600;
			int minute = duration%3600/60;
			int second = duration%60;
			return String.format(format, hour, minute, second);
		}
	}
	
	//format sizes
    private float toSizeUnit(long size) {
    	// Returns bytes below 1024, whole KB by integer division up to 1024 KB, and fractional MB
    	// above that; the unit itself is not returned. Example: 512000 gives 500 and 5242880 gives
    	// 5.0.
    	if (size < 1024) { //2^10
            return size;
        } else if (size / 1024 > 1024) { //2^20
            return size / 1024 / 1024.0f;
        } else {
            return size / 1024;
        }
    }

	/**
	 * Both scroll callbacks have empty bodies, so attaching the adapter as a scroll listener
	 * changes nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Has an empty body, so the adapter keeps its rows and listener after this call.
	 */
	public void release(){
		
	}

	@Override
	public void onClick(View v) {
		// Only the state button and the start/pause-all label are handled; any other click does
		// nothing.
		int id = v.getId();
		if(id == IdRes2.cachelist_item_state_btn){
		    if(taskActionListener != null && v.getTag() != null){
		    	DownloadTaskInfo task = (DownloadTaskInfo)v.getTag();
		    	taskActionListener.onTaskUpdated(task);
				ViewHolder holder = null;
				// Climbs three parents from the state button to the row root holding the
				// ViewHolder, so this depends on that layout nesting. The instanceof check skips
				// marking when the tag found there is something else.
				Object tag = ((View)v.getParent().getParent().getParent()).getTag();
				if(tag != null && tag instanceof ViewHolder){
					holder = (ViewHolder)tag;
					holder.animateNext = true;
					Log.i(logTag,"onClick:"+task.mTitle+holder.animateNext);
				}
		    }
		}else if(id == IdRes2.cachelist_start_pause_all){
		    if(taskActionListener != null && v.getTag() != null){
		    	// The tag is the flag set by updateStartPauseAll, true when no leading task is
		    	// paused or failed, and it is passed on unchanged.
		    	boolean startAll = (Boolean)v.getTag();
		    	taskActionListener.onNetworkChanged(startAll);
		    }
		}
		
	}
	
	/**
	 * Clicks on task buttons and on the start/pause-all label are dropped while no listener is
	 * set.
	 */
	public void setTaskActionListener(TaskStateListener pTaskActionListener){
		taskActionListener = pTaskActionListener;
	}

}
