/*
 * Click listener for ConferenceActivity views that does nothing when clicked.
 */
package com.calvotra.activities;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	
	final ConferenceActivity activity;
	
	NoOpClickListener(ConferenceActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View v) {	}
}
