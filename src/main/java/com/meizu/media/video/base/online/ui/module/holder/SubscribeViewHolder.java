/*
 * Only defines a one-method click callback and holds no views or state.
 */
package com.meizu.media.video.base.online.ui.module.holder;

/**
 * The detail page's subscribe entry.
 */
public class SubscribeViewHolder {
    public interface OnSubscribeClickListener {
        void onSubscribeClick();
    }
}
