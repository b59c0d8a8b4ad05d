package com.calvotra.activities;

import android.view.View;

	/**
	 * Opens the options spinner as if it had been tapped directly.
	 */
	final class ForwardClickListener implements View.OnClickListener
	{
		final UserActivity activity;
		ForwardClickListener(UserActivity parent)
		{
			activity = parent;
		}
		@Override
		public void onClick(View v)
		{
			activity.optionsSpinner.performClick();
		}
	}
