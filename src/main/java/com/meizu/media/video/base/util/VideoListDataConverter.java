/*
 * Turns one channel's paged video lists, looked up lazily from OnlineDataManager by channel id,
 * into a flat list covering a run of pages that all hold videos. initRange picks that run around a
 * page and fills itemList. The previous and next getters then name the page just outside the run
 * on either side. The lookup methods translate between page and position pairs, flat indexes and
 * items, matching items by vid. isEmpty runs before each read of the page list and binds the
 * channel data as it does, so no setup call is needed.
 */
package com.meizu.media.video.base.util;

import android.util.Log;

import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;

import java.util.ArrayList;
import java.util.List;

public class VideoListDataConverter {
    private String channelId;
    /**
     * Inclusive page bounds of the run loaded by initRange; both stay 0 until it succeeds.
     */
    private int startIndex;
    private int endIndex;
    private boolean reachedEnd;
    /**
     * True only when initRange met no page without videos in either direction, meaning the run
     * spans every page.
     */
    private boolean rangeValid;
    /**
     * Videos of pages startIndex through endIndex in page order. Left unchanged when initRange
     * returns early.
     */
    private List<ChannelProgramDetailVideoItemBean> itemList;
    private OnlineDataManager.ChannelDetailEntry channelHolder;
    /**
     * The entry's own pages list, shared by reference rather than copied.
     */
    private List<OnlineDataManager.FilterPage> channelItems;

    public VideoListDataConverter(String channelId) {
        this.channelId = channelId;
        this.itemList = new ArrayList();
    }

    /**
     * Example with page sizes [3, 0, 4, 5, 0] and index 3: the left walk keeps pages 3 and 2, then
     * stops at empty page 1. The right walk keeps 3 and stops at page 4. The run is therefore 2 to
     * 3, itemList holds 9 videos, and both rangeValid and reachedEnd are false. An empty channel
     * or out-of-range index changes nothing.
     */
    public void initRange(int index) {
        if (!this.isEmpty() && index >= 0 && index <= this.channelItems.size() - 1) {
            this.rangeValid = true;
            this.startIndex = index;
            this.endIndex = index;

            int i;
            for(i = index; i >= 0; --i) {
                List videoBeanList = this.channelItems.get(i).videos;
                if (videoBeanList == null || videoBeanList.size() <= 0) {
                    this.rangeValid = false;
                    break;
                }

                this.startIndex = i;
            }

            for(i = index; i < this.channelItems.size(); ++i) {
                List videoBeanList = this.channelItems.get(i).videos;
                if (videoBeanList == null || videoBeanList.size() <= 0) {
                    this.rangeValid = false;
                    break;
                }

                this.endIndex = i;
            }

            this.reachedEnd = this.endIndex == this.channelItems.size() - 1;
            Log.d("VideoListDataConverter", "init " + index + " [" + this.startIndex + " - " + this.endIndex + "]");
            List items = new ArrayList();

            for(int pageIndex = this.startIndex; pageIndex <= this.endIndex; ++pageIndex) {
                OnlineDataManager.FilterPage pageHolder = this.channelItems.get(pageIndex);
                if (pageHolder != null && pageHolder.videos != null && pageHolder.videos.size() > 0) {
                    items.addAll(pageHolder.videos);
                }
            }

            this.itemList = items;
        }

    }

    /**
     * Returns -1 for an empty channel and 0 for an index outside the page list. Otherwise the left
     * candidate is index - 1, pulled down to predictIndex - 1 when it would reach predictIndex.
     * That candidate is returned unless a right neighbour exists without videos, in which case
     * index + 1 is returned. Example: with 5 pages, index 3 and predictIndex 1, the candidate is
     * 0, and the result is 4 if page 4 is empty.
     */
    public int computePrevIndex(int predictIndex, int index) {
        int result = -1;
        if (this.isEmpty()) {
            result = -1;
        } else {
            int size = this.channelItems.size();
            if (size > index && index >= 0) {
                int toLeft = index - 1;
                int toRight = index + 1;
                if (toLeft >= predictIndex) {
                    toLeft = predictIndex - 1;
                }

                if (toRight < size) {
                    OnlineDataManager.FilterPage pageHolder = this.channelItems.get(toRight);
                    if (pageHolder.videos != null && pageHolder.videos.size() != 0) {
                        result = toLeft;
                    } else {
                        result = toRight;
                    }
                } else {
                    result = toLeft;
                }
            } else {
                result = 0;
            }
        }

        return result;
    }

