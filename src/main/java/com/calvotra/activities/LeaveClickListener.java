/*
 * Leaves the current conference through the shared engine object on click, without stopping
 * rendering or closing the activity.
 */
package com.calvotra.activities;

import android.view.View;

final class LeaveClickListener implements View.OnClickListener {
	
	final ConferenceActivity activity;
	
	LeaveClickListener(ConferenceActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View view) {
		ConferenceActivity.app.LeaveConference();
	}
}
