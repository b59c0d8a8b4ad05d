/*
 * Click handler that flips the login screen's remember check box each time its view is clicked.
 */
package com.calvotra.activities;

import android.view.View;

final class ToggleClickListener implements android.view.View.OnClickListener
{
	final LoginActivity activity;	
	
	ToggleClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.rememberCheck.toggle();		
	}
	
}
