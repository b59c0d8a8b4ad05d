/*
 * Empties the old-password field of UpdatePasswordActivity by setting its text to an empty string,
 * leaving the other fields untouched.
 */
package com.calvotra.activities;

import android.view.View;

/**
 * Clears the old password field.
 */
final class OldPasswordClearClickListener implements View.OnClickListener
{
	final UpdatePasswordActivity activity;
	
	OldPasswordClearClickListener(UpdatePasswordActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.oldPasswordEdit.setText("");
	}
}
