/*
 * Carries what a registration request sends, as plain get/set pairs: an access token, device
 * details, the page it came from, an sdk support value, a timestamp, a type and a version.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZTuDouRegisterSecretEntity {
    private String accessToken;
    private String deviceType;
    private String imei;
    private String preFromPage;
    /**
     * sdkSupport is text rather than a boolean, so it is passed on exactly as set.
     */
    private String sdkSupport;
    /**
     * timestamp is a long whose unit is not fixed here. It stays 0 until set, and nothing in this
     * class fills it in.
     */
    private long timestamp;
    private String type;
    private String version;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPreFromPage() {
        return preFromPage;
    }

    public void setPreFromPage(String preFromPage) {
        this.preFromPage = preFromPage;
    }

    public String getSdkSupport() {
        return sdkSupport;
    }

    public void setSdkSupport(String sdkSupport) {
        this.sdkSupport = sdkSupport;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
