/*
 * Carries a selection of episodes to download as one Serializable object. The shared album and
 * channel fields appear once, while the per-episode data sits in parallel lists that share an
 * index. toString prints the shared fields, then one line per index, and then preFromPage.
 */
package com.meizu.media.video.base.download.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * this class represents entity of selections
 */
public class DownloadEntity implements Serializable{
    public boolean retry;
    public int urltype;
    public int isSelfChannel;
    public String sourceTypeStr;
    public String channelType;    
    public String aid;
    public String vid;
    public String cid;
    public String style;
    public String albumName;
    public String selfChannelId;
    public String selfChannelCategoryId;
    public ArrayList<Integer> cpList;
    public ArrayList<Integer> sortList;
    public ArrayList<String> mmsidList;
    public ArrayList<String> nameList;
    public ArrayList<String> iconList;
    public ArrayList<String> itemVidList;
    public String preFromPage;

    @Override
    public String toString() {
        String ret = "retry: " + retry + ", urltype: " + urltype + ", isSelfChannel: " + isSelfChannel + ", mSourceTypeStr: " + sourceTypeStr + ", mChannelType: " + channelType
                + ", mAid: " + aid +  ", mVid: " + vid + ", cid: " + cid + ", style: " + style + ", albumName: " + albumName + ", selfChannelId: " + selfChannelId + ", selfChannelCategoryId: " + selfChannelCategoryId + "\n";
        // mmsidList sets the loop count, so the other five lists must be non-null and at least as
        // long, or get(i) throws.
        if (mmsidList != null) {
            for (int i = 0; i < mmsidList.size(); i ++) {
                ret += "cpList" + i + ": " + cpList.get(i) + ", sortList" + i + ": " + sortList.get(i) + ", mmsidList" + i + ": " + mmsidList.get(i) + ", nameList" + i + ": " + nameList.get(i) + ", iconList" + i + ": " + iconList.get(i) + ", itemVidList" + i + ": " + itemVidList.get(i) + "\n";
            }
        }
        ret += "preFromPage: " + preFromPage + "\n";
        return ret;
    }
}
