/*
 * Empties UserActivity's sibling UpdatePasswordActivity confirm-password field by setting it to an
 * empty string, leaving the other two fields untouched.
 */
package com.calvotra.activities;

import android.view.View;

/**
 * Clears the confirm password field.
 */
final class ConfirmPasswordClearClickListener implements View.OnClickListener
{
	final UpdatePasswordActivity activity;
	
	ConfirmPasswordClearClickListener(UpdatePasswordActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.confirmPasswordEdit.setText("");
	}
}
