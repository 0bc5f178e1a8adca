/*
 * Identifies one Weishi play report and formats it as a colon-separated string. equals and
 * hashCode use id, videoType, source and sContent but not count. Two beans that differ only in
 * count are therefore equal and hash alike, so a set or map keyed on them keeps just one.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.util.StringHasher;

import java.util.Objects;

/**
 * @desc:微视播放上报实体类
 */
public class WeishiPlayReportBean {
	public String id;//微视id
	public String videoType;
	public int count;
	public String source;
	public String sContent;

	public WeishiPlayReportBean(String id, String videoType, int count,
			String source, String sContent) {
		this.id = id;
		this.videoType = videoType;
		this.count = count;
		this.source = source;
		this.sContent = sContent;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null)
			return false;
		if (!(o instanceof WeishiPlayReportBean))
			return false;

		WeishiPlayReportBean that = (WeishiPlayReportBean) o;

		if (!StringUtils2.contentEquals(this.id,that.id))
			return false;
		if (!StringUtils2.contentEquals(this.videoType,that.videoType))
			return false;
		if (!StringUtils2.contentEquals(this.source,that.source))
			return false;

		if (!StringUtils2.contentEquals(this.sContent,that.sContent))
			return false;

		return true;
	}

	/**
	 * Hashes the same four fields that equals compares, so equal beans get equal hashes; null
	 * fields are accepted.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(id, videoType, source, sContent);
	}
	/**
	 * Joins the fields with ':' and passes sContent through StringHasher.toEncodedString. For
	 * example, id "a", videoType "v", count 3 and source "s" give "a:v:3:s:" followed by the
	 * encoded content. A null id, videoType or source appears as "null" through string
	 * concatenation.
	 */
	public String getWeishiReportStr() {
		return id + ":" + videoType + ":" + count + ":" + source + ":" + StringHasher.toEncodedString(sContent);
	}
}
