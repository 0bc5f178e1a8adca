/*
 * Holds one entry of a subject list as plain get/set pairs: an id and name as text, an image,
 * recommend text, a content type and a vip flag.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZSubjectEntityDataEntity {
    /**
     * cpSource is a plain int here, whereas MZDiscoveryVideoEntity types its cpSource as
     * MZConstantEnumEntity.CpEnum. Moving a value between the two classes therefore needs an
     * explicit conversion.
     */
    private int cpSource;
    private String entityId;
    private String entityName;
    private String image;
    /**
     * recommend is a String, not a boolean as in MZComboInfoEntity, so it is kept as the received
     * text.
     */
    private String recommend;
    private MZConstantEnumEntity.ContentEnum type;
    private boolean vip;

    public int getCpSource() {
        return cpSource;
    }

    public void setCpSource(int cpSource) {
        this.cpSource = cpSource;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public MZConstantEnumEntity.ContentEnum getType() {
        return type;
    }

    public void setType(MZConstantEnumEntity.ContentEnum type) {
        this.type = type;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
