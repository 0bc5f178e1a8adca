package com.meizu.advertise.update;

import java.io.File;

/**
 * Hands PluginManager a newer plugin file to install, or null when there is none.
 */
public interface PluginProvider {
    File updatePlugin(String pkgName, String pluginVersion, int updateStrategy);
}
