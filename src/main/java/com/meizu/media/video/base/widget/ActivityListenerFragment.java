/*
 * Registers one listener with the host activity through VideoMainAbstractActivity when the
 * fragment is created, and removes the same listener when the fragment is destroyed.
 */
package com.meizu.media.video.base.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meizu.media.video.base.VideoMainAbstractActivity;

/**
 * 主Activity的Fragment
 *
 */
public abstract class ActivityListenerFragment extends Fragment {

    /**
     * One instance per fragment, so removeListener in onDestroy is handed the same object that
     * addListener received in onCreate.
     */
    VideoMainAbstractActivity.MainStateListener listener = new VideoMainAbstractActivity.MainStateListener(){};

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        VideoMainAbstractActivity.addListener(getActivity(), listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoMainAbstractActivity.removeListener(getActivity(), listener);
    }
}
