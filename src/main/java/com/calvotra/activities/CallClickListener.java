/*
 * Starts a direct call to the friend shown on the user details screen: it resets the shared call
 * flags, shows the waiting dialog and locks the call button before a DirectCallTask runs on the
 * thread pool.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.view.View;

import com.calvotra.corporate.R;
import com.calvotra.session.ParticipantDetails;
import com.mibevo.vidyosample.MibevoSampleApplication;

	final class CallClickListener implements View.OnClickListener
	{
		final UserDetails details;
		CallClickListener(UserDetails parent)
		{
			details = parent;
		}
		@Override
		public void onClick(View v)
		{		
			MibevoSampleApplication.outgoingCallRinging=true;	
			MibevoSampleApplication.joinCancelled=false;
			MibevoSampleApplication.callStarted=false;					
			UserDetails.waitingDialog.show();
			// Disabling the button and giving it the inactive look keeps a second tap from
			// starting another call while this one is pending.
			details.callButton.setEnabled(false);
			details.callButton.setBackgroundResource(R.drawable.btn_2);
			DirectCallTask  dt = new DirectCallTask (details);
			dt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ParticipantDetails[] { UserDetails.currentFriend });
		}
	}
