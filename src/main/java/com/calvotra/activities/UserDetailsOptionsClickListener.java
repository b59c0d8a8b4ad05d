/*
 * Forwards a tap on the details screen's options view to its optionsSpinner, which opens the
 * spinner's choices.
 */
package com.calvotra.activities;

import android.view.View;

	final class UserDetailsOptionsClickListener implements View.OnClickListener
	{
		final UserDetails details;
		UserDetailsOptionsClickListener(UserDetails parent)
		{
			details = parent;
		}
		
		@Override
		public void onClick(View v)
		{
			details.optionsSpinner.performClick();
		}
	}
