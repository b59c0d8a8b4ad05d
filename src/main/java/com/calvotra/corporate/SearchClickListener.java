package com.calvotra.corporate;

import android.view.View;

/**
 * Empties the search box, which fires its text watcher and brings the lists back.
 */
final class SearchClickListener implements View.OnClickListener
{
	final User_Activity_Behdasht activity;
	
	SearchClickListener(User_Activity_Behdasht act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.searchBox.setText("");
	}
}
