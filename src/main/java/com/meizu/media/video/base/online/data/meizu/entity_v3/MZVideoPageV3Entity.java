/*
 * One page entry with a title, its own page context and an isCurrentPage flag that reads false
 * until set; accessors only store and return values, so marking exactly one entry current within a
 * list is up to whoever builds that list.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

/**
 * 视频分页信息
 *
 */

public class MZVideoPageV3Entity {
	/** 标题 */
	private String title;

	/** 该页内容的加载上下文 */
	private String pageContext;

	/** 是否是当前页 */
	private boolean isCurrentPage;

	public boolean isCurrentPage() {
		return isCurrentPage;
	}

	public void setCurrentPage(boolean isCurrentPage) {
		this.isCurrentPage = isCurrentPage;
	}

	public String getPageContext() {
		return pageContext;
	}

	public void setPageContext(String pageContext) {
		this.pageContext = pageContext;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
