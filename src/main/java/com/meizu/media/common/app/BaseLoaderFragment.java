/*
 * Base fragment that ties loader 0 to a list screen. Once the activity exists it runs the setup
 * hooks and then starts the loader with this fragment as its callbacks. Subclasses switch among
 * the list, progress and empty views with the show helpers, which find views through getView and
 * do nothing while no view exists.
 */
package com.meizu.media.common.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.meizu.media.common.R;

/**
 * A fragment whose content comes from loader 0, started with getLoaderArgs once the activity is
 * created. Its view holds the list (android.R.id.list), a progress container
 * (R.id.media_progressContainer) shown while loading, and an empty view (R.id.video_empty_view).
 */
public abstract class BaseLoaderFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();
        setupListView();
        // initLoader reuses an existing loader 0, such as one kept across a configuration change,
        // so getLoaderArgs only matters when none exists yet. The hooks run first so the list is
        // ready when the first result arrives.
        getLoaderManager().initLoader(0, getLoaderArgs(), this);
    }

    /** Sets up the list (dividers, padding) once the view is built, before the first load. */
    protected void setupListView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the action bar on every resume; setupActionBar ran only once, in
        // onActivityCreated.
        updateActionBar();
    }

    /** Arguments for the loader. */
    protected Bundle getLoaderArgs() {
        return null;
    }

    protected void setupActionBar() {
    }

    protected void updateActionBar() {
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /** Shows the list, hiding the progress container, or the other way round, fading them. */
    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }

    public void setEmptyShown(boolean shown) {
        View empty = findView(R.id.video_empty_view);
        if (empty != null) {
            empty.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    private void setListShown(boolean shown, boolean animate) {
        show(findView(android.R.id.list), shown, animate);
        show(findView(R.id.media_progressContainer), !shown, animate);
    }

    private void show(View view, boolean shown, boolean animate) {
        // Skips views that are missing or already in the wanted state, so no fade runs twice. For
        // example, hiding a progress container that is already GONE does nothing.
        if (view == null || (view.getVisibility() == View.VISIBLE) == shown) {
            return;
        }
        if (animate) {
            view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    shown ? android.R.anim.fade_in : android.R.anim.fade_out));
        } else {
            // Without animation, any running fade is cancelled so it cannot finish after the
            // visibility switch.
            view.clearAnimation();
        }
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private View findView(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }
}
