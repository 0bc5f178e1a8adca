/*
 * Holds one plugin's package, current version, host package and update strategy as final values
 * set once in the constructor. PluginConfig reads them to build its request and usage strings.
 */
package com.meizu.update.util;

/**
 * One plugin to check: its package, the version installed now, the host package that loads it and
 * the update strategy.
 */
public class PluginEntry {
    private final String packageName;
    private final String versionName;
    private final String hostPackageName;
    private final int updateStrategy;

    /**
     * No argument is checked, so nulls are stored and later appear as "null" in PluginConfig's
     * joined strings.
     */
    public PluginEntry(String packageName, String versionName, String hostPackageName, int updateStrategy) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.hostPackageName = hostPackageName;
        this.updateStrategy = updateStrategy;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getHostPackageName() {
        return hostPackageName;
    }

    public int getUpdateStrategy() {
        return updateStrategy;
    }
}
