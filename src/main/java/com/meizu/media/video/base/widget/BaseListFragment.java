/*
 * Fragment scaffold for a list page: onCreateView inflates the content layout and looks up the
 * list, empty view and progress container, then onActivityCreated runs the subclass hooks and
 * starts the loader, which calls this fragment back as its LoaderCallbacks. Subclasses must supply
 * the loader arguments, argument handling, views and action bar; listener setup and the delayed
 * hook are optional and empty by default.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meizu.media.video.base.AppResources;

import flyme.support.v7.app.ActionBar;

/**
 * A list page backed by one loader (id 0). Once the activity exists the hooks run in this order:
 * arguments, views, listeners, action bar, loader; onDelayedInit follows about 250 ms later.
 */
public abstract class BaseListFragment<T> extends GridDividerDecoration implements LoaderManager.LoaderCallbacks<T> {

    protected Context appContext;

    protected View listContentView;
    protected ListView listView;
    protected VideoEmptyView emptyView;
    protected View progressContainer;

    /**
     * Override to inflate another layout; onCreateView then looks up the list, empty view and
     * progress ids in it, and a missing id leaves that field null.
     */
    protected void inflateContentView(LayoutInflater inflater, ViewGroup container) {
        listContentView = inflater.inflate(AppResources.LayoutRes2.vb_video_list_content, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application context, so keeping it does not hold on to the Activity.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContentView(inflater, container);
        listView = (ListView) listContentView.findViewById(android.R.id.list);
        emptyView = (VideoEmptyView) listContentView.findViewById(AppResources.IdRes2.video_empty_view);
        progressContainer = listContentView.findViewById(AppResources.IdRes2.media_progressContainer);
        return listContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handleArguments(getArguments());
        initViews();
        initListeners();
        setupActionBar(getActionBarCompat());
        // The loader starts only after views and listeners exist, since a loader that already has
        // data may deliver it to onLoadFinished straight away.
        initLoader();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isAdded check skips the delayed hook if the fragment was removed during the
                // 250 ms wait.
                if (isAdded()) {
                    onDelayedInit();
                }
            }
        }, 250);
    }

    protected void initLoader() {
        // With a fixed id 0 an existing loader is reused across configuration changes instead of
        // restarting, so createLoaderArgs only matters when the loader is first made.
        getLoaderManager().initLoader(0, createLoaderArgs(), this);
    }

    protected void initListeners() {
    }

    protected void onDelayedInit() {
    }

    protected abstract Bundle createLoaderArgs();

    protected abstract void handleArguments(Bundle arguments);

    protected abstract void setupActionBar(ActionBar actionBar);

    protected abstract void initViews();
}
