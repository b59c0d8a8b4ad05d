/*
 * Opens RoomDetails for the tapped room, passing it as the serializable "room" extra, and finishes
 * UserActivity.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class RoomItemClickListener implements AdapterView.OnItemClickListener
{
	final UserActivity activity;
	
	RoomItemClickListener(UserActivity act)
	{
		activity = act;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		UserActivity.isActive = false;
		Intent intent = new Intent(activity, RoomDetails.class);
		// The position indexes UserActivity.rooms directly, so the list shown must keep the same
		// order as rooms.
		intent.putExtra("room", (Serializable) UserActivity.rooms.get(position));
		activity.startActivity(intent);
		activity.finish();
	}
}
