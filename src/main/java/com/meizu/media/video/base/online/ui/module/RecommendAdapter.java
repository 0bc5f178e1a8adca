/*
 * Renders each TemplateContentBean either as an ad row or as a normal row with cover, title and
 * subtitle. Normal rows reuse a view tagged with a ViewHolder, reapply DimenHelper-based margins
 * and paddings on every bind, load the rounded cover and report an exposure at most once per bean.
 * Ad rows are inflated fresh on each call, bound to an AdView, and report a page view at most once
 * per bean. Closing an ad or failing to create its view removes that item. setItems stores the
 * caller's list by reference, so removals here also change that list.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdView;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.AppResources.ColorRes;
import com.meizu.media.video.base.AppResources.DimenRes;
import com.meizu.media.video.base.AppResources.DrawableRes2;
import com.meizu.media.video.base.AppResources.IdRes2;
import com.meizu.media.video.base.AppResources.LayoutRes2;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.List;

/**
 * 相关推荐的Adapter
 */
public class RecommendAdapter extends BaseAdapter {

    private Context context;

    /**
     * Must be set through setItems before the list asks for rows, because getCount and getItemAt
     * read it directly. The fragment passes its templateList, and both sides mutate this same
     * list.
     */
    private List<TemplateContentBean> items;

    /**
     * Background shown while a cover loads, taken from a color resource.
     */
    private ColorDrawable placeholderDrawable;

    /**
     * Sent with each exposure report; the owning fragment sets it.
     */
    private String pageName;

    /**
     * Like the size fields below, a pixel value filled by loadDimens and applied to every normal
     * row in bindViewHolder.
     */
    private int descRightPadding;

    private int titleBottomPadding;

    private int coverWidth; // 封面的宽高属性

    private int coverHeight;

    private DimenHelper dimens;

    private int itemLeftMargin;

    private int itemRightMargin;

    private int itemVerticalMargin;

    private int infoLeftMargin; // InfoView 的左右边距值

    private int infoRightMargin;

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public RecommendAdapter(Context context) {
        super();
        this.context = context;
        placeholderDrawable = new ColorDrawable(this.context.getResources().getColor(ColorRes.vb_image_background_color));
        dimens = DimenHelper.getInstance();
        // Dimensions are read once here; refresh reads them again.
        loadDimens();
    }

    public void setItems(List<TemplateContentBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public TemplateContentBean getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift when an ad item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        TemplateContentBean templateBean = getItemAt(position);// 子项的bean
        // 广告
        if (templateBean != null && templateBean.getAdData() != null) {
            convertView = getAdView(position, convertView, parent);
            return convertView;
        }
        // A recycled view is reused only when its id marks it as a normal row. Any other view is
        // replaced by a fresh inflate and a new holder.
        if (convertView != null && convertView.getId() == IdRes2.item_recommend_root) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(LayoutRes2.vb_channelprogramdetail_recommend_item, parent, false);
            holder = new ViewHolder();
            holder.thumb = (ShapedImageView) convertView.findViewById(IdRes2.recommend_thumb_1);
            holder.titleView = (TextView) convertView.findViewById(IdRes2.item_recommend_title);
            holder.descView = (TextView) convertView.findViewById(IdRes2.item_recommend_desc);
            holder.rootView = convertView.findViewById(IdRes2.item_recommend_root);
            holder.dividerView = convertView.findViewById(IdRes2.recommend_divider);
            holder.infoView = convertView.findViewById(IdRes2.item_recommend_info);
            holder.thumbContainer = convertView.findViewById(IdRes2.recommend_thumb);
            holder.tagView = (TextView) convertView.findViewById(IdRes2.template_tag);
            convertView.setTag(holder);
        }

        // Margins and paddings are reapplied on every bind, so values changed by refresh also
        // reach recycled rows.
        bindViewHolder(holder);
        if (templateBean != null) {
            holder.titleView.setText(templateBean.getcTitle());
            holder.descView.setText(templateBean.getSubTitle());
        }
        // 相关标签
        if (templateBean != null && templateBean.isVip()) { // VIP标签
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(context.getResources().getText(AppResources.StringRes2.vb_label_vip));
            holder.tagView.setBackgroundResource(DrawableRes2.vb_label_text_vip_color_detail);
        } else {
            // Hidden explicitly so a recycled row does not keep the previous item's tag.
            holder.tagView.setVisibility(View.GONE);
        }

