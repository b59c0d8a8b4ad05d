/*
 * Empties the login screen's password field when its view is clicked.
 */
package com.calvotra.activities;

import android.view.View;

final class PasswordClearClickListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	PasswordClearClickListener(LoginActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.passwordEdit.setText("");
	}
}
