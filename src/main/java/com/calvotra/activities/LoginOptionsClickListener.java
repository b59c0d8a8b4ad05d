package com.calvotra.activities;

import android.view.View;

/**
 * Opens the options spinner that lies under the options button.
 */
final class LoginOptionsClickListener implements android.view.View.OnClickListener
{
	final LoginActivity activity;
	
	LoginOptionsClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// performClick opens the dropdown exactly as a direct tap would.
		activity.optionsSpinner.performClick();
	}
	
}
