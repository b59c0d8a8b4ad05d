/*
 * Closes the proxy password dialog without saving by dismissing whatever
 * SettingsActivity.proxyInputDialog currently refers to.
 */
package com.calvotra.activities;

import android.view.View;

final class WebProxyPasswordCancelListener implements View.OnClickListener
{
	final WebProxyPasswordClickListener passwordClickListener;
	
	WebProxyPasswordCancelListener(WebProxyPasswordClickListener listener)
	{
		passwordClickListener = listener;
	}
	
	public final void onClick(View view)
	{
		passwordClickListener.activity.proxyInputDialog.dismiss();
	}
}
