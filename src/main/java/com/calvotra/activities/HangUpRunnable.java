/*
 * Runs on the UI thread once the conference screen has closed. It shows an announce dialog over
 * the current activity, using the call-hung-up string for both of its texts.
 */
package com.calvotra.activities;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class HangUpRunnable implements Runnable	{
	final HangUpTask task;
	
	HangUpRunnable(HangUpTask task) {
		this.task = task;
	}
	
	@Override
    public final void run()	{
				
    	new AnnounceDialog(MibevoSampleApplication.currentActivity, 
        		LoginActivity.appContext.getString(R.string.call_hanged_up),
        		LoginActivity.appContext.getString(R.string.call_hanged_up), null).show();
	}
}
