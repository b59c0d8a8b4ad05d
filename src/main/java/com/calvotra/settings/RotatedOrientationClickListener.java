/*
 * Stores the chosen rotated camera orientation in the same way as the home-orientation listener.
 * Each option's listener saves its value under the front or back rotated key in the default shared
 * preferences and highlights it in CameraRotateDialog.
 */
package com.calvotra.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.calvotra.dialogs.CameraRotateDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class RotatedOrientationClickListener implements View.OnClickListener {
    SharedPreferences.Editor editor;
    private boolean front;
    private int orientation;
    SharedPreferences preferences;

    public RotatedOrientationClickListener(int orientation, boolean front) {
        this.orientation = orientation;
        this.front = front;
    }

    @Override
    public final void onClick(View view) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(MibevoSampleApplication.currentActivity);
        this.editor = this.preferences.edit();
        // Only 0, 1 and 1000 are stored, each as itself. For example, 1 with front false writes 1
        // to Back Camera Rotated Camera Orientation. Other values store nothing but are still
        // highlighted.
        switch (this.orientation) {
            case 0: {
                String key = "Back Camera Rotated Camera Orientation";
                if (this.front) {
                    key = "Front Camera Rotated Camera Orientation";
                }
                this.editor.putInt(key, 0);
                break;
            }
            case 1: {
                String key = "Back Camera Rotated Camera Orientation";
                if (this.front) {
                    key = "Front Camera Rotated Camera Orientation";
                }
                this.editor.putInt(key, 1);
                break;
            }
            case 1000: {
                String key = "Back Camera Rotated Camera Orientation";
                if (this.front) {
                    key = "Front Camera Rotated Camera Orientation";
                }
                this.editor.putInt(key, 1000);
                break;
            }
        }
        CameraRotateDialog.highlightOrientation(this.orientation);
        // The highlight above runs before this synchronous write of the preference.
        this.editor.commit();
    }
}
