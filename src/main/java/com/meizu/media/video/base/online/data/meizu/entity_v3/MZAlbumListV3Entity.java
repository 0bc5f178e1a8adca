/*
 * Wraps one page of MZAlbumV3Entity items with a pageContext string and a hasNextPage flag, all
 * stored and returned exactly as given.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZAlbumListV3Entity {

    private String pageContext;
    private ArrayList<MZAlbumV3Entity> albumList;
    /**
     * Defaults to false, so a page whose setter was never called reports that there is no next
     * page.
     */
    private boolean hasNextPage;

    public String getPageContext() {
        return pageContext;
    }

    public void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }

    public ArrayList<MZAlbumV3Entity> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<MZAlbumV3Entity> albumList) {
        this.albumList = albumList;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
