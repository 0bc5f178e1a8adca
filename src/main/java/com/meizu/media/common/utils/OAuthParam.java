/*
 * Holds one OAuth name/value pair that is ordered, hashed and compared for equality by name and
 * then value. Its URL-encoded form is returned by getEncodedValue when one was stored, and the raw
 * value otherwise.
 */
package com.meizu.media.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * OAuth的键值对
 */
public class OAuthParam implements Comparable {

	private String name = null;

	private String value = null;

	private String encodedValue = null;

	@SuppressWarnings("unchecked")
	public int compareTo(Object o) {
		return compareParam((OAuthParam) o);
	}

	public OAuthParam(String name, String value) {
		init(name, value, false);
	}

	private void init(String name, String value, boolean isEncoded) {
		this.name = name;
		this.value = value;

		if (isEncoded)
			this.encodedValue = encode(value);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return Encoded value
	 */
	public String getEncodedValue() {
		return MiscUtils.isBlank(encodedValue) ? value : encodedValue;
	}

	/**
	 * Name and value must be non-null, here and in equals and compareParam, which all dereference
	 * both directly.
	 */
	public int hashCode() {
		return name.hashCode() * 31 + value.hashCode();
	}

	public boolean equals(Object o) {
		if (o != null) {
			if (this == o) {
				return true;
			}
			if (o instanceof OAuthParam) {
				OAuthParam other = (OAuthParam) o;
				return (name.equals(other.name) && value.equals(other.value));
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public int compareParam(OAuthParam other) {
		// Ties on name fall back to value, so ("a","2") sorts before ("b","1"), and ("a","1")
		// before ("a","2").
		int result = name.compareTo(other.name);
		if (result == 0) {
			result = value.compareTo(other.value);
		}
		return result;
	}

	private static String encode(String s) {
		if (s == null) {
			s = "";
		} else {
			try {
				// URLEncoder emits + for a space, so it is rewritten as %20: "a b" becomes
				// "a%20b".
				s = URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "")
						.replace("", "~");

			} catch (UnsupportedEncodingException wow) {
				// Should never happen, UTF-8 is always supported.
			}
		}

		return s;
	}

}
