/*
 * Plain holder for one playback stats report. It is filled by createSyncBean or the full
 * constructor and read field by field by syncJob. Every field is public and mutable, and add
 * rewrites channelType "9" in place before the report is sent.
 */
package com.meizu.media.video.base.online.data;

public class PlayHistorySyncBean {

    public String sourceTypeStr;// 资源类型
    public String channelType;
    public String aid;
    public String vid;
    public String cpIdStr;
    public String cpVid;
    public boolean ifPlayAd;
    public int adTime;
    public int rate;
    public int startposition;
    public int endposition;

    public String preFromPage;
    public String fromPage;
    public String localUrl;
    public String itemVid;
    public int duration;
    public boolean isHistory;
    public String videoTitle;

    public boolean isPull;
    public long lastAccess;
    public long realPlayTime;
    public boolean isMiniPlayer;
    public boolean isFloatWindow;
    public int ifPlayPositive;
    /**
     * These defaults keep isUserChannel, columnId and cpColumnId set when the no-argument
     * constructor is used, because createSyncBean never assigns them.
     */
    public int isUserChannel = 0;
    public String columnId = "0";
    public boolean isInsertPage;
    public String cpAid;
    public int cpId;
    public String cpColumnId = "0";


    public PlayHistorySyncBean() {}

    /**
     * Sets every field except videoTitle, isUserChannel and columnId, which keep their defaults. A
     * null cpColumnId argument replaces the "0" default.
     */
    public PlayHistorySyncBean(String sourceTypeStr, String channelTypeStr, String aid, String vid, String cpIdStr,
                               String cpVid, boolean ifPlayAd, int adTime, int rate,int startposition,
                               int endposition , String preFromPage, String fromPage, String localUrl, String itemVid , int duration,
                               boolean isHistory , boolean isPull , long lastAccess , long realPlayTime,boolean isMiniPlayer,boolean isFloatWindow,
                               int ifPlayPositive, boolean isInsertPage,String cpAid, String cpColumnId,int cpId) {
        super();
        this.sourceTypeStr = sourceTypeStr;
        this.channelType = channelTypeStr;
        this.aid = aid;
        this.vid = vid;
        this.cpIdStr = cpIdStr;
        this.cpVid = cpVid;
        this.ifPlayAd = ifPlayAd;
        this.adTime = adTime;
        this.rate = rate;
        this.startposition = startposition;
        this.endposition = endposition;

        this.preFromPage = preFromPage;
        this.fromPage = fromPage;
        this.localUrl = localUrl;
        this.itemVid = itemVid;
        this.duration = duration;
        this.isHistory = isHistory;
        this.isPull = isPull;
        this.lastAccess = lastAccess;
        this.realPlayTime = realPlayTime;

        this.isMiniPlayer = isMiniPlayer;
        this.isFloatWindow=isFloatWindow;
        this.ifPlayPositive = ifPlayPositive;
        this.isInsertPage = isInsertPage;
        this.cpAid = cpAid;
        this.cpColumnId = cpColumnId;
        this.cpId = cpId;
    }
}
