/*
 * Stores the chosen home orientation for the front or back camera in the default shared
 * preferences and highlights that choice in CameraHomeOrientationDialog. One listener is made per
 * option, with its orientation value and camera side fixed at construction.
 */
package com.calvotra.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.calvotra.dialogs.CameraHomeOrientationDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class HomeOrientationClickListener implements View.OnClickListener {
    SharedPreferences.Editor editor;
    private boolean front;
    private int orientation;
    SharedPreferences preferences;

    public HomeOrientationClickListener(int orientation, boolean front) {
        this.orientation = orientation;
        this.front = front;
    }

    @Override
    public final void onClick(View view) {
        // The preferences come from whichever activity is current at click time.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(MibevoSampleApplication.currentActivity);
        this.editor = this.preferences.edit();
        // Only 0, 1, 2, 3 and 1000 are stored, each as its own value under the front or back key.
        // For example, orientation 2 with front true writes 2 to Front Camera Home Orientation.
        // Any other value writes nothing, yet the highlight and commit below still run.
        switch (this.orientation) {
            case 0: {
                String key = "Back Camera Home Orientation";
                if (this.front) {
                    key = "Front Camera Home Orientation";
                }
                this.editor.putInt(key, 0);
                break;
            }
            case 1: {
                String key = "Back Camera Home Orientation";
                if (this.front) {
                    key = "Front Camera Home Orientation";
                }
                this.editor.putInt(key, 1);
                break;
            }
            case 2: {
                String key = "Back Camera Home Orientation";
                if (this.front) {
                    key = "Front Camera Home Orientation";
                }
                this.editor.putInt(key, 2);
                break;
            }
            case 3: {
                String key = "Back Camera Home Orientation";
                if (this.front) {
                    key = "Front Camera Home Orientation";
                }
                this.editor.putInt(key, 3);
                break;
            }
            case 1000: {
                String key = "Back Camera Home Orientation";
                if (this.front) {
                    key = "Front Camera Home Orientation";
                }
                this.editor.putInt(key, 1000);
                break;
            }
        }
        CameraHomeOrientationDialog.highlightOrientation(this.orientation);
        // commit writes the change synchronously before the click returns.
        this.editor.commit();
    }
}
