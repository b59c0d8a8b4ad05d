/*
 * Toggles the conference camera on each click using the shared cameraMode flag: mode 0 switches
 * the camera on and mode 1 mutes it. The static icon, the mode and the engine's MuteCamera call
 * are updated together.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;

final class CameraToggleListener implements View.OnClickListener {
	
	final ConferenceActivity activity;
	
	CameraToggleListener(ConferenceActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Any cameraMode other than 0 or 1 matches no case, so the click changes nothing.
		switch(ConferenceActivity.micCamState.cameraMode) {
		case 0:
			ConferenceActivity.cameraIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.camera_on));
			ConferenceActivity.micCamState.cameraMode = 1;
			ConferenceActivity.app.MuteCamera(false);
			break;
		case 1:
			ConferenceActivity.cameraIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.camera_off_byme));
			ConferenceActivity.micCamState.cameraMode = 0;
			ConferenceActivity.app.MuteCamera(true);
			break;
		}			
	}
}
