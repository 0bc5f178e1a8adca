/*
 * Bundles a UserInfoBean, a MemberVipBean and a UserOauth2InfoBean into one mutable holder, along
 * with a used flag. Each part is stored and returned through plain accessors with no checks, so
 * any of the three may be null until it is set.
 */
package com.meizu.media.video.base.online.ui.bean;

public class UserInfoMemberVipBean {

	private UserInfoBean userInfoBean;
	private MemberVipBean memberVipBean;
	private UserOauth2InfoBean userOauth2InfoBean;
	/**
	 * Starts false and changes only through setUsed.
	 */
	private boolean isUsed = false;
	public UserInfoBean getUserInfoBean() {
		return userInfoBean;
	}
	public void setUserInfoBean(UserInfoBean userInfoBean) {
		this.userInfoBean = userInfoBean;
	}
	public MemberVipBean getMemberVipBean() {
		return memberVipBean;
	}
	public void setMemberVipBean(MemberVipBean memberVipBean) {
		this.memberVipBean = memberVipBean;
	}
	public UserOauth2InfoBean getUserOauth2InfoBean() {
		return userOauth2InfoBean;
	}
	public void setUserOauth2InfoBean(UserOauth2InfoBean userOauth2InfoBean) {
		this.userOauth2InfoBean = userOauth2InfoBean;
	}
	public boolean isUsed() {
		return isUsed;
	}
	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}




}
