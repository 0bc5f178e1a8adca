/*
 * Plain holder for a user's VIP state. It carries a VIP flag, an end time and a system time as
 * longs, a content icon string, a list of VIP icon beans, an unfinished-order string, a remark and
 * an icon id. Nothing here compares or converts the two long values; that is left to callers.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class MemberVipBean {
    private boolean ifVip;
    
    private long vipEndTime;
    
    private String vipContentIcon;
    
    private List<MemberVipIconBean> vipIconList;
    
    private String unfinishedOrder;
    
    private long systemTimes;
    
    private String remark;
    
    /**
     * An int that stays 0 until set, separate from the icon beans in vipIconList.
     */
    private int vipIconId;
    

    public int getVipIconId() {
		return vipIconId;
	}

	public void setVipIconId(int vipIconId) {
		this.vipIconId = vipIconId;
	}

	/**
	 * The getter is named isIfVip() after the ifVip field, and it returns false until setIfVip
	 * runs.
	 */
	public boolean isIfVip() {
        return ifVip;
    }

    public void setIfVip(boolean ifVip) {
        this.ifVip = ifVip;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getVipContentIcon() {
        return vipContentIcon;
    }

    public void setVipContentIcon(String vipContentIcon) {
        this.vipContentIcon = vipContentIcon;
    }

    public List<MemberVipIconBean> getVipIconList() {
        return vipIconList;
    }

    public void setVipIconList(List<MemberVipIconBean> vipIconList) {
        this.vipIconList = vipIconList;
    }

    public String getUnfinishedOrder() {
        return unfinishedOrder;
    }

    public void setUnfinishedOrder(String unfinishedOrder) {
        this.unfinishedOrder = unfinishedOrder;
    }

    public long getSystemTimes() {
        return systemTimes;
    }

    public void setSystemTimes(long systemTimes) {
        this.systemTimes = systemTimes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
