package com.calvotra.activities;

import android.view.View;

/**
 * Despite its name, this clears the old password field.
 */
final class NewPasswordClearListener implements View.OnClickListener
{
	final UpdatePasswordActivity activity;
	
	NewPasswordClearListener(UpdatePasswordActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.oldPasswordEdit.setText("");
	}
}
