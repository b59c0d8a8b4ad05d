/*
 * Saves the dialog's input under "Web Proxy Server Address" in the default preferences, then
 * dismisses the dialog.
 */
package com.calvotra.activities;

import android.view.View;

final class WebProxyAddressSaveListener implements View.OnClickListener
{
	final WebProxyAddressClickListener addressClickListener;
	
	WebProxyAddressSaveListener(WebProxyAddressClickListener listener)
	{
		addressClickListener = listener;
	}
	
	public final void onClick(View view)
	{
		addressClickListener.activity.settingsEditor = addressClickListener.activity.defaultPrefs.edit();
		// The input is stored as typed, with no trimming or checks, so an empty entry saves an
		// empty string.
		addressClickListener.activity.settingsEditor.putString("Web Proxy Server Address", addressClickListener.activity.proxyInputDialog.getInput());
    	addressClickListener.activity.settingsEditor.commit();
    	addressClickListener.activity.proxyInputDialog.dismiss();
	}
}
