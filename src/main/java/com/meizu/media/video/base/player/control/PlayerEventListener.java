/*
 * Most callbacks take no arguments, so implementers must read current state themselves. Only four
 * carry data: the raw headset Intent, a USB audio connected flag, the root path of an unmounting
 * volume, and whether an SD card exists. The interface sets no order among these calls.
 */
package com.meizu.media.video.base.player.control;

import android.content.Intent;

/**
 * Receives the system and app events that PlayerReceiverManager forwards: screen, call state,
 * audio routing, network, SD card and alarm changes.
 */
public interface PlayerEventListener {
	public void onScreenOn();
	public void onScreenOff();
	public void onUserPresent();
	public void onFloatWindowStart();
	public void onLocaleChanged();
	public void onCallStateIdle();
	public void onCallStateRinging();
	public void onCallStateOffhook();
	public void onHeadsetPlug(Intent intent);
	public void onCameraOpen();
	public void onVolumeChanged();
	public void onConnectivityChanged();
	public void onUsbAudioDevicePlug(boolean isConnected);
	public void onExternalVolumeUnmounting(String rootPath);
	public void onAudioBecomingNoisy();
	public void onAlarmAlert();
	public void onAlarmDone();
	public void onRingerModeChanged();
	public void onSdCardStateChanged(boolean sdcardExist);
}
