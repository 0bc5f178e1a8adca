/*
 * Base fragment for tabbed pages with a header, a tab strip and a ViewPager. onCreateView inflates
 * the layout and caches it in rootView. The tab strip is built in code and added to the pager
 * title layout. The page starts with the progress spinner showing and the empty view hidden.
 * onViewCreated calls initHeader, initPager and initTabs in that order; onActivityCreated later
 * calls initArguments and setupActionBar.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.LoadingView;
import com.meizu.media.common.widget.PagerSlidingTabStrip;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.ActivityTracker;

import flyme.support.v7.app.ActionBar;

public abstract class BaseTabFragment extends GridDividerDecoration {
    protected Resources resources;
    protected Context context;
    protected ActivityTracker displayHelper;

    protected View rootView;
    protected LinearLayout headerLayout;
    protected FrameLayout headerContent;
    protected VideoEmptyView emptyView;
    protected RelativeLayout pagerTitleLayout;
    protected View progressContainer;
    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    protected LoadingView loadingView;
    /**
     * Pixel height of the tab strip, read from a dimension through ActivityTracker on every new
     * inflate.
     */
    protected int tabHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        displayHelper = ActivityTracker.getInstance();
        context = getActivity().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Subclasses can override this to use another layout. It must still contain the header,
     * header_content, header_pager_title, pager, empty view and progress container ids used below.
     */
    protected int getLayoutResId(){
        return AppResources.LayoutRes2.vb_base_tab_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contain,Bundle savedInstanceState) {
        // A new copy is inflated when there is no cached view or the cached one is still attached
        // to a parent. Otherwise the cached view keeps its tab strip and current view states.
        if (rootView == null || (rootView != null && rootView.getParent() != null)) {
            rootView = inflater.inflate(getLayoutResId(), contain, false);

            headerLayout = (LinearLayout)rootView.findViewById(AppResources.IdRes2.header);
            headerContent = (FrameLayout)headerLayout.findViewById(AppResources.IdRes2.header_content);
            pagerTitleLayout = (RelativeLayout)headerLayout.findViewById(AppResources.IdRes2.header_pager_title);
            viewPager = (ViewPager) rootView.findViewById(AppResources.IdRes2.pager);

            // A new strip is built with the application context on each inflate, so a reused
            // rootView keeps its old strip.
            tabStrip = new PagerSlidingTabStrip(context);
            tabHeight = displayHelper.getDimensionPixelSize(AppResources.Dimen.vb_channeldetal_custom_order_item_height);
            // The strip fills the title layout's width and is tabHeight pixels tall.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, tabHeight);
            pagerTitleLayout.addView(tabStrip, p);

            emptyView = (VideoEmptyView)rootView.findViewById(AppResources.IdRes2.video_empty_view);
            progressContainer  = rootView.findViewById(AppResources.IdRes2.media_progressContainer);
            ((TextView)progressContainer.findViewById(AppResources.IdRes2.media_progress_text)).setText(AppResources.StringRes2.vb_video_loading_text);
            loadingView = (LoadingView)rootView.findViewById(AppResources.IdRes2.media_progress_bar);
            loadingView.startAnimator();

            // Initial state: progress visible and empty view hidden, the reverse of the list
            // fragments, which hide both.
            emptyView.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initTabs runs after initPager, so it can rely on the pager already being set up.
        initHeader();
        initPager();
        initTabs();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read only here, after the three view hooks have already run in
        // onViewCreated, so those hooks cannot rely on them.
        initArguments(getArguments());
        setupActionBar(getActionBarCompat());
    }

    protected abstract void initArguments(Bundle arguments);
    protected abstract void setupActionBar(ActionBar supportActionBar);

    protected abstract void initPager();
    protected abstract void initTabs();
    protected abstract void initHeader();
}
