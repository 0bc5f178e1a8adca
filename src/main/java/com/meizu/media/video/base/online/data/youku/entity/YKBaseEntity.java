/*
 * Generic response wrapper that pairs an error number and error text with a payload of any type T,
 * read and written only through plain getters and setters.
 */
package com.meizu.media.video.base.online.data.youku.entity;

public class YKBaseEntity<T>{
	private int errno;
	private String errText;
	private T data;

	public int getErrno() {
		return this.errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public String getErrText() {
		return this.errText;
	}

	public void setErrText(String errText) {
		this.errText = errText;
	}

	public T getData() {
		return this.data;
	}

	public void setData(T data) {	
		this.data = data;
	}

}
