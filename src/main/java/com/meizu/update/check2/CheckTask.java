/*
 * Runs one update check for an UpdateCheckScheduler and reports through its callback; an automatic
 * check, when no check is flagged as running and the system supports app upgrade, skips checking
 * and reports a no-update result.
 */
package com.meizu.update.check2;

import com.meizu.update.UpdateInfo;
import com.meizu.update.util.Logger;
import com.meizu.update.util.SystemUtils;

class CheckTask implements Runnable {

	final UpdateCheckScheduler scheduler;
	final boolean manualCheck;
	
	CheckTask(UpdateCheckScheduler scheduler, boolean manual) {
		this.scheduler = scheduler;
		manualCheck = manual;
	}
	
	@Override
	public void run() {
		if (!scheduler.checking && !manualCheck && SystemUtils.supportsAppUpgrade()) {
			Logger.debug("Current System supports app upgrade. Forget it !");
			UpdateInfo info = UpdateInfo.generateNoUpdateInfo();
			scheduler.callback.onCheckResult(info);
		} else {
			UpdateInfo info = scheduler.callback.checkUpdate(manualCheck);
			// A null UpdateInfo is reported as a failure, not as a result.
			if (info != null) {
				scheduler.callback.onCheckResult(info);
			} else {
				scheduler.callback.onCheckFailed();
			}
		}
	}
}
