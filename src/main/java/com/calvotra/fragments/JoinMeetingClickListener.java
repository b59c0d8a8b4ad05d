package com.calvotra.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class JoinMeetingClickListener implements View.OnClickListener {
	final ScheduleListAdapter adapter;
	final int position;
	
	JoinMeetingClickListener (ScheduleListAdapter scheduleListAdapter, int position) {
		
		adapter = scheduleListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		try{
			// These flags must be set before the task starts, because it polls callStarted for
			// success and joinCancelled for failure.
			MibevoSampleApplication.outgoingCallRinging = true;
			MibevoSampleApplication.joinCancelled = false;
			MibevoSampleApplication.callStarted = false;
			adapter.position = position;
			adapter.progressDialog.show();
			new JoinConferenceTask(adapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}catch(Exception e){
			e.getMessage();
		}
	}

}
