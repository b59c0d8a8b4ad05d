/*
 * Background task that polls once a second while the current activity is exactly
 * ConferenceActivity. When it no longer is, the task posts HangUpRunnable to the UI thread of the
 * activity that is current by then.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class HangUpTask extends AsyncTask<Object, Object, Object> {
		
	private Void waitForConferenceEnd()	{
 		
		// Interrupts are printed and ignored, so only leaving the conference screen ends the wait.
		while(MibevoSampleApplication.currentActivity.getClass() == ConferenceActivity.class){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();					
			}				
		};	    	
		
		MibevoSampleApplication.currentActivity.runOnUiThread(new HangUpRunnable(this));
		
    	return null;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return waitForConferenceEnd();
	}    	
}
