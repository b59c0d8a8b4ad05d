/*
 * Toggles the microphone on click using the shared micOn flag.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;

final class MicToggleListener implements View.OnClickListener {
	
	final ConferenceActivity activity;
	
	MicToggleListener(ConferenceActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View v) {
		
		// mute takes the current state. When micOn is true, the mic is muted, the icon is set to
		// off and micOn is cleared; when it is false, the reverse happens.
		boolean mute = ConferenceActivity.micCamState.micOn;
		
		ConferenceActivity.micIcon.setImageDrawable(activity.getResources().getDrawable(mute? R.drawable.mic_off_byme : R.drawable.mic_on));
		ConferenceActivity.app.MuteMicrophone(mute);
		ConferenceActivity.micCamState.micOn = !mute;
	}
}
