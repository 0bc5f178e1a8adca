// Stand-in for the ad plug-in's ad view (see plugin/AdManager.java), which the host's AdView
// builds around itself: it has no ad to show, so binding tells the listener there is none and the
// host frame stays empty.
package com.meizu.advertise.plugin.views;

import android.content.Context;
import android.view.ViewGroup;

import com.meizu.advertise.plugin.data.AdData;
import com.meizu.advertise.plugin.data.AdDataLoader;
import com.meizu.advertise.plugin.views.listener.IAdListener;

public class AdView {
    private final ViewGroup parent;
    private IAdListener listener;
    private final int[] padding = new int[4];

    public AdView(Context context, ViewGroup parent) {
        this.parent = parent;
    }

    public void setAdListener(IAdListener listener) {
        this.listener = listener;
    }

    public void bindData(AdData data) {
        parent.removeAllViews();
        if (listener != null) {
            listener.onNoAd(AdDataLoader.NO_AD_INTERVAL);
        }
    }

    /** Kept for the ad content, of which there is none. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    public int getStyleType() {
        return 0;
    }

    public int getInteractionType() {
        return 0;
    }
}
