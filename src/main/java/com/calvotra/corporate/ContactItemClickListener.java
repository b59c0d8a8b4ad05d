package com.calvotra.corporate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvotra.activities.RoomDetails;
import com.calvotra.activities.UserDetails;
import com.calvotra.session.ParticipantDetails;

/**
 * Opens the tapped entry of the contact list or of the search results and finishes this screen:
 * Member and Legacy entries on the user page, anything else on the room page.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener
{
	final User_Activity_Behdasht activity;
	
	ContactItemClickListener(User_Activity_Behdasht act)
	{
		activity = act;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The flag is static, so ticks after this screen finishes start no loads.
		User_Activity_Behdasht.pollingEnabled = false;
		activity.searchOpen = false;
		// Read through the tapped list's own adapter, so this works for contacts and search
		// results alike.
		ParticipantDetails entry = (ParticipantDetails) parent.getItemAtPosition(position);
		Intent intent;
		if(entry.getEntityType().equals("Member") || entry.getEntityType().equals("Legacy"))
		{
			intent = new Intent(activity, UserDetails.class);
			// The two pages receive the entry under different extra keys.
			intent.putExtra("friend", entry);
		}
		else
		{
			intent = new Intent(activity, RoomDetails.class);
			intent.putExtra("room", entry);
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
