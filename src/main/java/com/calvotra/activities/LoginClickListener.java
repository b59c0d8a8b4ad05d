/*
 * Handles the login button. If a login is running, the click cancels it. Otherwise it applies the
 * proxy preference, builds portalAddress from the typed portal text, records the remember-me
 * choice, and hands off to validateAndLogin.
 */
package com.calvotra.activities;

import android.util.Log;
import android.view.View;

// Listeners for Login Activity
final class LoginClickListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	LoginClickListener(LoginActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View view) {
		// The same button acts as cancel while loggingIn is true.
		if (activity.loggingIn == true) {
			Log.w("Login", "Cancelling Login started");
			activity.cancelLogin();
		} else {
			Log.w("Login", "Login process started");
			
			// Set whether MibevoProxy is used or not
			if(activity.prefs.getBoolean("Use Mibevo Proxy", false)) {
				LoginActivity.application.SetForceMibevoProxy(true);
			} else {
				LoginActivity.application.SetForceMibevoProxy(false);
			}
							
			LoginActivity.loginUrl = activity.portalEdit.getEditableText().toString();
			LoginActivity.portalAddress = "";
			
			if(LoginActivity.loginUrl.contains("://")) { // Complete address ( HTTP or HTTPS )
				LoginActivity.portalAddress = LoginActivity.loginUrl;
			} else if(LoginActivity.loginUrl.contains(".") && !LoginActivity.loginUrl.contains("://")) { // Just DNS address
				LoginActivity.portalAddress = "https://" + LoginActivity.loginUrl;
			} else if (!LoginActivity.loginUrl.contains(".") && !LoginActivity.loginUrl.contains("://")) { // Only Account Name
				LoginActivity.portalAddress = "https://" + LoginActivity.loginUrl +".videoportal.example";
			}

            // Keeps the raw typed text, separate from the normalized portalAddress.
            LoginActivity.portalBuffer = new StringBuffer(activity.portalEdit.getEditableText().toString());

			if (activity.rememberCheck.isChecked())
				activity.rememberLogin = true;
			else
				activity.rememberLogin = false;

            String msg = "portal address is: " + LoginActivity.portalAddress;

            // Runs last, so it sees the proxy setting, addresses and rememberLogin set above.
            activity.validateAndLogin();
		}
	}
}
