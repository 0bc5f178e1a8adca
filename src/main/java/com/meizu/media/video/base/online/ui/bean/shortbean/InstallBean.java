/*
 * Install settings: a DetailBean and a DiscoveryBean, plus package facts such as sign, MD5 string,
 * download URL, app name, size, package name and open URL. Every field is stored and returned
 * unchanged.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class InstallBean {
    /**
     * Null until setDetail is called. Callers must check before reading nested values.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Separate from detail, so the two parts can carry different intervals and positions.
     */
    private DiscoveryBean discovery;

    public DiscoveryBean getDiscovery() {
        return discovery;
    }

    public void setDiscovery(DiscoveryBean discovery) {
        this.discovery = discovery;
    }

    /**
     * Stored as given. Nothing in this class compares packageMd5 with any downloaded file.
     */
    private String sign;
    private String packageMd5;
    /**安装包下载地址*/
    private String installUrl;
    /**app的名称*/
    private String appName;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPackageMd5() {
        return packageMd5;
    }

    public void setPackageMd5(String packageMd5) {
        this.packageMd5 = packageMd5;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * appSize is an int, so a value above Integer.MAX_VALUE cannot be held here.
     */
    private int appSize;
    private String packageName;

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public int getAppSize() {
        return appSize;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**唤醒app的url*/
    private String packageOpenUrl;

    public void setPackageOpenUrl(String packageOpenUrl) {
        this.packageOpenUrl = packageOpenUrl;
    }

    public String getPackageOpenUrl() {
        return packageOpenUrl;
    }
}
