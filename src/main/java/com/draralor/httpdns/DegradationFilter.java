package com.draralor.httpdns;

public interface DegradationFilter {

	// return true - just use local dns query
	// return false - just use httpdns query
	public boolean shouldDegradeHttpDNS(String hostName);
	
}
