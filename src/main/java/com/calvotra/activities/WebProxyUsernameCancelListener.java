/*
 * Closes the proxy username dialog without saving by dismissing whatever
 * SettingsActivity.proxyInputDialog currently refers to.
 */
package com.calvotra.activities;

import android.view.View;

final class WebProxyUsernameCancelListener implements View.OnClickListener
{
	final WebProxyUsernameClickListener usernameClickListener;
	
	WebProxyUsernameCancelListener(WebProxyUsernameClickListener listener)
	{
		usernameClickListener = listener;
	}
	
	public final void onClick(View view)
	{
		usernameClickListener.activity.proxyInputDialog.dismiss();
	}
}
