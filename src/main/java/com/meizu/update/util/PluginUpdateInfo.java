/*
 * A plain mutable holder for one plugin's answer. Its fields stay null, false or 0 until something
 * fills them.
 */
package com.meizu.update.util;

/**
 * The update server's answer for one plugin.
 */
public class PluginUpdateInfo {
    public String mPluginName;
    public boolean mExistsUpdate;
    public String mVersionName;
    public int mVersionCode;
    public String mUpdateUrl;
    public String mDigest;
}
