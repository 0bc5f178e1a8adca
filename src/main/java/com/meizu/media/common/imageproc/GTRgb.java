/*
 * Mutable red, green and blue triple that can be copied with clone.
 */
package com.meizu.media.common.imageproc;

/**
 * 颜色类
 *
 */
public class GTRgb implements Cloneable{
	/**
	 * 红色分量
	 */
	public int r;

	/**
	 * 绿色分量
	 */
	public int g;

	/**
	 * 蓝色分量
	 */
	public int b;

	public GTRgb(){}

	public GTRgb(int red,int green,int blue){
		r = red;
		g = green;
		b = blue;
	}

	/**
	 * Takes bits 16–23, 8–15 and 0–7 and drops the top byte: 0xFF123456 gives r 0x12, g 0x34 and b
	 * 0x56.
	 */
	public GTRgb(int color){
		r = (color >> 16) & 0xff;
		g = (color >> 8) & 0xff;
		b = color & 0xff;
	}

	@Override
	public GTRgb clone(){
		GTRgb gtRgb = null;
		try {
			gtRgb = (GTRgb) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			gtRgb = new GTRgb(r, g ,b);
		}
		return gtRgb;
	}
}
