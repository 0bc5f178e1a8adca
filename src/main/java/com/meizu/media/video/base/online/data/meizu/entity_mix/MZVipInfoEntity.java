/*
 * Stores VIP state: the flag, the icon as both a string and an int id, a pending order number, an
 * end time, a system time and a display remark. Only storage is done here. Nothing compares
 * vidEndTime with systemTimes, so expiry must be judged by the caller.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZVipInfoEntity {

    /**
     * isVIP	是否是VIP
     * vipIcon	VIP级别对应ICON图标
     * unfinishedOrder	预下单订单号
     * vipIconId	VIP级别对应ICON图标
     * vidEndTime	VIP到期时间
     * systemTimes	系统时间
     * remark	展示信息
     */
    private boolean isVIP;
    private String vipIcon;
    private String unfinishedOrder;
    /**
     * vipIconId and vipIcon are independent; setting one does not update the other.
     */
    private int vipIconId;
    private long vidEndTime;
    private long systemTimes;
    private String remark;

    public int getVipIconId() {
        return vipIconId;
    }

    public void setVipIconId(int vipIconId) {
        this.vipIconId = vipIconId;
    }

    public long getVidEndTime() {
        return vidEndTime;
    }

    public void setVidEndTime(long vidEndTime) {
        this.vidEndTime = vidEndTime;
    }

    public boolean isVIP() {
        return isVIP;
    }

    /**
     * The isVIP/setVIP pair makes the bean property name VIP, not isVIP.
     */
    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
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
