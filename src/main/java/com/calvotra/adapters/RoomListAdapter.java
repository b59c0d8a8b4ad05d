package com.calvotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvotra.corporate.R;
import com.calvotra.session.ParticipantDetails;

import java.util.ArrayList;

/**
 * Rooms: name, extension and the room icon (locked, PIN, occupied) as the room screen shows it.
 */
public class RoomListAdapter extends BaseAdapter {

	final LayoutInflater inflater;
	final ArrayList<ParticipantDetails> items;

	public RoomListAdapter(Context context, ArrayList<ParticipantDetails> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParticipantDetails p = items.get(position);
		return ContactListAdapter.bindRow(inflater, convertView, parent, p, roomIcon(p));
	}

	/**
	 * RoomDetails.updateRoomIcon's rule: isLocked is kept in moderatorUrl, hasPIN in roomId and
	 * RoomStatus in roomName.
	 */
	static int roomIcon(ParticipantDetails p) {
		boolean locked = p.getModeratorUrl().contains("true");
		boolean pinned = p.getRoomId().contains("true");
		boolean occupied = p.getRoomName().contains("Occupied");
		if (locked)
			return pinned ? R.drawable.locked_pinned_room : occupied ? R.drawable.occupied_locked_room : R.drawable.locked_room;
		if (pinned)
			return occupied ? R.drawable.occupied_pinned_room : R.drawable.pinned_room;
		return occupied ? R.drawable.occupied_room : R.drawable.room_default_large;
	}
}
