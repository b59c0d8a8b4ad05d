package com.calvotra.activities;

import android.view.View;

/**
 * Despite its name, this clears the new password field.
 */
final class ConfirmPasswordClearListener implements View.OnClickListener
{
	final UpdatePasswordActivity activity;
	
	ConfirmPasswordClearListener(UpdatePasswordActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.newPasswordEdit.setText("");
	}
}
