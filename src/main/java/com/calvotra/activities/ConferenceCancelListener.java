/*
 * Clears ConferenceActivity's dialogShown flag whenever a dialog this listener is attached to is
 * cancelled.
 */
package com.calvotra.activities;

import android.content.DialogInterface;

final class ConferenceCancelListener implements DialogInterface.OnCancelListener
{
	final ConferenceActivity activity;
	
	ConferenceCancelListener(ConferenceActivity act)
	{
		activity = act;
	}
	
	public final void onCancel(DialogInterface dialog)
	{
		activity.dialogShown = false;
	}
}
