/*
 * Closes the proxy address dialog without saving by dismissing whatever
 * SettingsActivity.proxyInputDialog currently refers to.
 */
package com.calvotra.activities;

import android.view.View;

final class WebProxyAddressCancelListener implements View.OnClickListener
{
	final WebProxyAddressClickListener addressClickListener;
	
	WebProxyAddressCancelListener(WebProxyAddressClickListener listener)
	{
		addressClickListener = listener;
	}
	
	public final void onClick(View view)
	{
		addressClickListener.activity.proxyInputDialog.dismiss();
	}
}
