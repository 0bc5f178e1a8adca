/*
 * Keeps one shared cache of albums, each split into filter pages of videos, and loads a missing
 * page on a background job, then reports the outcome to registered listeners. A caller invokes
 * getVideoList, which submits a VideoListJob to the JobExecutor. The job reads the cached page for
 * the album and page; only when that page has no videos does it fetch the history list through
 * RequestManagerBusiness and rebuild the album's filter pages from the returned filter types. The
 * finished bean reaches resultCallback, which unpacks it into notifyDataDone, and that calls each
 * registered listener. The job also writes currentKey, currentPage and currentIndex, which matches
 * later compares against, and reads savedPage and savedIndex to restore a remembered position; a
 * job loads nothing unless albums already holds an entry for its key.
 */
package com.meizu.media.video.base.online.ui;

import android.content.Context;
import android.util.Log;

import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZFilterObjectEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramVideoAlbumBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramHistoryVideoListBean;
import com.meizu.media.video.base.util.JobExecutor;

import java.util.ArrayList;
import java.util.List;

public class HistoryAlbumData {
    private final String logTag = "HistoryAlbumData";
    /**
     * This class only reads the list: getAlbum scans it in order and returns the first entry whose
     * albumId equals the key.
     */
    public List<AlbumData> albums;
    /**
     * Every VideoListJob is submitted here, with resultCallback as its listener.
     */
    private JobExecutor requestQueue;
    private FutureListener<ResultChannelProgramHistoryVideoListBean> resultCallback;
    private Context context;
    /**
     * Created lazily by init; getInstance falls back to the application context.
     */
    private static HistoryAlbumData instance;
    private ArrayList<DataListener> listeners;
    /**
     * Position published by the last fetch that had a real album id and a non-negative index;
     * matches compares against these three fields.
     */
    public String currentKey;
    public int currentPage;
    public int currentIndex;
    /**
     * Start at -1, so no page built here (indices 0 and up) matches them until they are assigned;
     * when a cached page's index equals savedPage, fetchHistory copies savedIndex into it.
     */
    public int savedPage;
    public int savedIndex;
    public int pageSize;

    private HistoryAlbumData(Context context) {
        pageSize = 2;
        albums = new ArrayList<>();
        currentPage = 0;
        currentIndex = 0;
        savedPage = -1;
        savedIndex = -1;
        requestQueue = new JobExecutor(ThreadPool.getInstance(), 1, false, 0, false);
        listeners = new ArrayList<>();
        // Unpacks the finished job's bean into notifyDataDone; nothing is reported when
        // future.get() yields null. Fields the job never sets, such as mDetailFirst, arrive with
        // whatever value the new bean starts with.
        resultCallback = new FutureListener<ResultChannelProgramHistoryVideoListBean>(){

            @Override
            public void onFutureDone(Future2<ResultChannelProgramHistoryVideoListBean> future) {
                ResultChannelProgramHistoryVideoListBean dataResult = future.get();
                if (dataResult != null) {
                    String key = dataResult.mKey;
                    int page = dataResult.mCurrentPage;
                    String videoId = dataResult.mItemVid;
                    String filterType = dataResult.mFilterType;
                    boolean toPlayer = dataResult.mDetailFirst;
                    int index = dataResult.mCurrentIndex;
                    notifyDataDone(key, page, videoId, filterType, toPlayer, index,
                            dataResult.mIsSelectDown, dataResult.mVideoType, dataResult.mTag);
                }
            }
        };
        this.context = context;
    }

    /**
     * Carries one request's parameters to the worker; the result is built entirely inside
     * fetchHistory.
     */
    private class VideoListJob implements ThreadPool.Job {
        private String key;
        private int page;
        private String itemVid;
        private String albumId;
        private String filterType;
        private String tag;
        RequestManagerBusiness.SourceType sourceType;

        @Override
        public Object run(ThreadPool.JobContext jc) {
            return fetchHistory(jc);
        }


        // key 专辑的AlbumId
        // page 当前页
        // albumId 需要获取的数据的AlbumId
        // itemVid 需要获取的数据的ItemVid
        public VideoListJob(String key, int page, String itemVid,
                String albumId, String filterType, String tag) {
            this.key = key;
            this.albumId = albumId;
            this.itemVid = itemVid;
            this.sourceType = RequestManagerBusiness.SourceType.MZ_MIX;
            this.page = page;
            this.filterType = filterType;
            this.tag = tag;
        }

