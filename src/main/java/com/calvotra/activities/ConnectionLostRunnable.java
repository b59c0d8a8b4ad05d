/*
 * Runs on the UI thread after the conference screen has closed. It shows an announce dialog over
 * whichever activity is current when it runs. The same connection-lost string fills both of the
 * dialog's text arguments.
 */
package com.calvotra.activities;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class ConnectionLostRunnable implements Runnable	{
	final ConnectionLostTask task;
	
	ConnectionLostRunnable(ConnectionLostTask task) {
		this.task = task;
	}
	
	@Override
    public final void run()	{
				
    	new AnnounceDialog(MibevoSampleApplication.currentActivity, 
        		LoginActivity.appContext.getString(R.string.dialog_connection_lost_message_desc_fa),
        		LoginActivity.appContext.getString(R.string.dialog_connection_lost_message_desc_fa), null).show();
	}
}
