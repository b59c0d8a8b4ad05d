/*
 * Forwards a tap on the main screen's options view to optionsSpinner, which opens the spinner's
 * choices.
 */
package com.calvotra.activities;

import android.view.View;

	final class UserOptionsClickListener implements View.OnClickListener
	{
		final UserActivity activity;
		UserOptionsClickListener(UserActivity parent)
		{
			activity = parent;
		}
		@Override
		public void onClick(View v)
		{
			activity.optionsSpinner.performClick();
		}
	}
