/*
 * Shows or hides the network settings section by handing its container view to
 * SettingsActivity.toggleSection on each click.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;

final class NetworkSettingsToggleListener implements View.OnClickListener
{
	final SettingsActivity activity;
	
	NetworkSettingsToggleListener(SettingsActivity act)
	{
		activity = act;
	}
	
	
	public final void onClick(View view)
	{
		SettingsActivity.toggleSection(activity, activity.findViewById(R.id.network_settings_container));
	}
}
