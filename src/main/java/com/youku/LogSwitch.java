/*
 * Routes logging on and off for three subsystems: the ALog print and upload flags, the anet
 * channel library plus ALog upload, and the player, ffmpeg and net-cache native log output.
 * setAlogFlags and setChannelLogEnabled both write the ALog upload flag, so whichever runs last
 * wins.
 */
package com.youku;

import anet.channel.e.a;

import com.taobao.accs.utl.ALog;
import com.youku.uplayer.NetCache;
import com.youku.uplayer.UMediaPlayer;

public class LogSwitch {
	public static void setAlogFlags(boolean print, boolean upload) {
		ALog.setPrintLog(print);
		ALog.setUseTlog(upload);
	}
	
	public static void setChannelLogEnabled(boolean enable){
		// switches the anet channel library's logging
		a.a(enable);
		// This overwrites the upload flag that setAlogFlags set, so calling this after
		// setAlogFlags(true, false) turns upload on.
		ALog.setUseTlog(enable);
	}
	
	public static void setPlayerLogEnabled(boolean enable){
		// The native switches take an int, so the boolean is passed as 1 or 0.
		UMediaPlayer.enable_ffmpeg_logcat(enable?1:0);
		UMediaPlayer.enable_uplayer_logcat(enable?1:0);
		NetCache.enable_netcache_logcat(enable?1:0);
	}
}
