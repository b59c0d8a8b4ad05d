/*
 * Waits on a worker thread for the active call to end, then on the UI thread leaves the
 * conference, stops rendering and finishes ConferenceActivity.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.mibevo.vidyosample.MibevoSampleApplication;

public final class ConferenceEndWaitTask extends AsyncTask {
	
	final ConferenceActivity activity;
	
	public ConferenceEndWaitTask(ConferenceActivity currentActivity) {
		activity = currentActivity;
	}

	private Boolean waitForConferenceEnd() {
		
		// Polls the shared callStarted flag every 3 seconds. A lost network connection also ends
		// the wait, and an interrupted sleep just moves on to the next poll.
		while(MibevoSampleApplication.callStarted) {
			
			if(LoginActivity.isNetworkUnavailable(activity.getApplicationContext()))
				break;
			
			try { Thread.sleep(3000);
			} catch (InterruptedException x) {	}
		}
		// Both ways out of the loop return true, so onPostExecute runs the teardown in every case.
		return true;
	}
	
	@Override
	protected final Object doInBackground(Object ... params) {
		return waitForConferenceEnd();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		
		Boolean bool = (Boolean) result;
		
		if (bool.booleanValue()) {
			Log.w("ConferenceActivity", "Conference Ended");	
			ConferenceActivity.app.LeaveConference();
			activity.stopRendering();
			activity.finish();
		}
		cancel(true);
	}
}
