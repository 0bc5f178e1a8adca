/*
 * Holds one entry of a plugin's version history: a version name, a version code and whether that
 * version was marked as failing. ConfigStore stores lists of these as JSON. PluginManager uses the
 * flag to choose which version to roll back to. Equality and hash cover all three fields, with two
 * null names counting as equal.
 */
package com.meizu.advertise.update;

public class ConfigEntity {
    private String versionName;
    private int versionCode;
    /**
     * Set to true when a downloaded version fails its check or throws at runtime. rollbackPlugin
     * never picks such an entry.
     */
    private boolean exception;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    @Override public boolean equals(Object o) {
        if (this == o)return true;
        if (o == null || getClass() != o.getClass())return false;
        ConfigEntity other = (ConfigEntity)o;
        if (versionCode != other.versionCode || exception != other.exception) return false;
        return versionName != null ? versionName.equals(other.versionName) : other.versionName == null;
    }

    @Override public int hashCode() {
        int result = (versionName != null ? versionName.hashCode() : 0);
        result = 31 * result + versionCode;
        result = 31 * result + (exception ? 1 : 0);
        return result;
    }

    @Override public String toString() {
        return "ConfigEntity{" + "mVersionName='" + versionName + '\'' + ", mVersionCode=" + versionCode + ", mException=" + exception + '}';
    }
}