        /**
         * The returned bean always echoes the requested key, filter type and tag; when no album
         * matches the key it goes back with just those and the requested page.
         */
        public ResultChannelProgramHistoryVideoListBean fetchHistory(ThreadPool.JobContext jc) {
            ResultChannelProgramHistoryVideoListBean dataResult = new ResultChannelProgramHistoryVideoListBean();
            dataResult.mKey = key;
            dataResult.mCurrentPage = page;
            dataResult.mFilterType = filterType;
            dataResult.mTag = tag;
            AlbumData album = getAlbum(key);
            if (album == null) {
                return dataResult;
            }
            // A cached page supplies its videos and position; if it is the saved page, its
            // currentIndex is first replaced by savedIndex so the restored position is what gets
            // reported.
            FilterPage filterPage = album.getPage(page);
            ArrayList<ChannelProgramVideoAlbumBean> matchList = null;
            if (filterPage != null) {
                matchList = filterPage.videos;
                if (filterPage.index == savedPage) {
                    filterPage.currentIndex = savedIndex;
                }
                dataResult.mCurrentPage = filterPage.index;
                dataResult.mCurrentIndex = filterPage.currentIndex;
            }
            // Network fetch happens only when the page is missing or empty; a cached non-empty
            // page skips this whole block, so nothing is rebuilt.
            if (matchList == null || matchList.size() == 0) {
                // An empty filter type is sent as "0", which the checks below treat as the
                // unfiltered case.
                if (StringUtils2.isEmpty(filterType)) {
                    filterType = "0";
                }
                ResultChannelProgramHistoryVideoListBean ret
                        = RequestManagerBusiness.getInstance()
                        .getChannelProgramDetailAlbumHistoryList(itemVid, albumId,
                        filterType, 0, null);
                if (ret != null) {
                    matchList = ret.mVideoList;
                    // Starts as the cached page's index or the requested page, and is replaced by
                    // the server's page only in the branch below or for a real filter type.
                    int currentPage = dataResult.mCurrentPage;
                    int index = ret.mCurrentIndex;
                    Log.d("Tobrin", "GetJob: mPage = " + currentPage + ", index = " + index);
                    // The server position is adopted only with a non-negative index and a real
                    // album id, that is, not empty and not "0".
                    if (index >= 0 && !StringUtils2.isEmpty(albumId)
                            && !StringUtils2.contentEquals(albumId, "0")) {
                        currentPage = ret.mCurrentPage;
                        // An index past the end of the list falls back to 0; for example, index 7
                        // with 5 videos becomes 0 before the album search below.
                        if (ret.mVideoList == null
                                || index >= ret.mVideoList.size()) {
                            Log.d("@@@", "dataResult.mCurrentIndex ="
                                    + ret.mCurrentIndex);
                            index = 0;
                        }
                        if (ret.mVideoList != null) {
                            if (ret.mVideoList.size() > 0) {
                                ChannelProgramVideoAlbumBean vBean = ret.mVideoList.get(index);
                                // If the item at index belongs to another album, the first item
                                // whose album id matches takes its place; if none matches, index
                                // keeps its value.
                                if (vBean == null || !StringUtils2.contentEquals(vBean.getAlbumId(), albumId)) {
                                    int size = ret.mVideoList.size();
                                    for (int j = 0; j < size; j++) {
                                        ChannelProgramVideoAlbumBean bean = ret.mVideoList.get(j);
                                        if (bean != null && StringUtils2
                                                .contentEquals(bean.getAlbumId(), albumId)) {
                                            index = j;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Publishes the position to the shared fields that matches reads.
                        currentIndex = index;
                        HistoryAlbumData.this.currentPage = currentPage;
                        HistoryAlbumData.this.currentKey = key;
                    }

                    if (album.pages == null) {
                        album.pages = new ArrayList<>();
                    }
                    // Each filter type returned becomes one page; with none, count stays 0 and no
                    // page is built.
                    ArrayList<MZFilterObjectEntity> types = ret.mFiterTypes;
                    int count = 0;
                    if (types != null && types.size() > 0) {
                        count = types.size();
                        album.hasFilters = true;
                    }
                    // For a real filter type the server's page is used even outside the branch
                    // above, and mItemVid is set to "0".
                    if (!StringUtils2.isEmpty(filterType)
                            && !StringUtils2.contentEquals(filterType, "0")) {
                        if(ret != null) {
                            currentPage = ret.mCurrentPage;
                            dataResult.mItemVid = "0";
                        }
                    }

                    // A page beyond the filter count is clamped to 0; for example, server page 3
                    // with two filters becomes 0, and with count 0 the page is always 0.
                    if (currentPage >= count) {
                        currentPage = 0;
                    }
                    dataResult.mCurrentPage = currentPage;
                    dataResult.mCurrentIndex = index;
                    // For each position, the page getPage finds is renamed and reused, or a new
                    // one is appended; only the page equal to currentPage receives the fetched
                    // videos and index.
                    album.count = count;
                    for (int i = 0; i < count; i++) {
                        String name = "";
                        String value = "0";
                        if (types != null && types.size() > 0) {
                            name = types.get(i).getFilterName();
                            value = types.get(i).getFilterValue();
                        }
                        FilterPage newPage = album.getPage(i);
                        if (newPage == null) {
                            newPage = new FilterPage();
                            newPage.filterName = name;
                            newPage.filterValue = value;
                            newPage.index = i;
                            if (currentPage == i) {
                                newPage.currentIndex = index;
                                if (ret != null) {
                                    newPage.videos = ret.mVideoList;
                                }
                            }
                            album.pages.add(newPage);
                        } else {
                            newPage.filterName = name;
                            newPage.filterValue = value;
                            newPage.index = i;
                            if (currentPage == i) {
                                newPage.currentIndex = index;
                                if (ret != null) {
                                    newPage.videos = ret.mVideoList;
                                }
                            }
                        }
                    }
                    // With no filter types nothing new is stored and loaded is cleared, so a later
                    // call for an album with no pages fetches again.
                    if (count == 0) {
                        album.loaded = false;
                    }
                }
            }
            // The video list itself is never placed in the result; callers reach the videos only
            // through the cached FilterPage objects.
            return dataResult;
        }
    }

    /**
     * Only the first call creates the instance; later calls keep the first Context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new HistoryAlbumData(context);
        }
    }

    public static HistoryAlbumData getInstance() {
        if (instance == null) {
            init(AppConfig.getAppContext());
        }
        return instance;
    }

    /**
     * Linear search that returns the first non-null album whose albumId matches key, or null for
     * an empty list or no match.
     */
    public AlbumData getAlbum(String key) {
        if (albums == null || albums.size() <= 0) {
            return null;
        } else {
            for (AlbumData bean : albums) {
                if (bean != null && bean.matches(key)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * True only when key, page and index all equal the position last published by fetchHistory;
     * before any fetch, page and index are 0.
     */
    public boolean matches(String key, int page, int index) {
        Log.d("Tobrin", "HistoryAlbumData: mPage = " + currentPage + ", index = " + currentIndex);
        return StringUtils2.contentEquals(currentKey, key)
                && currentPage == page && currentIndex == index;
    }

    /**
     * Queues a fetch and returns the key it used at once, before the job runs. With a known album
     * the key becomes that album's albumId; otherwise the raw key is kept and itemVid and albumId
     * are passed as null, so the job finds no album and reports only the request echo.
     */
    public synchronized String getVideoList(String key, int page, String itemVid,
            String albumId, String filterType, String tag) {
        String videoKey = key;
        AlbumData vBean = getAlbum(videoKey);
        if (vBean != null) {
            videoKey = vBean.albumId;
            requestQueue.submit(new VideoListJob(videoKey, page, itemVid, albumId, filterType, tag), resultCallback);
        } else {
            Log.d("HistoryAlbumData", "getVideoList bean is null, please use initParam first");
            requestQueue.submit(new VideoListJob(videoKey, page, null, null, filterType, tag), resultCallback);
        }
        return videoKey;
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice per result.
     */
    public void addDataListener(DataListener listener) {
        listeners.add(listener);
    }

    public void removeDataListener(DataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls each non-null listener in registration order with the same values.
     */
    private void notifyDataDone(String videoKey, int currentPage, String videoId,
            String filterType, boolean detailFirst, int index, int selectDown, int videoType,
            String tag) {
        Log.d("HistoryAlbumData", "@@@ notifyDataDone currentPage=" + currentPage +
                " itemVid=" + videoId + " filterType=" + filterType + " detailFirst="
                + detailFirst);
        if (listeners != null && listeners.size() > 0) {
            for (DataListener listener : listeners) {
                if (listener != null) {
                    listener.onDataDone(videoKey, currentPage, videoId,
                            filterType, detailFirst, index, selectDown, videoType, tag);
                }
            }
        }
    }

    public interface DataListener {
        void onDataDone(String currentKey, int currentPage, String videoId,
                String filterType, boolean detailFirst, int index, int selectDown,
                int videoType, String tag);
    }

    /**
     * One album's cache; pages holds one FilterPage per filter type, normally at the list position
     * equal to its index.
     */
    public class AlbumData {
        public String albumId;
        public ArrayList<FilterPage> pages;
        public boolean hasFilters;
        public boolean loaded;
        /**
         * Number of filter types from the last fetch, 0 when the server returned none.
         */
        int count;

        /**
         * Without a filter value (empty or "0") it looks up by page index, trying position index
         * first and then scanning; with a filter value it returns the videos of the first page
         * whose filterValue matches. It returns null when pages is empty or nothing matches.
         */
        public ArrayList<ChannelProgramVideoAlbumBean> getVideoList(int index, String filterValue) {
            ArrayList<ChannelProgramVideoAlbumBean> ret = null;
            if (pages != null && pages.size() > 0) {
                if (StringUtils2.isEmpty(filterValue)
                        || StringUtils2.contentEquals(filterValue, "0")) {
                    FilterPage page = null;
                    boolean foundKey = false;
                    if (index >= 0 && index < pages.size()) {
                        page = pages.get(index);
                        if (page != null && page.index == index) {
                            ret = page.videos;
                            foundKey = true;
                        }
                    }
                    if (!foundKey) {
                        for (FilterPage p : pages) {
                            if (p != null && p.index == index) {
                                ret = p.videos;
                                break;
                            }
                        }
                    }
                } else {
                    for (FilterPage page : pages) {
                        if (page != null) {
                            if (StringUtils2.contentEquals(page.filterValue, filterValue)) {
                                return page.videos;
                            }
                        }
                    }
                }
            }
            return ret;
        }

        /**
         * Tries the page at position index, then scans for a page whose index field equals index.
         * If neither matches but the position was in range, the page at that position is still
         * returned; for example, getPage(1) returns pages.get(1) holding index 2 when no page has
         * index 1.
         */
        public FilterPage getPage(int index) {
            if (pages == null || pages.size() <= 0) {
                return null;
            } else {
                FilterPage page = null;
                boolean foundKey = false;
                if (index >= 0 && index < pages.size()) {
                    page = pages.get(index);
                    if (page != null && page.index == index) {
                        foundKey = true;
                    }
                }
                if (!foundKey) {
                    for (FilterPage p : pages) {
                        if (p != null && p.index == index) {
                            return p;
                        }
                    }
                }
                return page;
            }
        }

        /**
         * Names come in list order, skipping null pages; the result is null rather than an empty
         * list when there are no pages.
         */
        public ArrayList<String> getFilterNames() {
            if (pages == null || pages.size() <= 0) {
                return null;
            } else {
                ArrayList<String> ret = new ArrayList<>();
                for (FilterPage page : pages) {
                    if (page != null) {
                        ret.add(page.filterName);
                    }
                }
                return ret;
            }
        }

        public boolean matches(String key) {
            return StringUtils2.contentEquals(albumId, key);
        }
    }

    /**
     * videos and currentIndex are filled only for the page that was current when the album was
     * fetched; other pages keep null and 0 until their own fetch.
     */
    public class FilterPage {
        public int index;
        public String filterValue;
        public String filterName;
        public ArrayList<ChannelProgramVideoAlbumBean> videos;
        public int currentIndex;
    }
}
