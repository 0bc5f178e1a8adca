/*
 * RecyclerView holder whose subclasses bind an untyped item at a position. It can also report its
 * item view's measured height.
 */
package com.meizu.media.video.base.widget;

import android.view.View;

import flyme.support.v7.widget.RecyclerView;

/**
 * @名称 BaseItemViewHolder
 * @描述 添加了ItemView的绑定方法
 */
public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder{

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(Object item, int position);

    /**
     * @return 获取ItemView的高度
     */
    public int getItemHeight() {
        // Returns 0 when there is no item view, and also until the view has been measured.
        return itemView != null ? itemView.getMeasuredHeight() : 0;
    }
}
