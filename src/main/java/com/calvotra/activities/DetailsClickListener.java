package com.calvotra.activities;

import android.view.View;

	/**
	 * Opens the options spinner as if it had been tapped.
	 */
	final class DetailsClickListener implements View.OnClickListener
	{
		final UserDetails details;
		DetailsClickListener(UserDetails parent)
		{
			details = parent;
		}
		
		@Override
		public void onClick(View v)
		{
			details.optionsSpinner.performClick();
		}
	}
