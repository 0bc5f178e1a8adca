/*
 * Describes one extension or navigation entry: an id and name, two CategoryTypeEnum values, an
 * icon, a channel category id with its tab list, an order number and two bottom-navigation icons.
 * MZListViewResultV3Entity holds lists of these in both its extension and nav fields. All fields
 * are plain storage behind setters and getters.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

import java.util.List;

public class MZExtendV3Entity {

    /**
     * id and channelCategoryId are separate ints that both read 0 until set; nothing here ties one
     * to the other.
     */
    private int id;
    private String name;
    /**
     * type and listType share the CategoryTypeEnum type but are stored separately, so setting one
     * leaves the other null.
     */
    private MZConstantEnumEntity.CategoryTypeEnum type;
    private MZConstantEnumEntity.CategoryTypeEnum listType;
    private String icon;
    private int channelCategoryId;
    /**
     * The getter returns the stored list reference, which is null until set.
     */
    private List<MZChannelTabV3Entity> channelTab;
    /**
     * Only stored; nothing in this class sorts by it, so any ordering of a list of these entries
     * is up to the caller.
     */
    private int order;
    /**
     * bottomNavIcon and bottomNavSelectedIcon are held side by side, and this class never picks
     * between them.
     */
    private String bottomNavIcon;
    private String bottomNavSelectedIcon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MZConstantEnumEntity.CategoryTypeEnum getType() {
        return type;
    }

    public void setType(MZConstantEnumEntity.CategoryTypeEnum type) {
        this.type = type;
    }

    public MZConstantEnumEntity.CategoryTypeEnum getListType() {
        return listType;
    }

    public void setListType(MZConstantEnumEntity.CategoryTypeEnum listType) {
        this.listType = listType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getChannelCategoryId() {
        return channelCategoryId;
    }

    public void setChannelCategoryId(int channelCategoryId) {
        this.channelCategoryId = channelCategoryId;
    }

    public List<MZChannelTabV3Entity> getChannelTab() {
        return channelTab;
    }

    public void setChannelTab(List<MZChannelTabV3Entity> channelTab) {
        this.channelTab = channelTab;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getBottomNavIcon() {
        return bottomNavIcon;
    }

    public void setBottomNavIcon(String bottomNavIcon) {
        this.bottomNavIcon = bottomNavIcon;
    }

    public String getBottomNavSelectedIcon() {
        return bottomNavSelectedIcon;
    }

    public void setBottomNavSelectedIcon(String bottomNavSelectedIcon) {
        this.bottomNavSelectedIcon = bottomNavSelectedIcon;
    }
}
