/*
 * Header for related-recommendation data: a channel name and numeric channel category id, a list
 * of channel tabs, and the header's own name, category type and numeric id. All members are plain
 * accessors with no validation, so the two int ids read as 0 and the other fields as null until
 * set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

import java.util.List;

/**
 * 相关推荐类数据的表头，包括频道&标签类信息
 * 
 */
public class MZRelatedFlagV3Entity {

	// 所属频道（标签大类）
	private String channelName;
	
	/**
	 * The setter keeps the caller's list itself, so later changes to that list show through this
	 * getter.
	 */
	private List<MZChannelTabV3Entity> channelTab;

	private String name;

	private MZConstantEnumEntity.CategoryTypeEnum type;	

	// 所属频道ID
	private int channelCategoryId;
	private int id;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public List<MZChannelTabV3Entity> getChannelTab() {
		return channelTab;
	}

	public void setChannelTab(List<MZChannelTabV3Entity> channelTab) {
		this.channelTab = channelTab;
	}	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MZConstantEnumEntity.CategoryTypeEnum getType() {
		return type;
	}

	public void setType(MZConstantEnumEntity.CategoryTypeEnum type) {
		this.type = type;
	}

	public int getChannelCategoryId() {
		return channelCategoryId;
	}

	public void setChannelCategoryId(int channelCategoryId) {
		this.channelCategoryId = channelCategoryId;
	}	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}	

}
