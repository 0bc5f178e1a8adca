/*
 * Extends a content item with a template string and an integer template index, both plain fields
 * read and written through accessors.
 */
package com.meizu.media.video.base.online.ui.bean;

/**
 * 带模板信息的Item对象
 *
 */
public class TemPlateContentItemBean extends ContentItemBean {
	private String template;
	private int templateIndex;

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public int getTemplateIndex() {
		return templateIndex;
	}

	public void setTemplateIndex(int templateIndex) {
		this.templateIndex = templateIndex;
	}
}
