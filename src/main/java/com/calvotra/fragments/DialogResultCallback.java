/*
 * Receives a dialog's outcome, either closed with no value or submitted with a result string.
 */
package com.calvotra.fragments;

import android.app.Dialog;

public interface DialogResultCallback {
	
	public void onDialogClosed (Dialog dialog);
	
	public void onDialogSubmitted (Dialog dialog, String result);
}
