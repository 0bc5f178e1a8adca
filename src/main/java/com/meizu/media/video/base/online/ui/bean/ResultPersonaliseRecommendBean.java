package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

/**
 * 查询用户个性化推荐的数据
 * @param <T>
 */
public class ResultPersonaliseRecommendBean<T> {
	/**
	 * This is a plain result holder. type and proto_ver start as "action" and "1" unless they are
	 * overwritten. Every other field starts as null, false or 0.
	 */
	public String title;
	public String type = "action";
	public String proto_ver = "1";
	public String recom_type;
	public String recom_ver;
	public String dataType;
	public String recom_id;
	public String source_id;
	public String source_id_type;
	public String dataKey;
	public String pageContext;
	public boolean hasMoreData;
	public ArrayList<T> itemBeanList;
	
	public int status;
}
