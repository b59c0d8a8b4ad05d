/*
 * Shows or hides the general settings section by handing its container view to
 * SettingsActivity.toggleSection on each click.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;

final class GeneralSettingsToggleListener implements View.OnClickListener
{
	final SettingsActivity activity;
	
	GeneralSettingsToggleListener(SettingsActivity act)
	{
		activity = act;
	}
	
	
	public final void onClick(View view)
	{
		SettingsActivity.toggleSection(activity, activity.findViewById(R.id.general_settings_container));
	}
}
