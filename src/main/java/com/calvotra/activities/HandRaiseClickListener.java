/*
 * Raises or lowers the user's hand on click. It flips the shared handRaised flag and icon, then
 * sends a private chat command to the user's own participant entry. It works only if the user's
 * name is in the activity's participant list.
 */
package com.calvotra.activities;

import android.view.View;
import android.widget.Toast;

import com.calvotra.corporate.R;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class HandRaiseClickListener implements View.OnClickListener {
	
	final ConferenceActivity activity;
	
	HandRaiseClickListener(ConferenceActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View v) {
		
		// Users not in participantList only get a toast, and no state changes.
		if(activity.participantList.contains(activity.userName)) {
			
			if(!ConferenceActivity.handRaised) {
				ConferenceActivity.handRaised = true;
				ConferenceActivity.handRaiseIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.handraise_difault));

                // Row 0 holds participant names to match against userName, and the entry at the
                // same index in row 1 is passed as the first argument of SendPrivateChat.
                String[][] participants = ConferenceActivity.app.GetParticipants();
								
				// If no name matches, no message is sent, but handRaised and the icon have already
				// changed. Duplicate names each get a message.
				for(int i = 0 ; i < participants[0].length ; i++) {
					if(participants[0][i].equals(activity.userName)) {
						ConferenceActivity.handRaiseState = 2;
						ConferenceActivity.app.SendPrivateChat(participants[1][i], participants[0][i], "@ HandRise \01");
					}
				}
			}
			else {
				// Lowering mirrors raising: handRaiseState goes back to 1 and the cancel command
				// is sent.
				ConferenceActivity.handRaised = false;
				ConferenceActivity.handRaiseIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.handraise_on));

				String[][] participants = ConferenceActivity.app.GetParticipants();
				
				for(int i = 0 ; i < participants[0].length ; i++) {
					if(participants[0][i].equals(activity.userName)) {
						ConferenceActivity.handRaiseState = 1;
						ConferenceActivity.app.SendPrivateChat(participants[1][i], participants[0][i], "@ CancelHandRise \01");
					}
				}
			}
		}
		else {
			Toast.makeText(MibevoSampleApplication.currentActivity, MibevoSampleApplication.currentActivity.getResources().getString(R.string.handraise_denied), Toast.LENGTH_LONG).show();
		} 
	}
}
