/*
 * Carries the settings for installing and updating one plugin. These are the bundled asset path,
 * name, directory and version, a provider for downloads and an optional checker. Flags control
 * when to verify, whether to extract native libraries, whether to install in the background and
 * whether downloads are allowed. PluginManager keeps it by plugin name for later update and
 * rollback.
 */
package com.meizu.advertise.update;

public class PluginInstallConfig {
    private String assetPath;
    private String pluginName;
    private String versionName;
    /**
     * Configured version code; it is the base of the first update request, and rollbackPlugin
     * never rolls back from this code.
     */
    private int versionCode;
    /**
     * Optional; when it is null, getPluginDir returns the plugin name, so files live under
     * filesDir/name/name.
     */
    private String pluginDir;
    private PluginProvider fileProvider;
    private PluginChecker checker;
    /**
     * Off by default, so an already installed APK is loaded without a check unless this is true.
     */
    private boolean checkOnInstall;
    /**
     * On by default, so downloaded APKs go through the checker when one is set.
     */
    private boolean checkOnUpdate = true;
    private boolean extractLibs;
    /**
     * When true, a first install copies from assets on the executor thread, and install returns
     * null at once.
     */
    private boolean installAsync;

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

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

    public String getPluginDir() {
        return pluginDir != null ? pluginDir : pluginName;
    }

    public void setPluginDir(String pluginDir) {
        this.pluginDir = pluginDir;
    }

    public PluginProvider getFileProvider() {
        return fileProvider;
    }

    public void setFileProvider(PluginProvider fileProvider) {
        this.fileProvider = fileProvider;
    }

    public PluginChecker getChecker() {
        return checker;
    }

    public boolean isCheckOnInstall() {
        return checkOnInstall;
    }

    public boolean isCheckOnUpdate() {
        return checkOnUpdate;
    }

    public boolean isExtractLibs() {
        return extractLibs;
    }

    public void setExtractLibs(boolean extractLibs) {
        this.extractLibs = extractLibs;
    }

    public boolean isInstallAsync() {
        return installAsync;
    }

    public void setInstallAsync(boolean installAsync) {
        this.installAsync = installAsync;
    }

    private String hostVersionName;
    private boolean packInPluginApk;
    /**
     * On by default; false makes updatePlugin do nothing.
     */
    private boolean downloadable = true;

    public void setHostVersionName(String hostVersionName) {
        this.hostVersionName = hostVersionName;
    }

    public void setPackInPluginApk(boolean packInPluginApk) {
        this.packInPluginApk = packInPluginApk;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public boolean isDownloadable() {
        return downloadable;
    }
}
