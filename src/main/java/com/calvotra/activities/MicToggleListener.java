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
		
		boolean muted = ConferenceActivity.micCamState.micOn;
		
		ConferenceActivity.micIcon.setImageDrawable(activity.getResources().getDrawable(muted? R.drawable.mic_off_byme : R.drawable.mic_on));
		ConferenceActivity.app.MuteMicrophone(muted);
		ConferenceActivity.micCamState.micOn = !muted;
	}
}
