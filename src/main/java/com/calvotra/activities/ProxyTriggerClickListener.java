package com.calvotra.activities;

import android.view.View;

/**
 * Runs the same path as a tap on the login button.
 */
final class ProxyTriggerClickListener implements android.view.View.OnClickListener
{
	final LoginActivity activity;
	
	ProxyTriggerClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.loginButton.performClick();
	}
	
}
