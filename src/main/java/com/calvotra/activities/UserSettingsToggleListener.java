/*
 * Shows or hides the user settings section by handing its container view to
 * SettingsActivity.toggleSection on each click.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;

final class UserSettingsToggleListener implements View.OnClickListener
{
	final SettingsActivity activity;
	
	UserSettingsToggleListener(SettingsActivity act)
	{
		activity = act;
	}
	
	
	public final void onClick(View view)
	{
		SettingsActivity.toggleSection(activity, activity.findViewById(R.id.user_settings_container));
	}
}
