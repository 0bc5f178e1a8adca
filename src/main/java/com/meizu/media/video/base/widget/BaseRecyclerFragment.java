/*
 * Base fragment for RecyclerView pages. It hands its arguments to the subclass in onCreate, and
 * inflates its layout once and keeps it. Each time the view is created, it finds the recycler,
 * empty view and progress container, and hides the latter two.
 */
package com.meizu.media.video.base.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.ActivityTracker;

import flyme.support.v7.widget.MzRecyclerView;

public abstract class BaseRecyclerFragment extends GridDividerDecoration {
    protected ActivityTracker displayHelper;

    protected View contentView;
    protected View progressContainer2;
    protected VideoEmptyView emptyView2;
    protected MzRecyclerView recyclerView2;


    @Override
    public void onCreate(@Nullable Bundle savedInstances) {
        super.onCreate(savedInstances);
        // Runs before displayHelper is assigned, so handleArguments cannot use displayHelper on
        // the first creation.
        handleArguments(getArguments());
        displayHelper  = ActivityTracker.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstances) {
        // Inflated only on the first call. Later calls return the same view object.
        if(contentView == null ) {
            contentView = inflater.inflate(AppResources.LayoutRes2.vb_video_base_frg_recylcer, container, false);
        }

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstances) {
        super.onViewCreated(view, savedInstances);
        if (view != null){
            // Lookups go through contentView, which is the same object as view because
            // onCreateView returns it.
            recyclerView2 = (MzRecyclerView) contentView.findViewById(android.R.id.list);
            emptyView2 = ((VideoEmptyView)contentView.findViewById(AppResources.IdRes2.video_empty_view));
            progressContainer2  = contentView.findViewById(AppResources.IdRes2.media_progressContainer);
            progressContainer2.setVisibility(View.GONE);
            emptyView2.hide();
        }
    }

    protected abstract void handleArguments(Bundle arguments);
}
