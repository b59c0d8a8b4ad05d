package com.calvotra.activities;

import android.view.View;

/**
 * Despite its name, this clears the confirm password field.
 */
final class OldPasswordClearListener implements View.OnClickListener
{
	final UpdatePasswordActivity activity;
	
	OldPasswordClearListener(UpdatePasswordActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.confirmPasswordEdit.setText("");
	}
}
