/*
 * Holds a subject page's source URL, load status, header and list of content entries.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

/**
 * 专题页多图详情bean类
 *
 */
public class ResultSubjectDetailBean {
	public String mDataUrl;
	public DataStatusBean mStatus;
	public SubjectDetailHeadBean head;

	public ArrayList<SubjectDetailEntityBean> contents;
}
