/*
 * Builds an OAuth 1.0 Authorization header value. buildAuthorization supplies the timestamp and
 * nonce. sign then gathers the oauth_* fields, the caller's params and the URL query pairs, sorts
 * them into the base string method&url&params, signs that string, and appends oauth_signature to
 * the header list. Instances hold only final configuration; the shared Random is the only static
 * mutable state.
 */
package com.meizu.media.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuthSigner {

	public static class Token2 {

		private String token;

		private String secret;

		public String getToken() {
			return token;
		}

		public String getSecret() {
			return secret;
		}

		public Token2(String token, String secret) {
			this.token = token;
			this.secret = secret;
		}
	}

	private final String consumerKey;

	private final String consumerSecret;

	private final String signatureMethod;

	private final int paramMode;

	private static final OAuthParameter VERSION_PARAM = new OAuthParameter(
			"oauth_version", "1.0");

	private static Random random = new Random();

	public OAuthSigner(String consumerKey, String consumerSecret,
			String signatureMethod, int paramMode) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.signatureMethod = signatureMethod;
		this.paramMode = paramMode;
	}

	public String buildAuthorization(String method, String url, List<OAuthParameter> params,
			Token2 token) {
		// The timestamp is in seconds. The nonce is a random int plus that long; for example,
		// timestamp 1000 and random -5 give "995".
		long timestamp = System.currentTimeMillis() / 1000;
		return sign(method, url, params,
				String.valueOf(timestamp),
				String.valueOf(random.nextInt() + timestamp), token);
	}

	public String sign(String method, String url, List<OAuthParameter> params,
			String timestamp, String nonce, Token2 token) {
		List<OAuthParameter> oauthHeaders = new ArrayList<OAuthParameter>(5);
		oauthHeaders.add(new OAuthParameter("oauth_consumer_key",
				this.consumerKey));
		oauthHeaders.add(new OAuthParameter("oauth_signature_method",
				this.signatureMethod));
		oauthHeaders.add(new OAuthParameter("oauth_timestamp", timestamp));
		oauthHeaders.add(new OAuthParameter("oauth_nonce", nonce));
		oauthHeaders.add(VERSION_PARAM);

		// oauth_token is added only for a non-blank token string. The token secret is still used
		// in signing whenever token is non-null.
		if (token != null && !CommonUtils2.isEmpty(token.getToken())) {
			oauthHeaders.add(new OAuthParameter("oauth_token", token.getToken()));
		}

		List<OAuthParameter> allParams;

		if (params != null) {
			allParams = new ArrayList<OAuthParameter>(oauthHeaders.size()
					+ params.size());
			allParams.addAll(oauthHeaders);

			allParams.addAll(params);
		} else {

			allParams = new ArrayList<OAuthParameter>(oauthHeaders.size());
			allParams.addAll(oauthHeaders);
		}
		// Query pairs are appended only to allParams, so they are signed but never put in the
		// header. normalizeParams later sorts allParams in place, which leaves the order of
		// oauthHeaders untouched.
		parseQueryParams(url, allParams);
		// method is used exactly as given, so callers must pass it in the case the server expects,
		// such as "GET".
		StringBuffer signatureBaseStr = new StringBuffer(method)
				.append("&")
				.append(percentEncode(normalizeUrl(url)))
				.append("&")
				.append(percentEncode(normalizeParams(allParams)));
		String signature = computeSignature(signatureBaseStr.toString(),
				token == null ? null : token.getSecret());
		// With paramMode 0, the caller params follow the fixed fields in the header, unsorted, and
		// oauth_signature is always last.
		if (this.paramMode == 0 && params != null) {
			oauthHeaders.addAll(params);
		}
		oauthHeaders.add(new OAuthParameter("oauth_signature", signature));
		String oauthHeader = "OAuth " + joinParams(oauthHeaders, "", true);
		return oauthHeader;
	}

	private String computeSignature(String baseString, String tokenSecret) {
		byte[] signature = null;
		if ("HMAC-SHA1".equals(this.signatureMethod)) {
			// The HMAC key is the encoded consumer secret, an ampersand, then the encoded token
			// secret. Without a token the key ends in "&", for example "cs&".
			signature = hmacSha1(baseString.getBytes(), percentEncode(consumerSecret)
					+ "&" + (tokenSecret != null ? percentEncode(tokenSecret) : ""));
		} else {
			baseString = baseString
					+ ""
					+ percentEncode(this.consumerSecret)
					+ (tokenSecret == null ? "" : ""
							+ percentEncode(tokenSecret));
			signature = digest(baseString.getBytes());
		}
		return ByteEncoder.encode(signature);
	}

	private String percentEncode(String s) {
		String val = null;
		try {
			// Null or blank input gives "". Otherwise URLEncoder output is adjusted: "+" becomes
			// "%20" and "%7E" becomes "~", so "a b~" becomes "a+b%7E" and then "a%20b~".
			if (CommonUtils2.isEmpty(s)) {
				val = "";
			} else {
				val = URLEncoder.encode(s, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}
		StringBuffer buf = new StringBuffer(val.length());
		for (int i = 0; i < val.length(); i++) {
			char c = val.charAt(i);
			if (c == '*') {
				buf.append("");
			} else if (c == '+') {
				buf.append("%20");
			} else if (c == '%' && i + 1 < val.length()
					&& val.charAt(i + 1) == '7' && val.charAt(i + 2) == 'E') {
				buf.append('~');
				i += 2;
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	private String normalizeUrl(String url) {

		int paramIdx = url.indexOf("?");
		if (-1 != paramIdx) {
			url = url.substring(0, paramIdx);
		}
		int schemeIdx = 8;
		if (-1 == url.indexOf("/", 8)) {
			url = url + "/";
		}
		int hostStart = url.indexOf("/", 8);
		String base = url.substring(0, hostStart).toLowerCase();

		int portIdx = base.indexOf(":", schemeIdx);
		if (-1 != portIdx) {
			if (base.startsWith("http://") && base.endsWith(":80")) {
				base = base.substring(0, portIdx);
			} else if (base.startsWith("https://") && base.endsWith(":443")) {
				base = base.substring(0, portIdx);
			}
		}
		return base + url.substring(hostStart);
	}

	private String normalizeParams(List<OAuthParameter> params) {
		// Sorts by name and then by value, using OAuthParameter's compareTo.
		Collections.sort(params);
		return joinParams(params, "", false);
	}

	private String joinParams(List<OAuthParameter> params, String separator,
			boolean quoted) {
		StringBuffer joinedParam = new StringBuffer();
		// In quoted mode, each pair's closing quote is written just before the next separator, and
		// the last one after the loop. With separator ", ", pairs a=1 and b=2 give a="1", b="2".
		if (quoted) {
			for (OAuthParameter param : params) {
				if (joinedParam.length() != 0) {

					joinedParam.append("\"");
					joinedParam.append(separator);
				}

				joinedParam.append(percentEncode(param.getName())).append("=");
				joinedParam.append("\"");
				joinedParam.append(percentEncode(param.getValue()));
			}

			if (joinedParam.length() != 0)
				joinedParam.append("\"");
		} else {
			for (OAuthParameter param : params) {
				if (joinedParam.length() != 0)
					joinedParam.append(separator);
				joinedParam.append(percentEncode(param.getName())).append("=");
				joinedParam.append(percentEncode(param.getValue()));
			}
		}
		return joinedParam.toString();
	}

	private static byte[] digest(byte[] content) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			return md.digest(content);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The key uses the platform default charset. Any failure returns an empty array instead of
	 * throwing.
	 */
	public static byte[] hmacSha1(byte[] content, String key) {
		byte[] bytes = key.getBytes();
		SecretKeySpec signingKey = new SecretKeySpec(bytes, "HmacSHA1");
		byte[] hmac;
		try {

			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			hmac = mac.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
			hmac = new byte[0];
		}
		return hmac;
	}

	private void parseQueryParams(String url, List<OAuthParameter> params) {
		int questionMark = url.indexOf("?");
		if (-1 != questionMark) {

			String queryString = url.substring(questionMark + 1);
			// Each piece split on "=" must give exactly two parts to keep a value; "flag", "a="
			// and "a=b=c" all become a name with value "". Names and values are URL-decoded here
			// and re-encoded by percentEncode when the base string is built.
			String[] queryKVs = queryString.split("&");
			try {
				for (int i = 0, len = queryKVs.length; i < len; i++) {
					String[] kv = queryKVs[i].split("=");
					if (kv.length == 2)
						params.add(new OAuthParameter(URLDecoder.decode(kv[0],
								"UTF-8"), URLDecoder.decode(kv[1], "UTF-8")));
					else {
						params.add(new OAuthParameter(URLDecoder.decode(kv[0],
								"UTF-8"), ""));
					}
				}
			} catch (UnsupportedEncodingException e) {
			}
		}
	}
}
