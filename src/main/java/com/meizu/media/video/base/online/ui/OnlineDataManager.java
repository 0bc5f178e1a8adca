/*
 * Holds the in-memory state behind an online video detail screen: a list of channel detail
 * entries, each keyed by a composite string and holding filter pages of videos, plus the current
 * detail, play and request positions. Callers register an entry's parameters with putEntry, then
 * call loadVideoList, which queues a VideoListTask on requestQueue; the task fills the entry's
 * pages from the shared detailBean or from RequestManagerBusiness proxies. When the task finishes,
 * loadCallback records the first and second position slots and forwards the result to every
 * PlayPositionListener through onDataDone. The position setters update the shared fields and fire
 * onPlayPositionChanged, while getGlobalIndex and getLocalIndex convert between a position inside
 * a sort module and an index in the flattened list of page 0. The UI thread and background tasks
 * share these fields; some methods synchronize on the manager and others do not.
 */
package com.meizu.media.video.base.online.ui;

import android.content.Context;
import android.util.Log;

import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZFilterObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZModuleItemV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoInfoV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoPageV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailSortModuleItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailVideoListBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.JobExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 在线视频数据管理
 */
public class OnlineDataManager {
    /**
     * The single instance, created by init or lazily by getInstance and kept for the life of the
     * process.
     */
    private static OnlineDataManager sInstance;
    private final String tag = "OnlineDataConstant";
    private Context context;

    /**
     * Key of the entry the detail screen shows. When filterSimilarEntries receives a different
     * key, every page and index field below is reset to -1.
     */
    public String currentDetailKey;
    public int defaultPageCount = 2;
    /**
     * One entry per composite key from buildEntryKey. putEntry looks a key up before adding, so
     * keys stay unique there; addEntry on its own does not check for duplicates.
     */
    public List<ChannelDetailEntry> detailEntries = new ArrayList<ChannelDetailEntry>();
    public String currentPlayKey;
    /**
     * After setRequestPosition the play page is 0 and the play index is the flattened index across
     * all sort modules. After setCurrentPlayPosition they are the raw page and index that were
     * passed in.
     */
    public int currentPlayPage = 0;
    public int currentPlayIndex = 0;

    /**
     * Position shown on the detail screen; -1 means no position is set.
     */
    public int detailPage = -1;
    public int detailIndex = -1;

    /**
     * The first slot is filled by loadCallback from the first completed load whose video type is
     * 1, and only while its index or page is still -1. setCurrentPlayPosition keeps its page and
     * index in step whenever the key matches firstKey.
     */
    public String firstKey;
    public int firstPage = -1;
    public int firstIndex = -1;
    /**
     * The second slot is filled the same way from loads of any other video type. A later position
     * change for secondKey also recomputes requestIndex.
     */
    public String secondKey;
    public int secondPage = -1;
    public int secondIndex = -1;

    /**
     * playPage is the sort-module page of the item being played. requestPage and requestIndex give
     * a position inside one sort module; setRequestPosition sets them directly, and
     * resolveLocalIndex sets them as a side effect.
     */
    public int playPage = -1;
    public int requestPage = -1;
    public int requestIndex = -1;

    /**
     * Composite "key_page_index" strings from buildKey for positions that started playback, with
     * no duplicates. filterSimilarEntries clears the list.
     */
    private ArrayList<String> similarKeys = new ArrayList<String>();
    /**
     * Detail data shared by all tasks. A task refetches it only when it is null or when the task's
     * aid or vid differs from it, and otherwise reuses it as is.
     */
    public ChannelProgramDetailBean detailBean;
    /**
     * One-shot switch. While it is false, the next auto-play position change does not record a
     * similar key and turns the switch back on.
     */
    public boolean notifyEnabled = true;

    /**
     * Queue that runs the VideoListTask jobs built in submitLoadTask and passes each result to
     * loadCallback.
     */
    private JobExecutor requestQueue = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
    private String title;
    /**
     * Completion handler for every queued load. It fills the first or second slot and the title,
     * then tells the listeners.
     */
    private FutureListener<ResultChannelProgramDetailVideoListBean> loadCallback = new FutureListener<ResultChannelProgramDetailVideoListBean>() {
        @Override
        public void onFutureDone(Future2<ResultChannelProgramDetailVideoListBean> future) {
            // A null result ends the callback, so listeners hear nothing about that load.
            ResultChannelProgramDetailVideoListBean dataResult = future.get();
            if (dataResult == null) {
                return;
            }
            String filterType ;
            int currentPage ;
            String itemVid ;
            boolean detailFirst;
            int current ;
            String mKey = dataResult.mKey;
            currentPage = dataResult.mCurrentPage;
            itemVid = dataResult.mItemVid;
            filterType = dataResult.mFilterType;
            detailFirst = dataResult.mDetailFirst;
            current = dataResult.mCurrentIndex;
            // Video type 1 goes to the first slot and any other value to the second. A slot that
            // already holds a page and an index is never overwritten here.
            if (dataResult.mVideoType == 1) {
                if (firstIndex == -1 || firstPage == -1) {
                    firstKey = mKey;
                    firstIndex = current;
                    firstPage = currentPage;
                }
            } else {
                if (secondIndex == -1 || secondPage == -1) {
                    secondKey = mKey;
                    secondIndex = current;
                    secondPage = currentPage;
                }
            }

            // The title from the most recent completed load, returned by getTitle.
            title = dataResult.mTitle;
            notifyDataDone(mKey, currentPage, itemVid, filterType, detailFirst, current, dataResult.mIsSelectDown, dataResult.mVideoType, dataResult.mTag);

        }
    };

    /**
     * Listeners told about position changes and finished loads. They are called in the order they
     * were added, and null entries are skipped.
     */
    private ArrayList<PlayPositionListener> playListeners = new ArrayList<PlayPositionListener>();
    /**
     * Only stored and returned through the getter and setter; the loading code does not read it.
     */
    private ArrayList<ChannelProgramDetailVideoItemBean> videoList;
    /**
     * Memo used by findCachedEntry. It is not cleared when detailEntries changes.
     */
    private ChannelDetailEntry cachedEntry;
    private String lastQueryKey;

    private OnlineDataManager(Context context) {
        this.context = context;
    }

    /**
     * The second null check inside this class-locked method means two callers racing through
     * getInstance still create only one instance.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new OnlineDataManager(context);
        }
    }

    /**
     * Falls back to the application context from AppConfig when init was never called.
     */
    public static OnlineDataManager getInstance() {
        if (sInstance == null) {
            init(AppConfig.getAppContext());
        }
        return sInstance;
    }



    public ArrayList<ChannelProgramDetailVideoItemBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<ChannelProgramDetailVideoItemBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Resets the positions when the detail key changes, clears the recorded similar keys, and
     * prunes detailEntries. With onlineOneSource true, only the entry whose key equals
     * currentPlayKey survives; with false, every non-null entry is removed. Null elements are
     * never removed.
     */
    public synchronized void filterSimilarEntries(String currentDetailKey, boolean onlineOneSource) {

        // firstKey and secondKey stay as they are; only their page and index go back to -1, so
        // loadCallback can fill the slots again.
        if (!(StringUtils2.contentEquals(currentDetailKey, this.currentDetailKey))) {
            this.currentDetailKey = currentDetailKey;
            this.detailPage = -1;
            this.detailIndex = -1;
            this.firstPage = -1;
            this.firstIndex = -1;
            this.secondPage = -1;
            this.secondIndex = -1;
            this.requestPage = -1;
            this.playPage = -1;
        }


        if (similarKeys != null) {
            similarKeys.clear();
        }

        if(detailEntries != null ) {
            Log.d(tag, "initDetailSimilarData begin mChannelProgramDetailVideoList.size()="
                    + detailEntries.size() + " onlinePlaying=" + onlineOneSource);
            Iterator<ChannelDetailEntry> listIterator = detailEntries.iterator();
            while (listIterator.hasNext()) {
                ChannelDetailEntry callBack;
                 callBack = listIterator.next();
                // Null elements are skipped rather than removed, so they stay in the list after
                // pruning.
                if (callBack != null ) {
                    if (onlineOneSource) {
                        if (!StringUtils2.contentEquals(currentPlayKey, callBack.key)) {
                            listIterator.remove();
                        }
                    } else {
                        listIterator.remove();
                    }
                    Log.d(tag, "initDetailSimilarData mCurrentPlayKey=" + currentPlayKey
                            + " callBack.mKey=" + callBack.key);
                }
            }
            Log.d(tag, "initDetailSimilarData end mChannelProgramDetailVideoList.size()="
                    + detailEntries.size());
        }
    }

