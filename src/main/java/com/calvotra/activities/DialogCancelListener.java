/*
 * Cancel listener for ConferenceActivity dialogs; its onCancel is empty, so cancelling a dialog
 * has no extra effect.
 */
package com.calvotra.activities;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	final ConferenceActivity activity;
	
	DialogCancelListener(ConferenceActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {	}
}
