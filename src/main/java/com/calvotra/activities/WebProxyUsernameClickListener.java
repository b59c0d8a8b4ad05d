/*
 * Opens an input dialog prefilled with the stored "Web Proxy Username", or an empty string when
 * none is stored, with save and cancel listeners attached. The dialog is kept in
 * SettingsActivity.proxyInputDialog, which both listeners read back.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.InputDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class WebProxyUsernameClickListener implements View.OnClickListener
{
	final SettingsActivity activity;
	
	WebProxyUsernameClickListener(SettingsActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.proxyInputDialog = null;
    	// The dialog is built on the current foreground activity and replaces the shared
    	// proxyInputDialog reference.
    	activity.proxyInputDialog = new InputDialog(MibevoSampleApplication.currentActivity, activity.defaultPrefs.getString("Web Proxy Username", ""),
    			MibevoSampleApplication.currentActivity.getString(R.string.dialog_settings_webproxy_username), new WebProxyUsernameSaveListener(this), new WebProxyUsernameCancelListener(this));
    	activity.proxyInputDialog.show();
	}
}
