/*
 * Holds one fragment and, when run, makes that fragment's input container view visible.
 */
package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.view.View;

class ShowInputViewRunnable implements Runnable {
    final ChannelProgramDetailFragment fragment;

    ShowInputViewRunnable(ChannelProgramDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The field is read only when run executes, so the fragment's view must already be set by
        // then.
        fragment.inputContainerView.setVisibility(View.VISIBLE);
    }
}
