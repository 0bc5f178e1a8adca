/*
 * Shows one ad row in the program detail list, built from an AdData object. The row stays hidden
 * until showAd runs. Each call creates a fresh AdView, puts it in place of the container's
 * content, and reports an ad view if an MzAdBean was supplied. bindAd stores the bean and entity
 * that reports and close handling read, and bindAdIfChanged skips rebuilding while the directory
 * and position stay the same.
 */
package com.meizu.media.video.base.online.ui.module.holder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.advertise.api.ActionCallback;
import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdView;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.widget.BaseViewHolder;

/**
 * 节目详情列表中的广告项
 */
public class AdViewHolder extends BaseViewHolder{

    private static final String TAG = AdViewHolder.class.getSimpleName();
    private ActionCallback adController;
    private MzAdBean adBean;
    private boolean adShown;
    private MZConfigAdEntity adEntity;
    private String positionKey;

    private DimenHelper dimens = DimenHelper.getInstance();

    /**
     * Starts hidden, so a holder never bound to AdData takes no space in the list.
     */
    public AdViewHolder(ViewGroup container) {
        super(LayoutInflater.from(container.getContext()).inflate(AppResources.LayoutRes2.vb_channelprogramdetailvideo_list_ad,container,false));
        int padding = dimens.getDimenPixel(AppResources.DimenRes.vb_content_spacing);
        itemView.setPadding(padding,itemView.getPaddingTop(),padding,0);
        itemView.setVisibility(View.GONE);
    }

    @Override
    public void bind(Object data, int position) {
        // Any other data type is ignored, leaving the row as it was.
        if(data instanceof AdData){
            AdData adData = (AdData) data;
            showAd(adData);
        }
    }

    public void bindAd(Object data,int position, MzAdBean adBean, MZConfigAdEntity adEntity){
        // Stored before binding because showAd and AdCallback read them; a null bean turns off
        // every ad report for this row.
        this.adBean = adBean;
        this.adEntity = adEntity;
        bind(data,position);
    }

    //位置未变化时不重复绑定广告
    public void bindAdIfChanged(AdData adData, int directoryId, int position){
        // Example: directory 12 at position 3 gives key 12-3, and binding that pair again returns
        // without rebuilding. bind and bindAd do not update this key.
        final String key = directoryId + "-" + position;
        if(!key.equals(positionKey)){
            positionKey = key;
            showAd(adData);
        }
    }

    private void showAd(AdData adData){
        itemView.setVisibility(View.VISIBLE);
        int padding = dimens.getDimenPixel(AppResources.DimenRes.vb_content_spacing);
        int vPadding = dimens.getDimenPixel(AppResources.DimenRes.vb_channel_program_detail_ad_top_bottom_padding);
        AdView adView = AdView.create(itemView.getContext());
        // If no AdView could be created, the row is hidden again.
        if(adView == null){
            itemView.setVisibility(View.GONE);
            return;
        }

        // The AdView carries the horizontal spacing itself, so the row's own horizontal padding
        // from the constructor is cleared below to avoid doubling it.
        adView.setPadding(padding, 0, padding, vPadding);
        adView.bindData(adData);


        adView.setAdListener(new AdCallback());

        FrameLayout adContainer = (FrameLayout) itemView.findViewById(AppResources.IdRes2.channel_detail_ad_container);
        // Drops the previous AdView when the holder is reused, so the container holds at most one
        // ad.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        itemView.setPadding(0,itemView.getPaddingTop(),0,0);

        adShown = false;

        //广告上报
        if(!adShown && adBean!=null){
            StatsReporterProxy.getInstance().reportAd(AppConfig.getAppContext(), "ad_pv", adBean, null, "v_ad_show");
            adShown = true;
        }
    }

    public void releaseAd(){
        if(adController != null){
            adController.run();
        }
    }

    class AdCallback implements com.meizu.advertise.api.AdEventListener{

        @Override
        public void onLoadFinished() {
            Log.d(TAG, "AdCloseCallback onLoadFinished");
        }

        @Override
        public void onNoAd(long timeMillis) {
            Log.d(TAG, "AdCloseCallback onNoAd, " + timeMillis);
        }

        @Override
        public void onError(String msg) {
            Log.d(TAG, "AdCloseCallback onError, " + msg);
        }

        @Override
        public void onExposed() {
            Log.d(TAG, "AdCloseCallback onExposure");
        }

        @Override
        public void onClick() {
            Log.d(TAG, "AdCloseCallback onClick");
            if(adBean!=null){
                StatsReporterProxy.getInstance().reportAd(AppConfig.getAppContext(), "ad_click", adBean, "0", "v_ad_click");
            }
        }

        @Override
        public void onClose() {
            //广告上报
            if(adBean!=null){
                StatsReporterProxy.getInstance().reportAd(AppConfig.getAppContext(),"ad_click", adBean, "1", "v_ad_click");
            }

            itemView.setVisibility(View.GONE);
            ConstansBean.sRemovedAd.add(adEntity);
        }
    }
}
