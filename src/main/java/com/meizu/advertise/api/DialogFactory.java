/*
 * Lets the host build a dialog from a title, a message, positive button text and that button's
 * click listener.
 */
package com.meizu.advertise.api;

import android.app.Dialog;
import android.content.DialogInterface;

public interface DialogFactory {
	public Dialog createDialog(String title, String message, String positiveButtonText, final DialogInterface.OnClickListener listener);
}
