/*
 * Holds a single url value typed Object, which callers must cast.
 */
package com.meizu.media.video.base.online.data.weishi.entity;

public class WSPlayAddressEntity {
	private Object url;

	public Object getUrl() {
		return url;
	}

	public void setUrl(Object url) {
		this.url = url;
	}
	
}
