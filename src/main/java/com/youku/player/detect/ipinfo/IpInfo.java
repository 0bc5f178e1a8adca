/*
 * Holds one IP lookup result. toString joins the five fields with semicolons and prints null for
 * any field that is unset.
 */
package com.youku.player.detect.ipinfo;

/**
 * IP信息
 * 我们从淘宝网的ip库得到的ip信息
 */
public class IpInfo {
    public String ip;
    public String region;
    public String city;
    public String isp;
    public String ispId;

    @Override
    public String toString() {
        return ip + ";" + region + ";" + city + ";" + isp + ";" + ispId;
    }
}
