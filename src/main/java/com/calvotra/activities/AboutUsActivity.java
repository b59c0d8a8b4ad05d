package com.calvotra.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar.LayoutParams;
import com.actionbarsherlock.app.SherlockActivity;
import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;
import com.calvotra.fonts.CharBufferConverter;
import com.mibevo.vidyosample.MibevoSampleApplication;

public class AboutUsActivity extends SherlockActivity {

	Button feedbackButton;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
	    super.onCreate(bundle);
	    
		setContentView(R.layout.activity_aboutus);
		
	    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    // The view is inflated with no parent, so its own layout parameters are dropped; the ones
	    // built on the next line position it at the left, centred vertically.
	    View view = layoutInflater.inflate(R.layout.actionbar_logo, null);
	    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    getSupportActionBar().setCustomView(view, params);
		
	    // Change the action bar's view to display only the logo icon image.
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// With the title and home hidden, the inflated logo view is the only thing shown in the
		// action bar.
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		feedbackButton = (Button) findViewById(R.id.feedback_button);
		feedbackButton
				.setOnClickListener(new AboutUsReportClickListener(this));

		String versionStr = "";

		try {
			versionStr = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView aboutUsText = (TextView)findViewById(R.id.txt_title);
		// The typeface is set before the text so the converted title is drawn in the application
		// font.
		aboutUsText.setTypeface(AppFonts.typeface);
		aboutUsText.setText(CharBufferConverter.convert(getString(R.string.about_us_title_fa)));
		

	}

	/**
	 * Called in the event the user has put the application in the background or
	 * another activity has brought to the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// If the Background Action setting is set, then do not kill the
		// application. If not set, kill the application.
		if (!prefs.getBoolean("Background Action", true)) {
			MibevoSampleApplication.killApplication();
		}
	}

	/**
	 * Called in the event the user has brought the application to the
	 * foreground from the background.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Set the sample application's current activity
		MibevoSampleApplication.currentActivity = this;

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// If the Background Action setting is not set, keep the
		// application alive.
		if (!prefs.getBoolean("Background Action", true)) {
			// This mirrors the check in onPause: only when the setting is off was the application
			// killed, so only then does it need to be kept live again on return.
			MibevoSampleApplication.keepApplicationLive();
		}
	}

}
