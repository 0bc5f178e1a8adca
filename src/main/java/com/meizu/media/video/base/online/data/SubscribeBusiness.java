/*
 * Wraps subscription handling for channels and albums: it reports subscribe actions to stats,
 * reloads the subscribed user-channel IDs from the server into the shared
 * ConstansBean.selfChannelSubscribeIds collection, and keeps that collection in step with local
 * changes before broadcasting an OnSubscribeChangedEvent. The singleton is created lazily with the
 * app context when no explicit context was given.
 */
package com.meizu.media.video.base.online.data;

import android.content.Context;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;

import java.util.Collection;

public class SubscribeBusiness {

    private static final String TAG = SubscribeBusiness.class.getSimpleName();
    private Context mContext;
    private static SubscribeBusiness sInstance;

    public static void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SubscribeBusiness(context);
        }
    }

    public static SubscribeBusiness getInstance() {
        if (sInstance == null) {
            createInstance(AppConfig.getAppContext());
        }
        return sInstance;
    }

    private SubscribeBusiness(Context context) {
        mContext = context;
    }

    /**
     * The stats label is type and id joined by "-"; for example type "a" and id "7" give "a-7".
     */
    public void subscribe(String type, String id, boolean isSubscribe, int type2, String pageid, String channelid, String channelName) {
        StatsReporterProxy.getInstance().reportVideoInfo(mContext, id, type, isSubscribe, type + "-" + id, type2, pageid,
                channelid, channelName);
    }

    /**
     * Synchronized so concurrent reloads do not clear and refill the shared set at the same time.
     * Returns false when the set is null; otherwise it replaces the contents when data arrives,
     * and returns true only for status "5".
     */
    public synchronized boolean getSubscribeList(String userId) {

        if(ConstansBean.selfChannelSubscribeIds==null){
            return false;
        }
        ResultBaseBean subscribeList = RequestManagerBusiness.getInstance().getSubscribeIds(
                RequestManagerBusiness.SourceType.MZ_MIX, MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent(),userId,0,null);
        if (subscribeList != null) {
            if(subscribeList.mData!=null) {
                ConstansBean.selfChannelSubscribeIds.clear();
                ConstansBean.selfChannelSubscribeIds.addAll((Collection) subscribeList.mData);
            }
            if(StringUtils2.contentEquals(subscribeList.mStatus.getStatus(), "5")){
                return true;
            }
        }
        return false;
    }

    /**
     * Only USERCHANNEL IDs change the local set, parsed as Long, so a non-numeric id throws; album
     * and other types skip this step, but the event is posted for every type.
     */
    public void notifySubscribe(String type, String id, boolean isSubscribe) {
        if(!StringUtils2.contentEquals(type,MZConstantEnumEntity.ContentEnum.ALBUM.getmContent())){//只处理用户ID
            if(StringUtils2.contentEquals(type,MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent())) {
                if(isSubscribe){
                    ConstansBean.selfChannelSubscribeIds.add(Long.valueOf(Long.parseLong(id)));
                }else{
                    ConstansBean.selfChannelSubscribeIds.remove(Long.valueOf(Long.parseLong(id)));
                }
            }
        }
        EventCast.getInstance().post("OnSubscribeChangedEvent", type, id, isSubscribe);
    }
}
