/*
 * Handles messages for ConferenceActivity on the handler's thread. Code 100 reloads and redisplays
 * the participant list, and also refreshes the participants dialog when it is open; other codes
 * are ignored.
 */
package com.calvotra.activities;

import android.os.Handler;
import android.os.Message;

final class ConferenceHandler extends Handler {
	
	final ConferenceActivity activity;
	
	ConferenceHandler(ConferenceActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch(msg.what) {
			case 100:
				ConferenceActivity.reloadParticipants(activity);
				activity.refreshParticipants();
				
				if (activity.dialogShown)
					ConferenceActivity.refreshParticipantsDialog(activity);

                break;
				
			 default:  
		}
    }	
}
