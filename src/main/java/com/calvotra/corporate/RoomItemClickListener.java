/*
 * Opens the room page for the tapped row of the room list and finishes this screen.
 */
package com.calvotra.corporate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvotra.activities.RoomDetails;

import java.io.Serializable;

final class RoomItemClickListener implements AdapterView.OnItemClickListener
{
	final User_Activity_Behdasht activity;
	
	RoomItemClickListener(User_Activity_Behdasht act)
	{
		activity = act;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Polling stops before this screen is left.
		User_Activity_Behdasht.pollingEnabled = false;
		Intent intent = new Intent(activity, RoomDetails.class);
		// The room is taken from the static rooms list by its position, not from the adapter.
		intent.putExtra("room", (Serializable) User_Activity_Behdasht.rooms.get(position));
		activity.startActivity(intent);
		activity.finish();
	}
}
