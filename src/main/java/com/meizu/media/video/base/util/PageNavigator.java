/*
 * Copies the page map into a sorted map at construction, so later changes to the caller's map are
 * not seen, though the episode lists themselves are shared. Lookups walk the pages in ascending
 * page order. The next and previous pages are found only at the edges of the loaded range, so gaps
 * between loaded pages are never reported.
 */
package com.meizu.media.video.base.util;

import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The loaded pages of an episode list (page number to its episodes) out of pageCount pages
 * numbered from firstPage: finds an episode's place, the flat list position of a place, and the
 * page to load next before or after the loaded ones.
 */
public class PageNavigator {

    /** An episode's place: its page and its index in that page. */
    public static class Location {
        public final int page;
        public final int index;

        public Location(int page, int index) {
            this.page = page;
            this.index = index;
        }
    }

    private final TreeMap<Integer, List<ChannelProgramDetailVideoItemBean>> pages;
    private final int firstPage;
    private final int pageCount;

    public PageNavigator(Map<Integer, List<ChannelProgramDetailVideoItemBean>> pages, int firstPage, int pageCount) {
        this.pages = new TreeMap<Integer, List<ChannelProgramDetailVideoItemBean>>(pages);
        this.firstPage = firstPage;
        this.pageCount = pageCount;
    }

    /**
     * Gives null for a page that is not loaded or for an index outside that page.
     */
    public ChannelProgramDetailVideoItemBean getVideo(int page, int index) {
        List<ChannelProgramDetailVideoItemBean> videos = pages.get(page);
        return videos != null && index >= 0 && index < videos.size() ? videos.get(index) : null;
    }

    /** The place of the episode with video's vid, or null when no loaded page holds it. */
    public Location findLocation(ChannelProgramDetailVideoItemBean video) {
        if (video == null || video.vid == null) {
            return null;
        }
        // Pages are scanned in ascending order, so a vid present twice gives the place on the
        // lowest page, at its first index.
        for (Map.Entry<Integer, List<ChannelProgramDetailVideoItemBean>> entry : pages.entrySet()) {
            List<ChannelProgramDetailVideoItemBean> videos = entry.getValue();
            for (int i = 0; i < videos.size(); i++) {
                if (video.vid.equals(videos.get(i).vid)) {
                    return new Location(entry.getKey(), i);
                }
            }
        }
        return null;
    }

    /** The position in the list of all loaded episodes of the episode at page and index. */
    public int getPosition(int page, int index) {
        int position = 0;
        // headMap holds only the loaded pages below page, so unloaded pages add nothing. With
        // pages 1 and 2 of 20 episodes each, page 3 index 5 gives 20 + 20 + 5 = 45.
        for (Map.Entry<Integer, List<ChannelProgramDetailVideoItemBean>> entry : pages.headMap(page).entrySet()) {
            position += entry.getValue().size();
        }
        return position + index;
    }

    /** The page after the last loaded one, or -1 when the last page is loaded. */
    public int getNextPage() {
        // With firstPage 1 and pageCount 5, loaded pages 1 and 2 give 3; with page 5 loaded, 6 is
        // not below 6, so the result is -1. When nothing is loaded the result is firstPage.
        int next = pages.isEmpty() ? firstPage : pages.lastKey() + 1;
        return next < firstPage + pageCount ? next : -1;
    }

    /** The page before the first loaded one, or -1 when the first page is loaded. */
    public int getPrevPage() {
        // With firstPage 1, loaded pages 3 and 4 give 2; when nothing is loaded the result is -1.
        int prev = pages.isEmpty() ? -1 : pages.firstKey() - 1;
        return prev >= firstPage ? prev : -1;
    }
}
