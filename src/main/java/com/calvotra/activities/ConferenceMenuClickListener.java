/*
 * Opens a popup menu anchored to the activity's moreButton, built from the poupup_menu resource
 * plus one added participants entry, and hands selections to PopupMenuItemClickListener.
 */
package com.calvotra.activities;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.calvotra.corporate.R;

final class ConferenceMenuClickListener implements View.OnClickListener
{
	final ConferenceActivity activity;
	
	ConferenceMenuClickListener(ConferenceActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view) 
	{
		PopupMenu popup = new PopupMenu(activity, activity.moreButton);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.poupup_menu, popup.getMenu());
		// This entry has group 0, item id 1 and order 1.
		popup.getMenu().add(0, 1, 1, activity.getResources().getString(R.string.participants));
		popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(this));
		popup.show();
	}
}
