/*
 * Holds a fragment and, when run, makes that fragment's input container visible; the container
 * must exist by then.
 */
package com.meizu.media.video.youku.online.ui.module.channeldetail;

import android.view.View;

class InputContainerShowRunnable implements Runnable {

    final ChannelProgramDetailFragment fragment;

    InputContainerShowRunnable(ChannelProgramDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.inputContainer.setVisibility(View.VISIBLE);
    }

}
