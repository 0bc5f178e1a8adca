/*
 * Base for list header holders. It finds the title, subtitle, header container and right layout in
 * the item view and hides the right arrow. Clicks on the right layout go to whatever
 * OnHeaderClickListener a subclass has set through setClickListener. applyPadding chooses the left
 * padding from the login state.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.BaseViewHolder;

/**
 * 模板列表头部的ViewHolder的基类
 */
public abstract class HeaderViewHolder extends BaseViewHolder {
    protected DimenHelper dimens;
    protected Context context;
    protected LinearLayout rightLayout;
    protected TextView subtitleView;
    protected TextView titleView;
    protected View headerContainer;

    /**
     * The item view must contain all of these ids. The listener is looked up at click time, so it
     * can be set after construction.
     */
    public HeaderViewHolder(View view) {
        super(view);
        this.context = view.getContext();
        this.dimens = DimenHelper.getInstance();
        this.titleView = (TextView) view.findViewById(AppResources.IdRes2.item_header_title);
        this.subtitleView = (TextView) view.findViewById(AppResources.IdRes2.item_header_text);
        this.headerContainer = view.findViewById(AppResources.IdRes2.item_header_container);
        this.rightLayout = (LinearLayout) view.findViewById(AppResources.IdRes2.header_right_layout);
        view.findViewById(AppResources.IdRes2.item_header_right_arrow).setVisibility(View.GONE);//隐藏右侧箭头
        this.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HeaderViewHolder.this.clickListener != null) {
                    HeaderViewHolder.this.clickListener.onHeaderClick(v);
                }
            }
        });
    }

    //设置Header的paddings,
    public void applyPadding() {
        int paddingLeft;
        // Logged-in users get the filter-layout left padding, everyone else gets the content
        // spacing; the right padding is the same in both cases.
        if(CommonUtil.isLoggedIn()) {
            paddingLeft = dimens.getDimenPixel(AppResources.DimenRes.vb_channeldetail_tab_filterLayout_padding_padport_left);
        } else {
            paddingLeft = dimens.getDimenPixel(AppResources.DimenRes.vb_content_spacing);
        }
        int paddingRight = dimens.getDimenOffset(AppResources.DimenRes.mz_list_category_1_title_content_padding_right);
        headerContainer.setPadding(paddingLeft,0,paddingRight,0);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(View view);
    }

    /**
     * Private, so subclasses go through setClickListener; while it is null, header clicks are
     * ignored.
     */
    private HeaderViewHolder.OnHeaderClickListener clickListener;

    protected void setClickListener(HeaderViewHolder.OnHeaderClickListener listener) {
        this.clickListener = listener;
    }
}
