/*
 * Holds the result of one list view: banners, extension and nav entries, a list of data sections
 * and a broadcast, together with paging state (isEnd, pageContext), two display flags and channel
 * jump labels. The banner, extension, nav and data fields are MZMultiResultV3Entity wrappers
 * around Lists, and data is itself a List of such wrappers. Everything is plain storage; the only
 * non-default starting value is supportMediaActivity.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelJumpLabelEntity;

import java.util.List;

public class MZListViewResultV3Entity {
    private MZMultiResultV3Entity<List<MZBannerDataV3Entity>> banners;
    /**
     * The explicit null matches Java's default for a field, so extension and data begin empty,
     * just like banners and nav.
     */
    private MZMultiResultV3Entity<List<MZExtendV3Entity>> extension = null;
    private List<MZMultiResultV3Entity<List<MZSimpleDataV3Entity>>> data = null;
    private MZBroadcastV3Entity broadcast;
    /**
     * Has the same type as extension but is a separate field, so setting one does not fill the
     * other.
     */
    private MZMultiResultV3Entity<List<MZExtendV3Entity>> nav;
    /**
     * The only field that starts true, so a result that never calls setSupportMediaActivity
     * reports true here, while every other boolean starts false.
     */
    private boolean supportMediaActivity = true;
    private boolean needChannelIndexTop = false;
    /**
     * isEnd and pageContext are stored independently; nothing here sets isEnd from pageContext or
     * clears pageContext when isEnd is true.
     */
    private boolean isEnd;
    private String pageContext;
    private List<MZChannelJumpLabelEntity> channelJumpLabelItemList;

    public MZMultiResultV3Entity<List<MZBannerDataV3Entity>> getBanners() {
        return banners;
    }

    public void setBanners(MZMultiResultV3Entity<List<MZBannerDataV3Entity>> banners) {
        this.banners = banners;
    }

    public MZMultiResultV3Entity<List<MZExtendV3Entity>> getExtension() {
        return extension;
    }

    public void setExtension(MZMultiResultV3Entity<List<MZExtendV3Entity>> extension) {
        this.extension = extension;
    }

    public List<MZMultiResultV3Entity<List<MZSimpleDataV3Entity>>> getData() {
        return data;
    }

    public void setData(List<MZMultiResultV3Entity<List<MZSimpleDataV3Entity>>> data) {
        this.data = data;
    }

    public MZBroadcastV3Entity getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(MZBroadcastV3Entity broadcast) {
        this.broadcast = broadcast;
    }

    public MZMultiResultV3Entity<List<MZExtendV3Entity>> getNav() {
        return nav;
    }

    public void setNav(MZMultiResultV3Entity<List<MZExtendV3Entity>> nav) {
        this.nav = nav;
    }

    public boolean isSupportMediaActivity() {
        return supportMediaActivity;
    }

    public void setSupportMediaActivity(boolean supportMediaActivity) {
        this.supportMediaActivity = supportMediaActivity;
    }

    public boolean isNeedChannelIndexTop() {
        return needChannelIndexTop;
    }

    public void setNeedChannelIndexTop(boolean needChannelIndexTop) {
        this.needChannelIndexTop = needChannelIndexTop;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        // The parameter is named end, so the bare isEnd on the left is the field; renaming the
        // parameter to isEnd would leave the field unchanged.
        isEnd = end;
    }

    public String getPageContext() {
        return pageContext;
    }

    public void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }

    public List<MZChannelJumpLabelEntity> getChannelJumpLabelItemList() {
        return channelJumpLabelItemList;
    }

    public void setChannelJumpLabelItemList(List<MZChannelJumpLabelEntity> channelJumpLabelItemList) {
        this.channelJumpLabelItemList = channelJumpLabelItemList;
    }
}
