/*
 * Holds one combo: title, description, remark, the CpEnum source, the ComboTypeEnum kind, a list
 * of MZComboInfoEntity entries and a list of MzVipIconItemEntity items. Every field is private,
 * starts null and is read or replaced through a plain getter and setter.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

/**
 * 会员
 *
 */
public class MZComboDataEntity {

    private String description;

    private String title;

    /**
     * Null until set; callers that switch on it must check for null first, since a switch on a
     * null enum throws NullPointerException.
     */
    private MZConstantEnumEntity.CpEnum cpSource;

    private MZConstantEnumEntity.ComboTypeEnum comboType;

    private List<MZComboInfoEntity> dataList;

    private List<MzVipIconItemEntity> vipIcons; //会员标签列表

    private String remark;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MZConstantEnumEntity.CpEnum getCpSource() {
        return cpSource;
    }

    public void setCpSource(MZConstantEnumEntity.CpEnum cpSource) {
        this.cpSource = cpSource;
    }

    public MZConstantEnumEntity.ComboTypeEnum getComboType() {
        return comboType;
    }

    public void setComboType(MZConstantEnumEntity.ComboTypeEnum comboType) {
        this.comboType = comboType;
    }

    /**
     * Returns the list reference itself, so a caller that changes it changes this entity.
     */
    public List<MZComboInfoEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZComboInfoEntity> dataList) {
        this.dataList = dataList;
    }

    public List<MzVipIconItemEntity> getVipIcons() {
        return vipIcons;
    }

    public void setVipIcons(List<MzVipIconItemEntity> vipIcons) {
        this.vipIcons = vipIcons;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
