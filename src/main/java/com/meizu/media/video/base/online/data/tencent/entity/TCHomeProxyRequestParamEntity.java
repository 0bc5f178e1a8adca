/*
 * Holds the fields that getProxyHomeRequestParamStr fills before serializing them to JSON, each
 * with a getter and setter. Most string fields start as empty strings, so they serialize as ""
 * when left unset. seqNum and video_omgid start as null, and getProxyHomeRequestParamStr never
 * sets seqNum.
 */
package com.meizu.media.video.base.online.data.tencent.entity;

public class TCHomeProxyRequestParamEntity {
	
//	--seq_num  请求序列号
	 private String seqNum;
//	--main_login  账号类型
	 private String main_login="";
//	--openid  登录后用户唯一标识
	 private String openid="";
//	--vuserid  登录后cp平台用户唯一标识
	 private String vuserid="";
//	--vusession 登录后cp平台用户sessionid
	 private String vusession="";
	 /**
	  * Filled from the login bean's appid; it stays empty when there is no login.
	  */
	 private String appid="";
	 //--V_USER_GUID（IMEI）
	 private String imei="";
	 //翻页标记
	 private String pageContext="";
	 /**
	  * Has no default, so it remains null unless an omgid bean is stored.
	  */
	 private String video_omgid;
	public String getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(String seqNum) {
		this.seqNum = seqNum;
	}

	public String getMain_login() {
		return main_login;
	}

	public void setMain_login(String main_login) {
		this.main_login = main_login;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getVuserid() {
		return vuserid;
	}

	public void setVuserid(String vuserid) {
		this.vuserid = vuserid;
	}

	public String getVideo_omgid() {
		return video_omgid;
	}

	public void setVideo_omgid(String video_omgid) {
		this.video_omgid = video_omgid;
	}

	public String getVusession() {
		return vusession;
	}

	public void setVusession(String vusession) {
		this.vusession = vusession;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getPageContext() {
		return pageContext;
	}

	public void setPageContext(String pageContext) {
		this.pageContext = pageContext;
	}
	
	 
}
