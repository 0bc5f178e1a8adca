/*
 * Holds two plugin flags, installed and needs update; both start false and setters store values
 * without checks.
 */
package com.meizu.media.video.base.player.bean;

public class PluginHelperBean {
	private boolean mIsInstall;
	private boolean mIsNeedUpdate = false;
	
	public boolean isInstall() {
		return mIsInstall;
	}
	public void setInstallState(boolean isInstall) {
		this.mIsInstall = isInstall;
	}
	public void setIsNeedUpdate(boolean isNeedUpdate) {
		this.mIsNeedUpdate = isNeedUpdate;
	}
	public boolean isNeedUpdate() {
		return mIsNeedUpdate;
	}
}
