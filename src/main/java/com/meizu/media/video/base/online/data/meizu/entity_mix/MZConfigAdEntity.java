/*
 * Describes one configured ad slot by type, id, position and column. Equality and hashing use only
 * the type, position and column, so two entries that differ just in adId count as the same slot in
 * sets, maps and list lookups.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZConfigAdEntity {
    private String adType;
    private String adId;
    private int adPosition;
    private int columnId;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects get equal hashes; for example, a
        // null type, position 2 and column 5 give (0*31+2)*31+5 = 67.
        int result = adType != null ? adType.hashCode() : 0;
        result = 31 * result + adPosition;
        result = 31 * result + columnId;
        return result;
    }

    @Override
    public boolean equals(Object object) {
        boolean ret = true;
        if (object != null && object instanceof MZConfigAdEntity) {
            MZConfigAdEntity comparesunject = (MZConfigAdEntity) object;
            boolean comapreAdPosition = comparesunject.getAdPosition() == adPosition ? true : false;
            boolean comapreAdType = adType.equals(comparesunject.getAdType()) ? true : false;
            boolean compareColumnId = columnId == comparesunject.columnId ? true : false;
            if (comapreAdPosition && comapreAdType && compareColumnId) {
                ret = true;
            } else {
                ret = false;
            }
        } else {
            // Null or any other type falls back to Object's identity check, which gives false
            // here.
            ret = super.equals(object);
        }
        return ret;
    }
}