    /**
     * A null argument is ignored. The list is rebuilt if it is null.
     */
    public void addEntry(ChannelDetailEntry callBack) {
        if (callBack != null) {
            if (detailEntries == null) {
                detailEntries = new ArrayList<ChannelDetailEntry>();
            }
            detailEntries.add(callBack);
        }
    }

    /**
     * Linear scan that returns the first entry whose key equals the given key, or null. It locks
     * the manager, so it waits for any running filterSimilarEntries, putEntry or page-building
     * block.
     */
    public synchronized ChannelDetailEntry findEntryByKey(String key) {
        if (detailEntries != null && detailEntries.size() > 0) {
            for (ChannelDetailEntry callBack : detailEntries) {
                if (callBack!= null && callBack.matchesKey(key)) {
                    return callBack;
                }
            }
        }
        return null;
    }

    // Returns the entry found for the last queried key without searching again
    public ChannelDetailEntry findCachedEntry(String key) {
        // A cached null result never counts as a hit, so a key that was missing is searched again
        // on the next call.
        if (StringUtils2.contentEquals(key, lastQueryKey) && cachedEntry != null) {
            return cachedEntry;
        }
        lastQueryKey = key;
        cachedEntry = findEntryByKey(key);
        return cachedEntry;
    }
    /**
     * Refreshes the global video list through CommonUtil, then re-marks the download status of the
     * videos on every page of every entry.
     */
    public void releaseEntries() {
        CommonUtil.refreshAllVideoList();
        if(detailEntries != null && detailEntries.size() > 0) {
            for(ChannelDetailEntry callBack : detailEntries){
                if(callBack != null) {
                    callBack.releasePages();
                }
            }
        }
    }

    /**
     * True when the current detail key has no entry, or when that entry's status, which holds the
     * allData value from putEntry, equals 1.
     */
    public boolean isDetailInvalid(){
        ChannelDetailEntry entry = findEntryByKey(currentDetailKey);
        return entry == null || entry.status == 1;
    }

    /**
     * Returns 1 when an entry was found and marked, and 0 otherwise. playedFlag is the field that
     * submitLoadTask later passes to the task as its page size.
     */
    public int markEntryPlayed(String key) {
        ChannelDetailEntry callBack = findEntryByKey(key);
        if (callBack != null) {
            callBack.playedFlag = 1;
            return 1;
        }
        return 0;
    }

    /**
     * A marked entry reports 1 page. Otherwise the result is the pageCount stored by the last
     * load, or 0 when no entry exists.
     */
    public int getEntryPageCount(String key) {
        ChannelDetailEntry callBack = findEntryByKey(key);
        if (callBack != null) {
            return callBack.playedFlag == 1 ? 1 : callBack.pageCount;
        }
        return 0;
    }

    public boolean hasPageData(String key) {
        ChannelDetailEntry callBack = findEntryByKey(key);
        return callBack != null ? callBack.hasPages() : false;
    }

    /**
     * Always moves the detail position to the given key, page and index. When autoPlay is set, it
     * also moves the play position, records a similar key and notifies the listeners.
     */
    public void setCurrentPlayPosition(String key, int page, int index, boolean autoPlay) {
        Log.d(tag, "setCurrentPlayPosition key=" + key + " page=" + page + " index=" + index + " ifPlay=" + autoPlay);
        Log.d(tag, "setCurrentPlayPosition mCurrentDetailKey=" + currentDetailKey
                + " mCurrentDetailPage=" + detailPage + " mCurrentDetailIndex=" + detailIndex);
        Log.d(tag, "setCurrentPlayPosition mCurrentPlayKey=" + currentPlayKey
                + " mCurrentPlayPage=" + currentPlayPage + " mCurrentPlayIndex=" + currentPlayIndex);
        currentDetailKey = key;
        detailPage = page;
        detailIndex = index;

        if (StringUtils2.contentEquals(key, firstKey)) {
            firstPage = page;
            firstIndex = index;
        }

        // getLocalIndex treats index as a flattened index over page 0 and returns the offset
        // inside its sort module. As a side effect it also sets requestPage and playPage to that
        // module.
        if (StringUtils2.contentEquals(key, secondKey)) {
            secondPage = page;
            secondIndex = index;
            requestIndex = getLocalIndex(key, index);
        }

        if (autoPlay) {
            Log.d(tag, "@@@ setCurrentPlayPosition mCurrentPlayKey=" + currentPlayKey
                    + " mCurrentPlayPage=" + currentPlayPage + " mCurrentPlayIndex=" + currentPlayIndex);

            // Compared against the previous play page before that page is overwritten, so
            // listeners learn whether the page moved.
            boolean ifPageChanged = (currentPlayPage != page) ;
            currentPlayKey = key;
            currentPlayPage = page;
            currentPlayIndex = index;
            detailPage = page;
            detailIndex = index;

            // While notifyEnabled is false, this change leaves no similar key behind, and the
            // switch turns back on for the next change.
            if (notifyEnabled) {
                addSimilarKey(key, page, index);
            } else {
                notifyEnabled = true;
            }
            Log.d(tag, "@@@ setCurrentPlayPosition mCurrentPlayKey=" + currentPlayKey
                    + " mCurrentPlayPage=" + currentPlayPage + " mCurrentPlayIndex=" + currentPlayIndex);

            if (playListeners != null && playListeners.size() > 0) {
                for (PlayPositionListener listener : playListeners) {
                    if (listener != null) {
                        listener.onPlayPositionChanged(currentPlayKey, currentPlayPage, currentPlayIndex,ifPageChanged);
                    }
                }
            }
        }
    }

    /**
     * Looks the page up by index only, with no item key. Returns "0" when the entry or the page is
     * missing.
     */
    public String getPageFilterValue(String key, int page) {
        ChannelDetailEntry entry = findEntryByKey(key);
        if (entry != null) {
            FilterPage filterPage = entry.getPage(page, null);
            if (filterPage != null) {
                return filterPage.filterValue;
            }

        }
        return "0";
    }

    /**
     * The list keeps insertion order and ignores duplicates.
     */
    public void addSimilarKey(String key, int page, int index) {
        String complexKey = buildKey(key, page, index);
        if (similarKeys == null) {
            similarKeys = new ArrayList<String>();
        }
        if (!similarKeys.contains(complexKey)) {
            similarKeys.add(complexKey);
        }
    }

    /**
     * For example, buildKey("k", 1, 3) gives "k_1_3". StringBuilder writes a null key as the text
     * "null".
     */
    public String buildKey(String key, int page, int index) {
        StringBuilder  chs = new  StringBuilder();
        chs.append(key);
        chs.append("_").append(page).append("_").append(index);
        return chs.toString();
    }

    public boolean isCurrentPlay(String key, int page, int index) {
        return StringUtils2.contentEquals(currentPlayKey, key) && currentPlayPage == page
                && currentPlayIndex == index;
    }

