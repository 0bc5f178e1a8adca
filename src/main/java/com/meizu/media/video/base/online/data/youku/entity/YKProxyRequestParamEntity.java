/*
 * Collects thirteen request parameter values, every one a String, each with a getter and a setter.
 * Because all are Strings, numeric-looking values such as resolution or osVer are never parsed or
 * validated here, and unset ones stay null. The class only stores values and builds no request
 * itself.
 */
package com.meizu.media.video.base.online.data.youku.entity;

public class YKProxyRequestParamEntity {
    private String appPackageKey;
    private String brand;
    private String btype;
    private String guid;
    /**
     * imei is held like the other fields; its accessors apply no formatting or masking.
     */
    private String imei;
    private String network;
    /**
     * The spelling operateor is shared by the field and by getOperateor and setOperateor, so all
     * three must change together.
     */
    private String operateor;
    private String os;
    private String osVer;
    /**
     * YKSdkBean declares fields with the same names guid, pid and utdid, but nothing here copies
     * values between the two classes.
     */
    private String pid;
    private String resolution;
    private String utdid;
    private String ver;

    public String getAppPackageKey() {
        return appPackageKey;
    }

    public void setAppPackageKey(String appPackageKey) {
        this.appPackageKey = appPackageKey;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getOperateor() {
        return operateor;
    }

    public void setOperateor(String operateor) {
        this.operateor = operateor;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
