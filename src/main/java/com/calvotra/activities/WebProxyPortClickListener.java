/*
 * Opens an input dialog prefilled with the stored "Web Proxy Connection Port", or an empty string
 * when none is stored, with save and cancel listeners attached. The dialog is kept in
 * SettingsActivity.proxyInputDialog, which both listeners read back.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.InputDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class WebProxyPortClickListener implements View.OnClickListener
{
	final SettingsActivity activity;
	
	WebProxyPortClickListener(SettingsActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.proxyInputDialog = null;
    	// The dialog is built on the current foreground activity and replaces the shared
    	// proxyInputDialog reference.
    	activity.proxyInputDialog = new InputDialog(MibevoSampleApplication.currentActivity, activity.defaultPrefs.getString("Web Proxy Connection Port", ""),
    			MibevoSampleApplication.currentActivity.getString(R.string.dialog_settings_webproxy_port), new WebProxyPortSaveListener(this), new WebProxyPortCancelListener(this));
    	activity.proxyInputDialog.show();
	}
}
