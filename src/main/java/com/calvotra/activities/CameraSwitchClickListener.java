/*
 * Toggles the camera on each click, keeping the state in micCamState.cameraIndex. Index 0 becomes
 * 1, SetCameraDevice gets 0 and the back camera icon is shown; index 1 does the reverse. Any other
 * index changes nothing.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;

final class CameraSwitchClickListener implements View.OnClickListener {
    final ConferenceActivity activity;

    CameraSwitchClickListener(ConferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(ConferenceActivity.micCamState.cameraIndex == 0) {
            ConferenceActivity.micCamState.cameraIndex = 1;
            ConferenceActivity.app.SetCameraDevice(0);
            this.activity.switchCameraButton.setImageResource(R.drawable.back_camera);
            // The return keeps the second test from seeing the new index 1 and switching straight
            // back.
            return;
        }

        if(ConferenceActivity.micCamState.cameraIndex == 1) {
            ConferenceActivity.micCamState.cameraIndex = 0;
            ConferenceActivity.app.SetCameraDevice(1);
            this.activity.switchCameraButton.setImageResource(R.drawable.front_camera);
        }
    }
}
