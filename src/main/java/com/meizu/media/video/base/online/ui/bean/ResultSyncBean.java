package com.meizu.media.video.base.online.ui.bean;

/**
 * 同步查询的结果，基类
 *
 * @param <V>
 * @param <T>
 */
public class ResultSyncBean<V, T> {
	//访问参数
	public V mParam;
	//结果集合
	public T mData;
	//结果总数量
	public int mTotalCount;
	//状态
	public DataStatusBean mStatus;
	
	/**
	 * mParam and mData lose their references rather than being cleared, so the objects themselves
	 * stay intact for other holders. mStatus is cleared in place.
	 */
	public void clear(){
		if(null != mParam){
			mParam = null;
		}
		if(null != mData){
			mData = null;
		}
		mTotalCount = 0;
		if(null != mStatus){
			mStatus.clear();
		}
	}
}
