/*
 * Saves the dialog's input under "Web Proxy Password" in the default preferences, then dismisses
 * the dialog.
 */
package com.calvotra.activities;

import android.view.View;

final class WebProxyPasswordSaveListener implements View.OnClickListener
{
	final WebProxyPasswordClickListener passwordClickListener;
	
	WebProxyPasswordSaveListener(WebProxyPasswordClickListener listener)
	{
		passwordClickListener = listener;
	}
	
	public final void onClick(View view)
	{
		passwordClickListener.activity.settingsEditor = passwordClickListener.activity.defaultPrefs.edit();
		// The input is stored as typed, with no trimming or checks, so an empty entry saves an
		// empty string.
		passwordClickListener.activity.settingsEditor.putString("Web Proxy Password", passwordClickListener.activity.proxyInputDialog.getInput());
    	passwordClickListener.activity.settingsEditor.commit();
    	passwordClickListener.activity.proxyInputDialog.dismiss();
	}
}
