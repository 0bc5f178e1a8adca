/*
 * initViews connects a CommentRecyclerView to a CommentCallbacks adapter and builds a
 * LoveDetailPresenter from the intent's love_bundle. The presenter fetches data through loadMore
 * and reports back through the LoveListener callbacks, which fill the adapter or switch the empty
 * and loading views. loadMore(0) is called on first start, on retry and on a new intent while
 * items are shown. loadMore(1) is called when scrolling stops at the end of the list.
 * markStartTime in onStart pairs with reportStayTime in onStop, and onDestroy releases the
 * presenter.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.meizu.common.widget.EmptyView;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentLayoutManager;
import com.meizu.media.comment.view.CommentHeaderView;
import com.meizu.media.comment.view.CommentRecyclerView;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Shows a list of LoveBean items with header, empty and loading views. Data comes from a
 * LoveDetailPresenter that reports back through LoveListener.
 */
public class CommentLoveActivity extends NightModeActivity implements LoveContract.LoveListener {

    private CommentHeaderView headerView;
    private EmptyView emptyView;
    private View loadingView;

    private CommentRecyclerView recyclerView2;
    private CommentCallbacks adapter;
    private LoveDetailPresenter presenter;

    private MzRecyclerView.OnItemClickListener itemClickListener = new MzRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            // The clicked position indexes the adapter directly, and the bean reaches the
            // presenter only while one exists.
            LoveBean bean = adapter.getLoveBean(position);
            if (presenter != null) {
                presenter.onLoveItemClick(bean);
            }
        }
    };

    // Loads the next page once scrolling stops at the last item.
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (recyclerView != null && newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 0) {
                int first = recyclerView2.getFirstPosition();
                int last = recyclerView2.getLastPosition();
                // Example: with 20 items, stopping with item 19 visible calls loadMore(1), while
                // stopping at 18 does nothing. Each later stop at the bottom calls it again.
                if (first >= 0 && last >= 0 && last >= recyclerView2.getCount() - 1 && presenter != null) {
                    presenter.loadMore(1);
                }
            }
        }
    };

    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used only in the offline error state, so a tap opens the system settings screen.
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    };
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenter != null) {
                // Retry passes 0, the same argument as the first load in onStart.
                presenter.loadMore(0);
            }
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_love);
        CommentManager.getInstance().bindApplication(getApplication());
        initViews(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initViews keeps the header, list and adapter, but builds a new presenter from the new
        // intent's love_bundle.
        initViews(intent);
        // onStart loads only an empty list, so a list that still holds items loads here.
        if (adapter.getItemCount() > 0) {
            presenter.loadMore(0);
        }
    }

    /**
     * The header, list and adapter are set up once. emptyView and loadingView are looked up again
     * on every call, and the presenter is replaced for each intent.
     */
    private void initViews(Intent intent) {
        if (headerView == null) {
            headerView = (CommentHeaderView) findViewById(R.id.view_comment_view_header);
            headerView.setCloseAction(closeClickListener);
        }
        emptyView = (EmptyView) findViewById(R.id.et_comment_view_tips);
        loadingView = findViewById(R.id.lv_comment_view_tips);
        if (recyclerView2 == null) {
            recyclerView2 = (CommentRecyclerView) findViewById(R.id.rv_comment_love_content);
            final CommentLayoutManager layoutManager = new CommentLayoutManager(this);
            // The adapter is created together with the list, so it is non-null from the first
            // initViews onward. Later null checks on it never fail after onCreate.
            adapter = new CommentCallbacks();

            recyclerView2.setOnItemClickListener(itemClickListener);
            recyclerView2.setLayoutManager(layoutManager);
            recyclerView2.setAdapter(adapter);
            recyclerView2.addOnScrollListener(scrollListener);
        }
        // Without the love_bundle extra this is null, and it goes to the presenter unchanged.
        final Bundle bundle = intent.getBundleExtra("love_bundle");
        presenter = new LoveDetailPresenter(this, bundle, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A list that already holds items is not reloaded when the activity returns from the
        // background.
        if (presenter != null && adapter.getItemCount() == 0) {
            presenter.loadMore(0);
        }
        if (presenter != null) {
            presenter.markStartTime();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.reportStayTime();
        }
    }

    @Override
    public void onLoveListChanged(List<LoveBean> beans) {
        if (adapter != null) {
            // A null or empty result shows the empty state and leaves any earlier items in the
            // adapter.
            if (beans != null && beans.size() > 0) {
                adapter.setLoveBeans(beans);
                adapter.notifyDataSetChanged();
            } else {
                showEmptyState();
            }
        }
    }

    @Override
    public void onTitleChanged(String title) {
        if (headerView != null) {
            headerView.setTitleAndCloseIcon(title, null);
        }
    }

    @Override
    public void onDragStart() {
        // The loading view appears only over an empty list. Loads that add to existing items show
        // no indicator.
        if (adapter.getItemCount() == 0) {
            hideEmptyView();
            showLoadingView();
        }
    }

    @Override
    public void onDragEnd() {
        // The loading view is hidden whether the list has items or not.
        hideLoadingView();
    }

    @Override
    public void onDrag(int errorTips) {
        // A failure is shown only when nothing has loaded yet. With items on screen, the error
        // leaves the list as it is.
        if (adapter.getItemCount() == 0) {
            showErrorState(errorTips);
        }
    }

    // Server error codes get their own message; other failures count as network errors.
    private void showErrorState(int errorTips) {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            if (CommentDataUtils.isNetworkConnected(this)) {
                // Example while connected: code 502 shows the server message and 404 shows the
                // network message, both with a retry tap. When offline, the code is not checked
                // and the tap opens settings.
                if (errorTips == 400 || errorTips == 500 || errorTips == 502) {
                    emptyView.setTitle(getResources().getString(R.string.server_exception_no_content_tips));
                } else {
                    emptyView.setTitle(getResources().getString(R.string.network_exception_no_content_tips));
                }
                emptyView.setImageResource(R.drawable.mz_ic_empty_view_refresh);
                emptyView.setOnClickListener(retryClickListener);
            } else {
                emptyView.setTitle(getResources().getString(R.string.no_network_no_content_tips));
                emptyView.setImageResource(R.drawable.mz_ic_empty_view_no_network);
                emptyView.setOnClickListener(settingsClickListener);
            }
        }
    }

    private void showEmptyState() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTitle(getResources().getString(R.string.no_one_like_tips));
            emptyView.setImageResource(R.drawable.comment_sdk_mz_content_pic_no_comment_nor_light);
            // Clears the retry or settings listener left by an earlier error state, so tapping
            // this state does nothing.
            emptyView.setOnClickListener(null);
        }
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            // Nulling the presenter makes the null checks in the listeners skip any call that
            // arrives after destruction.
            presenter = null;
        }
    }

}
