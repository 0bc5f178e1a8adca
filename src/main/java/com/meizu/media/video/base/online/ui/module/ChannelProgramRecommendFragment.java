/*
 * Shows a list of related recommendations under a program detail page. bindData stores the detail
 * bean and copies the paging keys pageContext, dataKey and dataType into static fields. onShown
 * then starts the loader once the fragment is added, and onRecommendLoadFinished merges the bean's
 * own recommendations with the first fetched page into templateList and attaches a
 * RecommendAdapter. Scrolling to the last row calls loadMore, which fetches the next page on a
 * serial AsyncTask and appends it, with pageContext acting as the cursor. onDelayedInit chooses
 * between progress, list and empty views from templateList and dataLoaded, and a regained
 * connection restarts the loader only when nothing is shown.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.meizu.media.common.utils.BaseAsyncTaskLoader;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.event.OnNetWorkChangeEvent;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness.SourceType;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.widget.BaseListFragment;

import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：剧集详情页底部的相关视频/相关推荐 Fragment。
 * 列表先放入 ChannelProgramDetailBean 自带的推荐数据，再追加 RecommendLoader 请求到的数据，
 * 滚动到底部时按 pageContext 继续加载下一页。
 */
public class ChannelProgramRecommendFragment extends BaseListFragment implements OnNetWorkChangeEvent, ChannelProgramDetailWholeAbstractActivity.PageCallback {

    /**
     * Set by bindData. Both request paths read its column, album and video ids from here.
     */
    private ChannelProgramDetailBean detailBean;
    private RecommendAdapter adapter;

    /**
     * Becomes true on the first loader result, even a null or empty one. onDelayedInit uses it to
     * tell "still loading" from "no data", and restartLoaderIfEmpty does nothing while it is
     * false.
     */
    private boolean dataLoaded;
    private boolean recommendByUser;
    /**
     * Read from the isFromProxy argument in bindData. It gates both the paging footer and the
     * event posted on item click.
     */
    private boolean fromProxy;
    private View footerView;

    /**
     * Guards loadMore so only one next-page task runs at a time. applyResult clears it first,
     * before any early return, so later scrolls can page again.
     */
    private boolean loadingMore = false;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Builds detail arguments for the tapped item and, when fromProxy is set, posts them
            // on EventCast. The activity is then sent back in every case.
            TemplateContentBean template = adapter.getItemAt(position);
            String ubaKey;
            String targetId;
            String targetType = template.getcMediaType();
            // Albums are targeted and keyed by aid, everything else by vid. The key is the id,
            // then ':', then the matching content-enum string, so aid 123 gives "123:" followed by
            // the ALBUM content value.
            if (LSUtil.ifAlbum(targetType)) {
                //是专辑
                targetId = template.getcAid();
                ubaKey = template.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
            } else {//是视频
                targetId = template.getcVid();
                ubaKey = template.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
            }
            StatsReporterProxy.getInstance().onRecommendShown(getActivity(), template.getRecommendUBAData(), "\u8be6\u60c5\u64ad\u653e\u76f8\u5173\u89c6\u9891\u9875", ubaKey);
            String title = template.getcTitle();
            // Writes into this fragment's own arguments bundle, so these keys replace the values
            // the fragment was created with. getArguments must not be null here.
            Bundle args = getArguments();
            args.putString("channelProgramName", title);
            // A recommended item carries no cid, and itemVid is fixed at "0".
            args.putString("cid", "");
            args.putString("id", targetId);
            args.putString("channelType", targetType);
            args.putString("aid", template.getcAid());
            args.putString("vid", template.getcVid());
            args.putString("itemVid", "0");
            args.putString("columnId", template.getColumnId());

            args.putString("sourceTypeStr", SourceType.MZ_MIX.getmSourceType());
            args.putBoolean("onlyCurrentVideo", false);
            args.putBoolean("isUserClick", true);


