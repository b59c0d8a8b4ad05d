/*
 * Toggles the conference speaker on click using the shared speakerOn flag.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;

final class SpeakerToggleListener implements View.OnClickListener {
	
	final ConferenceActivity activity;
	
	SpeakerToggleListener(ConferenceActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// When speakerOn is true, the speaker is muted, the volume icon is set to off and
		// speakerOn is cleared; when it is false, the reverse happens.
		boolean mute = ConferenceActivity.micCamState.speakerOn;
		
		activity.volumeIcon.setImageDrawable(activity.getResources().getDrawable(mute? R.drawable.speacker_off_byme : R.drawable.speacker_enable));
		ConferenceActivity.app.MuteSpeaker(mute);
		ConferenceActivity.micCamState.speakerOn = !mute;
	}
}
