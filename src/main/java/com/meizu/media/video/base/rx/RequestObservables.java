/*
 * Wraps blocking RequestManagerBusiness calls as RxJava Observables that run only when subscribed.
 * The three request methods combine defer with SafeValueSource. Each subscription repeats the call
 * on the subscribing thread, and a null result ends the stream with onComplete and no item.
 * getTdVipCount and getMzConfig read caches first. The VIP count starts an init request when
 * negative, and the ad config comes from memory, then shared preferences, and is written back.
 * getMzAdList runs the VIP count and then the config, and emits the config's ad list, substituting
 * an empty list for null.
 */
package com.meizu.media.video.base.rx;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramHistoryVideoListBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 获取各网络请求的 Observable
 */
public class RequestObservables {

    /**
     * Every argument is captured and passed unchanged to getChannelProgramDetailRecommendFromMZ;
     * no request is made until something subscribes.
     */
    public static Observable<ResultPersonaliseRecommendBean<TemplateContentBean>> getRecommendDetail(
            final RequestManagerBusiness.SourceType sourceType,
            final boolean getHistory,
            final String channelId,
            final String programId,
            final String title,
            final String firstRequest,
            final String cursor,
            final int pageSize,
            final String bll,
            final String bend,
            final int timesTampTpl,
            final String translateServer) {

        // defer builds a fresh source for each subscriber, so resubscribing, as retry does, sends
        // the request again.
        return Observable.defer(new Callable<ObservableSource<ResultPersonaliseRecommendBean<TemplateContentBean>>>() {

            @Override
            public ObservableSource<ResultPersonaliseRecommendBean<TemplateContentBean>> call() throws Exception {

                return Observable.create(new SafeValueSource<ResultPersonaliseRecommendBean<TemplateContentBean>>() {

                    @Override
                    ResultPersonaliseRecommendBean<TemplateContentBean> createValue() {

                        return RequestManagerBusiness.getInstance().getChannelProgramDetailRecommendFromMZ(
                                sourceType, getHistory, channelId, programId, title,
                                firstRequest, cursor, pageSize, bll, bend, timesTampTpl, translateServer);
                    }
                });
            }
        });
    }

    /**
     * Same pattern as getRecommendDetail, but it calls the proxy recommendation request with its
     * smaller argument set.
     */
    public static Observable<ResultPersonaliseRecommendBean<TemplateContentBean>> getRecommendDetailProxy(
            final RequestManagerBusiness.SourceType sourceType,
            final String channelId,
            final String programId,
            final String firstRequest,
            final int timesTamp,
            final String asFrom) {

        return Observable.defer(new Callable<ObservableSource<ResultPersonaliseRecommendBean<TemplateContentBean>>>() {
            @Override
            public ObservableSource<ResultPersonaliseRecommendBean<TemplateContentBean>> call() throws Exception {

                return Observable.create(new SafeValueSource<ResultPersonaliseRecommendBean<TemplateContentBean>>() {
                    @Override
                    ResultPersonaliseRecommendBean<TemplateContentBean> createValue() {
                        return RequestManagerBusiness.getInstance().getChannelProgramDetailRecommendProxy(
                                sourceType, channelId, programId, firstRequest, timesTamp, asFrom);
                    }
                });
            }
        });
    }


    /**
     * Emits the album history list, or completes with no item when the request returns null.
     */
    public static Observable<ResultChannelProgramHistoryVideoListBean> getAlbumHistory(
            final String channelId,
            final String programId,
            final String firstRequest,
            final int timestampe,
            final String json) {

        return Observable.defer(new Callable<ObservableSource<ResultChannelProgramHistoryVideoListBean>>() {
            @Override
            public ObservableSource<ResultChannelProgramHistoryVideoListBean> call() throws Exception {
                return Observable.create(new SafeValueSource<ResultChannelProgramHistoryVideoListBean>() {
                    @Override
                    ResultChannelProgramHistoryVideoListBean createValue() {
                        return RequestManagerBusiness.getInstance().getChannelProgramDetailAlbumHistoryList(
                                channelId,
                                programId,
                                firstRequest,
                                timestampe,
                                json);
                    }
                });
            }
        });
    }

    public static Observable<Integer> getTdVipCount() {

        return Observable.defer(new Callable<ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> call() throws Exception {
                // A negative cached count starts an init request; the value emitted is still the
                // one read before that request.
                int vipCount = RequestManagerBusiness.getInstance().getCacheTDVip();
                if (vipCount < 0) {
                    RequestManagerBusiness.getInstance().getInitTDVipBean(false);
                }
                return Observable.just(vipCount);
            }
        });
    }

    public static Observable<MZConfigEntity> getMzConfig() {

        return Observable.defer(new Callable<ObservableSource<? extends MZConfigEntity>>() {
            @Override
            public ObservableSource<? extends MZConfigEntity> call() throws Exception {
                // The in-memory config string comes first; when it is null or empty, the
                // preference cache is read instead, and that may also be null.
                String mzConfig = ConstansBean.sAdConfig;
                SharedPreferences preferences = AppConfig.getAppContext().getSharedPreferences("video_recommend_sp", 0);
                if (StringUtils2.isEmpty(mzConfig) && preferences != null) {
                    mzConfig = preferences.getString("video_config_ad_cache", null);
                }

                MZConfigEntity config = RequestManagerBusiness.getInstance().getMZConfig(
                        RequestManagerBusiness.SourceType.MZ_MIX, null, mzConfig);

                // A null result becomes an empty MZConfigEntity, so the later flatMap in
                // getMzAdList always receives an object.
                if (config == null) {
                    return Observable.just(new MZConfigEntity());
                }

                // Memory is refreshed when it was empty or the config asks to be cached, and
                // preferences only in the second case. For example, empty memory and isNeedCached
                // false store the JSON in memory only.
                if (StringUtils2.isEmpty(ConstansBean.sAdConfig) || config.isNeedCached()) {
                    String value = JSON.toJSONString(config);
                    ConstansBean.sAdConfig = value;
                    if(config.isNeedCached()){
                        if(preferences != null){
                            preferences.edit().putString("video_config_ad_cache", value).apply();
                        }
                    }
                }
                return Observable.just(config);
            }
        });
    }

    public static Observable<List<MZConfigAdEntity>> getMzAdList() {
        // The count lookup runs first, and getMzConfig is subscribed only once the count has been
        // emitted.
        return getTdVipCount().flatMap(new Function<Integer, ObservableSource<MZConfigEntity>>() {
            @Override
            public ObservableSource<MZConfigEntity> apply(Integer tdType) throws Exception {
                return getMzConfig();
            }
        }).flatMap(new Function<MZConfigEntity, ObservableSource<List<MZConfigAdEntity>>>() {
            @Override
            public ObservableSource<List<MZConfigAdEntity>> apply(MZConfigEntity mzConfigEntity) throws Exception {
                List<MZConfigAdEntity> list = mzConfigEntity.getAds();
                // A config without ads yields an empty list, so subscribers never receive null.
                if (list == null) {
                    list = new ArrayList<MZConfigAdEntity>();
                }
                return Observable.just(list);
            }
        });
    }
}
