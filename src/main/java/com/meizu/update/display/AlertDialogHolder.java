/*
 * Wraps an AlertDialog as a DialogController, with cancelable and keepOpen flags fixed by the
 * constructor in final fields.
 */
package com.meizu.update.display;

import android.app.AlertDialog;

import com.meizu.update.DialogController;

public class AlertDialogHolder implements DialogController {
	private final AlertDialog dialog;
	private final boolean cancelable;
	private final boolean keepOpen;

	public AlertDialogHolder(AlertDialog dialog, boolean cancelable,
							 boolean keepOpen) {
		this.dialog = dialog;
		this.cancelable = cancelable;
		this.keepOpen = keepOpen;
	}
}
