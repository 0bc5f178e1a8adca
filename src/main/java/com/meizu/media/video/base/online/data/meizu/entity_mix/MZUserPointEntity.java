/*
 * Wraps a single MZUserActivityEntity reference; the getter returns the same object the setter
 * stored, or null if none was set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZUserPointEntity {
    private MZUserActivityEntity activity;

    public MZUserActivityEntity getActivity() {
        return activity;
    }

    public void setActivity(MZUserActivityEntity activity) {
        this.activity = activity;
    }
}
