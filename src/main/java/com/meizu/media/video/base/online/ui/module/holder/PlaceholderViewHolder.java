/*
 * Holder with no view whose bind does nothing, plus a listener interface declaring a primary and a
 * secondary action.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import com.meizu.media.video.base.widget.BaseViewHolder;

/**
 * 空的、占位的Holder
 */
public class PlaceholderViewHolder extends BaseViewHolder{
    protected PlaceholderViewHolder() {
        super(null);
    }

    @Override
    public void bind(Object data, int position) {

    }

    public interface PlaceholderListener {
        void onPrimaryAction();
        void onSecondaryAction();
    }


}
