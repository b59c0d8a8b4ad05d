/*
 * Handles the conference popup menu. Only item id 1 is acted on: it sets dialogShown and shows the
 * participants dialog. Returning false for other ids leaves them unhandled here.
 */
package com.calvotra.activities;

import android.view.MenuItem;
import android.widget.PopupMenu;

	final class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
	{
		final ConferenceMenuClickListener parent;
		PopupMenuItemClickListener(ConferenceMenuClickListener p)
		{
			parent = p;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item)
		{
	        // Respond to menu item selection
	        if(item.getItemId()==1)
	        {
	        	parent.activity.dialogShown=true;	       
	        	parent.activity.participantsDialog.show();
	        	return true;
	        }
	        return false;			
		}
	}
