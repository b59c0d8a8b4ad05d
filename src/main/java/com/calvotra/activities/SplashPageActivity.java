/*
 * Reads a stored portal, username and password from the private session preferences. When all
 * three are present it starts an automatic login. Otherwise it waits two seconds on a posted
 * runnable. onResult opens UserActivity with the portal as the portal extra, and onFinished opens
 * LoginActivity. Both finish the splash so back does not return to it.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.actionbarsherlock.app.SherlockActivity;
import com.calvotra.corporate.R;
import com.calvotra.fonts.ResultCallback;
import com.mibevo.vidyosample.MibevoSampleApplication;

public class SplashPageActivity extends SherlockActivity implements ResultCallback {

	private SharedPreferences 	mSessionPrefs;
	private String 				mPortalAddress, mAutoLoginUsername, mAutoLoginPassword;

	final void startLogin(){
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public final void onFinished() {
		startLogin();
	}

	@Override
	public final void onResult(String pPortalAddress) {

		Intent intent = new Intent(this,UserActivity.class);
		intent.putExtra("portal", pPortalAddress);
		startActivity(intent);
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_page_activity_layout);

		MibevoSampleApplication.currentActivity = this;

		mSessionPrefs = getSharedPreferences("userSessionPrefsKey", MODE_PRIVATE);
		mPortalAddress = mSessionPrefs.getString("autoLoginPortalAddress", "");
		mAutoLoginUsername = mSessionPrefs.getString("autoLoginUsername", "");
		mAutoLoginPassword = mSessionPrefs.getString("autoLoginUserPassword", "");

		// Any single empty value makes error true. For example, a saved portal and username with
		// an empty password still takes the timed path.
		boolean error = mPortalAddress.equals("")||mAutoLoginUsername.equals("")||mAutoLoginPassword.equals("");

		if(!error){

			// The LoginActivity instance is created only to run autoLogin, with this activity
			// passed to its constructor.
			new LoginActivity(this).autoLogin(this.getApplicationContext());

		} else {

			// The countdown is 2000 millis
			new Handler().postDelayed(new SplashPageRunnable(this),2000);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
