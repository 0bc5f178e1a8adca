/*
 * Holds the two SPM values that UtTracker reports at play start and end, A as the spm url and B as
 * scm.
 */
package com.youku.statistics.model;

/**
 * 
 * 
 * @apiNote SPM信息数据封装类
 * 
 */
public class SpmInfo {
	
	private String spmA;
	private String spmB;
	
	public String getSpmA() {
		return spmA;
	}
	
	public void setSpmA(String a) {
		this.spmA = a;
	}
	
	public String getSpmB() {
		return spmB;
	}
	
	public void setSpmB(String b) {
		this.spmB = b;
	}

}