    /**
     * While a video is playing the position is compared with the play position; otherwise it is
     * compared with the detail position.
     */
    public boolean isSameVideo(String key, int page, int index) {
        boolean ifSameVideo = false;
        if (isPlayingVideo()) {
            ifSameVideo = isCurrentPlay(key, page, index);
        } else {
            if (StringUtils2.contentEquals(currentDetailKey, key) && detailPage == page
                    && detailIndex == index) {
                ifSameVideo = true;
            }
        }
        return ifSameVideo;
    }

    /**
     * Uses only page 0 of the entry, whose sortModules split the flattened list. With modules of
     * sizes 5, 3 and 4, page 2 and index 1 give 5+3+1 = 9. The index is returned unchanged when
     * there is no entry or no pages, or when page 0 lacks sortModules or videos.
     */
    public int getGlobalIndex(String key, int page, int index) {
        int playIndex = index;
        ChannelDetailEntry entry = findCachedEntry(key);
        if (entry != null && entry.pages != null && entry.pages.size() > 0) {
            FilterPage filterPage = entry.pages.get(0);
            if (filterPage != null) {
                playIndex = filterPage.countVideosBefore(page, index);
            }
        }
        return playIndex;
    }

    /**
     * The inverse of getGlobalIndex on page 0. It returns the offset inside the module that holds
     * the flattened index, and 0 when the data is missing.
     */
    public int getLocalIndex(String key, int index) {
        int playIndex = 0;
        ChannelDetailEntry entry = findCachedEntry(key);
        if (entry != null && entry.pages != null && entry.pages.size() > 0) {
            FilterPage filterPage = entry.pages.get(0);
            if (filterPage != null) {
                playIndex = filterPage.resolveLocalIndex(index);
            }
        }
        return playIndex;
    }

    /**
     * Maps a position inside sort module moduleIndex (page 0) to its index among all the entry's
     * videos: the videos of the modules before it come first. Unchanged without entry or modules.
     */
    public int getModuleVideoIndex(String key, int moduleIndex, int index) {
        ChannelDetailEntry entry = findCachedEntry(key);
        ArrayList<ChannelProgramDetailSortModuleItemBean> modules = entry != null ? entry.getSortModules(0) : null;
        if (modules == null) {
            return index;
        }
        int before = 0;
        // Both bounds apply, so a moduleIndex past the end adds up every module. With sizes 2 and
        // 4, moduleIndex 5 and index 1 give 2+4+1 = 7.
        for (int i = 0; i < moduleIndex && i < modules.size(); i++) {
            ChannelProgramDetailSortModuleItemBean module = modules.get(i);
            if (module != null && module.mVideoList != null) {
                before += module.mVideoList.size();
            }
        }
        return before + index;
    }

    /**
     * Compares against the detail key and the stored request page and index, whatever the playing
     * state.
     */
    public boolean isRequestPosition(String key, int page, int index) {
        boolean sameRequest = false;
        if (isPlayingVideo()) {
        }
        if (StringUtils2.contentEquals(currentDetailKey, key) && requestPage == page
                && requestIndex == index) {
            sameRequest = true;
        }
        return sameRequest;
    }

    /**
     * Takes a position inside sort module page, converts it to the flattened index on page 0
     * through getGlobalIndex, and stores that as the detail position. With autoPlay, the play
     * position uses the same flattened index and the module page goes to playPage.
     */
    public void setRequestPosition(String key, int page, int index, boolean autoPlay) {
        requestPage = page;
        requestIndex = index;
        detailIndex = getGlobalIndex(key, page, index);
        detailPage = 0;
        currentDetailKey = key;
        if(autoPlay) {
            playPage = page;
            currentPlayPage = 0;
            currentPlayIndex = detailIndex;
            currentPlayKey = key;
            if (notifyEnabled) {
                addSimilarKey(key, detailPage, detailIndex);
            } else {
                notifyEnabled = true;
            }
            Log.d(tag, "@@@ setCurrentPlayPosition mCurrentPlayKey=" + currentPlayKey
                    + " mCurrentPlayPage=" + currentPlayPage + " mCurrentPlayIndex=" + currentPlayIndex);

            // Listeners always receive false for ifPageChanged here, because the play page is
            // fixed at 0.
            if (playListeners != null && playListeners.size() > 0) {
                for (PlayPositionListener listener : playListeners) {
                    if (listener != null) {
                        listener.onPlayPositionChanged(currentPlayKey, currentPlayPage, currentPlayIndex,false);
                    }
                }
            }
        }
    }

    /**
     * Matches only the exact key, page and index that addSimilarKey recorded.
     */
    public boolean hasSimilarKey(String key, int page, int index) {
        boolean contains = false;
        if (similarKeys != null) {
            String complexKey = buildKey(key, page, index);
            contains = similarKeys.contains(complexKey);
        }
        return contains;
    }

    /**
     * Playback takes priority: while a video plays, the play key wins over the detail key.
     */
    public String getActiveKey() {
        return isPlayingVideo() ? currentPlayKey : currentDetailKey;
    }

    public String getDetailKey() {
        return currentDetailKey;
    }

    /**
     * The play page is returned only while playing and only if the detail and play keys match;
     * otherwise the detail page is returned.
     */
    public int getActivePage() {
        return isPlayingVideo() && StringUtils2.contentEquals(currentDetailKey, currentPlayKey) ? currentPlayPage : detailPage;
    }

    public int getActiveIndex() {
        return isPlayingVideo() && StringUtils2.contentEquals(currentDetailKey, currentPlayKey) ? currentPlayIndex : detailIndex;
    }

    public int getDetailPage() {
        return detailPage;
    }

    public int getDetailIndex() {
        return detailIndex;
    }

    public int getRequestPage() {
        return requestPage;
    }

    /**
     * Builds the composite key used to find entries. For channel type "9", an empty or "0"
     * filterType becomes "0" and keeps vid, while any other filterType zeroes vid; an empty aid
     * becomes "0". Example: ("s","9","","v1","",1,20) gives "s|9|0|0|v1|20".
     */
    public String buildEntryKey(String detailSourceStr, String channelType, String aid, String vid, String filterType, int allData, int requestNum) {
        Log.d(tag,"getNewKey detailSourceStr=" + detailSourceStr
                + " channelType=" + channelType + " aid=" + aid + " vid=" + vid + " filterType=" + filterType + " requestNum=" + requestNum);
            String key;
        if (StringUtils2.contentEquals(channelType, "9")) {
            if(StringUtils2.isEmpty(filterType) || StringUtils2.contentEquals(filterType, "0")) {
                filterType = "0";
            } else {
                vid = "0";
            }
            aid = StringUtils2.isEmpty(aid) ? "0" : aid;
            StringBuilder  chs = new  StringBuilder();
            chs.append(detailSourceStr).append("|").append(channelType).append("|").append(aid).append("|").append(filterType).append("|").append(vid).append("|")
                    .append(requestNum);
            key = chs.toString();
        } else {
            // Unless the source is "6", the channel type is rewritten. With no usable aid it
            // becomes "2", with aid and filter zeroed; otherwise it becomes "1", with filter and
            // vid zeroed. Example: ("1","3","123","456","x",1,20) gives "1|1|123|0|0|20|1".
            boolean bothEmpty = StringUtils2.isEmpty(aid) || StringUtils2.contentEquals(aid, "0");
            if(!StringUtils2.contentEquals(detailSourceStr, "6")) {
                if(bothEmpty) {
                    aid = "0";
                    filterType = "0";
                    channelType = "2";
                } else {
                    filterType = "0";
                    vid = "0";
                    channelType = "1";
                }
            }
            StringBuilder  chs = new  StringBuilder();
            chs.append(detailSourceStr).append("|").append(channelType).append("|").append(aid).append("|").append(filterType).append("|").append(vid).append("|")
                    .append(requestNum).append("|").append(allData);
            key = chs.toString();
        }

        Log.d(tag,"getNewKey key=" + key);
        return key;
    }

