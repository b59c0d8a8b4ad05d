/*
 * Opens an input dialog prefilled with the stored "Web Proxy Server Address", or an empty string
 * when none is stored, with save and cancel listeners attached. The dialog is kept in
 * SettingsActivity.proxyInputDialog, which both listeners read back to get the input or dismiss
 * it.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.InputDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class WebProxyAddressClickListener implements View.OnClickListener
{
	final SettingsActivity activity;
	
	WebProxyAddressClickListener(SettingsActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.proxyInputDialog = null;
    	// The dialog is built on the current foreground activity, and it replaces whatever dialog
    	// proxyInputDialog held before.
    	activity.proxyInputDialog = new InputDialog(MibevoSampleApplication.currentActivity, activity.defaultPrefs.getString("Web Proxy Server Address", ""),
    			MibevoSampleApplication.currentActivity.getString(R.string.dialog_settings_webproxy_host), new WebProxyAddressSaveListener(this), new WebProxyAddressCancelListener(this));
    	activity.proxyInputDialog.show();
	}
}
