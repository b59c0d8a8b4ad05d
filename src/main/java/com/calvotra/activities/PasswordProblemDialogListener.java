/*
 * Handles the general password-change failure dialog: dismisses errorDialog and calls showInput on
 * the activity reached through the ChangePasswordTask that built it.
 */
package com.calvotra.activities;

import android.view.View;

final class PasswordProblemDialogListener implements View.OnClickListener
{
	final ChangePasswordTask changePasswordTask;
	
	PasswordProblemDialogListener(ChangePasswordTask task)
	{
		changePasswordTask = task;
	}
	
	public final void onClick(View view)
	{
		changePasswordTask.activity.errorDialog.dismiss();
		changePasswordTask.activity.showInput();
	}
}
