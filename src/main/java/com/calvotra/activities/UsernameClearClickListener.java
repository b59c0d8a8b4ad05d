/*
 * Empties the login screen's username field when its view is clicked.
 */
package com.calvotra.activities;

import android.view.View;

final class UsernameClearClickListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	UsernameClearClickListener(LoginActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.usernameEdit.setText("");
	}
}
