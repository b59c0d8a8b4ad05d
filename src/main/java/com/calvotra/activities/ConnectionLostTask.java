/*
 * Background task that checks once a second until the current activity is no longer exactly
 * ConferenceActivity. It then posts ConnectionLostRunnable to the new current activity's UI
 * thread, so the notice appears only after the call screen is gone.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class ConnectionLostTask extends AsyncTask<Object, Object, Object> {
	
	private Void waitForConferenceEnd()	{
	 		
			// Only an exact class match keeps the loop waiting. An interrupt is printed and the
			// loop goes on polling.
			while(MibevoSampleApplication.currentActivity.getClass() == ConferenceActivity.class){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();					
				}				
			};	    	
			
			MibevoSampleApplication.currentActivity.runOnUiThread(new ConnectionLostRunnable(this));
			
	    	return null;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return waitForConferenceEnd();
	}
	
}
