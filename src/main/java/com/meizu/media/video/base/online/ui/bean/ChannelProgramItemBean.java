/*
 * A channel program item that extends ProgramItemBean with column and CP ids, labels, fee type and
 * ad data. Nearly all members are plain accessors. The logic lives in equals, which matches items
 * by media type with aid or vid plus detail source, or by ad bean. Hashing is left entirely to the
 * parent.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;

import java.util.ArrayList;

public class ChannelProgramItemBean extends ProgramItemBean {
	private String columnId;
	
	/**
	 * Most string fields start as "" so their getters return non-null until a caller sets null.
	 */
	private String cid = "";
	private String programTitle = "";
	private String programSubtitle = "";
	private String realVid = "";
	private String videoIfMerge;
	private String videoOrder;
	private boolean videoOnlyPositive;
	private ArrayList<LabelBean> labelList;
	private String flag = "";
	private int position = 0;
	private String feeType = "0";
	private String linkUrl = "";
	private String mKey;
	/**
	 * Defaults are cpId 16 and "0" for the three CP id strings below.
	 */
	private int cpId = 16;
	private String cpVid = "0";
	private String cpAid = "0"; 
	private String cpColumnId ="0";

	/**
	 * Items are enabled unless setEnabled(false) is called.
	 */
	private boolean enabled = true;

	private MzAdBean adBean;

	public boolean isProxyId = false;
	
	// 广告对应的数据
	private AdData mAdData;
	
	// 广告配置数据
	private MZConfigAdEntity mAdEntity;
	
	public ChannelProgramItemBean() {

	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	public String getProgramSubtitle() {
		return programSubtitle;
	}

	public void setProgramSubtitle(String programSubtitle) {
		this.programSubtitle = programSubtitle;
	}

	public String getVideoOrder() {
		return videoOrder;
	}

	public void setVideoOrder(String videoOrder) {
		this.videoOrder = videoOrder;
	}

	public String getVideoIfMerge() {
		return videoIfMerge;
	}

	public void setVideoIfMerge(String videoIfMerge) {
		this.videoIfMerge = videoIfMerge;
	}

	public boolean isVideoOnlyPositive() {
		return videoOnlyPositive;
	}

	public void setVideoOnlyPositive(boolean videoOnlyPositive) {
		this.videoOnlyPositive = videoOnlyPositive;
	}

	public ArrayList<LabelBean> getLabelList() {
		return labelList;
	}

	public void setLabelList(ArrayList<LabelBean> labelList) {
		this.labelList = labelList;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getRealVid() {
		return realVid;
	}

	public void setRealVid(String realVid) {
		this.realVid = realVid;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}
	
	/**
	 * -1 marks a sort id that was never set.
	 */
	private int sort = -1;
	/**
	 * 获取SortID
	 */
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * @return the columnId
	 */
	public String getColumnId() {
		return columnId;
	}

	/**
	 * @param columnId
	 *            the columnId to set
	 */
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	/**
	 * 设置key
	 */
	public void setKey(String key) {
		this.mKey = key;
	}

	/**
	 * 获取key
	 */
	public String getKey() {
		return mKey;
	}

	/**
	 * 获取cpId
	 */
	public int getCpId() {
		return cpId;
	}

	/**
	 * 设置cpId
	 */
	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public String getCpVid() {
		return cpVid;
	}

	public void setCpVid(String cpVid) {
		this.cpVid = cpVid;
	}

	public String getCpAid() {
		return cpAid;
	}

	public void setCpAid(String cpAid) {
		this.cpAid = cpAid;
	}

	public String getCpColumnId() {
		return cpColumnId;
	}

	public void setCpColumnId(String cpColumnId) {
		this.cpColumnId = cpColumnId;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof ChannelProgramItemBean){
			boolean equalAid = false;
			boolean equalVid = false;
			boolean equalContent = false;
			boolean equalAdbean = false;
			//视频type == 1 比较aid
			if(StringUtils2.contentEquals(getMediaType(), "1") && StringUtils2.contentEquals(((ChannelProgramItemBean)o).getMediaType(), "1")){
				// This item's aid must be non-null when both media types are "1".
				if (getAid().equals(((ChannelProgramItemBean)o).getAid())) {
					equalAid = true;
				}
			}
			//视频type == 2 比较vid
			if(StringUtils2.contentEquals(getMediaType(), "2") && StringUtils2.contentEquals(((ChannelProgramItemBean)o).getMediaType(), "2")){
				// This item's vid must be non-null when both media types are "2".
				if(getVid().equals(((ChannelProgramItemBean)o).getVid())){
					equalVid = true;
				}
			}
			//视频type和详情来源相同
			if (StringUtils2.contentEquals(getMediaType(), ((ChannelProgramItemBean)o).getMediaType()) && StringUtils2.contentEquals(getDetailSource(), ((ChannelProgramItemBean)o).getDetailSource())) {
				equalContent = true;
			}
			//广告的情况
			if (adBean != null && ((ChannelProgramItemBean)o).adBean != null) {
				if (adBean.equals(((ChannelProgramItemBean)o).adBean)) {
					equalAdbean = true;
				}
			}
			return (equalAid && equalContent) || (equalVid && equalContent)|| equalAdbean;
		}else{
			return super.equals(o);
		}
		
	}
	
	@Override
	public int hashCode() {
	    
	    // The hash comes wholly from ProgramItemBean; none of the fields declared here take part.
	    return super.hashCode();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public MzAdBean getAdBean() {
		return adBean;
	}

	public void setAdBean(MzAdBean adBean) {
		this.adBean = adBean;
	}

	private boolean isReport;

	public boolean isReport() {
		return isReport;
	}

	public void setReport(boolean isReport) {
		this.isReport = isReport;
	}

	public AdData getmAdData() {
		return mAdData;
	}

	public void setmAdData(AdData mAdData) {
		this.mAdData = mAdData;
	}

	public MZConfigAdEntity getmAdEntity() {
		return mAdEntity;
	}

	public void setmAdEntity(MZConfigAdEntity mAdEntity) {
		this.mAdEntity = mAdEntity;
	}

}