    /**
     * pos is the itemList index of the item at page predictIndex, position group. Within the last
     * five items of a run that has not reached the end, the choice defers to computePrevIndex. At
     * pos 5 or below the left candidate is clamped as there, and elsewhere -1 is returned. With 20
     * items, pos 16 defers, pos 3 clamps and pos 10 gives -1.
     */
    public int computePrevIndexForPlay(int predictIndex, int group, int index) {
        int toLeft = index - 1;
        int pos = this.indexOfItemAt(predictIndex, group);
        if (!this.reachedEnd && pos >= this.itemList.size() - 5) {
            toLeft = this.computePrevIndex(predictIndex, index);
        } else if (pos <= 5) {
            if (toLeft >= predictIndex) {
                toLeft = predictIndex - 1;
            }
        } else {
            toLeft = -1;
        }

        return toLeft;
    }

    public ChannelProgramDetailVideoItemBean getItem(int group, int index) {
        ChannelProgramDetailVideoItemBean videoItemBean = null;
        if (this.isEmpty()) {
            videoItemBean = null;
        } else if (this.channelItems.size() > group && group >= 0) {
            OnlineDataManager.FilterPage pageHolder = this.channelItems.get(group);
            if (pageHolder != null && pageHolder.videos != null && pageHolder.videos.size() > index) {
                videoItemBean = pageHolder.videos.get(index);
            }
        } else {
            videoItemBean = null;
        }

        return videoItemBean;
    }

    /**
     * Returns the first match across all pages, or null. Because of the counting rule below,
     * itemIndex equals the position in page.videos only when no earlier entry on that page lacks a
     * vid.
     */
    public VideoListDataConverter.ItemPosition findPosition(ChannelProgramDetailVideoItemBean item) {
        if (!this.isEmpty() && item != null) {
            int groupIndex = -1;

            for (OnlineDataManager.FilterPage page : this.channelItems) {
                ++groupIndex;
                if (page.videos != null) {
                    // only items with a vid are counted
                    int itemIndex = -1;
                    for (ChannelProgramDetailVideoItemBean aItem : page.videos) {
                        if (aItem.vid != null) {
                            ++itemIndex;
                            if (aItem.vid.equals(item.vid)) {
                                return new VideoListDataConverter.ItemPosition(groupIndex, itemIndex);
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    public VideoListDataConverter.ItemPosition findPositionAt(int index) {
        return this.itemList != null && index >= 0 && index <= this.itemList.size() - 1 ? this.findPosition(this.itemList.get(index)) : null;
    }

    /**
     * Returns -1 for a null target or no match; a target with a null vid never matches, since
     * equals(null) is false.
     */
    public int indexOfItem(ChannelProgramDetailVideoItemBean target) {
        if (target != null) {
            for(int i = 0; i < this.itemList.size(); ++i) {
                ChannelProgramDetailVideoItemBean item = this.itemList.get(i);
                if (item != null && item.vid != null && item.vid.equals(target.vid)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public int indexOfItemAt(int groupIndex, int itemIndex) {
        return this.indexOfItem(this.getItem(groupIndex, itemIndex));
    }

    public boolean hasItems(int index) {
        boolean result = false;
        if (!this.isEmpty() && index >= 0 && index <= this.channelItems.size() - 1) {
            OnlineDataManager.FilterPage pageHolder = this.channelItems.get(index);
            result = pageHolder != null && pageHolder.videos != null && pageHolder.videos.size() != 0;
        }

        return result;
    }

    /**
     * A valid range covers every page, so it has nothing before it. Otherwise any startIndex above
     * 0 leaves page startIndex - 1 outside the run.
     */
    public boolean hasPrevious() {
        return !this.isRangeValid() && this.startIndex != 0;
    }

    public boolean hasNext() {
        return !this.isRangeValid() && !this.isEmpty() && this.endIndex != this.channelItems.size() - 1;
    }

    public int getPrevIndex() {
        return this.hasPrevious() ? this.startIndex - 1 : -1;
    }

    public int getNextIndex() {
        return this.hasNext() ? this.endIndex + 1 : -1;
    }

    public List<ChannelProgramDetailVideoItemBean> getItems() {
        return this.itemList;
    }

    public boolean isRangeValid() {
        return this.rangeValid;
    }

    /**
     * The entry is looked up only while none is cached. Its pages are re-read while the local list
     * is null or empty, so a later non-empty pages list replaces an empty one.
     */
    private void ensureChannel() {
        if (this.channelHolder == null) {
            this.channelHolder = OnlineDataManager.getInstance().findEntryByKey(this.channelId);
        }

        if ((this.channelItems == null || this.channelItems.size() == 0) && this.channelHolder != null) {
            this.channelItems = this.channelHolder.pages;
        }

    }

    public boolean isEmpty() {
        this.ensureChannel();
        return this.channelHolder == null || this.channelItems == null || this.channelItems.size() == 0;
    }

    public static class ItemPosition {
        public int groupIndex;
        public int itemIndex;

        public ItemPosition(int groupIndex, int itemIndex) {
            this.groupIndex = groupIndex;
            this.itemIndex = itemIndex;
        }
    }
}
