/*
 * Loader-backed version of the list fragment. It uses the same cached list layout, the same empty
 * and progress views, and the same refresh forwarding. The five lifecycle hooks are abstract here,
 * so every subclass must supply them. A configuration change refreshes ActivityTracker and the
 * ScaledResources screen size.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.util.ActivityTracker;

import flyme.support.v7.app.ActionBar;

/**
 * Declares LoaderCallbacks<T> but does not implement it here, so onCreateLoader, onLoadFinished
 * and onLoaderReset also fall to subclasses.
 */
public abstract class BaseListLoaderFragment<T> extends GridDividerDecoration implements LoaderManager.LoaderCallbacks<T>{

    protected Resources resources;
    protected Context context;
    protected ActivityTracker displayHelper;
    protected View listContentView;
    protected VideoEmptyView emptyView;
    protected ListView listView;
    protected View progressContainer;
    protected LoadingView loadingView;

    /**
     * Sends refresh clicks from the empty view to onRefresh, which has an empty body by default.
     */
    private VideoEmptyView.RefreshClickListener refreshListener = new VideoEmptyView.RefreshClickListener() {
        @Override
        public void onRefreshClick() {
            onRefresh();
        }
    };

    protected void onRefresh(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        displayHelper = ActivityTracker.getInstance();
        // Stores the application context rather than the activity; getActivity() is non-null once
        // onCreate runs.
        context = getActivity().getApplicationContext();
    }

    /**
     * An override must set listContentView to a layout with the list, empty view and progress ids,
     * because onCreateView looks them up straight afterwards.
     */
    protected void inflateContent(LayoutInflater inflater, ViewGroup contain) {
        listContentView = inflater.inflate(AppResources.LayoutRes2.vb_video_list_content, contain, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contain, Bundle savedInstanceState) {
        // A new copy is inflated when nothing is cached or the cached view still has a parent.
        // Otherwise the earlier view and the fields already found are returned unchanged.
        if (listContentView == null || (listContentView != null && listContentView.getParent() != null)) {
            inflateContent(inflater,contain);

            listView = (ListView)listContentView.findViewById(android.R.id.list);
            emptyView = (VideoEmptyView) listContentView.findViewById(AppResources.IdRes2.video_empty_view);

            progressContainer = listContentView.findViewById(AppResources.IdRes2.media_progressContainer);
            ((TextView)progressContainer.findViewById(AppResources.IdRes2.media_progress_text)).setText(AppResources.StringRes2.vb_video_loading_text);
            loadingView = (LoadingView)listContentView.findViewById(AppResources.IdRes2.media_progress_bar);
            // The spinner is started on each new inflate. onViewCreated then hides its container.
            loadingView.startAnimator();
        }

        return listContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Unlike BaseFragment, there is no null check here, so emptyView and progressContainer
        // must have been found in onCreateView.
        emptyView.hide();
        progressContainer.setVisibility(View.GONE);
        emptyView.setOnRefrshClickListener(refreshListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadDelayed runs about 250 ms later, after initArguments, initViews, setupActionBar and
        // initData.
        new Handler().postDelayed(new Runnable() {
            // Created on the lifecycle thread, so the runnable runs on that thread's looper.
            @Override
            public void run() {
                loadDelayed();
            }
        }, 250);

        // initViews can rely on arguments already read, and initData on views already set up.
        initArguments(getArguments());
        initViews();
        // Passes null when the host is not an AppCompatActivity.
        setupActionBar(getActionBarCompat());
        initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps ActivityTracker and the ScaledResources screen size in step with the new
        // configuration.
        displayHelper.refreshActivity(getActivity());
        ((ScaledResources)ScaledResources.getInstance()).updateScreenSize(getActivity());
    }

    /**
     * Each hook is abstract. initArguments receives getArguments(), which is null when no
     * arguments were set.
     */
    protected abstract void initArguments(Bundle arguments);
    protected abstract void setupActionBar(ActionBar supportActionBar);
    protected abstract void initViews();
    protected abstract void initData();
    protected abstract void loadDelayed();
}
