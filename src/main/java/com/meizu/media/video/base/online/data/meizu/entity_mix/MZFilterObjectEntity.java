/*
 * Pairs a filter's name with its chosen value as two plain Strings. Both start as null and are
 * stored exactly as given.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZFilterObjectEntity {
    private String filterName;
    private String filterValue;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }
}