    /**
     * Returns the composite key and either creates or refreshes the matching entry. The key is
     * built from the trailing filterType, but the entry stores entryFilterType. allData lands in
     * the entry's status and requestNum in its playedFlag.
     */
    public synchronized String putEntry(String detailSourceStr, String channelType, String aid, String vid,
                           String entryFilterType, String itemAid, String itemVid, String dataKey, String keyDetail, boolean isReverse,
                           int allData, int requestNum, boolean ifEps, int epsIndex,String filterType) {
        String key = buildEntryKey(detailSourceStr, channelType, aid, vid, filterType, allData, requestNum);
        ChannelDetailEntry entry = findEntryByKey(key);
        if (entry == null) {
            entry = new ChannelDetailEntry();
            entry.update(detailSourceStr, channelType, aid, vid, entryFilterType, itemAid, itemVid, dataKey, keyDetail, isReverse, allData, requestNum, ifEps, epsIndex, key);
            addEntry(entry);
        } else {
            entry.update(detailSourceStr, channelType, aid, vid, entryFilterType, itemAid, itemVid, dataKey, keyDetail, isReverse, allData, requestNum, ifEps, epsIndex, key);
        }
        return key;
    }

    /**
     * key must not be null, because equals is called on it. Clears the detail position and returns
     * true unless this key is already playing.
     */
    public boolean resetDetailPageIfChanged(String key) {
        boolean reset;
        if (key.equals(currentPlayKey) && isPlayingVideo()) {
            reset = false;
        } else {
            detailPage = -1;
            detailIndex = -1;
            reset = true;
        }
        return reset;
    }

    /**
     * Queues a load for the key and returns the key the task will report. The result arrives later
     * through loadCallback and onDataDone.
     */
    public synchronized String loadVideoList(String key, int page, String itemVid, String filterType, boolean detailFirst, int isSelectDown, String number,String tag) {
        return submitLoadTask(key, page, itemVid, filterType, detailFirst, isSelectDown, number, tag);
    }

    private boolean isPlayingVideo() {
        return VideoPlayerCommonData.getInstance().isPlaying();
    }

    public void addPlayListener(PlayPositionListener callback) {
        if (playListeners != null) {
            playListeners.add(callback);
        }
    }

    public void removePlayListener(PlayPositionListener callback) {
        if (playListeners != null) {
            playListeners.remove(callback);
        }
    }

