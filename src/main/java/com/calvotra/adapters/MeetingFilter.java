package com.calvotra.adapters;

import android.widget.Filter;

import com.calvotra.fragments.ScheduleListAdapter;

import java.util.ArrayList;

import api.MeetingItem;

/**
 * Filters the meetings by name, uppercased, with spaces removed from the query and the Arabic
 * forms of yeh and kaf read as the Persian ones.
 */
public final class MeetingFilter extends Filter {

	final ScheduleListAdapter owner;

	ArrayList sourceItems;

	public MeetingFilter(ArrayList items, ScheduleListAdapter scheduleListAdapter) {
		sourceItems = items;
		owner = scheduleListAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();

		// Query and names are normalised the same way, so "Lab 2" and "LAB2" both match a meeting
		// named "lab 2 review" (compared as "LAB2REVIEW").
		if (constraint != null && constraint.length() > 0) {
			String query = constraint.toString().toUpperCase().replace(" ", "").trim()
					.replaceAll("ي", "ی").replaceAll("ك", "ک");

			ArrayList filteredItems = new ArrayList();
			for (int i = 0; i < sourceItems.size(); i++) {
				String name = ((MeetingItem) sourceItems.get(i)).name.toUpperCase().replace(" ", "")
						.replaceAll("ي", "ی").replaceAll("ك", "ک");
				if (name.contains(query)) {
					filteredItems.add(sourceItems.get(i));
				}
			}
			// A new list, so filtering never changes sourceItems.
			filterResults.values = filteredItems;
			filterResults.count = filteredItems.size();
		} else {
			// An empty query shows every meeting again.
			filterResults.values = sourceItems;
			filterResults.count = sourceItems.size();
		}
		return filterResults;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// A count of 0 invalidates the list instead of refreshing it.
		owner.displayItems = (ArrayList) results.values;
		if (results.count > 0) {
			owner.notifyDataSetChanged();
		} else {
			owner.notifyDataSetInvalidated();
		}
	}
}
