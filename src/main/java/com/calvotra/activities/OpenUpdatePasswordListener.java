/*
 * Starts UpdatePasswordActivity from the settings screen; SettingsActivity is not finished, so it
 * stays on the back stack beneath it.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.view.View;

final class OpenUpdatePasswordListener implements View.OnClickListener
{
	final SettingsActivity activity;
	
	OpenUpdatePasswordListener(SettingsActivity act)
	{
		activity = act;
	}
	
	
	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, UpdatePasswordActivity.class);
    	activity.startActivity(intent);
	}
}
