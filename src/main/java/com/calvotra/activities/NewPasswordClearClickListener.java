/*
 * Empties the new-password field of UpdatePasswordActivity by setting its text to an empty string,
 * leaving the other fields untouched.
 */
package com.calvotra.activities;

import android.view.View;

/**
 * Clears the new password field.
 */
final class NewPasswordClearClickListener implements View.OnClickListener
{
	final UpdatePasswordActivity activity;
	
	NewPasswordClearClickListener(UpdatePasswordActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.newPasswordEdit.setText("");
	}
}
