/*
 * Common base for detail-page blocks that have a header row. The constructor finds the header's
 * title, side text and container, hides the right arrow, and forwards taps on the side text to an
 * optional HeaderClickListener. updateLayout sets the container's left padding according to login
 * state. Subclasses call it at the end of their own setup and extend it.
 */
package com.meizu.media.video.base.online.ui.module.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimensionHelper;
import com.meizu.media.video.base.widget.BaseDetailViewHolder;

public abstract class ChannelHeaderHolder extends BaseDetailViewHolder {

    protected Context context;

    protected DimensionHelper dimens;

    protected TextView titleView;

    protected TextView textView;

    protected View containerView;

    private HeaderClickListener listener;

    public ChannelHeaderHolder(View view) {
        super(view);
        context = view.getContext();
        dimens = DimensionHelper.getInstance();
        titleView = (TextView) view.findViewById(ResourceIds.Ids.item_header_title);
        textView = (TextView) view.findViewById(ResourceIds.Ids.item_header_text);
        containerView = view.findViewById(ResourceIds.Ids.item_header_container);
        // Hidden for every subclass, because no subclass shown here turns it back on.
        view.findViewById(ResourceIds.Ids.item_header_right_arrow).setVisibility(View.GONE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps arriving before any listener is set are simply dropped.
                if (listener != null) {
                    listener.onHeaderClick(v);
                }
            }
        });
    }

    public void updateLayout() {
        int spacing;
        // Only the left padding depends on login state; the right padding is the same fixed offset
        // in both cases.
        if (CommonUtil.isLoggedIn()) {
            spacing = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channeldetail_tab_filterLayout_padding_padport_left);
        } else {
            spacing = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_content_spacing);
        }

        this.containerView.setPadding(spacing, 0, dimens.getDimensionPixelOffset(ResourceIds.ResDimen.mz_list_category_1_title_content_padding_right), 0);
    }

    /**
     * Kept protected so that subclasses can offer typed setters that also store the listener here.
     */
    protected void setOnHeaderClickListener(HeaderClickListener listener) {
        this.listener = listener;
    }

    public interface HeaderClickListener {
        void onHeaderClick(View view);
    }
}
