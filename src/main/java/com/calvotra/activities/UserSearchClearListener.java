/*
 * Empties UserActivity's search field by setting its text to an empty string.
 */
package com.calvotra.activities;

import android.view.View;

final class UserSearchClearListener implements View.OnClickListener
{
	final UserActivity activity;
	
	UserSearchClearListener(UserActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.searchEditText.setText("");
	}
}
