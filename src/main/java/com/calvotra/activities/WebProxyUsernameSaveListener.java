/*
 * Saves the dialog's input under "Web Proxy Username" in the default preferences, then dismisses
 * the dialog.
 */
package com.calvotra.activities;

import android.view.View;

final class WebProxyUsernameSaveListener implements View.OnClickListener
{
	final WebProxyUsernameClickListener usernameClickListener;
	
	WebProxyUsernameSaveListener(WebProxyUsernameClickListener listener)
	{
		usernameClickListener = listener;
	}
	
	public final void onClick(View view)
	{
		usernameClickListener.activity.settingsEditor = usernameClickListener.activity.defaultPrefs.edit();
		// The input is stored as typed, with no trimming or checks, so an empty entry saves an
		// empty string.
		usernameClickListener.activity.settingsEditor.putString("Web Proxy Username", usernameClickListener.activity.proxyInputDialog.getInput());
    	usernameClickListener.activity.settingsEditor.commit();
    	usernameClickListener.activity.proxyInputDialog.dismiss();
	}
}
