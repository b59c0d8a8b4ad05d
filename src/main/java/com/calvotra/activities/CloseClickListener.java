/*
 * Closes the login screen when its view is clicked, by finishing the LoginActivity it was given.
 */
package com.calvotra.activities;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	CloseClickListener(LoginActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
