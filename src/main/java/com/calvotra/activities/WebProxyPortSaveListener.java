/*
 * Saves the dialog's input under "Web Proxy Connection Port" in the default preferences, then
 * dismisses the dialog.
 */
package com.calvotra.activities;

import android.view.View;

final class WebProxyPortSaveListener implements View.OnClickListener
{
	final WebProxyPortClickListener portClickListener;
	
	WebProxyPortSaveListener(WebProxyPortClickListener listener)
	{
		portClickListener = listener;
	}
	
	public final void onClick(View view)
	{
		portClickListener.activity.settingsEditor = portClickListener.activity.defaultPrefs.edit();
		// The port is stored as a string exactly as typed, with no numeric check.
		portClickListener.activity.settingsEditor.putString("Web Proxy Connection Port", portClickListener.activity.proxyInputDialog.getInput());
    	portClickListener.activity.settingsEditor.commit();
    	portClickListener.activity.proxyInputDialog.dismiss();
	}
}