    /**
     * Copies the entry's parameters into a new task so the background thread works from a
     * snapshot. The entry's status becomes the task's video type, and its playedFlag becomes the
     * page size.
     */
    public synchronized String submitLoadTask(String key, int page, String itemVid, String filterType, boolean detailFirst, int isSelectDown, String number,String tag) {
        ChannelDetailEntry entry = findEntryByKey(key);
        ThreadPool.Job job = null;
        String resultKey;
        if (entry != null) {
            String entryKey = entry.key;
            String detailSourceStr = entry.detailSourceStr;
            String channelType = entry.channelType;
            String aid = entry.aid;
            String vid = entry.vid;
            String entryFilterType = entry.filterType;
            String itemAid = entry.itemAid;
            String entryItemVid = entry.itemVid;
            String dataKey = entry.dataKey;
            String keyDetail = entry.keyDetail;
            boolean isReverse = entry.isReverse;
            int status = entry.status;
            int requestNum = entry.playedFlag;
            boolean entryDetailFirst = entry.detailFirst;
            int pageIndex = entry.pageIndex;
            resultKey = entryKey;
            job = new VideoListTask(entryKey, detailSourceStr, channelType, aid, vid, entryFilterType, itemAid, entryItemVid, dataKey, keyDetail, isReverse, status, requestNum, entryDetailFirst, pageIndex, page, itemVid, filterType, detailFirst, isSelectDown, number, tag);
            requestQueue.submit(job, loadCallback);

        } else {
            // Without an entry, the task is still queued with empty parameters. Its own lookup
            // then also fails, so it returns only the echoed request fields, and listeners still
            // get onDataDone.
            Log.d(this.tag, "getVideoList bean is null, please use initParam first");
            job = new VideoListTask(key, null, null, null, null, null, null, null, null, null, false, 0, 0, false, 0, page, itemVid, filterType, detailFirst, isSelectDown, number, tag);
            requestQueue.submit(job, loadCallback);
            resultKey = key;

        }
        return resultKey;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Relays the result to every non-null listener.
     */
    private void notifyDataDone(String key, int page, String itemVid, String filterType, boolean detailFirst, int current,int isSelectDown,int videoType,String tag) {
        Log.d(this.tag, "@@@ notifyDataDone currentPage=" + page + " itemVid="
                + itemVid + " filterType=" + filterType + " detailFirst=" + detailFirst);
        if (playListeners != null && playListeners.size() > 0) {
            for (PlayPositionListener listener : playListeners) {
                if (listener != null) {
                    listener.onDataDone(key, page, itemVid, filterType, detailFirst, current,isSelectDown,videoType,tag);
                }
            }
        }
    }

    /**
     * Background job that fills one entry's pages. It first tries videos already stored in the
     * entry; if there are none, it fetches or builds a list and records it as filter pages under
     * the manager's lock.
     */
    private class VideoListTask implements ThreadPool.Job<ResultChannelProgramDetailVideoListBean> {
        private String key;
        private String sourceTypeName;
        /**
         * Chosen in the constructor from the source string, with LS as the fallback when no other
         * constant matches.
         */
        RequestManagerBusiness.SourceType sourceType;
        private String channelTypeCode;
        private String aid;
        private String vid;
        private String cpName;
        public String sourceAid;
        public String sourceVid;
        private String dataKey;
        private String sourceDetail;
        private boolean isReverse;
        /**
         * Page size for the self-channel request, taken from the entry's playedFlag.
         */
        private int pageSize;
        private boolean isDetailFirst;
        /**
         * The entry's page index, passed in as epsIndex.
         */
        private int indexHint;
        private int requestPage;
        private String itemVid;
        private String filterType;
        private boolean detailFirst;
        private int isSelectDown;
        private String number;
        private int videoType;
        private String tag;


        @Override
        public ResultChannelProgramDetailVideoListBean run(ThreadPool.JobContext jc) {
            return loadVideoList(jc);

        }

        public VideoListTask(String key, String detailSourceStr, String channelType, String aid, String vid,
                             String fiterType, String itemAid, String payVid, String dataKey, String keyDetail,
                             boolean isReverse, int videoType, int requestNum, boolean ifEps, int epsIndex,
                             int page, String itemVid, String filterType, boolean detailFirst, int isSelectDown, String number,String tag) {
            this.key = key;
            this.sourceTypeName = detailSourceStr;
            // The source string is compared with each constant's own source value, and the first
            // equal one wins.
            if (StringUtils2.contentEquals(sourceTypeName, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
            } else if (StringUtils2.contentEquals(sourceTypeName, RequestManagerBusiness.SourceType.TUDOU.getmSourceType())) {
                sourceType = RequestManagerBusiness.SourceType.TUDOU;
            } else if (StringUtils2.contentEquals(sourceTypeName, RequestManagerBusiness.SourceType.YOUKU.getmSourceType())) {
                sourceType = RequestManagerBusiness.SourceType.YOUKU;
            } else {
                sourceType = RequestManagerBusiness.SourceType.LS;
            }
            this.channelTypeCode = channelType;
            this.aid = aid;
            this.vid = vid;
            this.cpName = fiterType;

            this.sourceAid = itemAid;
            this.sourceVid = payVid;
            this.dataKey = dataKey;
            this.sourceDetail = keyDetail;
            this.isReverse = isReverse;
            this.pageSize = requestNum;
            this.isDetailFirst = ifEps;
            this.indexHint = epsIndex;
            this.requestPage = page;
            this.itemVid = itemVid;
            this.filterType = filterType;
            this.detailFirst = detailFirst;
            this.isSelectDown = isSelectDown;
            this.number = number;
            this.videoType = videoType;
            this.tag = tag;
        }

        /**
         * The result starts by echoing the request, so listeners still learn the key, page and
         * item when nothing more can be loaded.
         */
        public ResultChannelProgramDetailVideoListBean loadVideoList(ThreadPool.JobContext jc) {
            ResultChannelProgramDetailVideoListBean result = new ResultChannelProgramDetailVideoListBean();
            result.mKey = key;
            result.mCurrentPage = requestPage;
            result.mItemVid = itemVid;
            result.mFilterType = filterType;
            result.mDetailFirst = detailFirst;
            result.mIsSelectDown = isSelectDown;
            result.mVideoType = videoType;
            result.mTag = tag;

            ChannelDetailEntry callBack = findEntryByKey(key);
            if(callBack != null ) {
                ArrayList<ChannelProgramDetailVideoItemBean> videoList = null;
                // A non-empty item vid other than "0" is matched against the key stored on a page;
                // otherwise the page is looked up by index.
                FilterPage page = callBack.getPage(requestPage, itemVid);
                if(page != null ) {
                    videoList = page.videos;
                    // If this page is the one shown on the detail screen, its remembered video
                    // index is updated from the detail position before being reported.
                    if (page.pageIndex == detailPage) {
                        page.videoIndex = detailIndex;
                    }
                    result.mCurrentPage = page.pageIndex;
                    result.mCurrentIndex = page.videoIndex;
                    // Once an entry has filter pages, the page's own filter value replaces the
                    // requested one, unless that value is empty or "0".
                    if (callBack.hasPages
                            && !StringUtils2.isEmpty(page.filterValue)
                            && !StringUtils2.contentEquals(page.filterValue, "0")) {
                        filterType = page.filterValue;
                    }
                    if(StringUtils2.isEmpty(filterType) || StringUtils2.contentEquals(filterType, "0")) {
                        filterType = "0";
                    }
                }

                // A load runs only when no page was found or the found page has no videos, so a
                // second request for a filled page costs no network call.
                if(videoList == null || videoList.size() == 0 ){
                    // The shared detailBean is reused only when it matches the non-null aid and
                    // vid of this task. Otherwise the detail is fetched again, and its aid is
                    // taken when the task's aid is not a valid id.
                    if(detailBean == null || (aid != null && !StringUtils2.contentEquals(detailBean.getAid(), aid))
                            || vid != null && !StringUtils2.contentEquals(detailBean.getVid(), vid)) {
                        aid = CommonUtil.defaultIfEmptyZero(aid);
                        vid = CommonUtil.defaultIfEmptyZero(vid);
                        ResultChannelProgramDetailBean resultChannelProgramDetailBean = null;
                        resultChannelProgramDetailBean = RequestManagerBusiness.getInstance().getChannelProgramDetailProxy(sourceType, "0", aid, vid, 0, null);
                        if(resultChannelProgramDetailBean != null) {
                            detailBean = resultChannelProgramDetailBean.mChannelProgramDetail;
                            if(detailBean != null && !CommonUtil.isValidId(aid)) {
                                aid = detailBean.getAid();
                            }
                        }
                    }
                    ResultChannelProgramDetailVideoListBean dataResult;
                    // Chooses how to load: channel type "9" uses the self-channel request, video
                    // type 0 flattens the detail's modules, and any other type uses either the cp
                    // column page request or the plain aid and vid request, depending on
                    // CommonUtil.isCpIdMatched.
                    if ("9".equals(channelTypeCode)) {
                        dataResult = loadSelfChannelList();
                    } else if(videoType == 0){
                        dataResult = loadDefaultList();
                    } else {
                        if (CommonUtil.isCpIdMatched()) {
                            String cpColumnId = "0";
                            String dataKey = "0";

                            if (detailBean != null && detailBean.getVideoInfo() != null) {
                                dataKey = detailBean.getVideoInfo().getDataKey();
                                cpColumnId = detailBean.getCpColumnId();
                            }

                            dataResult = loadChannelPageList(sourceType, cpColumnId, dataKey, filterType);
                        } else {
                            dataResult = loadAllVideoList(sourceType, aid, vid, "0");
                        }
                    }
                    if(dataResult != null) {
                        videoList = dataResult.mVideoList;
                        result.mTitle = dataResult.mTitle;
                        int globalIndex = dataResult.mCurrentIndex;
                        // Without an item vid the current index is 0. Otherwise the proposed index
                        // is first clamped to 0 when out of range; if the item there has a
                        // different vid, the list is scanned and the first match wins. With no
                        // match, the clamped index stays.
                        if (StringUtils2.isEmpty(itemVid)
                                || StringUtils2.contentEquals(itemVid, "0")) {
                            globalIndex = 0;
                        } else {
                            globalIndex = dataResult.mCurrentIndex;
                            if (dataResult.mVideoList == null || globalIndex >= dataResult.mVideoList.size()) {
                                globalIndex = 0;
                                Log.d("@@@", "dataResult.mCurrentIndex =" + dataResult.mCurrentIndex);
                            }
                            if (dataResult.mVideoList != null && dataResult.mVideoList.size() > 0) {
                                ChannelProgramDetailVideoItemBean videoItemBean = dataResult.mVideoList.get(globalIndex);
                                if (videoItemBean == null || !StringUtils2.contentEquals(videoItemBean.getVid(), itemVid)) {
                                    if(videoItemBean != null) {
                                        Log.d("@@@", "videoItemBean.getVid() =" + videoItemBean.getVid() + " mItemVid=" + itemVid);
                                    }
                                    for (int i = 0, size = dataResult.mVideoList.size(); i < size; i++) {
                                        videoItemBean = dataResult.mVideoList.get(i);
                                        if (videoItemBean != null && StringUtils2.contentEquals(videoItemBean.getVid(), itemVid)) {
                                            globalIndex = i;
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                        int requestTotal = indexHint == 0 ? dataResult.mTotal : 0;

                        // Locked on the manager so readers such as findEntryByKey and
                        // filterSimilarEntries never see the pages list half built.
                        synchronized (OnlineDataManager.this) {
                        if(callBack.pages == null) {
                            callBack.pages = new ArrayList<FilterPage>();
                        }
                        ArrayList<MZFilterObjectEntity> filterTypes = dataResult.mFiterTypes;
                        String currentFilterTag = dataResult.mFiterType;
                        int pageCount = 0;
                        result.mFilterType = dataResult.mFiterType;
                        // Creates or updates one page per filter type, in the same order as the
                        // list. When no filter types come back, no page is touched and pageCount
                        // stays 0.
                        if(filterTypes != null && filterTypes.size() > 0) {
                            pageCount = filterTypes.size();
                            FilterPage pageEntry;
                            callBack.hasPages = true;
                            String filterName ;

                            String filterValue;
                            for(int i = 0; i < pageCount; i++) {
                                filterName = "";
                                filterValue = "0";
                                if(filterTypes.get(i) != null) {
                                    filterName = filterTypes.get(i).getFilterName();
                                    filterValue = filterTypes.get(i).getFilterValue();
                                }
                                pageEntry = callBack.getPage(i, null);
                                if(pageEntry == null) {
                                    pageEntry = new FilterPage();
                                    pageEntry.filterName = filterName;
                                    pageEntry.filterValue = filterValue;
                                    pageEntry.pageIndex = i;

                                    // Only the page whose filter value equals the result's current
                                    // filter receives the videos, the sort modules, the chosen
                                    // index and the item vid as its lookup key; the other pages
                                    // keep only a name and a value.
                                    if (StringUtils2.contentEquals(currentFilterTag, filterValue)) {
                                        result.mCurrentPage = i;
                                        pageEntry.videoIndex = globalIndex;
                                        pageEntry.key = itemVid;
                                        pageEntry.videos = dataResult.mVideoList;
                                        pageEntry.sortModules = dataResult.mSortModuleList;
                                    }
                                    callBack.pages.add(pageEntry);
                                } else {
                                    pageEntry.filterName = filterName;
                                    pageEntry.filterValue = filterValue;
                                    pageEntry.pageIndex = i;
                                    if (StringUtils2.contentEquals(currentFilterTag, filterValue)) {
                                        result.mCurrentPage = i;
                                        pageEntry.videoIndex = globalIndex;
                                        pageEntry.key = itemVid;
                                        pageEntry.videos = dataResult.mVideoList;
                                        pageEntry.sortModules = dataResult.mSortModuleList;
                                    }
                                }

                            }
                        }
                        result.mCurrentIndex = globalIndex;
                        callBack.pageCount = pageCount;
                        // An entry that produced no filter pages is marked invalid.
                        if(callBack.pageCount == 0) {
                            callBack.isValid = false;
                        }
                        }
                    }
                }
                // Uses the page index the load chose, then looks the videos up through the item
                // vid when one was given.
                requestPage = result.mCurrentPage;
                ArrayList<ChannelProgramDetailVideoItemBean> currentVideos = callBack.getPageVideos(requestPage, itemVid);
                // Refreshes the global list, then re-marks the download status of the videos about
                // to be shown.
                CommonUtil.refreshAllVideoList();
                CommonUtil.markDownloadStatus(currentVideos);
            }

            return result;
        }


        /**
         * A single unnamed filter tab with value "0" is attached, so the caller stores the whole
         * result as page 0. This also resets the outer play page to 0.
         */
        private ResultChannelProgramDetailVideoListBean loadSelfChannelList() {
            ArrayList<MZFilterObjectEntity> filterTypes = new ArrayList<MZFilterObjectEntity>();
            MZFilterObjectEntity filterTab = new MZFilterObjectEntity();
            filterTab.setFilterName("");
            filterTab.setFilterValue("0");
            filterTypes.add(filterTab);
            currentPlayPage = 0;
            if (StringUtils2.isEmpty(sourceAid)) {
                sourceAid = "0";
            }
            if (StringUtils2.isEmpty(sourceVid)) {
                sourceVid = "0";
            }

            ResultChannelProgramDetailVideoListBean dataResult = null;
            dataResult = RequestManagerBusiness.getInstance().getSelfChannelVideoList(sourceType, sourceAid, sourceVid, 0, pageSize);
            if(dataResult != null) {
                dataResult.mFiterType = "0";
                dataResult.mFiterTypes = filterTypes;
                ArrayList<ChannelProgramDetailVideoItemBean> videoList = dataResult.mVideoList;
                if (videoList != null && videoList.size() > 0) {
                    ChannelProgramDetailVideoItemBean videoItemBean;
                    ChannelProgramDetailVideoItemBean.PlayItem playItem;
                    for (ChannelProgramDetailVideoItemBean videoItem : videoList) {
                        videoItemBean = videoItem;
                        // Each item takes its aid and vid from its first play entry, so the later
                        // vid search in loadVideoList matches on the played video.
                        if (videoItemBean != null && videoItemBean.getPlayList() != null && videoItemBean.getPlayList().size() > 0) {
                            playItem = videoItemBean.getPlayList().get(0);
                            videoItemBean.setAid(playItem.aid);
                            videoItemBean.setVid(playItem.vid);
                        }
                    }
                }
            }
            return dataResult;
        }

        /**
         * Builds the list from the detail's video modules without a network call. The status is
         * always "1", but the lists stay null when the detail or its module is missing, and then
         * no page gets stored.
         */
        private ResultChannelProgramDetailVideoListBean loadDefaultList() {
            ResultChannelProgramDetailVideoListBean dataResult;
            dataResult = new ResultChannelProgramDetailVideoListBean();
            DataStatusBean statusBean = new DataStatusBean();
            statusBean.setStatus("1");
            dataResult.mStatus = statusBean;
            if (detailBean != null && detailBean.getVideoModule() != null) {
                dataResult.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
                dataResult.mSortModuleList = new ArrayList<ChannelProgramDetailSortModuleItemBean>();
                ArrayList<MZModuleItemV3Entity> videoModuleEntity = detailBean.getVideoModule().getVideoListData();
                if (videoModuleEntity != null) {
                    for (int i = 0; i < videoModuleEntity.size(); i++) {
                        MZModuleItemV3Entity moduleItem = videoModuleEntity.get(i);
                        // Every module and its video list must be non-null. Two modules of 3 and 4
                        // videos give a flattened list of 7, two sort modules and mTotal 7.
                        dataResult.mTotal += moduleItem.getVideoList().size();
                        ArrayList<ChannelProgramDetailVideoItemBean> videoItems = toVideoItems(moduleItem.getVideoList());
                        dataResult.mVideoList.addAll(videoItems);
                        ChannelProgramDetailSortModuleItemBean sortModuleItem = new ChannelProgramDetailSortModuleItemBean();
                        sortModuleItem.mTitle = moduleItem.getTitle();
                        sortModuleItem.mVideoList = videoItems;
                        dataResult.mSortModuleList.add(sortModuleItem);
                    }
                }
                // The result always reports index 0 and page 0, under the single filter "0".
                dataResult.mCurrentIndex = 0;
                dataResult.mCurrentPage = 0;
                dataResult.mFiterTypes = new ArrayList<MZFilterObjectEntity>();
                MZFilterObjectEntity filterObjectEntity = new MZFilterObjectEntity();
                filterObjectEntity.setFilterValue("0");
                filterObjectEntity.setFilterName("0");
                dataResult.mFiterTypes.add(filterObjectEntity);
                dataResult.mFiterType = "0";


            }
            return dataResult;
        }

        /**
         * Every video page item of the detail becomes one filter tab, and the item marked as
         * current sets the outer play page. Filter "-1" takes the videos embedded in the detail;
         * any other filter requests the column page remotely.
         */
        private ResultChannelProgramDetailVideoListBean loadChannelPageList(RequestManagerBusiness.SourceType sourceType,String cpColumnId, String dataKey, String filterType) {
            ResultChannelProgramDetailVideoListBean dataResult;

            if( StringUtils2.isEmpty(filterType))
                filterType = "0";
            if(StringUtils2.isEmpty(cpColumnId)) {
                cpColumnId = "0";
            }
                MZVideoInfoV3Entity videoInfo = detailBean == null ? null : detailBean.getVideoInfo();
                List<MZVideoPageV3Entity> videoPageItems = videoInfo == null ? null : videoInfo.getVideoPageItemList();
                // Without page items, a single current page with context "0" is created so that
                // one tab always exists.
                if (videoPageItems == null ) {
                    videoPageItems = new ArrayList<MZVideoPageV3Entity>();
                    MZVideoPageV3Entity pageV3Entity = new MZVideoPageV3Entity();
                    pageV3Entity.setCurrentPage(true);
                    pageV3Entity.setPageContext("0");
                    videoPageItems.add(pageV3Entity);
                }
                ArrayList<MZFilterObjectEntity> filterTypes = new ArrayList<MZFilterObjectEntity>();
                MZVideoPageV3Entity currentPage = null;

                MZFilterObjectEntity filterTab;
                for (int i = 0; i < videoPageItems.size(); i++) {
                    MZVideoPageV3Entity pageItem = videoPageItems.get(i);
                    filterTab = new MZFilterObjectEntity();
                    filterTab.setFilterName(pageItem.getTitle());
                    filterTab.setFilterValue(pageItem.getPageContext());
                    filterTypes.add(filterTab);
                    if(pageItem.isCurrentPage()) {
                        currentPlayPage = i;
                        currentPage = pageItem;
                    }
                }
            // For "-1", the current filter becomes the current page's context, so loadVideoList
            // stores the embedded videos on that page. If no page item is marked current, the
            // filter stays null and no page receives them.
            if(filterType.equals("-1")){
                dataResult = new ResultChannelProgramDetailVideoListBean();
                if ( detailBean != null &&  detailBean.getVideoInfo() != null) {
                    videoInfo = detailBean.getVideoInfo();
                    ArrayList<MZVideoV3Entity> videoList = videoInfo.getVideoList();
                    dataResult.mVideoList = toVideoItems(videoList);
                }
                dataResult.mStatus = new DataStatusBean();
                dataResult.mStatus.setStatus("1");
                if(currentPage != null) {
                    dataResult.mFiterType = currentPage.getPageContext();
                }
            } else {
                // The requested filter is echoed as the current filter, so loadVideoList stores
                // the videos on the tab whose page context equals it.
                dataResult = RequestManagerBusiness.getInstance().getChannelProgramDetailVideoListProxy(sourceType, cpColumnId, dataKey, filterType, "0", "0", "0", 0, null);
                if(dataResult != null)
                    dataResult.mFiterType = filterType;
            }
            if(dataResult != null) {
                if (detailBean != null &&  detailBean.getVideoInfo() != null) {
                    videoInfo = detailBean.getVideoInfo();
                    dataResult.mTitle = videoInfo.getGuidTitle();
                }
                // The tabs are attached only to a non-null result, and the title is taken from the
                // detail when one exists.
                dataResult.mFiterTypes = filterTypes;
            }
            return dataResult;
        }

        /**
         * Uses the detail's embedded video list when the detail says it holds all data; otherwise
         * it requests the list by aid and vid. Either way a single filter "0" is attached and the
         * outer play page resets to 0.
         */
        private ResultChannelProgramDetailVideoListBean loadAllVideoList(RequestManagerBusiness.SourceType sourceType, String aid, String vid, String filterType) {
            ResultChannelProgramDetailVideoListBean result = null;
            ArrayList<MZFilterObjectEntity> filterTypes = new ArrayList<MZFilterObjectEntity>();
            MZFilterObjectEntity filterTab = new MZFilterObjectEntity();
            filterTab.setFilterName("");
            filterTab.setFilterValue("0");
            filterTypes.add(filterTab);
            currentPlayPage = 0;

            aid = CommonUtil.defaultIfEmptyZero(aid);
            vid = CommonUtil.defaultIfEmptyZero(vid);
            filterType = CommonUtil.defaultIfEmptyZero(filterType);

            if ( detailBean!= null && detailBean.getVideoInfo() != null && detailBean.getVideoInfo().isAllData()) {
                MZVideoInfoV3Entity videoInfo = detailBean.getVideoInfo();
                result = new ResultChannelProgramDetailVideoListBean();
                ArrayList<MZVideoV3Entity> videoList = videoInfo.getVideoList();
                result.mVideoList = toVideoItems(videoList);
                result.mStatus = new DataStatusBean();
                result.mStatus.setStatus("1");
            } else {
                result = RequestManagerBusiness.getInstance().getChannelProgramDetailVideoListProxy(sourceType, "0", "0", "0", aid, vid, filterType, 0, null);
            }


            if (result != null) {
                result.mFiterType = "0";
                result.mFiterTypes = filterTypes;
                if ( detailBean != null &&  detailBean.getVideoInfo() != null) {
                    MZVideoInfoV3Entity videoInfo = detailBean.getVideoInfo();
                    result.mTitle = videoInfo.getGuidTitle();
                }
            }
            return result;
        }

        /**
         * The list and each of its elements must be non-null. Every video becomes one item with
         * exactly one play entry carrying its link, duration and download flag.
         */
        private ArrayList<ChannelProgramDetailVideoItemBean> toVideoItems(ArrayList<MZVideoV3Entity> videoList) {
            ArrayList<ChannelProgramDetailVideoItemBean> videoItems = new ArrayList<ChannelProgramDetailVideoItemBean>();
            for(int j = 0; j < videoList.size(); j++) {
                MZVideoV3Entity video = videoList.get(j);
                ChannelProgramDetailVideoItemBean item = new ChannelProgramDetailVideoItemBean();
                item.setTitle(video.getTitle());
                item.setAid(video.getAid());
                item.setVid(video.getVid());
                item.setVideoType(video.getVideoType() == null ? MZConstantEnumEntity.VideoAlbumTypeEnum.OTHER.getType() : video.getVideoType().getType());
                item.setIcon(video.getImageUrl());
                item.setProgression(video.getSortStr());
                item.setVip(video.isVip());
                item.setReportUrl(video.getReportUrl());
                item.setPlayIndex(0);
                item.setAllownDownload(video.isDownload());
                item.setVideoExtType(video.isCompleted() ? 1 : 0);

                ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playItems = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
                ChannelProgramDetailVideoItemBean.PlayItem playItem2 = new ChannelProgramDetailVideoItemBean.PlayItem();
                playItem2.aid = video.getAid();
                playItem2.vid = video.getVid();
                playItem2.duration = video.getDuration();
                playItem2.contentType = "2";
                playItem2.url = video.getLinkUrl();
                playItem2.ifDownload = video.isDownload();
                playItem2.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(RequestManagerBusiness.SourceType.MZ_MIX, video.getOpenType());
                // The play entry's cp is one of two CpEnum constants, depending on whether the
                // global cp bean reports r_cp 32.
                if (ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32) {
                    playItem2.cp = ConstantBusiness.CpSourceContant.changeCpSource(RequestManagerBusiness.SourceType.MZ_MIX, MZConstantEnumEntity.CpEnum.TENCENT);
                } else {
                    playItem2.cp = ConstantBusiness.CpSourceContant.changeCpSource(RequestManagerBusiness.SourceType.MZ_MIX, MZConstantEnumEntity.CpEnum.YOUKU);
                }
                playItems.add(playItem2);

                item.setPlayList(playItems);

                videoItems.add(item);
            }
            return videoItems;
        }

    }

    /**
     * onPlayPositionChanged comes from setCurrentPlayPosition and setRequestPosition; onDataDone
     * comes from loadCallback after every non-null result.
     */
    public interface PlayPositionListener {
        void onPlayPositionChanged(String key, int page, int index, boolean ifPageChanged);
        void onDataDone(String key, int page, String itemVid, String filterType, boolean detailFirst, int current,int isSelectDown,int videoType,String tag);
    }

    /**
     * Request parameters and loaded filter pages for one composite key. It is an inner class so
     * tasks can reach the manager while filling it.
     */
    public class ChannelDetailEntry {
        public String key;
        public String detailSourceStr;
        public String channelType;
        public String aid;
        public String vid;
        public String filterType;
        public String itemAid;
        public String itemVid;
        String dataKey;
        String keyDetail;
        boolean isReverse;
        /**
         * Holds the allData value from putEntry. It is passed to the task as its video type and
         * checked against 1 by isDetailInvalid.
         */
        int status;
        /**
         * Holds requestNum from putEntry, is set to 1 by markEntryPlayed, and is passed to the
         * task as its page size.
         */
        int playedFlag;
        boolean detailFirst;
        int pageIndex;
        RequestManagerBusiness.SourceType detailSourceType;
        /**
         * Number of filter types from the last load; 0 when none came back.
         */
        int pageCount;
        /**
         * Filter pages in filter-type order, so normally a page's position equals its pageIndex.
         */
        public ArrayList<FilterPage> pages;
        public boolean hasPages;
        public boolean isValid = true;


        /**
         * Overwrites every parameter on each call, while loaded pages, pageCount and validity are
         * left alone.
         */
        public void update(String detailSourceStr, String channelType, String aid, String vid,
                           String filterType, String itemAid, String itemVid, String dataKey, String keyDetail, boolean isReverse,
                           int status, int requestNum, boolean ifEps, int epsIndex,String key) {
            this.detailSourceStr = detailSourceStr;
            this.channelType = channelType;
            this.aid = aid;
            this.vid = vid;
            this.filterType = filterType;
            this.itemAid = itemAid;
            this.itemVid = itemVid;
            this.dataKey = dataKey;
            this.keyDetail = keyDetail;
            this.isReverse = isReverse;
            this.playedFlag = requestNum;
            this.detailFirst = ifEps;
            this.pageIndex = epsIndex;
            this.key = key;
            this.status = status;

            // Only the MZ_MIX source string is told apart; every other source maps to LS.
            if (StringUtils2.contentEquals(this.detailSourceStr, RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType())) {
                detailSourceType = RequestManagerBusiness.SourceType.MZ_MIX;
            } else {
                detailSourceType = RequestManagerBusiness.SourceType.LS;
            }
        }

        /**
         * Same lookup as getPage, but returns the page's videos.
         */
        public ArrayList<ChannelProgramDetailVideoItemBean> getPageVideos(int wantPage, String key) {
            ArrayList<ChannelProgramDetailVideoItemBean> videos = null;
            if (pages != null && pages.size() > 0) {
                boolean find = false;
                // A usable item key matches only on the page key, with no fallback to the page
                // index, and a miss returns null.
                if (!(StringUtils2.isEmpty(key) || StringUtils2.contentEquals(key, "0"))) {
                    for (FilterPage filterPage : pages) {
                        if (filterPage != null && StringUtils2.contentEquals(filterPage.key, key)) {
                            videos = filterPage.videos;
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        return null;
                    }
                } else {
                    // The page at position wantPage is tried first, and the list is scanned for a
                    // matching pageIndex only if it does not match.
                    if (wantPage >= 0 && wantPage < pages.size()) {
                        FilterPage filterPage = pages.get(wantPage);
                        if (filterPage != null && filterPage.pageIndex == wantPage) {
                            videos = filterPage.videos;
                            find = true;
                        }
                    }
                    if (!find) {
                        for (FilterPage filterPage : pages) {
                            if (filterPage != null && filterPage.pageIndex == wantPage) {
                                videos = filterPage.videos;
                                break;
                            }
                        }
                    }
                }
            }
            return videos;
        }

        /**
         * A negative index is treated as 0. Only page 0's sort modules are used; null means no
         * pages, no modules or an index past the end.
         */
        public ArrayList<ChannelProgramDetailVideoItemBean> getSortModuleVideos(int index) {
            if(index < 0) {
                index = 0;
            }
            if (pages != null && pages.size() > 0) {
                FilterPage filterPage = pages.get(0);
                ArrayList<ChannelProgramDetailSortModuleItemBean> sortModuleItemBeen = filterPage.sortModules;
                if (sortModuleItemBeen != null && sortModuleItemBeen.size() > index) {
                    ChannelProgramDetailSortModuleItemBean bean = sortModuleItemBeen.get(index);
                    if (bean != null) {
                        return bean.mVideoList;
                    }
                }
            }
            return null;
        }

        /**
         * Returns the sort modules of the page at position page, or null when the list is shorter
         * than that.
         */
        public ArrayList<ChannelProgramDetailSortModuleItemBean> getSortModules(int page) {
            return (pages != null && pages.size() > page) ? pages.get(page).sortModules : null;
        }
        /**
         * A usable item key (not empty and not "0") selects the page loaded for that item, and
         * null is returned when none matches. Otherwise the page is found by index, first by
         * position and then by scanning for the pageIndex.
         */
        public FilterPage getPage(int wantPage, String key) {
            FilterPage entry = null;
            if (pages != null && pages.size() > 0) {
                boolean find = false;
                if (!(StringUtils2.isEmpty(key) || StringUtils2.contentEquals(key, "0"))) {
                    for (FilterPage filterPage : pages) {
                        if (filterPage != null && StringUtils2.contentEquals(filterPage.key, key)) {
                            entry = filterPage;
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        return null;
                    }
                } else {
                    if (wantPage >= 0 && wantPage < pages.size()) {
                        entry = pages.get(wantPage);
                        if (entry != null && entry.pageIndex == wantPage) {
                            find = true;
                        }
                    }
                    if (!find) {
                        for (FilterPage filterPage : pages) {
                            if (filterPage != null && filterPage.pageIndex == wantPage) {
                                entry = filterPage;
                                break;
                            }
                        }
                    }
                }
            }
            return entry;
        }
        /**
         * Returns null when there are no pages; otherwise the names in page order, with null pages
         * skipped.
         */
        public ArrayList<String> getFilterNames() {
            ArrayList<String> filterNames = null;
            if (pages != null && pages.size() > 0) {
                filterNames = new ArrayList<String>();
                for (FilterPage entry : pages) {
                    if (entry != null) {
                        filterNames.add(entry.filterName);
                    }
                }
            }
            return filterNames;
        }

        /**
         * Re-marks the download status of each page's videos; the pages themselves are kept.
         */
        public void releasePages() {
            if(pages != null && pages.size() > 0) {
                for(FilterPage page : pages) {
                    CommonUtil.markDownloadStatus(page.videos);
                }
            }
        }

        public boolean hasPages() {
            return pages !=null && pages.size() > 0;
        }

        /**
         * Returns -1 unless the page exists and holds at least one video.
         */
        public int getPageIndex(int page, String key) {
            FilterPage filterPage = getPage(page, key);
            if(filterPage != null) {
                ArrayList<ChannelProgramDetailVideoItemBean> videos = filterPage.videos;
                if(videos != null && videos.size() > 0) {
                    return filterPage.pageIndex;
                }
            }
            return -1;
        }

        public boolean matchesKey(String key) {
            return StringUtils2.contentEquals(this.key, key);
        }
    }


    /**
     * One filter tab of an entry. Only the tab that matched the loaded filter holds videos and
     * sort modules.
     */
    public class FilterPage {
        public ArrayList<ChannelProgramDetailVideoItemBean> videos;
        public ArrayList<ChannelProgramDetailSortModuleItemBean> sortModules;
        public String filterName;
        public String filterValue;
        /**
         * The item vid that loaded this page, used by getPage and getPageVideos for item lookups.
         */
        public String key;
        public int pageIndex;
        /**
         * The remembered video index on this page, either the index chosen during the load or the
         * detail index copied in later.
         */
        public int videoIndex;

        /**
         * Adds the sizes of the sort modules before wantPage to the index. A wantPage past the
         * last module is clamped to the last one, so only the modules before it are counted.
         * Without modules or videos the index comes back unchanged.
         */
        public int countVideosBefore(int wantPage, int totalIndex) {
            int videoCount = 0;
            if(sortModules != null && videos != null) {
                int availablePage = wantPage;
                if (availablePage >= sortModules.size()) {
                    availablePage = sortModules.size() - 1;
                }
                for(int i = 0; i < availablePage; i++) {
                    ChannelProgramDetailSortModuleItemBean videoList = sortModules.get(i);
                    if(videoList != null && videoList.mVideoList != null) {
                        videoCount += videoList.mVideoList.size();
                    }
                }
            }

            return videoCount + totalIndex;
        }

        // 在第几个module的第几个位置
        public int resolveLocalIndex(int totalIndex) {
            if(sortModules != null && videos != null) {
                int videoIndex = totalIndex;

                if(videoIndex >= videos.size()) {
                    videoIndex = videos.size() - 1;
                }

                for(int i = 0; i < sortModules.size(); i++) {
                    ChannelProgramDetailSortModuleItemBean videoList = sortModules.get(i);
                    // Null modules are skipped without being subtracted, so they take up no
                    // positions in the flattened list.
                    if(videoList != null && videoList.mVideoList != null) {
                        if(videoIndex < videoList.mVideoList.size()) {
                            // Side effect: the outer requestPage and playPage are set to the
                            // module that was found, and getLocalIndex callers rely on this to
                            // learn the module.
                            requestPage = i;
                            playPage = requestPage;
                            return videoIndex;
                        }
                        videoIndex -= videoList.mVideoList.size();

                    }
                }

            }
            return 0;
        }
    }
}
