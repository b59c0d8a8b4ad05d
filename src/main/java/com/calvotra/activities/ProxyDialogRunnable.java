/*
 * Runs on the UI thread after the conference screen closes. It shows an announce dialog over
 * whichever activity is current, with the proxy message string as both of its texts.
 */
package com.calvotra.activities;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class ProxyDialogRunnable implements Runnable	{
	final ProxyDialogTask task;
	
	ProxyDialogRunnable(ProxyDialogTask task) {
		this.task = task;
	}
	
	@Override
    public final void run()	{
				
    	new AnnounceDialog(MibevoSampleApplication.currentActivity, 
        		LoginActivity.appContext.getString(R.string.dialog_connection_proxy_message_desc_fa),
        		LoginActivity.appContext.getString(R.string.dialog_connection_proxy_message_desc_fa), null).show();
	}
}
