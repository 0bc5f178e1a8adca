/*
 * A ViewPager subclass whose two constructors only hand off to the superclass; it adds no behavior
 * of its own.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import flyme.support.v4.view.ViewPager;

public class MovieCoverFlowView extends ViewPager{
    public MovieCoverFlowView(Context context) {
        this(context, null);
    }

    public MovieCoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
