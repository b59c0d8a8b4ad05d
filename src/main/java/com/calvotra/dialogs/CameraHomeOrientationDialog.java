/*
 * Settings dialog for choosing the home orientation of the front or back camera. onCreate reads
 * the saved choice from the default shared preferences, finds the title and the five choice
 * buttons, and highlights the saved choice. It then gives each choice a
 * HomeOrientationClickListener that carries that choice's code and the camera flag. The buttons
 * sit in static fields, so highlightOrientation can be called without an instance and works on
 * whichever dialog ran onCreate last. The codes are 0 up, 1 down, 2 left, 3 right and 1000
 * automatic.
 */
package com.calvotra.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;

import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;
import com.calvotra.settings.HomeOrientationClickListener;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class CameraHomeOrientationDialog extends Dialog {

	/**
	 * Static, so every instance shares them, and each onCreate overwrites them with the newly
	 * inflated views.
	 */
	private static Button titleButton, automaticButton;
    private static Button upButton, downButton, leftButton, rightButton;
    SharedPreferences preferences;
    /**
     * Chooses both the preference key read in onCreate and the flag passed to each click listener.
     */
    private boolean frontCamera;

	public CameraHomeOrientationDialog(final Activity context, boolean frontCamera) {
		super(context);
		this.frontCamera = frontCamera;
	}

    /**
     * Gives the button for the given code the selected background and every other button the plain
     * one. A code other than 0, 1, 2, 3 or 1000 matches no case and leaves all backgrounds as they
     * were. Call it only after onCreate has filled the static button fields. Example: code 2 gives
     * leftButton the selected background.
     */
    public static void highlightOrientation(int selectedOrientation) {
        switch (selectedOrientation) {
            case 0 :
                automaticButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);

                upButton.setBackgroundResource(R.drawable.setting_dialog_btn_selected_bcg);
                downButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                leftButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                rightButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                break;
            case 1 :
                automaticButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);

                upButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                downButton.setBackgroundResource(R.drawable.setting_dialog_btn_selected_bcg);
                leftButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                rightButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                break;
            case 2 :
                automaticButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);

                upButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                downButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                leftButton.setBackgroundResource(R.drawable.setting_dialog_btn_selected_bcg);
                rightButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                break;
            case 3 :
                automaticButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);

                upButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                downButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                leftButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                rightButton.setBackgroundResource(R.drawable.setting_dialog_btn_selected_bcg);
                break;
            case 1000 :
                automaticButton.setBackgroundResource(R.drawable.setting_dialog_btn_selected_bcg);

                upButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                downButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                leftButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                rightButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
                break;
        }
    }

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the default window background so only the layout's own backgrounds draw.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Taps outside the dialog do not close it; the title button does.
		setCanceledOnTouchOutside(false);
		
		this.preferences = PreferenceManager.getDefaultSharedPreferences(MibevoSampleApplication.currentActivity);

        // The default is 0, so with nothing saved the up button is highlighted. Example:
        // frontCamera true with 3 saved under the front key highlights the right button.
        int savedOrientation = preferences.getInt(frontCamera ? "Front Camera Home Orientation" : "Back Camera Home Orientation", 0);

		setContentView(R.layout.dialog_camera_home_setting);

		titleButton = (Button) findViewById(R.id.btn_dialog_settings_camera_home_orientation_title_fa);

        automaticButton = (Button) findViewById(R.id.btn_dialog_settings_automatic);
		
		upButton = (Button) findViewById(R.id.btn_dialog_settings_up);
		downButton = (Button) findViewById(R.id.btn_dialog_settings_down);
		leftButton = (Button) findViewById(R.id.btn_dialog_settings_left);
		rightButton = (Button) findViewById(R.id.btn_dialog_settings_right);

        // Runs only after all five choice buttons have been found, since highlightOrientation uses
        // every one of them.
        highlightOrientation(savedOrientation);

		String titleText = frontCamera ? MibevoSampleApplication.currentActivity.getString(R.string.dialog_settings_front_camera_home_orientation_title_fa):MibevoSampleApplication.currentActivity.getString(R.string.dialog_settings_back_camera_home_orientation_title_fa);

        titleButton.setTypeface(AppFonts.typeface);
		titleButton.setText(titleText);
		titleButton.setOnClickListener(new CameraHomeDismissListener(this));

        automaticButton.setTypeface(AppFonts.typeface);
        // Each listener carries the same code that highlightOrientation maps to this button, 1000
        // for automatic, together with the camera flag.
        automaticButton.setOnClickListener(new HomeOrientationClickListener(1000, this.frontCamera));
		
		upButton.setTypeface(AppFonts.typeface);
		upButton.setOnClickListener(new HomeOrientationClickListener(0, this.frontCamera));
		
		downButton.setTypeface(AppFonts.typeface);
		downButton.setOnClickListener(new HomeOrientationClickListener(1, this.frontCamera));
		
		leftButton.setTypeface(AppFonts.typeface);
		leftButton.setOnClickListener(new HomeOrientationClickListener(2, this.frontCamera));
		
		rightButton.setTypeface(AppFonts.typeface);
		rightButton.setOnClickListener(new HomeOrientationClickListener(3, this.frontCamera));
		rightButton.setTextColor(Color.parseColor("#ffffff"));

	}
}
