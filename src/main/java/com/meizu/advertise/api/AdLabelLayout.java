/*
 * A LinearLayout for an ad label whose label text, close button and close listener all come from a
 * LabelLayoutWrapper proxy; each constructor builds that proxy and has it init against this
 * layout, and the public methods just forward to it.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 广告角标布局
 */
public class AdLabelLayout extends LinearLayout {

    private com.meizu.advertise.proxy.LabelLayoutWrapper labelProxy;

    public AdLabelLayout(Context context) {
        super(context);
        initProxy(context);
    }

    public AdLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProxy(context);
    }

    public AdLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProxy(context);
    }

    /**
     * Called from every constructor after super, so labelProxy is set before any public method can
     * reach it; init receives both the context and this layout.
     */
    private void initProxy(Context context){
        this.labelProxy = new com.meizu.advertise.proxy.LabelLayoutWrapper(context);
        this.labelProxy.init(context, this);
    }

    public void setOnCloseListener(CloseListener l) {
        this.labelProxy.setOnCloseListener(l);
    }

    public TextView getLabelView() {
        return this.labelProxy.getLabelView();
    }

    public ImageView getCloseView() {
        return this.labelProxy.getCloseView();
    }
}
