/*
 * Background task that sleeps in one-second steps while the current activity is exactly
 * ConferenceActivity. It then posts ProxyDialogRunnable to the UI thread of the activity current
 * at that point.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class ProxyDialogTask extends AsyncTask<Object, Object, Object> {
	
	private Void waitForConferenceEnd()	{
	 		
			// The loop ends only when the current activity's class changes. Interrupts are printed
			// and do not stop it.
			while(MibevoSampleApplication.currentActivity.getClass() == ConferenceActivity.class){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();					
				}				
			};	    	
			
			MibevoSampleApplication.currentActivity.runOnUiThread(new ProxyDialogRunnable(this));
			
	    	return null;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return waitForConferenceEnd();
	}
	
}
