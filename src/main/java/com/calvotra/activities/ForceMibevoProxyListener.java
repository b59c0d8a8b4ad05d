/*
 * Passes the switch's new checked state to SetForceMibevoProxy through LoginActivity's static
 * application reference, true when checked and false when unchecked.
 */
package com.calvotra.activities;

import android.widget.CompoundButton;

final class ForceMibevoProxyListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsActivity activity;
	
	ForceMibevoProxyListener(SettingsActivity act)
	{
		activity = act;
	}
	
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			LoginActivity.application.SetForceMibevoProxy(true);
		}
		else
		{
			LoginActivity.application.SetForceMibevoProxy(false);
		}
	}
}
