/*
 * Holds one name/value pair for OAuth signing. Equality, hashing and ordering all use the name
 * first and then the value, which gives sorted lists the order the signer needs. The public
 * constructor passes encoded=false, so encodedValue stays null and getEncodedValue returns the raw
 * value.
 */
package com.meizu.media.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OAuthParameter implements Comparable {
	private String name = null;
	private String value = null;

	private String encodedValue = null;

	public int compareTo(Object o) {
		return compareWith((OAuthParameter) o);
	}

	public OAuthParameter(String name, String value) {
		init(name, value, false);
	}

	private void init(String name, String value, boolean encoded) {
		this.name = name;
		this.value = value;
		if (encoded)
			this.encodedValue = encode(value);
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}

	public String getEncodedValue() {
		return CommonUtils2.isEmpty(this.encodedValue) ? this.value
				: this.encodedValue;
	}

	public int hashCode() {
		// name and value must both be non-null, because hashCode, equals and compareWith
		// dereference them.
		return this.name.hashCode() * 31 + this.value.hashCode();
	}

	public boolean equals(Object obj) {
		boolean eq = false;
		if (obj == null) {
			eq = false;
		} else if (this == obj) {
			eq = true;
		} else if (obj instanceof OAuthParameter) {
			OAuthParameter other = (OAuthParameter) obj;
			eq = (this.name.equals(other.name))
					&& (this.value.equals(other.value));
		}
		return eq;
	}

	public int compareWith(OAuthParameter parameter) {
		// Plain String ordering, so uppercase sorts before lowercase. ("a","2") comes before
		// ("b","1"), and ("a","1") comes before ("a","2").
		int result = this.name.compareTo(parameter.name);
		if (result == 0) {
			result = this.value.compareTo(parameter.value);
		}
		return result;
	}

	private static String encode(String value) {
		if (value == null)
			value = "";
		else
			try {
				value = URLEncoder.encode(value, "UTF-8");

				value = value.replace("+", "%20");
				value = value.replace("*", "");
				value = value.replace("", "~");
			} catch (UnsupportedEncodingException e) {
			}
		return value;
	}
}