        if (templateBean != null) {
            ImageLoader2.loadRoundImage(context, templateBean.getcImageUrl(), holder.thumb, placeholderDrawable, coverWidth, coverHeight, dimens.getDimensionPixelSize(DimenRes.vb_corners_radius_4dp));
            // Called on every bind, but the bean's isUpReport flag limits the report to once per
            // bean.
            reportRecommendExposure(templateBean);
        }
        return convertView;

    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    class ViewHolder {

        ShapedImageView thumb;

        TextView titleView;

        TextView descView;

        TextView tagView;

        View rootView;

        View infoView;

        View dividerView;

        View thumbContainer;
    }

    /***
     * 刷新数据
     */
    public void refresh() {
        // Re-reads dimensions, then redraws all rows, which reapply the new values in
        // bindViewHolder.
        loadDimens();
        notifyDataSetChanged();
    }

    private void loadDimens() {

        coverWidth = dimens.getDimensionPixelSize(DimenRes.vb_recommend_item_cover_width);
        coverHeight = dimens.getDimensionPixelSize(DimenRes.vb_recommend_item_cover_height);

        itemLeftMargin = dimens.getDimensionPixelSize(DimenRes.vb_recommend_list_item_left_margin);
        itemRightMargin = dimens.getDimensionPixelSize(DimenRes.vb_recommend_list_item_right_margin);
        itemVerticalMargin = dimens.getDimensionPixelSize(DimenRes.vb_recommend_list_item_updown_margin); // RL的边距值

        infoLeftMargin = dimens.getDimensionPixelSize(DimenRes.vb_recommend_list_item_info_left_margin); // InfoView 的边距左
        infoRightMargin = dimens.getDimensionPixelSize(DimenRes.vb_recommend_list_item_info_right_margin); // InfoView 的边距右

        titleBottomPadding = dimens.getDimensionPixelSize(DimenRes.vb_recommend_item_name_bottom_padding);

        descRightPadding = dimens.getDimensionPixelSize(DimenRes.vb_recommend_item_name_bottom_padding);
    }

