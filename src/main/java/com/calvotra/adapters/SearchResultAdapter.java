package com.calvotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;
import com.calvotra.fonts.CharBufferConverter;
import com.calvotra.session.ParticipantDetails;

import java.util.ArrayList;

/**
 * Search results of every type: users (Member, Legacy) with their presence icon, rooms with the
 * room icon. Each row shows the name and extension; the other lists show one type of entity.
 */
public class SearchResultAdapter extends BaseAdapter {

	final LayoutInflater inflater;
	final ArrayList<ParticipantDetails> items;

	public SearchResultAdapter(Context context, ArrayList<ParticipantDetails> items) {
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
		View row = convertView;
		// A recycled row gets its icon, name and extension rewritten below, so no stale values
		// remain.
		if (row == null)
			row = inflater.inflate(R.layout.list_item_entity, parent, false);
		((ImageView) row.findViewById(R.id.item_icon)).setImageResource(icon(p));
		TextView name = (TextView) row.findViewById(R.id.item_name);
		name.setTypeface(AppFonts.typeface);
		name.setText(CharBufferConverter.convert(p.getDisplayName()));
		((TextView) row.findViewById(R.id.item_extension)).setText("Ext. " + p.getExtension());
		return row;
	}

	/**
	 * Member and Legacy entries are users; any other type gets the room icon. Subclasses override
	 * this to fix one icon kind.
	 */
	int icon(ParticipantDetails p) {
		boolean user = p.getEntityType().equals("Member") || p.getEntityType().equals("Legacy");
		return user ? statusIcon(p) : roomIcon(p);
	}

	/** Offline is checked before Busy; any other status counts as available (UserDetails). */
	static int statusIcon(ParticipantDetails p) {
		// A substring test, so any status containing "Offline" counts as offline.
		if (p.getMemberStatus().contains("Offline"))
			return R.drawable.user_offline;
		if (p.getMemberStatus().contains("Busy"))
			return R.drawable.user_busy;
		return R.drawable.user_available;
	}

	/**
	 * RoomDetails.updateRoomIcon's rule: isLocked is kept in moderatorUrl, hasPIN in roomId and
	 * RoomStatus in roomName.
	 */
	static int roomIcon(ParticipantDetails p) {
		boolean locked = p.getModeratorUrl().contains("true");
		boolean pinned = p.getRoomId().contains("true");
		boolean occupied = p.getRoomName().contains("Occupied");
		// Lock outranks PIN, and PIN outranks occupancy; a locked room with a PIN shows the same
		// icon whether it is occupied or not.
		if (locked)
			return pinned ? R.drawable.locked_pinned_room : occupied ? R.drawable.occupied_locked_room : R.drawable.locked_room;
		if (pinned)
			return occupied ? R.drawable.occupied_pinned_room : R.drawable.pinned_room;
		return occupied ? R.drawable.occupied_room : R.drawable.room_default_large;
	}
}
