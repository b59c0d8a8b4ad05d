package com.calvotra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvotra.session.ParticipantDetails;

import java.util.ArrayList;

/**
 * The members in a room (GetParticipants): name, extension and presence icon.
 */
public class MemberAdapter extends BaseAdapter {

	final LayoutInflater inflater;
	final ArrayList items;

	public MemberAdapter(Context context, ArrayList items) {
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
		ParticipantDetails p = (ParticipantDetails) items.get(position);
		return ContactListAdapter.bindRow(inflater, convertView, parent, p, ContactListAdapter.statusIcon(p));
	}
}
