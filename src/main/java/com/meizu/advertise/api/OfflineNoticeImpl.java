/*
 * Shows the offline notice as an alert dialog. The given string is the title, the positive button
 * opens the Wi-Fi settings screen, and the negative button has no listener. The dialog is built
 * lazily and kept between calls. It is rebuilt only when none exists or AdManager's night-mode
 * flag differs from the one used for the last build, so the theme follows the current mode.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.meizu.advertise.AdResources;

import flyme.support.v7.app.AlertDialog;

public class OfflineNoticeImpl implements OfflineNotice {

	public static OfflineNoticeImpl create(Context context) {
		return new OfflineNoticeImpl(context);
	}
	
	private Context context;
	private boolean nightMode;
	private AlertDialog dialog;
	
	private OfflineNoticeImpl(Context context) {
		this.context = context;
	}
	
	@Override
	public void showNotice(String url) {
		boolean nightMode = AdManager.isNightMode();
		// On the first call the dialog is null, so it is built even though the stored flag starts
		// false.
		if (this.nightMode != nightMode || dialog == null) {	
			this.nightMode = nightMode;
			AlertDialog.Builder b = nightMode ? new AlertDialog.Builder(context, AdResources.style.MzAdOfflineDialogNightTheme) : new AlertDialog.Builder(context);
			dialog = b.setIconAttribute(android.R.attr.alertDialogIcon)
					.setTitle(url)
					.setPositiveButton("\u8bbe\u7f6e\u7f51\u7edc", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
						}
					})
					.setNegativeButton("\u53d6\u6d88", null)
					.create();
		}
		// Repeated showNotice calls leave an already visible dialog as it is.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void cancelNotice() {
		// Dismisses only a built and visible dialog, so this may be called before any showNotice.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
