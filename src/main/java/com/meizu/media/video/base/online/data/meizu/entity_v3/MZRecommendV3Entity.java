/*
 * Groups a titled list of MZAlbumV3Entity items with paging state, a hasNextPage flag and a
 * pageContext string, plus two string keys. Nothing here reads the paging fields; they are only
 * stored and returned.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZRecommendV3Entity {
    private String dataKey;
    private String dataType;
    /**
     * Reads false until set, so an entity whose flag was never set reports no further page.
     */
    private boolean hasNextPage;
    private String pageContext;
    /**
     * The getter returns the stored ArrayList itself, so a caller's changes to it show up in this
     * entity. It is null until setRecommendList runs.
     */
    private ArrayList<MZAlbumV3Entity> recommendList;
    private String title;

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getPageContext() {
        return pageContext;
    }

    public void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }

    public ArrayList<MZAlbumV3Entity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<MZAlbumV3Entity> recommendList) {
        this.recommendList = recommendList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
