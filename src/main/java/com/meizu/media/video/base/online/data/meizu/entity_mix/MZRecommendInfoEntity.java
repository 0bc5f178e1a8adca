/*
 * Stores the descriptors of one recommendation: two int codes and two strings. The snake_case
 * field names carry into the accessor names, so the bean property names are exactly recom_type,
 * recom_ver, source_id and source_id_type.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZRecommendInfoEntity {

    private int source_id_type;
    private int recom_type;
    private String recom_ver;
    private String source_id;

    public int getRecom_type() {
        return recom_type;
    }

    public void setRecom_type(int recom_type) {
        this.recom_type = recom_type;
    }

    public String getRecom_ver() {
        return recom_ver;
    }

    public void setRecom_ver(String recom_ver) {
        this.recom_ver = recom_ver;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public int getSource_id_type() {
        return source_id_type;
    }

    public void setSource_id_type(int source_id_type) {
        this.source_id_type = source_id_type;
    }
}
