/*
 * Click handler that finishes the current login screen and starts a new LoginActivity, so login
 * begins again from a freshly created screen.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.view.View;

final class RestartLoginClickListener implements android.view.View.OnClickListener
{
	final LoginActivity activity;
	
	RestartLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
