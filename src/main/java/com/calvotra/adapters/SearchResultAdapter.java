package com.calvotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvotra.session.ParticipantDetails;

import java.util.ArrayList;

/**
 * Search results of every type: users (Member, Legacy) with their presence icon, rooms with the
 * room icon.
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
		boolean user = p.getEntityType().equals("Member") || p.getEntityType().equals("Legacy");
		return ContactListAdapter.bindRow(inflater, convertView, parent, p,
				user ? ContactListAdapter.statusIcon(p) : RoomListAdapter.roomIcon(p));
	}
}
