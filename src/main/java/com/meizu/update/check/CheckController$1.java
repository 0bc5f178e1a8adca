/*
 * Runnable that asks the controller's detector for an update, passing the manual-check flag, then
 * reports either the found update or the absence of one through that same detector.
 */
package com.meizu.update.check;

import com.meizu.update.UpdateInfo;

class CheckController$1 implements Runnable
{

	@Override
	public void run()
	{
		UpdateInfo updateinfo = controller.detector.detect(manualCheck);
		if(updateinfo != null)
			controller.detector.notifyUpdate(updateinfo);
		else
			controller.detector.notifyNoUpdate();
	}

	final CheckController controller;
	final boolean manualCheck;

	CheckController$1(CheckController checkcontroller, boolean flag)
	{
		controller = checkcontroller;
		manualCheck = flag;
	}
}
