/*
 * Shows the related-recommendation block: a ListView of at most five items followed by a "查看全部"
 * footer. The constructor hides the row, removes the list's divider and selector, hides the
 * header's side text and builds the footer. bind makes the row visible and fills a single lazily
 * created RecommendAdapter with the first five items. Footer taps go to onHeaderClick, and item
 * taps go to onRecommendClick with the adapter item at the tapped position. Both go through the
 * RecommendClickListener passed to setOnHeaderClickListener.
 */
package com.meizu.media.video.base.online.ui.module.detail;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.RecommendAdapter;

import java.util.List;

public class RecommendBlockHolder extends ChannelHeaderHolder {
    // 相关推荐
    public RecommendAdapter adapter;

    private ListView listView;

    private View footerView;

    /**
     * Held here with its narrower type because the base class keeps its listener private and typed
     * only as HeaderClickListener.
     */
    private RecommendClickListener listener2;

    public RecommendBlockHolder(final View itemView) {
        super(itemView);
        // Stays hidden until bind receives a ChannelProgramDetailBean.
        itemView.setVisibility(View.GONE);

        this.listView = (ListView) itemView.findViewById(ResourceIds.Ids.list);
        this.listView.setDivider(null);
        // A fully transparent drawable, so pressed rows show no highlight.
        this.listView.setSelector(new ColorDrawable(0));

        this.titleView.setText("相关推荐");
        final ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) this.titleView.getLayoutParams();
        if (titleLayoutParams != null) {
            titleLayoutParams.bottomMargin = 0;
        }

        this.textView.setVisibility(View.GONE);

        // Inflated against the list without attaching it, so the footer receives list layout
        // params that the height change below can edit.
        this.footerView = LayoutInflater.from(this.context).inflate(ResourceIds.ResLayout.vb_recommend_block_item_footer, this.listView, false);

        this.footerView.findViewById(ResourceIds.Ids.divider).setVisibility(View.GONE);
        this.footerView.findViewById(ResourceIds.Ids.recommend_block_item_footer_title2).setVisibility(View.GONE);
        final TextView title = (TextView) this.footerView.findViewById(ResourceIds.Ids.recommend_block_item_footer_title);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        // The footer's height is changed only when the title has margin params.
        if (layoutParams != null) {
            layoutParams.topMargin = this.dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channeldetail_recommend_footer_margin_top);
            this.footerView.getLayoutParams().height = this.dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_recomment_block_foot_height);
        }

        title.setVisibility(View.VISIBLE);
        title.setText("查看全部");
        title.setTextColor(this.context.getResources().getColor(ResourceIds.ResColor.vb_video_color));
        title.setBackgroundResource(ResourceIds.ResDrawable.vb_recommend_item_footer_text_bg);

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (RecommendBlockHolder.this.listener2 != null) {
                    RecommendBlockHolder.this.listener2.onHeaderClick(v);
                }
            }
        });

        // Added as not selectable, so taps on it are handled by the title's own listener and not
        // by the list's item click.
        this.listView.addFooterView(this.footerView, null, false);
        this.updateLayout();
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
    }

    @Override
    public void bind(final Object o, final int i) {
        // Null beans and beans of other types are ignored, so the row keeps whatever it showed
        // before.
        if (o == null || !(o instanceof ChannelProgramDetailBean)) {
            return;
        }
        final ChannelProgramDetailBean detailBean = (ChannelProgramDetailBean) o;
        // The row becomes visible before the items are checked, so a bean without recommendations
        // shows the header while the list keeps its previous state.
        itemView.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new RecommendAdapter(itemView.getContext());
        }
        if (detailBean.getRecommendBean() != null) {
            if (detailBean.getRecommendBean().itemBeanList != null && detailBean.getRecommendBean().itemBeanList.size() > 0) {
                List<TemplateContentBean> source = detailBean.getRecommendBean().itemBeanList;
                // Caps the list at five entries; for example, eight items become a subList view of
                // indices 0 to 4.
                if (detailBean.getRecommendBean().itemBeanList.size() > 5) {
                    source = detailBean.getRecommendBean().itemBeanList.subList(0, 5);
                }
                adapter.setItems(source);
                adapter.setPageName("详情播放页");
                listView.setAdapter(adapter);
                // Set again on every bind; the position is resolved through adapter.getItemAt.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (RecommendBlockHolder.this.listener2 != null) {
                            RecommendBlockHolder.this.listener2.onRecommendClick(RecommendBlockHolder.this.adapter.getItemAt(position));
                        }
                    }
                });
                adapter.notifyDataSetChanged();
                String title = detailBean.getRecommendBean().title;
                // The title is replaced only when the bean supplies a non-empty one; otherwise
                // "相关推荐" or the previous title stays.
                if (!StringUtils2.isEmpty((CharSequence) title)) {
                    titleView.setText(title);
                }
            }
        }
    }

    /**
     * Stores the typed listener and also hands it to the base class, so side-text taps, footer
     * taps and item taps all reach one object.
     */
    public void setOnHeaderClickListener(final RecommendClickListener listener) {
        listener2 = listener;
        super.setOnHeaderClickListener(listener);
    }

    public interface RecommendClickListener extends HeaderClickListener
    {
        void onRecommendClick(TemplateContentBean content);
    }
}
