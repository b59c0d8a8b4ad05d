/*
 * Click handler that closes the login screen by finishing the activity passed to it.
 */
package com.calvotra.activities;

import android.view.View;

final class CloseLoginClickListener implements android.view.View.OnClickListener
{
	final LoginActivity activity;	
	
	CloseLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
