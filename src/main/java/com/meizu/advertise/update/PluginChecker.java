/*
 * Decides whether a plugin APK on disk is accepted; false makes PluginManager reject it.
 */
package com.meizu.advertise.update;

import java.io.File;

public interface PluginChecker {
    boolean verify(File file);
}
