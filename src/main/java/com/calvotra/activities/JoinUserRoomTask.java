/*
 * Joins the selected user room with a PIN on a worker thread, then waits for the engine to report
 * the call started. It opens ConferenceActivity muted on success. On failure it shows a wrong-PIN
 * retry dialog, or leaves the conference and shows a server-access error.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class JoinUserRoomTask extends AsyncTask {
	
	long				startTime;
	long				checkTime;
	/**
	 * When true, a failed join is treated as a wrong PIN and offers a retry dialog instead of the
	 * server error.
	 */
	boolean				retryOnFailure;
	String pin = "";
	
	public JoinUserRoomTask(boolean retry, String p) {
		pin = p;
		retryOnFailure = retry;
	}
	
	private Boolean joinConference() {
		try
		{
			// The timer starts before the join request, so the time the request takes counts
			// toward callTimeout.
			startTime = System.currentTimeMillis();
			LoginActivity.application.EnableVideoDock(false);
			LoginActivity.application.EnableStatusBar(false);
			// The microphone is muted before joining, which matches the muteEnter extra passed to
			// ConferenceActivity.
			LoginActivity.application.MuteMicrophone(true);
			boolean callSuccess =  com.calvotra.soap.ConferenceJoiner.join(UserDetails.selectedRoom.getEntityId(), pin);
			Log.w("Conference", "joinSuccess:" + callSuccess);
			
			if(callSuccess) {
				// Reset before polling so that a value left true from an earlier call does not end
				// the wait at once.
				MibevoSampleApplication.callStarted = false;

                while(!MibevoSampleApplication.callStarted) {
					checkTime = System.currentTimeMillis();
					
					// Elapsed time is compared in milliseconds. With callTimeout 30000 and a
					// 2-second join request, about 28 one-second polls run before the entry is
					// cancelled. A user cancel stops the wait at the next poll.
					if(checkTime - startTime > MibevoSampleApplication.callTimeout || MibevoSampleApplication.joinCancelled) {
						LoginActivity.application.CancelEnteringConference();
						return false;
					}
					
					try { 
						Thread.sleep(1000);
					} catch (InterruptedException x) {}
				}
				
				return true;
			} else {
				return false;
			}	
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected final Object doInBackground(Object ... params) {
		return joinConference();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		
		Boolean bool = (Boolean) result;
		
		if (bool.booleanValue()) {

			UserDetails.cancelPendingTasks();

			Intent intent = new Intent(MibevoSampleApplication.currentActivity, ConferenceActivity.class);
			// Tells ConferenceActivity to start muted and which room owner's name to show.
			intent.putExtra("muteEnter", true);
			intent.putExtra("ownerName", UserDetails.selectedRoom.getDisplayName());
			MibevoSampleApplication.currentActivity.startActivity(intent);
		} else {
			UserDetails.waitingDialog.dismiss();
			
			// With retry, the wrong-PIN notice opens the dialpad through ShowRetryDialogListener.
			// Without retry, the conference is left unless the user cancelled, and the
			// server-access error below is always shown.
			if(retryOnFailure) {
				UserDetails.pinNoticeDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity, 
								MibevoSampleApplication.currentActivity.getString(R.string.dialog_wrong_pin_error_title_fa), 
								MibevoSampleApplication.currentActivity.getString(R.string.dialog_wrong_pin_error_desc_fa), 
								new ShowRetryDialogListener(this));
				
				UserDetails.pinNoticeDialog.show();
			} else if(!MibevoSampleApplication.joinCancelled) {
				LoginActivity.application.LeaveConference();
			}

			if(!retryOnFailure) {
				new AnnounceDialog(MibevoSampleApplication.currentActivity, 
									MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_title_fa), 
									MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_desc_fa), 
									null).show();
			}
		}
		cancel(true);
	}
}
