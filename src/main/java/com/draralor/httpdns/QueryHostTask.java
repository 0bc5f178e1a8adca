package com.draralor.httpdns;

import android.os.Build;
import android.util.Base64InputStream;

import com.draralor.utils.Profile;
import com.draralor.utils.Util;
import com.youku.analytics.data.Device;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryHostTask implements Callable<String> {

	private String[] hostToQuery;

	private String appkey = "YOUR_APP_KEY";
	private String appSecret = "YOUR_APP_SECRET";
	private String deviceId = Device.gdid;
	private String version = "3.1";
	private String platform = "android";
	private String platformVersion = Build.VERSION.RELEASE;
	private String sid = "";
	private String netType = "wifi";
	private String bssid = "";
	private String channel = Profile.pid;
	private String appName = "youku_baipai";
	private String appVersion = "6.2";
	private String domain = "";
	private String lat = "0.0";
	private String lng = "0.0";
	private String machine = "";
	private String other = "";
	private String preIp = "";
	private String signType = "noSec";
	private String timeStamp = "";
	private String sign = "";

	private boolean isRequestRetried = false;

	private ConcurrentMap<String, HostObject> hostManager;

	private static final String AMDC_API = "http://amdc.m.taobao.com/amdc/mobileDispatch";

	private static final int HTTPDNS_CODE_SUCCESS = 1000;
	private static final int HTTPDNS_CODE_ERROR_PARAMS = 1001;
	private static final int HTTPDNS_CODE_ASYN_REQUST_FAILED = 1002;
	private static final int HTTPDNS_CODE_SERVLET_FAILED = 1003;
	private static final int HTTPDNS_CODE_SERVLET_OUTTIME = 1004;
	private static final int HTTPDNS_CODE_DATA_PARSE_FAILED = 1005;
	private static final int HTTPDNS_CODE_ERROR_SIGN = 1006;
	private static final int HTTPDNS_CODE_FLOW_LIMIT = 1007;
	private static final int HTTPDNS_CODE_AVERT_MALICE_REQUST = 1008;

	private static final int EMPTY_RESULT_HOST_TTL = 30; // 30 seconds
	private static final int MAX_HOLD_HOST_NUM = 100;

	private static final int RESOLVE_TIMEOUT_IN_SEC = 10;

	public QueryHostTask(ConcurrentMap<String, HostObject> hostManager, String[] hosts) {
		hostToQuery = hosts;
		this.hostManager = hostManager;
	}

	@Override
	public String call() {
        if (hostToQuery != null && hostToQuery.length > 0) {
            // The real task must be executed in an
            // async thread. OR it will cause
            // android.os.NetworkOnMainThreadException
            String resolveUrl = buildUrl();
            HttpDNSLog.logD("[QueryHostTask.call] - buildUrl: " + resolveUrl);
            try {
                URL singleURL = new URL(resolveUrl);
                HttpURLConnection conn = (HttpURLConnection) singleURL.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);

                // the response itself is Base64 encoded, so we
                // have to handle it by ourself
                conn.addRequestProperty("Connection", "close");
                // we do the gzip decompress ourself
                conn.addRequestProperty("Accept-Encoding", "gzip");

                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(RESOLVE_TIMEOUT_IN_SEC * 1000);
                conn.setReadTimeout(RESOLVE_TIMEOUT_IN_SEC * 1000);
                conn.connect();

                OutputStream os = conn.getOutputStream();
                byte[] body = getBody();
                os.write(body);
                os.flush();
                os.close();

                int statusCode = conn.getResponseCode();
                if (statusCode == 200) {
                    Map<String, List<String>> headers = conn.getHeaderFields();
                    HttpDNSLog.logI("statusCode: " + statusCode + "\nHeaders: " + headers);

                    String contentEncoding = null;
                    if (headers.containsKey("Content-Encoding")) {
                        contentEncoding = headers.get("Content-Encoding").get(0);
                    }

                    InputStream is = conn.getInputStream();
                    if ("gzip".equalsIgnoreCase(contentEncoding)) {
                        is = new GZIPInputStream(is);
                    }

                    Base64InputStream base64InputStream = null;
                    base64InputStream = new Base64InputStream(is, android.util.Base64.DEFAULT);

                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(
                            base64InputStream, "UTF-8"));
                    StringBuilder responseStrBuilder = new StringBuilder();

                    String inputStr;
                    while ((inputStr = streamReader.readLine()) != null)
                        responseStrBuilder.append(inputStr);

                    JSONObject jsonObject = new JSONObject(responseStrBuilder.toString());

                    int resCode = jsonObject.getInt("code");
                    HttpDNSLog.logD("[QueryHostTask.call] - resolve code:" + resCode);
                    HttpDNSLog.logD("[QueryHostTask.call] - resolve body:"
                            + responseStrBuilder.toString());
                    switch (resCode) {
                        case HTTPDNS_CODE_SUCCESS: {
                            JSONArray arrayDns = jsonObject.getJSONArray("dns");
                            String firstHostIp = null;

                            for (int i = 0; i < arrayDns.length(); i++) {
                                JSONObject jsonHostObject = arrayDns.getJSONObject(i);

                                String host = jsonHostObject.getString("host");
                                long ttl = jsonHostObject.getLong("ttl");
                                JSONArray ips = jsonHostObject.getJSONArray("ips");

                                if (null != host) {
                                    if (ttl == 0.0) {
                                        ttl = EMPTY_RESULT_HOST_TTL;
                                    }

                                    HostObject hObj = new HostObject();
                                    String querySingleIp = (ips != null && ips.length() != 0) ? ips.getString(0)
                                            : null;

                                    HttpDNSLog.logD("[QueryHostTask.call] - resolve host:" + host +
                                            " ip:" + querySingleIp + " ttl:" + ttl);

                                    hObj.setHostName(host);
                                    hObj.setTtl(ttl);
                                    hObj.setIp(querySingleIp);
                                    hObj.setQueryTime((System.currentTimeMillis()) / 1000);

                                    // cap the number of cached hosts
                                    if (hostManager.size() < MAX_HOLD_HOST_NUM || hostManager.containsKey(host)) {
                                        hostManager.put(host, hObj);
                                    }
                                    if (host.equals(hostToQuery[0])) {
                                        firstHostIp = querySingleIp;
                                    }
                                }
                            }

                            return firstHostIp;
                        }
                        case HTTPDNS_CODE_FLOW_LIMIT:
                        case HTTPDNS_CODE_AVERT_MALICE_REQUST:
                            // cancel the request for malice request and
                            // flow limit, without retrying
                            return null;
                    }

                } else {
                    HttpDNSLog.logW("[QueryHostTask.call] - response code: "
                            + conn.getResponseCode());
                }

            } catch (Exception e) {
                if (HttpDNSLog.isLogEnabled()) {
                    e.printStackTrace();
                }
            }

            if (!isRequestRetried) {
                isRequestRetried = true;
                return call();
            }

            return null;
        } else {
            HttpDNSLog.logW("[QueryHostTask.call] - hostToQuery is null.");
            return null;
        }
	}

	// ========================================Utils=======================================

	private String buildUrl() {
		return AMDC_API + "?appkey=" + Utils.urlEncode(appkey) + "&v="
				+ Utils.urlEncode(version) + "&deviceId="
				+ Utils.urlEncode(deviceId) + "&platform="
				+ Utils.urlEncode(platform);
	}

	private byte[] getBody() {

		initParams();
		String str = "platformVersion=" + Utils.urlEncode(platformVersion)
				+ "&sid=" + Utils.urlEncode(sid) + "&netType="
				+ Utils.urlEncode(netType) + "&lat=" + Utils.urlEncode(lat)
				+ "&lng=" + Utils.urlEncode(lng) + "&channel="
				+ Utils.urlEncode(channel) + "&appName="
				+ Utils.urlEncode(appName) + "&appVersion="
				+ Utils.urlEncode(appVersion) + "&domain="
				+ Utils.urlEncode(domain) + "&t=" + Utils.urlEncode(timeStamp)
				+ "&signType=" + Utils.urlEncode(signType) + "&sign="
				+ Utils.urlEncode(sign) + "&cv=-1";

		return str.getBytes();
	}

	private void initParams() {
		netType = Util.isWifi() ? "wifi" : "mobile";

		// space separated list of the hosts to resolve
		domain = "";
		for (int i = 0; i < hostToQuery.length; i++) {
			domain += hostToQuery[i] + " ";
		}
		domain = domain.trim();
		timeStamp = String.valueOf(System.currentTimeMillis());

		sign = getSign();
	}

	private String getSign() {

		String appkeyOrEmpty = Utils.stringNull2Empty(appkey);
		String domainOrEmpty = Utils.stringNull2Empty(domain);
		String appNameOrEmpty = Utils.stringNull2Empty(appName);
		String appVersionOrEmpty = Utils.stringNull2Empty(appVersion);
		String bssidOrEmpty = Utils.stringNull2Empty(bssid);
		String channelOrEmpty = Utils.stringNull2Empty(channel);
		String deviceIdOrEmpty = Utils.stringNull2Empty(deviceId);
		String latOrEmpty = Utils.stringNull2Empty(lat);
		String lngOrEmpty = Utils.stringNull2Empty(lng);
		String machineOrEmpty = Utils.stringNull2Empty(machine);
		String netTypeOrEmpty = Utils.stringNull2Empty(netType);
		String otherOrEmpty = Utils.stringNull2Empty(other);
		String platformOrEmpty = Utils.stringNull2Empty(platform);
		String platformVersionOrEmpty = Utils.stringNull2Empty(platformVersion);
		String preIpOrEmpty = Utils.stringNull2Empty(preIp);
		String sidOrEmpty = Utils.stringNull2Empty(sid);
		String timeStampOrEmpty = Utils.stringNull2Empty(timeStamp);
		String versionOrEmpty = Utils.stringNull2Empty(version);
		String signTypeOrEmpty = Utils.stringNull2Empty(signType);

		String str = appkeyOrEmpty + "&" + domainOrEmpty + "&" + appNameOrEmpty + "&" + appVersionOrEmpty + "&" + bssidOrEmpty
				+ "&" + channelOrEmpty + "&" + deviceIdOrEmpty + "&" + latOrEmpty + "&" + lngOrEmpty + "&"
				+ machineOrEmpty + "&" + netTypeOrEmpty + "&" + otherOrEmpty + "&" + platformOrEmpty + "&"
				+ platformVersionOrEmpty + "&" + preIpOrEmpty + "&" + sidOrEmpty + "&" + timeStampOrEmpty + "&"
				+ versionOrEmpty + "&" + signTypeOrEmpty;

		// HMAC-SHA1 of the joined parameters, keyed with the app secret
		return Utils.hmacSha1Hex(appSecret.getBytes(), str.getBytes());
	}

}