            // isWareless is set only on this path, just before the bundle is posted.
            if (fromProxy) {
                args.putBoolean("isWareless", false);
                EventCast.getInstance().post("ChannelProgramDetail_intentBySecondUi", args);
            }
            // Runs whether or not the event was posted.
            getActivity().onBackPressed();
        }
    };


    /**
     * Paging cursor. It is static, so every instance of this fragment shares it and it outlives
     * any one fragment. Null means there is no further page: the scroll listener does not call
     * loadMore, the loader skips its request, and no footer is added.
     */
    private static String pageContext;

    /**
     * Static request keys copied from the bean's recommend data in bindData and sent unchanged
     * with every page request.
     */
    private static String dataKey;
    private static String dataType;
    /**
     * Merged list shown by the adapter: bean recommendations first, then fetched pages appended in
     * order. onRecommendLoadFinished creates it only when the bean has recommend data.
     */
    private List<TemplateContentBean> templateList;
    private RecommendLoader loader;
    /**
     * Set when onShown arrives before the fragment is added. onActivityCreated then replays
     * onShown.
     */
    private boolean showPending;

    /**
     * Runs on the loader's background thread. It reads the outer class's static paging fields
     * directly, so it depends on bindData having run first.
     */
    private static class RecommendLoader extends BaseAsyncTaskLoader {

        ChannelProgramDetailBean detailBean;
        boolean adEnabled;
        boolean fromProxy;
        boolean recommendByUser;

        public RecommendLoader(Context context, ChannelProgramDetailBean detailBean, boolean recommendByUser, boolean newAdEnabled, boolean fromProxy) {
            super(context);
            this.detailBean = detailBean;
            this.recommendByUser = recommendByUser;
            this.adEnabled = newAdEnabled;
            this.fromProxy = fromProxy;
        }

        public ResultPersonaliseRecommendBean<TemplateContentBean> fetchRecommend() {
            return requestRecommendPage();
        }

        @Override
        public Object loadInBackground() {
            return fetchRecommend();
        }

        /**
         * 按当前 pageContext 请求相关推荐数据，并用响应中的 pageContext 更新当前页。
         * pageContext 为 null 时不请求，返回 null。
         */
        private ResultPersonaliseRecommendBean<TemplateContentBean> requestRecommendPage() {

            ResultPersonaliseRecommendBean<TemplateContentBean> result = null;
            SourceType sourceType = SourceType.MZ_MIX;

            // Without a detail bean there are no ids to send, so the load finishes with a null
            // result.
            if (detailBean == null) {
                return null;
            }

            //为空的 id 用 "0" 代替
            String columnId = detailBean.getCpColumnId();
            if (StringUtils2.isEmpty(columnId)) {
                columnId = "0";
            }
            String aid = detailBean.getCpAid();
            if (StringUtils2.isEmpty(aid)) {
                aid = "0";
            }
            String vid = detailBean.getCpVid();
            if (StringUtils2.isEmpty(vid)) {
                vid = "0";
            }

            if (pageContext != null){
                result = RequestManagerBusiness.getInstance().getChannelProgramDetailRecommendListProxy(sourceType, dataKey, dataType, pageContext, columnId, aid, vid, 0, null);
            }

            // This moves the cursor so the next loadMore asks for the page after this one. Unlike
            // applyResult, it does not look at hasMoreData, so the cursor takes whatever value the
            // response carries. A null result leaves the cursor unchanged.
            if (result != null) {
                pageContext = result.pageContext;
            }
            return result;

        }
    }

    @Override
    public Loader<ResultPersonaliseRecommendBean<TemplateContentBean>> onCreateLoader(int id, Bundle args) {
        // A new loader is built on each create, capturing the current detailBean and
        // recommendByUser. Ads are always passed as disabled.
        loader = new RecommendLoader(getContext(), detailBean, recommendByUser, false, fromProxy);
        return loader;
    }

    /**
     * 1, 详情数据自带的推荐数据放在推荐列表的最前面;
     * 2, 有自带数据或接口数据时, 才创建 adapter/添加 listener/添加分页尾;
     * 3, 最后执行 onDelayedInit() 刷新显示状态;
     */
    public void onRecommendLoadFinished(Loader<ResultPersonaliseRecommendBean<TemplateContentBean>> loader, ResultPersonaliseRecommendBean<TemplateContentBean> data) {

        // Set first so that the empty branch below shows the empty message rather than the
        // progress view.
        dataLoaded = true;

        //详情数据自带的推荐数据
        if (detailBean != null && detailBean.getRecommendBean() != null) {

            // A fresh list is built on every result, so a restarted loader does not append onto
            // the previous rows.
            templateList = new ArrayList<>();
            templateList.addAll(detailBean.getRecommendBean().itemBeanList);
        }

        //有请求回来的 data, 则继续追加
        if (templateList != null && data != null) {
            // With 4 bean items and a fetched page of 10, the list has 14 rows, with the bean
            // items first.
            templateList.addAll(data.itemBeanList);
        }

        //没有任何数据
        if (templateList == null || templateList.size() == 0) {
            onDelayedInit();
            return;
        }

        //有数据时包装成 adapter, 加入 listView
        adapter = new RecommendAdapter(this.getContext());
        adapter.setItems(templateList);
        adapter.setPageName("\u8be6\u60c5\u64ad\u653e\u76f8\u5173\u89c6\u9891\u9875");
        listView.setAdapter(adapter);

        //条目点击监听
        listView.setOnItemClickListener(itemClickListener);

        //还有下一页时添加加载尾
        if (pageContext != null && fromProxy ) {
            // The footer is added only when a further page exists and fromProxy is set.
            // applyResult removes it once paging ends.
            listView.addFooterView(footerView, null, false);
        }


        onDelayedInit();
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // loadInBackground only ever returns a ResultPersonaliseRecommendBean or null, which is
        // what makes this cast hold.
        onRecommendLoadFinished(loader, (ResultPersonaliseRecommendBean<TemplateContentBean>) o);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onNetWorkChange receives network
        // events for the whole fragment lifetime.
        EventCast.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //分页加载的底部视图
        footerView = inflater.inflate(LayoutRes2.vb_video_footer_progress_container, null);
        // The footer is inflated before the base view so that it exists when
        // onRecommendLoadFinished or applyResult use it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCast.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page as shown to stats; onPause sends the matching hidden report with the
        // same page string.
        StatsReporterProxy.getInstance().reportToggle(getActivity(), "\u8be6\u60c5\u64ad\u653e\u76f8\u5173\u89c6\u9891\u9875", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsReporterProxy.getInstance().onToggled(getActivity(), "\u8be6\u60c5\u64ad\u653e\u76f8\u5173\u89c6\u9891\u9875", false);
    }

    /**
     * Call before the loader starts. It sets detailBean and the static paging fields both requests
     * read. A null args leaves fromProxy unchanged, and a missing key gives false.
     */
    public void bindData(ChannelProgramDetailBean detailBean, Bundle args, boolean b) {
        this.detailBean = detailBean;
        if (this.detailBean != null) {
            if (this.detailBean.getRecommendBean() != null) {
                //分页的 pageContext 取初始化时 recommendBean 的 pageContext
                pageContext = this.detailBean.getRecommendBean().pageContext;
                // These static values persist until the next bindData that has recommend data. A
                // bean without recommend data, or a null bean, leaves the previous values in
                // place.
                dataKey = this.detailBean.getRecommendBean().dataKey;
                dataType = this.detailBean.getRecommendBean().dataType;

            }
        }
        if (args != null)
            fromProxy = args.getBoolean("isFromProxy", false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Progress stays visible until onDelayedInit decides between the list and the empty view.
        progressContainer.setVisibility(View.VISIBLE);

        // An onShown call that arrived before the fragment was added runs now.
        if(showPending) {
            onShown();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected Bundle createLoaderArgs() {
        // There are no loader arguments, because RecommendLoader gets everything from its
        // constructor and the static fields.
        return null;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        if (arguments != null) {
            // A missing key gives false.
            recommendByUser = arguments.getBoolean("isRecommendByUser");
        }
    }

    @Override
    protected void setupActionBar(ActionBar ab) {
    }

    @Override
    protected void initViews() {

        listView.setDivider(null);
        listView.setClipToPadding(false);

        // A transparent selector and no divider mean the list itself draws no separators or press
        // highlight.
        listView.setSelector(new ColorDrawable(0));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //还有下一页且滚动到最后一项时加载下一页
                if (pageContext != null && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Fires on any scroll-state change while the last row is visible. Count
                    // includes the footer, so with 20 rows the last visible position 19 equals 20
                    // minus 1. loadingMore suppresses repeat calls.
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadMore() {
        if (loadingMore) return;
        loadingMore = true;

        // SERIAL_EXECUTOR runs tasks one at a time in submission order.
        new AsyncTask<Void, Void, ResultPersonaliseRecommendBean<TemplateContentBean>>() {
            @Override
            protected ResultPersonaliseRecommendBean<TemplateContentBean> doInBackground(Void... voids) {
                return requestPage();
            }

            @Override
            protected void onPostExecute(ResultPersonaliseRecommendBean<TemplateContentBean> result) {
                applyResult(result);
            }

            protected ResultPersonaliseRecommendBean<TemplateContentBean> requestPage() {

                ResultPersonaliseRecommendBean<TemplateContentBean> result = null;
                SourceType sourceType = SourceType.MZ_MIX;
                // Applies the same "0" substitution as the loader, using the current detailBean.
                String groupId = detailBean.getCpColumnId();
                groupId = StringUtils2.isEmpty(groupId) ? "0" : groupId;

                String aid = detailBean.getCpAid();
                aid = StringUtils2.isEmpty(aid) ? "0" : aid;

                String vid = detailBean.getCpVid();
                vid = StringUtils2.isEmpty(vid) ? "0" : vid;

                // Sends the static pageContext as the cursor. The response's cursor is applied on
                // the main thread in applyResult, not here.
                result = RequestManagerBusiness.getInstance().getChannelProgramDetailRecommendListProxy(sourceType, dataKey, dataType, pageContext, groupId, aid, vid, 0, null);
                return result;
            }

            protected void applyResult(ResultPersonaliseRecommendBean<TemplateContentBean> result) {
                loadingMore = false;

                // The result is dropped when the fragment is detached or the first load built no
                // adapter.
                if (getContext() == null || adapter == null || listView == null) {
                    return;
                }

                if (result != null) {
                    // With hasMoreData the cursor moves to the response's value. Otherwise paging
                    // stops and the footer is removed, so the scroll listener no longer calls
                    // loadMore.
                    if (result.hasMoreData) {
                        pageContext = result.pageContext;
                    } else {
                        pageContext = null;
                        listView.removeFooterView(footerView);
                    }

                    if (templateList != null) {
                        templateList.addAll(result.itemBeanList);
                    } else {
                        // When templateList is null, the fetched page list itself becomes the
                        // list.
                        templateList = result.itemBeanList;
                    }

                    adapter.setItems(templateList);
                    adapter.notifyDataSetChanged();
                } else {
                    // A null result also ends paging, so later scrolls do not retry.
                    pageContext = null;
                    listView.removeFooterView(footerView);
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initLoader() {
    }

    @Override
    public void onShown() {
        // Calls the base class's initLoader directly, since this class's own override has an empty
        // body.
        if(isAdded()) {
            showPending = false;
            super.initLoader();
        } else {
            showPending = true;
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    protected void onDelayedInit() {

        //有数据, 则显示listview
        if (templateList != null && templateList.size() > 0) {

            emptyView.hide();
            progressContainer.setVisibility(View.GONE);

        } else {
            if (!dataLoaded) {
                emptyView.hide();
                progressContainer.setVisibility(View.VISIBLE);
            } else{
                progressContainer.setVisibility(View.GONE);
                emptyView.showEmptyStateDefault(AppResources.StringRes2.vb_no_return_data);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isConnection) {
        // Only a reconnect triggers a reload, and only when no rows are shown.
        if (isConnection) {
            restartLoaderIfEmpty(false);
        }
    }

    private void restartLoaderIfEmpty(boolean force) {
        // With force true it reloads even when rows are shown. Before the first result it does
        // nothing.
        if (dataLoaded) {
            if (!force && templateList != null && templateList.size() != 0) {
                return;
            }

            emptyView.hide();
            progressContainer.setVisibility(View.VISIBLE);

            // Restarting loader 0 runs a new RecommendLoader, whose result goes through
            // onLoadFinished and rebuilds templateList from the bean.
            getLoaderManager().restartLoader(0, createLoaderArgs(), this);
        }
    }
}
