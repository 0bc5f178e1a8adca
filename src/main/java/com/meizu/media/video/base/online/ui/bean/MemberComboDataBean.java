/*
 * Plain holder for one group of member packages. It carries title, description and remark text,
 * the CP and combo type as enum values, the list of package beans, a separate default package and
 * a list of VIP icon beans. Fields are null until their setters run, and each getter returns the
 * stored reference itself.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

import java.util.List;

public class MemberComboDataBean {
    private String description;
    
    private String title;
    
    /**
     * A typed enum value, unlike the CP source string that DiscoveryVideoBean holds.
     */
    private MZConstantEnumEntity.CpEnum cpSource;
    
    private MZConstantEnumEntity.ComboTypeEnum comboType;
    
    private List<MemberComboBean> dataList;
    
    /**
     * Held apart from dataList. Nothing here checks that it is one of the list's entries or that
     * it is non-null when the list has items.
     */
    private MemberComboBean defaultData;
    
    private List<MemberVipIconBean> vipIconList;
    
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

    public List<MemberComboBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<MemberComboBean> dataList) {
        this.dataList = dataList;
    }

    public MemberComboBean getDefaultData() {
        return defaultData;
    }

    public void setDefaultData(MemberComboBean defaultData) {
        this.defaultData = defaultData;
    }

    public List<MemberVipIconBean> getVipIconList() {
        return vipIconList;
    }

    public void setVipIconList(List<MemberVipIconBean> vipIconList) {
        this.vipIconList = vipIconList;
    }

    public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
