/*
 * Groups user info, VIP state, the list of package groups, point data, login state and a status
 * bean into one object passed around as a unit.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class MemberVipComboBean {
    private UserInfoBean userInfoBean;
    
    private MemberVipBean vipBean;
    
    private List<MemberComboDataBean> comboDataBeanList;
    
    private MyPointBean myPointBean;
    
    /**
     * A boxed Boolean, so getIsLogin() returns null until set. Using it directly in a condition
     * would then throw a NullPointerException on unboxing.
     */
    private Boolean  isLogin;
    
    /**
     * Public field with no accessor, read and written directly.
     */
    public DataStatusBean mStatus;

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public MemberVipBean getVipBean() {
        return vipBean;
    }

    public void setVipBean(MemberVipBean vipBean) {
        this.vipBean = vipBean;
    }

    public List<MemberComboDataBean> getComboDataBeanList() {
        return comboDataBeanList;
    }

    public void setComboDataBeanList(List<MemberComboDataBean> comboDataBeanList) {
        this.comboDataBeanList = comboDataBeanList;
    }

    public MyPointBean getMyPointBean() {
        return myPointBean;
    }

    public void setMyPointBean(MyPointBean myPointBean) {
        this.myPointBean = myPointBean;
    }

    public Boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }
    
    
}
