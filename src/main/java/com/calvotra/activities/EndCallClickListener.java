/*
 * Ends the call on click. It stops rendering, resets camera, mic and hand-raise state (1 is the
 * lowered state), unmutes the camera in the engine, leaves the conference, then navigates back.
 */
package com.calvotra.activities;

import android.view.View;

final class EndCallClickListener implements View.OnClickListener {
	
	final ConferenceActivity activity;
	
	EndCallClickListener(ConferenceActivity currentActivity) {
		activity = currentActivity;
	}

	@Override
	public final void onClick(View currentView) {
		activity.stopRendering();
		ConferenceActivity.resetCameraState();
		ConferenceActivity.resetMicState();
		ConferenceActivity.handRaiseState = 1;
		ConferenceActivity.app.MuteCamera(false);
		ConferenceActivity.app.LeaveConference();
		activity.onBackPressed();
	}
}
