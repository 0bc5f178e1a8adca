/*
 * Carries two strings for a batch delete request, a behavior type and the content cp_id types, set
 * in the only constructor and changeable later through setters.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZBatchDelParam {

    private String bhvType;
    private String cpIdTypes; //内容的cp_id类型

    public MZBatchDelParam(String bhvType, String cpIdTypes) {
        this.bhvType = bhvType;
        this.cpIdTypes = cpIdTypes;
    }

    public String getBhvType() {
        return bhvType;
    }

    public void setBhvType(String bhvType) {
        this.bhvType = bhvType;
    }

    public String getCpIdTypes() {
        return cpIdTypes;
    }

    public void setCpIdTypes(String cpIdTypes) {
        this.cpIdTypes = cpIdTypes;
    }
}
