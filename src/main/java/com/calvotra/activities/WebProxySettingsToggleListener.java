/*
 * Shows or hides the web proxy settings section by handing its container view to
 * SettingsActivity.toggleSection on each click.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;

final class WebProxySettingsToggleListener implements View.OnClickListener
{
	final SettingsActivity activity;
	
	WebProxySettingsToggleListener(SettingsActivity act)
	{
		activity = act;
	}
	
	
	public final void onClick(View view)
	{
		SettingsActivity.toggleSection(activity, activity.findViewById(R.id.web_proxy_settings_container));
	}
}
