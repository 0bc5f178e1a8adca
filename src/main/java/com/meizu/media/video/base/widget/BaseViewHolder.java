/*
 * Subclasses receive the item untyped and cast it themselves; the holder only hands itemView to
 * the base ViewHolder.
 */
package com.meizu.media.video.base.widget;

import android.view.View;

import flyme.support.v7.widget.RecyclerView;

/**
 * A list row that binds one data item at a position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object data, int position);
}
