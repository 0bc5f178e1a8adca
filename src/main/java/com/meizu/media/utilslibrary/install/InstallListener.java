/*
 * Callbacks reporting the install type and whether installation succeeded or failed.
 */
package com.meizu.media.utilslibrary.install;

public interface InstallListener {
    void onInstallType(boolean isEnable);

    void onInstallSuccess();

    void onInstallFail(Exception e);
}
