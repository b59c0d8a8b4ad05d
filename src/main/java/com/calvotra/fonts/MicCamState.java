package com.calvotra.fonts;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mibevo.vidyosample.MibevoSampleApplication;

/**
 * In-call state of the conference controls. It starts from the same preferences the conference
 * screen applies when it starts ("Camera State", "Enable Microphone", "Enable Speaker").
 * micOn and speakerOn are true while the device is on, so the next tap mutes it;
 * cameraMode is 1 while the camera is on; cameraIndex is the camera device the next switch selects.
 */
public final class MicCamState
{
	public boolean micEnabled;
	public int micState = 0;
	public int cameraState = 1;
	public boolean micOn;
	public boolean speakerOn;
	public int cameraMode;
	public int cameraIndex = 0;

	public MicCamState()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MibevoSampleApplication.appContext);
		micEnabled = prefs.getBoolean("Enable Microphone", true);
		// The microphone starts open exactly when it is enabled in preferences.
		micOn = micEnabled;
		speakerOn = prefs.getBoolean("Enable Speaker", true);
		// Any stored value above 0, or none (default 1), starts with the camera on; 0 or less
		// starts it off.
		cameraMode = prefs.getInt("Camera State", 1) > 0 ? 1 : 0;
	}
}
