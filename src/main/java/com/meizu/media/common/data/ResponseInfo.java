/*
 * Mutable holder for a response's status code, name, type and header map; setters store values as
 * given, with no checks.
 */
package com.meizu.media.common.data;

import java.util.List;
import java.util.Map;

public class ResponseInfo {

	/**
	 * Defaults are -1 and empty strings, and headers stays null until setHeaders is called.
	 */
	private int statusCode = -1;
	private String name = "";
	private String type = "";
	private Map<String, List<String>> headers;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int mStatusCode) {
		this.statusCode = mStatusCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String mName) {
		this.name = mName;
	}

	public String getType() {
		return type;
	}

	public void setType(String mType) {
		this.type = mType;
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, List<String>> mHeaders) {
		this.headers = mHeaders;
	}
}
