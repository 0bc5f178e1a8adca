/*
 * Bare holder with no view and a bind that does nothing; it also declares a listener interface for
 * shown and hidden events.
 */
package com.meizu.media.video.base.online.ui.module.detail;

import com.meizu.media.video.base.widget.BaseDetailViewHolder;

// 占位用的ViewHolder
public class PlaceholderHolder extends BaseDetailViewHolder {
    protected PlaceholderHolder() {
        super(null);
    }

    @Override
    public void bind(Object o, int i) {

    }


    public interface VisibilityListener {
        void onShown();
        void onHidden();
    }
}
