/*
 * Settings dialog for choosing the rotated-camera orientation of the front or back camera.
 * onCreate reads the saved code, finds the title and three choice buttons, and highlights the
 * saved code. It then gives each choice a RotatedOrientationClickListener with its code and the
 * camera flag. The codes are 0 normal, 1 flipped and 1000 automatic. The buttons are static, so
 * highlightOrientation acts on the dialog created last.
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
import com.calvotra.settings.RotatedOrientationClickListener;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class CameraRotateDialog extends Dialog {

	/**
	 * Shared by all instances, replaced on each onCreate, and null until the first onCreate.
	 */
	private static Button titleButton, automaticButton, normalButton, flippedButton;
	SharedPreferences preferences;
	private boolean frontCamera;

	public CameraRotateDialog(final Activity context, boolean frontCamera) {
		super(context);
		this.frontCamera = frontCamera;
	}

	/**
	 * Gives the button for the code the selected background and the other two the plain one. Codes
	 * other than 0, 1 and 1000 change nothing. Example: a saved 1 highlights flippedButton. Call
	 * this only after onCreate has found the buttons.
	 */
	public static void highlightOrientation(int selectedOrientation) {
		switch (selectedOrientation) {
		case 0 :
			automaticButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);

			normalButton.setBackgroundResource(R.drawable.setting_dialog_btn_selected_bcg);
			flippedButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
			break;
		case 1 :
			automaticButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);

			normalButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
			flippedButton.setBackgroundResource(R.drawable.setting_dialog_btn_selected_bcg);
			break;
		case 1000 :
			automaticButton.setBackgroundResource(R.drawable.setting_dialog_btn_selected_bcg);

			normalButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
			flippedButton.setBackgroundResource(R.drawable.setting_dialog_btn_bcg);
			break;
		}
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Has to precede setContentView, because after that Android rejects window feature
		// requests.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		this.preferences = PreferenceManager.getDefaultSharedPreferences(MibevoSampleApplication.currentActivity);

		// The saved value is read from the keys that RotatedOrientationClickListener writes.
		int savedOrientation = preferences.getInt(
				frontCamera ? "Front Camera Rotated Camera Orientation" : "Back Camera Rotated Camera Orientation", 0);

		setContentView(R.layout.dialog_camera_rotate_setting);

		titleButton = (Button) findViewById(R.id.btn_dialog_settings_camera_rotate_orientation_title_fa);

		automaticButton = (Button) findViewById(R.id.btn_dialog_settings_automatic);

		normalButton = (Button) findViewById(R.id.btn_dialog_settings_normal);
		flippedButton = (Button) findViewById(R.id.btn_dialog_settings_flipped);

		// With nothing saved, the default 0 highlights normalButton.
		highlightOrientation(savedOrientation);

		String titleText = frontCamera ? 
				MibevoSampleApplication.currentActivity
						.getString(R.string.dialog_settings_front_rotated_camera_orientation_title_fa) 
						: MibevoSampleApplication.currentActivity
						.getString(R.string.dialog_settings_back_rotated_camera_orientation_title_fa) ;

		titleButton.setTypeface(AppFonts.typeface);
		titleButton.setText(titleText);
		// The title doubles as the close control, since outside taps are ignored by the setting
		// above.
		titleButton.setOnClickListener(new CameraRotateDismissListener(this));

		automaticButton.setTypeface(AppFonts.typeface);
		automaticButton.setOnClickListener(new RotatedOrientationClickListener(1000,
				this.frontCamera));

		normalButton.setTypeface(AppFonts.typeface);
		normalButton
				.setOnClickListener(new RotatedOrientationClickListener(0, this.frontCamera));

		flippedButton.setTypeface(AppFonts.typeface);
		flippedButton.setOnClickListener(new RotatedOrientationClickListener(1,
				this.frontCamera));
	}
}
