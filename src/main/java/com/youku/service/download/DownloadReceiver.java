/*
 * Receives the DOWNLOAD_TRACKER broadcast and logs its "p2pVersion" and "from" extras, then reads
 * further extras depending on whether "from" equals "from_acc".
 */
package com.youku.service.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;

public class DownloadReceiver  extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Null checks come before the action comparison, so a missing intent or action is ignored
		// without error.
		if (intent != null && intent.getAction() != null && "android.intent.action.DOWNLOAD_TRACKER".equals(intent.getAction())) {
			String APP_VERSION = intent.getStringExtra("p2pVersion");
			SDKLogger.d(LOG_MODULE.DOWNLOAD, "DownloadReceiver : APP_VERSION = " + APP_VERSION);

			String from = intent.getStringExtra("from");
			SDKLogger.d(LOG_MODULE.DOWNLOAD, "DownloadReceiver : from = " + from);

			if (from != null && from.equals("from_acc")) {
				//来至于ACC
				if (APP_VERSION != null) {
					String[] ps = APP_VERSION.split("\\.");

					if (ps.length == 4) {
					}
				}
				String restrictby = intent.getStringExtra("restrictby");
				String succStartP2p = intent.getStringExtra("succStartP2p");
			} else {
				//来至于非ACC
				String vid = intent.getStringExtra("vid");
				int state = intent.getIntExtra("state", 0);
				int source = intent.getIntExtra("source", 0);
			}
		}
	}
}
