/*
 * Click handler that ends the app at once by killing its own process, so no activity lifecycle
 * callbacks run.
 */
package com.calvotra.activities;

import android.view.View;

final class ExitAppClickListener implements View.OnClickListener
{
	final LoginActivity activity;	
	
	ExitAppClickListener(LoginActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public final void onClick(View view) {		
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
