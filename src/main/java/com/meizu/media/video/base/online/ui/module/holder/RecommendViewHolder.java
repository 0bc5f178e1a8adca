/*
 * Shows related recommendations on the detail playback page: at most five items in a ListView
 * under a header, with a "查看全部" footer. The constructor sets up the header and footer and hides
 * the item. bind copies items from a ChannelProgramDetailBean into contents and shows the item.
 * insertAd puts ad entries into that same list at the entity's ad position. Item and footer clicks
 * go to an OnRecommendClickListener that is also registered as the header listener.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import io.reactivex.disposables.CompositeDisposable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.advertise.api.AdData;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.module.RecommendAdapter;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情播放页的相关推荐
 */
public class RecommendViewHolder extends HeaderViewHolder {
    private ListView listView;

    private View footerView;

    /**
     * Held here because the base class field is private; setClickListener stores the same listener
     * in both places.
     */
    private OnRecommendClickListener clickListener2;

    /**
     * Created on the first successful bind; insertAd returns early until it exists and has items.
     */
    public RecommendAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Rebuilt on each bind from the first five recommend items; insertAd adds ad entries to it and
     * hands it back to the adapter.
     */
    List<TemplateContentBean> contents;
    public RecommendViewHolder(View itemView) {
        super(itemView);
        // Hidden until bind receives a ChannelProgramDetailBean.
        itemView.setVisibility(View.GONE);
        this.listView = (ListView)itemView.findViewById(AppResources.IdRes2.list);
        this.listView.setDivider(null);
        titleView.setText("相关推荐");
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)titleView.getLayoutParams();
        if(params != null) {
            params.bottomMargin = 0;
        }
        subtitleView.setVisibility(View.GONE);
        // Inflated against listView for its layout params but not attached; addFooterView adds it
        // later.
        footerView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.vb_recommend_block_item_footer,listView,false);
        footerView.findViewById(AppResources.IdRes2.divider).setVisibility(View.GONE);
        footerView.findViewById(AppResources.IdRes2.recommend_block_item_footer_title).setVisibility(View.GONE);
        TextView tv = (TextView)footerView.findViewById(AppResources.IdRes2.recommend_block_item_footer_title2);
        ViewGroup.MarginLayoutParams footerParams = (ViewGroup.MarginLayoutParams)tv.getLayoutParams();
        if(footerParams != null) {
            // The top and bottom margins of the "查看全部" text are set to the same dimension.
            footerParams.topMargin = footerParams.bottomMargin = dimens.getDimenPixel(AppResources.DimenRes.vb_channeldetail_recommend_footer_margin_top);
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText("查看全部");
        tv.setTextColor(context.getResources().getColor(AppResources.ColorRes.vb_video_color));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener2 != null) {
                    clickListener2.onHeaderClick(v);
                }
            }
        });
        // Passing false makes the footer non-selectable, so it never triggers onItemClick; its
        // clicks come only through the text listener.
        listView.addFooterView(footerView, null, false);
        applyPadding();
    }


    @Override
    public void applyPadding() {
        //设置父类Padding
        super.applyPadding();
    }

    @Override
    public void bind(Object data, int position) {
        if(data != null && data instanceof ChannelProgramDetailBean) {
            ChannelProgramDetailBean bean = (ChannelProgramDetailBean) data;
            // The item becomes visible as soon as the bean arrives, even when the recommend list
            // is missing or empty. In that case the adapter is not filled and the default title
            // stays.
            itemView.setVisibility(View.VISIBLE);
            if(adapter == null) {
                adapter = new RecommendAdapter(itemView.getContext());
            }
            List<TemplateContentBean> temContents = null;
            if(bean.getRecommendBean() != null && bean.getRecommendBean().itemBeanList != null && bean.getRecommendBean().itemBeanList.size() > 0) {
                temContents = bean.getRecommendBean().itemBeanList;
                contents = new ArrayList<>();
                int count = temContents.size();
                if(count > 5) {
                    // Example: 8 recommended items give a list of the first 5.
                    count = 5;  //如果大于5条则取前5条
                }
                for(int i=0; i<count; i++) {
                    contents.add(temContents.get(i));
                }
                adapter.setItems(contents);
                adapter.setPageName("详情播放页");
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(clickListener2 != null) {
                            // Looks the item up by its ListView position; the footer is never
                            // selectable, so only rows reach here.
                            clickListener2.onRecommendClick(adapter.getItemAt(position));
                        }
                    }
                });
                adapter.notifyDataSetChanged();
                String recommendBlockTitle = bean.getRecommendBean().title;
                // The block title from the data replaces the default "相关推荐" only when it is
                // non-empty.
                if(!StringUtils2.isEmpty(recommendBlockTitle))
                    titleView.setText(recommendBlockTitle);
            }
        }
    }


    public void insertAd(MZConfigAdEntity adEntity, AdData adData, boolean clear){
        // Nothing happens before bind has filled the adapter, for missing entity or data, or when
        // CommonUtil.isAdRemoved reports the entity as removed.
        if(adapter ==null || adapter.getCount()<=0 || adEntity==null || adData==null || CommonUtil.isAdRemoved(adEntity)){
            return;
        }

        // With clear set, existing ad entries are removed first so the new ad takes their place.
        if(clear && contents!=null && contents.size()>0){
            for(int i =0; i<contents.size(); i++){
                TemplateContentBean content =  contents.get(i);
                if(content!=null && content.getAdBean()!=null){
                    contents.remove(content);
                }
            }
        }

        TemplateContentBean adBean = new TemplateContentBean();
        // The MzAdBean is built from the entity's type, id, column and position, the latter two as
        // strings, under the page name "详情播放相关视频页".
        adBean.setAdBean(new MzAdBean(adEntity.getAdType(), adEntity.getAdId(), ""+adEntity.getColumnId(), ""+adEntity.getAdPosition(), "详情播放相关视频页"));
        adBean.setmAdData(adData);
        adBean.setmAdEntity(adEntity);
        int index = adEntity.getAdPosition();
        if(contents!=null){
            // An ad position past the end appends the ad. Example: 5 items with position 7 go
            // last, while position 2 puts the ad in the third slot.
            if(index>contents.size()){
                contents.add(adBean);
            } else{
                contents.add(index, adBean);
            }
        }

        adapter.setItems(contents);
        adapter.notifyDataSetChanged();
    }

    public interface OnRecommendClickListener extends HeaderViewHolder.OnHeaderClickListener {
        void onRecommendClick(TemplateContentBean content);
    }

    public void setClickListener(RecommendViewHolder.OnRecommendClickListener listener) {
        this.clickListener2 = listener;
        // The same listener receives item, footer and header clicks.
        super.setClickListener(listener);
    }

    public void dispose() {
        // Clearing disposes everything currently held and leaves the container usable for later
        // additions.
        disposables.clear();
    }

}
