/*
 * Abstract row holder whose subclasses get any item as an Object together with its adapter
 * position, so each must cast the data to its own type.
 */
package com.meizu.media.video.base.widget;

import android.view.View;

import flyme.support.v7.widget.RecyclerView;

/**
 * A list row that binds one data item at a position.
 */
public abstract class BaseDetailViewHolder extends RecyclerView.ViewHolder {

    public BaseDetailViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object data, int position);
}
