/*
 * Collects the plugins one check asks about and the least interval between checks, then renders
 * them as comma-joined strings for requests and usage records. Entries keep the order they were
 * added in.
 */
package com.meizu.update.util;

import java.util.ArrayList;
import java.util.List;

/**
 * What a plugin update check asks about: the plugins and the least time between two checks.
 */
public class PluginConfig {
    /**
     * Zero until setCheckInterval is called.
     */
    private long checkInterval;
    private final List<PluginEntry> entries = new ArrayList<PluginEntry>();

    public void setCheckInterval(long checkInterval) {
        this.checkInterval = checkInterval;
    }

    public long getCheckInterval() {
        return checkInterval;
    }

    /**
     * Adds one plugin to the check.
     */
    public void setPluginEntry(PluginEntry entry) {
        // Appends without checking, so adding the same plugin twice lists it twice in both joined
        // strings.
        entries.add(entry);
    }

    public List<PluginEntry> getPluginEntries() {
        // Returns the live list rather than a copy, so changes made by the caller change this
        // config.
        return entries;
    }

    /**
     * The plugins' package names joined with ',', e.g. "a.b,c.d"; empty for none.
     */
    public String getPluginPackageNames() {
        StringBuilder sb = new StringBuilder();
        for (PluginEntry entry : entries) {
            if (sb.length() > 0) sb.append(',');
            sb.append(entry.getPackageName());
        }
        return sb.toString();
    }

    /**
     * Each plugin as package:version, joined with ','.
     */
    public String getPluginInfo() {
        StringBuilder sb = new StringBuilder();
        for (PluginEntry entry : entries) {
            if (sb.length() > 0) sb.append(',');
            // With a.b at 1.0 and c.d at 2.1 this yields "a.b:1.0,c.d:2.1". A null version is
            // appended as "null".
            sb.append(entry.getPackageName()).append(':').append(entry.getVersionName());
        }
        return sb.toString();
    }
}
