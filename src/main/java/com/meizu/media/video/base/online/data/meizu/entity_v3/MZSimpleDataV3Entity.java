/*
 * Minimal entity for one related-recommendation item: album and optional episode ids, column and
 * user channel ids, display text, image and score, provider source, template and content type
 * enums, newest-video entries, link fields and the raw response JSON it came from. Every member is
 * a plain getter or setter; the only preset value is openType, which starts as API, while object
 * fields start null and urlOpenFlag at 0.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;

import java.util.ArrayList;

/**
 * 相关推荐类数据的最简实体
 *
 */
public class MZSimpleDataV3Entity {
	// 专辑ID
	private String aid;
	private String vid; // 如果vid存在，则为某一集/某一期
	// 栏目ID
	private String columnId;
	// 用户频道ID
	private Long userChannelId;
	// 标题
	private String title;
	private String imageTitle; // 用于封面的具体标题
	// 图片
	private String imageUrl;
	/**
	 * The score is kept as a string exactly as given, with no numeric parsing.
	 */
	private String score;// 海报评分

	// cp来源
	private MZConstantEnumEntity.CpEnum cpSource;

	// 专辑/视频 属性
	private MZConstantEnumEntity.ContentTemplateEnum templateEnum;

	// 最新视频信息
	private ArrayList<MZNewestObjectEntity> newest;

	// 角标具体文案
	private String markLabel;

	// 内容类型
	private MZConstantEnumEntity.ContentEnum contentEnum;
	
	private String url;
	
	/**
	 * Stored as a raw int with no range check; it reads 0 until set.
	 */
	private int urlOpenFlag;
	
	private String schemalUrl;

	// 当前数据的源返回值
	private String rspJson;	
	// 跳转类型，默认为API
	private MZConstantEnumEntity.OpenTypeEnum openType = MZConstantEnumEntity.OpenTypeEnum.API;

	
	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public MZConstantEnumEntity.CpEnum getCpSource() {
		return cpSource;
	}

	public void setCpSource(MZConstantEnumEntity.CpEnum cpSource) {
		this.cpSource = cpSource;
	}

	public MZConstantEnumEntity.ContentTemplateEnum getTemplateEnum() {
		return templateEnum;
	}

	public void setTemplateEnum(MZConstantEnumEntity.ContentTemplateEnum templateEnum) {
		this.templateEnum = templateEnum;
	}

	public ArrayList<MZNewestObjectEntity> getNewest() {
		return newest;
	}

	public void setNewest(ArrayList<MZNewestObjectEntity> newest) {
		this.newest = newest;
	}

	public String getMarkLabel() {
		return markLabel;
	}

	public void setMarkLabel(String markLabel) {
		this.markLabel = markLabel;
	}

	public MZConstantEnumEntity.ContentEnum getContentEnum() {
		return contentEnum;
	}

	public void setContentEnum(MZConstantEnumEntity.ContentEnum contentEnum) {
		this.contentEnum = contentEnum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	

	public int getUrlOpenFlag() {
		return urlOpenFlag;
	}

	public void setUrlOpenFlag(int urlOpenFlag) {
		this.urlOpenFlag = urlOpenFlag;
	}

	public String getSchemalUrl() {
		return schemalUrl;
	}

	public void setSchemalUrl(String schemalUrl) {
		this.schemalUrl = schemalUrl;
	}

	public String getRspJson() {
		return rspJson;
	}

	public void setRspJson(String rspJson) {
		this.rspJson = rspJson;
	}

	public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
		return openType;
	}

	public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
		this.openType = openType;
	}

	public Long getUserChannelId() {
		return userChannelId;
	}

	public void setUserChannelId(Long userChannelId) {
		this.userChannelId = userChannelId;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
	
}
