/*
 * Wraps an inflated item view for a RecyclerView and caches child lookups by id, so later binds
 * reach each child without searching the tree again. Holders are built only through inflate, which
 * inflates the layout without attaching it to the parent.
 */
package com.meizu.media.comment.model;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flyme.support.v7.widget.RecyclerView;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    /**
     * Child views keyed by resource id, filled lazily by findView.
     */
    private SparseArray<View> views;

    private CommentViewHolder(View rootView, ViewGroup parentView) {
        super(rootView);
        this.rootView = rootView;
        views = new SparseArray<>();
    }

    public static CommentViewHolder inflate(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout) {
        View rootView = inflater.inflate(layout, parent, false);
        return create(parent, rootView);
    }

    private static CommentViewHolder create(ViewGroup parent, View root) {
        return new CommentViewHolder(root, parent);
    }

    /**
     * Searches the root only on the first request for an id. A missing id caches null, so later
     * calls search again. The cast is unchecked, so a wrong T fails where the caller uses the
     * result.
     */
    public <T extends View> T findView(@IdRes int res) {
        View view = views.get(res);
        if (view == null) {
            view = rootView.findViewById(res);
            views.put(res, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }
}
