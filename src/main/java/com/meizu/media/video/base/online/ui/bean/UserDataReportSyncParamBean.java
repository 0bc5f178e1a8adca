/*
 * Carries the parameters of one user-data report as public mutable fields that callers fill
 * directly. It covers play, behaviour, like and column-view reporting, plus an optional batch list
 * and cache entity. mRequestNum counts send attempts: addNum increments it and ifLimitNum says
 * whether another attempt is allowed. toString prints most fields for logging.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.db.dbhelper.tableDto.ReportCacheEntity;

import java.util.List;

public class UserDataReportSyncParamBean {
    /**
     * Counts attempts, not successes; the bean never resets it.
     */
    public int mRequestNum = 0; //未上报次数
    public String type;
    public String id;
    public String mzAid;
    public String cpId;
    public String cpVid;
    public String imei;
    public String accessToken;
    public int isPlayAd;
    public int playtime;
    public int bhvType;
    public int opType;
    public String cpSource;
    public String sessionId;
    public String net;
    public String version;//版本号
    public int rate;
    public int startposition;//开始时间
    public int endposition;//结束时间
    public int ifpull;//是否拉网上报
    public String categoryId;    //分类id
    public int adType;
    public String refer;
    public String DetailSource;
    public String MediaDataType;
    public String idInfos;
    public String categoryName; //分类名称
    public int ifOTO;           //是否长生短
    public String preFromPage;
    public String fromPage;
    public String localUrl;
    public String itemVid;       //同级秒播页面切换时埋点
    public int duration;        //点赞数据上报字段
    public long lastAccess;      //点赞数据上报字段
    public long realPlayTime;         //_onetime
    public String idTypes;//id和cpid类型
    public String cpIdTypes;//cpid类型
    /*
    聚合项目发现中
     */
    public List<Object> batchList;
    public ReportCacheEntity entity; //用于聚合项目字段类型修改
    public String videoTitle;
    /**
     * The column and channel ids default to the string "0", so a report built without them sends
     * "0" rather than null.
     */
    public String columnId = "0"; //栏目页上报 view 有关
    public int isUserChannel = 0;  //是否是频道用户
    public String userChannelId = "0";  //用户频道id
    public String cpAid = "0";  //视频所属聚合的分id
    public String cpColumnId = "0";  //栏目id
    public String cpUserChannelId = "0"; //用户频道id
    public String cpUserColumnId = "0";//用户栏目id
    public String cPConsociationType;
    /*
    点赞上报字段
     */
    public String deviceType;
    /**
     * Only 1 and 0 are meaningful here, per the note below.
     */
    public int supportSDK; // 1、支持。0、不支持
    public String key;
    public int screenType;//(0竖屏 1横屏)
    public boolean useSharedPreferences;
    public boolean invalidateToken;
    public boolean isOnlineEntrance;
    public int ifPlayPositive;


    public void addNum() {
        this.mRequestNum++;
    }

    /**
     * True while fewer than two attempts are recorded: 0 and 1 allow another try, and after the
     * second addNum it returns false.
     */
    public boolean ifLimitNum() {
        return mRequestNum < 2;
    }


    /**
     * cpIdTypes, entity, the column and channel id fields, isUserChannel and isOnlineEntrance are
     * not printed, so new fields must be added here by hand to show up; batchList prints through
     * List.toString.
     */
    @Override
    public String toString() {
        return "UserDataReportSyncParamBean{" +
                "mRequestNum=" + mRequestNum +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", mzAid='" + mzAid + '\'' +
                ", cpId='" + cpId + '\'' +
                ", cpVid='" + cpVid + '\'' +
                ", imei='" + imei + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", isPlayAd=" + isPlayAd +
                ", playtime=" + playtime +
                ", bhvType=" + bhvType +
                ", opType=" + opType +
                ", cpSource='" + cpSource + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", net='" + net + '\'' +
                ", version='" + version + '\'' +
                ", rate=" + rate +
                ", startposition=" + startposition +
                ", endposition=" + endposition +
                ", ifpull=" + ifpull +
                ", categoryId='" + categoryId + '\'' +
                ", adType=" + adType +
                ", refer='" + refer + '\'' +
                ", DetailSource='" + DetailSource + '\'' +
                ", MediaDataType='" + MediaDataType + '\'' +
                ", idInfos='" + idInfos + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", ifOTO=" + ifOTO +
                ", preFromPage='" + preFromPage + '\'' +
                ", fromPage='" + fromPage + '\'' +
                ", localUrl='" + localUrl + '\'' +
                ", itemVid='" + itemVid + '\'' +
                ", duration=" + duration +
                ", lastAccess=" + lastAccess +
                ", realPlayTime=" + realPlayTime +
                ", idTypes='" + idTypes + '\'' +
                ", batchList=" + batchList +
                ", videoTitle='" + videoTitle + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", supportSDK=" + supportSDK +
                ", cPConsociationType='" + cPConsociationType + '\'' +
                ", key='" + key + '\'' +
                ", screenType=" + screenType +
                ", useSharedPreferences=" + useSharedPreferences +
                ", invalidateToken=" + invalidateToken +
                ", ifPlayPositive = "+ifPlayPositive+
                '}';
    }
}
