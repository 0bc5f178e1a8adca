/*
 * Holds album results in two lists of different element types, MZAlbumV3Entity and
 * MZAlbumPageV3Entity, along with a dataKey string, an isAllData flag and a pageContext string.
 * Nothing here keeps the two lists in step; each field is plain storage behind a setter and
 * getter.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZAlbumInfoV3Entity {

    private ArrayList<MZAlbumV3Entity> albumList;
    private ArrayList<MZAlbumPageV3Entity> albumPageItemList;
    private String dataKey;
    /**
     * Reads false until set, so a result that never supplies it reports that not all data is
     * present.
     */
    private boolean isAllData;
    private String pageContext;

    public ArrayList<MZAlbumV3Entity> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<MZAlbumV3Entity> albumList) {
        this.albumList = albumList;
    }

    public ArrayList<MZAlbumPageV3Entity> getAlbumPageItemList() {
        return albumPageItemList;
    }

    public void setAlbumPageItemList(ArrayList<MZAlbumPageV3Entity> albumPageItemList) {
        this.albumPageItemList = albumPageItemList;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public boolean isAllData() {
        return isAllData;
    }

    /**
     * The bare isAllData on the left is the field because the parameter is named allData; giving
     * the parameter the field's name would make this line a self-assignment.
     */
    public void setAllData(boolean allData) {
        isAllData = allData;
    }

    public String getPageContext() {
        return pageContext;
    }

    public void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }
}
