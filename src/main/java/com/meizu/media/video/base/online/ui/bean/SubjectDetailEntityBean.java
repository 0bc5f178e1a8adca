/*
 * Describes one content entry of a subject detail page: name, slogan, image, target id, jump type,
 * VIP flag and source code. The nested Builder turns a server entity into this bean. It copies the
 * fields one to one except the type, which is translated for the given source type.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSubjectEntityDataEntity;

public class SubjectDetailEntityBean {
	
	private String entityName;//标题
	private String recommend;//标语
	private String image;//图片
	private String entityId;//点击跳转id
	private String type;//页面跳转类型
	private boolean isVip = false;//是否是VIP
	private int cpSource;

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public boolean isVip() {
		return isVip;
	}
	
	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public int getCpSource() {
		return cpSource;
	}

	public void setCpSource(int cpSource) {
		this.cpSource = cpSource;
	}

	/**
	 * Holds the source type and the entity until build() runs; both are kept by reference, and
	 * build can run more than once, each time producing a new bean.
	 */
	public static class Builder{
		MZSubjectEntityDataEntity entity;
		RequestManagerBusiness.SourceType sourceType;

		public Builder(RequestManagerBusiness.SourceType sourceType, MZSubjectEntityDataEntity entity) {
			this.entity = entity;
			this.sourceType = sourceType;
		}
		
		public SubjectDetailEntityBean build(){
			SubjectDetailEntityBean futureData = new SubjectDetailEntityBean();
			// The entity must be non-null, since every getter call here dereferences it.
			futureData.setEntityId(entity.getEntityId());
			futureData.setEntityName(entity.getEntityName());
			futureData.setRecommend(entity.getRecommend());
			futureData.setImage(entity.getImage());
			// Type is the only mapped field: the raw entity type goes with sourceType to
			// changeMediaType, and whatever it returns is stored.
			futureData.setType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, entity.getType()));
			futureData.setVip(entity.isVip());
			futureData.setCpSource(entity.getCpSource());
			return futureData;
			
		}
	}
}
