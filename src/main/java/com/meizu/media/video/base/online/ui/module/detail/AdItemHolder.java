/*
 * Shows one configured advertisement inside a detail-page row, which stays hidden until an ad
 * actually loads. bind stores the MZConfigAdEntity and starts a request through AdManager's data
 * loader, and setPosition starts another whenever the row's page-index key changes. The loading
 * flag stops requests from overlapping. The captured entity lets each callback ignore results for
 * an entity that is no longer bound. A successful load builds an AdView into the container and
 * reports a page view. Closing the ad hides the row and adds the entity to
 * ConstansBean.sRemovedAd.
 */
package com.meizu.media.video.base.online.ui.module.detail;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.advertise.api.AdCloseCallback;
import com.meizu.advertise.api.AdData;
import com.meizu.advertise.api.AdDataLoadListener;
import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.AdRequest;
import com.meizu.advertise.api.AdView;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppContext;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.MzAdBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimensionHelper;
import com.meizu.media.video.base.widget.BaseDetailViewHolder;

public class AdItemHolder extends BaseDetailViewHolder {

    private static final String logTag = AdItemHolder.class.getSimpleName();

    private DimensionHelper dimens;

    private MZConfigAdEntity adEntity;

    private AdRequest adRequest;

    /**
     * True from the moment loadAd sends a request until that request's listener answers, or until
     * bind switches to another entity; while it is true, loadAd does nothing.
     */
    private boolean loading;

    /**
     * Last position seen by setPosition, in the form "page-index"; for example, page 2 and index 3
     * give "2-3".
     */
    private String positionKey;

    private boolean adShown;

    /**
     * Reads the outer adBean and adEntity when each callback fires, not when the listener is
     * created.
     */
    class AdCloseListener implements AdCloseCallback {

        @Override
        public void onLoadFinished() {
            Log.d(logTag, "AdCloseCallback onLoadFinished");
        }

        @Override
        public void onNoAd(final long code) {
            Log.d(logTag, "AdCloseCallback onNoAd, " + code);
        }

        @Override
        public void onError(final String message) {
            Log.d(logTag, "AdCloseCallback onError, " + message);
        }

        @Override
        public void onExposure() {
            Log.d(logTag, "AdCloseCallback onExposure");
        }

        @Override
        public void onClick() {
            Log.d(logTag, "AdCloseCallback onClick");
            if(adBean != null) {
                StatsReporterProxy.getInstance().reportAd(AppContext.getContext(), "ad_click", adBean, "0", "v_ad_click");
            }
        }

        /**
         * A close is reported under the same "ad_click" event as a click, but with "1" in place of
         * the "0" that onClick sends.
         */
        @Override
        public void onClose() {
            if(adBean != null) {
                StatsReporterProxy.getInstance().reportAd(AppContext.getContext(), "ad_click", adBean, "1", "v_ad_click");
            }
            itemView.setVisibility(View.GONE);
            // Hiding alone would only affect this row, so the entity is also added to the shared
            // removed set.
            ConstansBean.sRemovedAd.add(adEntity);
        }
    }

    /**
     * The stats payload passed to reportAd; it is assigned by bindAd only after bind has already
     * requested the ad.
     */
    private MzAdBean adBean;

    public AdItemHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.ResLayout.vb_channelprogramdetailvideo_list_ad, parent, false));
        dimens = DimensionHelper.getInstance();
        int padding = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_content_spacing);
        // Keeps the side spacing and the existing top padding but zeroes the bottom padding;
        // onSuccess later zeroes the sides too, because the AdView carries its own padding.
        itemView.setPadding(padding, itemView.getPaddingTop(),padding, 0);
        itemView.setVisibility(View.GONE);
    }

    @Override
    public void bind(final Object o, final int i) {
        if(o instanceof MZConfigAdEntity){
            // When a different entity arrives while a request is still pending, the old request is
            // cancelled and the flag cleared so loadAd below can start afresh; if the same entity
            // arrives again, its pending request is left running.
            if(o != adEntity && loading){
                release();
                loading = false;
            }
            adEntity = (MZConfigAdEntity) o;
            loadAd();
        }
    }

    /**
     * bind runs first, so the load is already requested before adBean is set; the listener only
     * reads the field later, when it fires.
     */
    public void bindAd(final Object o, final int i, final MzAdBean adBean){
        bind(o, i);
        this.adBean = adBean;
    }

    public void setPosition(int page, int index){
        String key = page + "-" + index;
        // A repeated position does nothing; a new position calls loadAd, which still returns early
        // while a request is pending.
        if(!key.equals(positionKey)){
            positionKey = key;
            loadAd();
        }
    }

    private void loadAd() {
        // Returns early when there is no entity, when the entity is reported as removed, or when a
        // request is already pending.
        if(adEntity == null || CommonUtil.isRemovedAd(adEntity) || loading){
            return;
        }
        // Every listener branch of the current request clears loading again, so after an empty or
        // failed load the next bind or position change can retry.
        loading = true;
        // Captured so that each callback can compare it with the currently bound entity; callbacks
        // for a replaced entity return without touching loading, which bind already reset.
        final MZConfigAdEntity requestedEntity = adEntity;
        adRequest = AdManager.getAdDataLoader().load(adEntity.getAdId(), new AdDataLoadListener() {
            @Override
            public void onSuccess(AdData adData) {
                if(requestedEntity != adEntity){
                    return;
                }
                loading = false;
                Log.d(logTag, "AdManager.getAdDataLoader().load onSuccess");
                itemView.setVisibility(View.VISIBLE);

                int padding = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_content_spacing);
                int paddingTopBottom = dimens.getDimensionPixelSize(ResourceIds.ResDimen.vb_channel_program_detail_ad_top_bottom_padding);
                AdView adView = AdView.create(itemView.getContext());
                adView.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
                adView.bindData(adData);

                adView.setAdCloseCallback(new AdCloseListener());
                FrameLayout adContainer = (FrameLayout) itemView.findViewById(ResourceIds.Ids.channel_detail_ad_container);
                // Clears any AdView left by an earlier success, so repeated loads replace the ad
                // instead of stacking ads.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                itemView.setPadding(0, itemView.getPaddingTop(),0, 0);

                adShown = false;
                if(!adShown) {
                    StatsReporterProxy.getInstance().reportAd(AppContext.getContext(), "ad_pv", adBean, null, "v_ad_show");
                    adShown = true;
                }
            }

            @Override
            public void onNoAd(long code) {
                if(requestedEntity != adEntity){
                    return;
                }
                loading = false;
                Log.d(logTag, "AdManager.getAdDataLoader().load onNoAd: " + code);
            }

            @Override
            public void onFailure(String message) {
                if(requestedEntity != adEntity){
                    return;
                }
                loading = false;
                Log.d(logTag, "AdManager.getAdDataLoader().load onFailure: " + message);
            }
        });
    }

    /**
     * Cancels the most recent request if there is one; bind clears the loading flag itself right
     * after calling this.
     */
    public void release() {
        if(adRequest != null){
            adRequest.cancel();
        }
    }
}
