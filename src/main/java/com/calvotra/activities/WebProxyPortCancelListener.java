/*
 * Closes the proxy port dialog without saving by dismissing whatever
 * SettingsActivity.proxyInputDialog refers to.
 */
package com.calvotra.activities;

import android.view.View;

final class WebProxyPortCancelListener implements View.OnClickListener
{
	final WebProxyPortClickListener portClickListener;
	
	WebProxyPortCancelListener(WebProxyPortClickListener listener)
	{
		portClickListener = listener;
	}
	
	public final void onClick(View view)
	{
		portClickListener.activity.proxyInputDialog.dismiss();
	}
}
