/*
 * Receives the system's install-result broadcast and passes its context and intent unchanged to
 * InstallUtils.handleInstallResult, doing no work of its own.
 */
package com.meizu.media.utilslibrary.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.media.utilslibrary.InstallUtils;

/**
 * 用于接收系统安装完成结果广播
 */
public class InstallEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        InstallUtils.handleInstallResult(context, intent);
    }
}
