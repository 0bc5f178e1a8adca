/*
 * Holds the login and VIP state of the member account, the account display name and an open-id
 * bean.
 */
package com.meizu.media.video.base.online.ui.bean;

//腾讯会员bean
public class TDVipBean {
	private boolean ifLogin;
	private boolean ifVip;
	private String flymeName;
	private TDOpenIdBean tdOpenIdBean;

	public String getFlymeName() {
		return flymeName;
	}

	public void setFlymeName(String flymeName) {
		this.flymeName = flymeName;
	}

	public boolean isIfVip() {
		return ifVip;
	}

	public void setIfVip(boolean ifVip) {
		this.ifVip = ifVip;
	}

	public boolean isIfLogin() {
		return ifLogin;
	}

	public void setIfLogin(boolean ifLogin) {
		this.ifLogin = ifLogin;
	}

	public TDOpenIdBean getTdOpenIdBean() {
		return tdOpenIdBean;
	}

	public void setTdOpenIdBean(TDOpenIdBean tdOpenIdBean) {
		this.tdOpenIdBean = tdOpenIdBean;
	}
	
	/**
	 * Drops only the open-id bean; the login flag, VIP flag and name keep their values after
	 * clear().
	 */
	public void clear(){
		if(null != tdOpenIdBean){
			tdOpenIdBean = null;
		}
	}
}
