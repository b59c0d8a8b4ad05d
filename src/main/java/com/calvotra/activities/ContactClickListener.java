package com.calvotra.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

	final class ContactClickListener implements AdapterView.OnItemClickListener
	{
		final SearchContactsTask searchTask;

		ContactClickListener(SearchContactsTask parent)
		{
			searchTask = parent;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Leaving search mode before the new screen opens keeps a late search result from
			// showing the list again.
			UserActivity.searchMode=false;
			Intent i;
			// Member and Legacy entries open the user page and everything else opens the room
			// page; position indexes the shared result list, so it must match what the adapter shows.
			if(UserActivity.searchResults.get(position).getEntityType().equals("Member")
			||
			UserActivity.searchResults.get(position).getEntityType().equals("Legacy"))
			{
				i = new Intent(searchTask.activity, UserDetails.class);
				i.putExtra("friend", UserActivity.searchResults.get(position));
			}
			else
			{
				i = new Intent(searchTask.activity, RoomDetails.class);
				i.putExtra("room", UserActivity.searchResults.get(position));
			}
			searchTask.activity.startActivity(i);
			// The current screen is finished so that going back does not return to stale search
			// results.
			searchTask.activity.finish();
		}
	}
