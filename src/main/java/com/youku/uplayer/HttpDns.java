/*
 * Static helpers that resolve a host through the HttpDNS singleton to one address or several;
 * getIpsByHttpDns joins the list with semicolons and adds a trailing one unless the result is
 * empty.
 */
package com.youku.uplayer;

import android.text.TextUtils;

import com.draralor.httpdns.HttpDNS;

public class HttpDns {
	public static String getIpByHttpDns(String host){
		return HttpDNS.getInstance().getIpByHost(host);
	}
	
	public static String[] getIpsByHttpDnsHost(String host){
		return HttpDNS.getInstance().getIpsByHost(host);
	}
	
	public static String getIpsByHttpDns(String host){
		String ips = TextUtils.join(";", getIpsByHttpDnsHost(host));
		if(TextUtils.isEmpty(ips)){
			return ips;
		}
		return ips+";";
	}
}
