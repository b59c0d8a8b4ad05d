/*
 * Starts the password change by calling submitPasswordChange on UpdatePasswordActivity, after
 * writing a warning entry under the Login tag.
 */
package com.calvotra.activities;

import android.util.Log;
import android.view.View;

final class UpdatePasswordSubmitListener implements View.OnClickListener
{
	final UpdatePasswordActivity activity;
	
	UpdatePasswordSubmitListener(UpdatePasswordActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		Log.w("Login", "Login process started");
    	activity.submitPasswordChange();
	}
}