    private void bindViewHolder(ViewHolder viewHolder) {

        // 封面容器尺寸绑定
        viewHolder.thumb.setSize(coverWidth, coverHeight);

        int mItemVerticalMargin = itemVerticalMargin;

        // 封面父容器的总布局的边距（竖向）绑定
        RelativeLayout.LayoutParams thumbLayoutParam = (RelativeLayout.LayoutParams) viewHolder.thumbContainer.getLayoutParams();
        // A container without layout params keeps its inflated margins. The same holds for the
        // divider and title below.
        if (thumbLayoutParam != null) {
            // 竖向边距
            thumbLayoutParam.setMargins(0, mItemVerticalMargin, 0, mItemVerticalMargin);
        }

        // 总布局的边距（横向）绑定
        viewHolder.rootView.setPadding(itemLeftMargin, 0, itemRightMargin, 0);// 横向边距

        // InfoView 的边距（横向）绑定
        viewHolder.infoView.setPadding(infoLeftMargin, 0, infoRightMargin, 0);

        // 分割线的边距（左）绑定
        RelativeLayout.LayoutParams dividerLayoutParma = (RelativeLayout.LayoutParams) viewHolder.dividerView.getLayoutParams();
        if (dividerLayoutParma != null) {
            dividerLayoutParma.leftMargin = infoLeftMargin;
        }

        // 主标题下边距绑定
        RelativeLayout.LayoutParams titleLayoutParma = (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
        if (titleLayoutParma != null) {
            titleLayoutParma.bottomMargin = titleBottomPadding;
        }

        // 副标题右边距
        viewHolder.descView.setPadding(0, 0, descRightPadding, 0);
    }

    /** 相关视频上报 */
    private void reportRecommendExposure(TemplateContentBean bean) {
        // Only beans flagged as recommendations report. The flag is set before the report, so
        // later binds of the same bean skip it.
        if (!bean.isRecommend()) {
            return;
        }

        if (!bean.isUpReport() && bean.getRecommendUBAData() != null) {
            bean.setIsUpReport(true);// 上报过曝光

            // 上报相关视频
            String ubaKey;
            // Builds the same album or video key as the fragment's item click.
            if (LSUtil.ifAlbum(bean.getcMediaType())) {
                // 是专辑
                ubaKey = bean.getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
            } else {// 是视频
                ubaKey = bean.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
            }
            StatsReporterProxy.getInstance().reportRecommendClick(context, bean.getRecommendUBAData(), pageName, ubaKey);
        }

    }

    /**
     * 创建广告条目的视图
     * 
     * @param position
     * @param convertView
     * @param girdView
     * @return
     */
    private View getAdView(int position, View convertView, ViewGroup girdView) {
        TemplateContentBean templateBean = getItemAt(position);
        AdData adData = templateBean.getAdData();

        // A new AdView and container are built on every call; convertView is never reused.
        final AdView adView = AdView.create(girdView.getContext());
        View adContainer = convertView;
        // When AdView.create gives null, the item is removed from the shared list, and an empty
        // placeholder view is returned for this pass.
        if (adView == null) {
            // 广告AdView创建失败时，应该移除这个条目
            items.remove(templateBean);
            notifyDataSetChanged();
            View view = new View(girdView.getContext());
            return view;
        } else {
            adContainer = (ViewGroup) LayoutInflater.from(context).inflate(LayoutRes2.vb_channelprogramdetailvideo_list_ad, null);

            ((ViewGroup) adContainer).addView(adView, 1);

            View divider1 = adContainer.findViewById(IdRes2.ad_divider1);
            View divider2 = adContainer.findViewById(IdRes2.ad_divider2);

            // Both dividers are also stored on the container as keyed tags, then hidden.
            adContainer.setTag(IdRes2.ad_divider1, divider1);
            adContainer.setTag(IdRes2.ad_divider2, divider2);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            adView.setAdListener(new AdCallback(templateBean));
            adView.bindData(adData);
            // The ad_pv report is sent once per bean, using the same isUpReport flag that normal
            // rows use.
            if (!templateBean.isUpReport()) {
                StatsReporterProxy.getInstance().reportAd(context, "ad_pv", templateBean.getAdBean(), null, "v_ad_show");
                templateBean.setIsUpReport(true);
            }
        }
        convertView = adContainer;
        if (convertView == null) {
            Log.e("CPDRPA", "xxxxxxxxxxx getAdView error");
        }
        return convertView;

    }

    /**
     * Each callback is tied to one item. A click reports ad_click with "0". A close reports
     * ad_click with "1", records the ad entity in ConstansBean.sRemovedAd and removes the item.
     */
    private class AdCallback implements com.meizu.advertise.api.AdEventListener {

        private TemplateContentBean templateBean;

        public AdCallback(TemplateContentBean templateBean) {
            this.templateBean = templateBean;
        }

        @Override
        public void onLoadFinished() {
            Log.d("CPDRPA", "AdCloseCallback onLoadFinished");
        }

        @Override
        public void onNoAd(long clientErrorCode) {
            Log.d("CPDRPA", "AdCloseCallback onNoAd, " + clientErrorCode);
        }

        @Override
        public void onExposed() {
            Log.d("CPDRPA", "AdCloseCallback onExposure");
        }

        @Override
        public void onError(String errorMessage) {
            Log.d("CPDRPA", "AdCloseCallback onError, " + errorMessage);
        }

        @Override
        public void onClick() {
            Log.d("CPDRPA", "AdCloseCallback onClick");

            if (null != templateBean) {
                StatsReporterProxy.getInstance().reportAd(context, "ad_click", templateBean.getAdBean(), "0", "v_ad_click");
            }
        }

        @Override
        public void onClose() {
            Log.d("CPDRPA", "AdCloseCallback onClose");

            if (null != templateBean) {
                StatsReporterProxy.getInstance().reportAd(context, "ad_click", templateBean.getAdBean(), "1", "v_ad_click");
                ConstansBean.sRemovedAd.add(templateBean.getmAdEntity());
            }

            // Removal mutates the list shared with the fragment and then redraws, so the closed ad
            // disappears at once.
            items.remove(templateBean);
            notifyDataSetChanged();
        }
    }
}
