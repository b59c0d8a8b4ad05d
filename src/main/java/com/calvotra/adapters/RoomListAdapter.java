package com.calvotra.adapters;

import android.content.Context;

import com.calvotra.session.ParticipantDetails;

import java.util.ArrayList;

/**
 * Rooms: name, extension and the room icon (locked, PIN, occupied) as the room screen shows it.
 */
public class RoomListAdapter extends SearchResultAdapter {

	public RoomListAdapter(Context context, ArrayList<ParticipantDetails> items) {
		super(context, items);
	}

	/**
	 * Always the room icon, so every entry here is read as a room.
	 */
	@Override
	int icon(ParticipantDetails p) {
		return roomIcon(p);
	}
}
