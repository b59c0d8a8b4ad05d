/*
 * Lists ParticipantItem rows from items, showing each name with a star or a plain member icon, and
 * filters them through ParticipantFilter. items is what is displayed, and the filter replaces it
 * with its results; participants is the source list the filter reads. Rows are recycled through a
 * ParticipantHolder kept in each view's tag.
 */
package com.calvotra.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotra.corporate.R;
import com.calvotra.database.ScheduleDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import api.ParticipantItem;

public final class ParticipantListAdapter extends BaseAdapter implements
		Filterable {

	private LayoutInflater inflater;

	/**
	 * getCount, getItem and getView all index this list, and ParticipantFilter.publishResults
	 * replaces it.
	 */
	List items;

	Context context;
	
	ParticipantSelectionCallback listener;
	
	ScheduleDatabaseHelper database;

	ParticipantFilter filter;

	public ArrayList participants;

	public ParticipantListAdapter(Context context, List items, ScheduleDatabaseHelper database, ParticipantSelectionCallback inviteListener) {

		super();
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		listener = inviteListener;
		this.database = database;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Filter getFilter() {
		// Built lazily, once, and it captures participants as they are at that moment.
		if (filter == null) {
			filter = new ParticipantFilter(this);
		}
		return filter;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ParticipantHolder participantHolder;

		// Only a newly inflated view looks up its children. A recycled view reuses the holder from
		// its tag, so every row must carry one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.users_items_list_adapter, parent, false);
			participantHolder = new ParticipantHolder();

			participantHolder.nameText = (TextView) convertView.findViewById(R.id.participant_name_p);

			participantHolder.statusIcon = (ImageView) convertView.findViewById(R.id.participant_status_icon);


			convertView.setTag(participantHolder);
		} else {
			participantHolder = (ParticipantHolder) convertView.getTag();
		}

		participantHolder.nameText.setText(((ParticipantItem) items.get(position)).name);

		// The callback fires each time a starred row is bound, including on scroll and after each
		// filter, so onParticipantSelected can receive the same name many times.
		if (((ParticipantItem) items.get(position)).starred == true) {
			
			String name = ((ParticipantItem) items.get(position)).name;
			listener.onParticipantSelected(name);
			participantHolder.statusIcon.setImageResource(R.drawable.member_star);
		}else{
			participantHolder.statusIcon.setImageResource(R.drawable.member);
		}
		
		return convertView;
	}

}
