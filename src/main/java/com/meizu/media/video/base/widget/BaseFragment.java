/*
 * Base fragment for list pages. onCreateView inflates the list layout and caches it in
 * listContentView, looking up the list, empty view and progress views only when it inflates a new
 * copy. onViewCreated hides the empty and progress views and sends refresh clicks from the empty
 * view to onRefresh. onActivityCreated runs the subclass hooks and posts loadDelayed on a handler.
 * A configuration change makes ActivityTracker and ScaledResources re-read the activity and screen
 * size.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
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
 * Page fragment. Its default view is the shared list layout with an empty view and a loading
 * spinner; it runs the subclass hooks in a fixed order once the activity exists.
 */
public abstract class BaseFragment<T> extends GridDividerDecoration {

    protected Resources resources;
    /**
     * Holds the application context rather than the activity, so it stays usable after the
     * activity goes away.
     */
    protected Context context;
    protected ActivityTracker displayHelper;
    protected View listContentView;
    protected VideoEmptyView emptyView;
    protected ListView listView;
    protected View progressContainer;
    protected LoadingView loadingView;

    /**
     * Sends refresh clicks from the empty view to onRefresh, which does nothing unless a subclass
     * overrides it.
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
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        context = getActivity().getApplicationContext();
    }

    /**
     * An override must set listContentView to a layout that contains the empty view and the
     * progress container, because onCreateView uses both right after this call.
     */
    protected void inflateContentView(LayoutInflater inflater, ViewGroup contain) {
        listContentView = inflater.inflate(AppResources.LayoutRes2.vb_video_list_content, contain, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contain, Bundle savedInstanceState) {
        // A new copy is inflated when there is no cached view, or when the cached one still has a
        // parent, since a view cannot sit in two parents. Otherwise the cached view and the fields
        // already found are reused.
        if (listContentView == null || (listContentView != null && listContentView.getParent() != null)) {
            inflateContentView(inflater,contain);

            listView = (ListView)listContentView.findViewById(android.R.id.list);
            emptyView = (VideoEmptyView) listContentView.findViewById(AppResources.IdRes2.video_empty_view);
            // resources is normally set in onCreate. It is read again here only if it is still
            // null when the dimension is needed.
            if (resources == null){
                resources = getResources();
            }
            emptyView.setTopMargin(resources.getDimensionPixelSize(AppResources.Dimen.vb_empty_root_top_margin_no_status_bar));

            progressContainer = listContentView.findViewById(AppResources.IdRes2.media_progressContainer);
            ((TextView)progressContainer.findViewById(AppResources.IdRes2.media_progress_text)).setText(AppResources.StringRes2.vb_video_loading_text);
            loadingView = (LoadingView)listContentView.findViewById(AppResources.IdRes2.media_progress_bar);
            // The spinner starts on every new inflate, even though onViewCreated then hides its
            // container.
            loadingView.startAnimator();
        }

        return listContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts with the empty view and progress hidden. Subclasses that inflate their own view
        // leave emptyView unset, and nothing is done for them.
        if (emptyView == null) {
            return;
        }
        emptyView.hide();
        progressContainer.setVisibility(View.GONE);
        emptyView.setOnRefrshClickListener(refreshListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The handler uses the looper of the calling lifecycle thread. The four hooks below run
        // synchronously first, so loadDelayed sees everything they set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDelayed();
            }
        }, 250);

        // Hook order is arguments, views, action bar, data, so each hook can use state set by the
        // earlier ones.
        initArguments(getArguments());
        initViews();
        // getActionBarCompat returns null when the host is not an AppCompatActivity, so an
        // override must handle a null action bar.
        setupActionBar(getActionBarCompat());
        initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Makes ActivityTracker re-read the activity and ScaledResources update its screen size,
        // so later size lookups reflect the new configuration.
        displayHelper.refreshActivity(getActivity());
        ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(getActivity());
    }

    // The hooks do nothing unless a subclass overrides them.
    protected void initArguments(Bundle arguments) {
    }

    protected void setupActionBar(ActionBar supportActionBar) {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * Called once per onActivityCreated, from the runnable posted 250 ms earlier.
     */
    protected void loadDelayed() {
    }
}
