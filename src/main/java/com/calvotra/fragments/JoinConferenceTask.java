/*
 * Joins the meeting at the adapter's chosen position on a background thread, then opens
 * ConferenceActivity or shows an error dialog. doInBackground mutes the microphone, turns off the
 * video dock and status bar, asks the adapter's application object to join by meeting id, and
 * polls the static callStarted flag. onPostExecute runs on the main thread and, on success or
 * failure, dismisses the adapter's progressDialog.
 */
package com.calvotra.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.calvotra.activities.ConferenceActivity;
import com.calvotra.activities.LoginActivity;
import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

import api.MeetingItem;

public final class JoinConferenceTask extends AsyncTask {
	
	final ScheduleListAdapter adapter;
	long startTime;
	long currentTime;
	
	public JoinConferenceTask (ScheduleListAdapter scheduleListAdapter) {
		
		adapter = scheduleListAdapter;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return joinConference();
	}
	
	private Boolean joinConference () {
		
		try {
			startTime  = System.currentTimeMillis();
			MibevoSampleApplication application = LoginActivity.application;
			application.EnableVideoDock(false);
			application.EnableStatusBar(false);
			application.MuteMicrophone(true);
			// The meeting id comes from displayItems at adapter.position, which
			// JoinMeetingClickListener sets before starting this task. Unlike the calls above,
			// this call goes through the adapter's own MibevoSampleApplication object, not
			// LoginActivity.application.
			adapter.application.JoinConfrance(String.valueOf(((MeetingItem) adapter.displayItems.get(adapter.position)).id),"");
			MibevoSampleApplication.callStarted = false;
			// Poll once a second until the flag is set, the timeout passes or the attempt fails
			while(!MibevoSampleApplication.callStarted){
				currentTime = System.currentTimeMillis();
				// Gives up once the elapsed milliseconds exceed callTimeout or joinCancelled is set,
				// and cancels entering before returning false.
				if(currentTime - startTime > MibevoSampleApplication.callTimeout || MibevoSampleApplication.joinCancelled){
					application.CancelEnteringConference();
					return false;
				}
				try {
					// Interruptions are ignored, so only a flag or the timeout ends the loop. With
					// a callTimeout of 30000, that allows about thirty one-second checks.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			return true;
		}
		catch (Exception exception) {

			// Any exception from the calls above is printed and reported as false, which takes the
			// error-dialog path in onPostExecute.
			exception.printStackTrace();
			return false;
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		Boolean value = (Boolean) result;
		
		// Unboxing cannot fail here, because joinConference returns only true or false.
		if(value == true){
			adapter.progressDialog.dismiss();
			adapter.joining = false;
			Intent intent = new Intent(MibevoSampleApplication.currentActivity, ConferenceActivity.class);
			intent.putExtra("muteEnter", true);
			// ownerName is read again at adapter.position, so the list and the position must stay
			// unchanged while the task runs.
			intent.putExtra("ownerName", ((MeetingItem) adapter.displayItems.get(adapter.position)).ownerName);
			MibevoSampleApplication.currentActivity.startActivity(intent);
		}else{
			adapter.progressDialog.dismiss();
			// LeaveConference runs only when the failure was not signalled through joinCancelled.
			if(!MibevoSampleApplication.joinCancelled){
				LoginActivity.application.LeaveConference();
			}
			AnnounceDialog announceDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity,MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_title_fa), MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_desc_fa),null);
			
			announceDialog.show();
		}
		this.cancel(true);
	}
}
