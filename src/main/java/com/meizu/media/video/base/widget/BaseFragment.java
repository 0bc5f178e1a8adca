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
 * List page backed by a loader. It inflates the shared list layout with an empty view and a
 * loading spinner, then runs subclass hooks in a fixed order once the activity exists.
 */
public abstract class BaseFragment<T> extends GridDividerDecoration implements LoaderManager.LoaderCallbacks<T> {

    protected Resources resources;
    protected Context context;
    protected ActivityTracker displayHelper;
    protected View listContentView;
    protected VideoEmptyView rootView;
    protected ListView listView2;
    protected View listView;
    protected LoadingView emptyView;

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
        // Application context, so keeping it does not hold on to the Activity.
        context = getActivity().getApplicationContext();
    }

    protected void inflateContentView(LayoutInflater inflater, ViewGroup contain) {
        listContentView = inflater.inflate(AppResources.LayoutRes2.vb_video_list_content, contain, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contain, Bundle savedInstanceState) {
        // Reuses the view only when it has no parent. A view still attached somewhere is inflated
        // anew, because adding it again would throw.
        if (listContentView == null || (listContentView != null && listContentView.getParent() != null)) {
            inflateContentView(inflater,contain);

            listView2 = (ListView)listContentView.findViewById(android.R.id.list);
            rootView = (VideoEmptyView) listContentView.findViewById(AppResources.IdRes2.video_empty_view);
            if (resources == null){
                resources = getResources();
            }
            rootView.setTopMargin(resources.getDimensionPixelSize(AppResources.Dimen.vb_empty_root_top_margin_no_status_bar));

            listView = listContentView.findViewById(AppResources.IdRes2.media_progressContainer);
            ((TextView)listView.findViewById(AppResources.IdRes2.media_progress_text)).setText(AppResources.StringRes2.vb_video_loading_text);
            emptyView = (LoadingView)listContentView.findViewById(AppResources.IdRes2.media_progress_bar);
            // The spinner animates from inflation on, even though its container is hidden in
            // onViewCreated.
            emptyView.startAnimator();
        }

        return listContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts with the empty view and progress hidden. Subclasses that override onCreateView
        // must still set rootView and listView, or this throws.
        rootView.hide();
        listView.setVisibility(View.GONE);
        rootView.setOnRefrshClickListener(refreshListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadDelayed runs about 250 ms later, after all the synchronous hooks below have
        // finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDelayed();
            }
        }, 250);

        // Hook order is arguments, views, action bar, data, loader, so each hook can use state set
        // by the earlier ones.
        initArguments(getArguments());
        initViews();
        setupActionBar(getActionBarCompat());
        initData();
        startLoader();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes screen metrics so later dimension lookups use the new configuration.
        displayHelper.refreshActivity(getActivity());
        ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(getActivity());
    }

    protected abstract Bundle createLoaderArgs();

    protected void startLoader() {
        // Loader id 0. If a loader with this id already exists, initLoader reuses it and ignores
        // the new args.
        getLoaderManager().initLoader(0, createLoaderArgs(), this);
    }

    protected abstract void initArguments(Bundle arguments);
    protected abstract void setupActionBar(ActionBar supportActionBar);
    protected abstract void initViews();
    protected abstract void initData();
    protected abstract void loadDelayed();
}
