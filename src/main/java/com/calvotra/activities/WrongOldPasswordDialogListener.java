/*
 * Handles the wrong-old-password dialog: dismisses errorDialog and calls showInput on the activity
 * reached through the ChangePasswordTask that built it.
 */
package com.calvotra.activities;

import android.view.View;

final class WrongOldPasswordDialogListener implements View.OnClickListener
{
	final ChangePasswordTask changePasswordTask;
	
	WrongOldPasswordDialogListener(ChangePasswordTask task)
	{
		changePasswordTask = task;
	}
	
	public final void onClick(View view)
	{
		changePasswordTask.activity.errorDialog.dismiss();
		changePasswordTask.activity.showInput();
	}
}
