/*
 * Wraps one section of a list result: a payload of type T in category, together with its order,
 * CategoryTypeEnum type, id, title, count, related flags, a column theme and guide links.
 * MZListViewResultEntity fills T with lists such as List<MZBannerDataEntity>, so one class carries
 * every section kind. All fields are set and read through plain accessors.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZMultiResultEntity<T> {
    private int order;
    private T category;
    /**
     * Can be null when set from CategoryTypeEnum.fromName, which returns null for an unknown name.
     */
    private MZConstantEnumEntity.CategoryTypeEnum type;
    private long id;
    private String title;
    /**
     * Set independently, so it need not match the size of category.
     */
    private int count;
    private MZRelatedFlagEntity related;
    /**
     * Kept separately from the single related flag above, and nothing here keeps the two in step.
     */
    private List<MZRelatedFlagEntity> relateds;
    private MZColumnThemeEntity theme;
    private List<GuideLinkEntity> guideLinks;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public T getCategory() {
        return category;
    }

    public void setCategory(T category) {
        this.category = category;
    }

    public MZConstantEnumEntity.CategoryTypeEnum getType() {
        return type;
    }

    public void setType(MZConstantEnumEntity.CategoryTypeEnum type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public MZRelatedFlagEntity getRelated() {
        return related;
    }

    public void setRelated(MZRelatedFlagEntity related) {
        this.related = related;
    }

    public List<MZRelatedFlagEntity> getRelateds() {
        return relateds;
    }

    public void setRelateds(List<MZRelatedFlagEntity> relateds) {
        this.relateds = relateds;
    }

    public MZColumnThemeEntity getTheme() {
        return theme;
    }

    public void setTheme(MZColumnThemeEntity theme) {
        this.theme = theme;
    }

    public List<GuideLinkEntity> getGuideLinks() {
        return guideLinks;
    }

    public void setGuideLinks(List<GuideLinkEntity> guideLinks) {
        this.guideLinks = guideLinks;
    }
}
