/*
 * A list adapter over name strings, where the filter writes its result into shown and getCount,
 * getItem and getView all read only shown. names is never changed here, so an empty query can
 * always bring back the whole list. Each row gets the app typeface and text passed through
 * CharBufferConverter.
 */
package com.calvotra.adapters;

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
import com.calvotra.fonts.AppFonts;
import com.calvotra.fonts.CharBufferConverter;

import java.util.ArrayList;

/**
 * The names in the conference, filtered by the search box; the row of contextName (the room's
 * owner, whose room this is) is starred.
 */
public class ParticipantsAdapter extends BaseAdapter implements Filterable {

	final LayoutInflater inflater;
	final ArrayList<String> names;
	final String contextName;
	ArrayList<String> shown;
	Filter filter;

	public ParticipantsAdapter(Context context, ArrayList<String> names, String contextName) {
		inflater = LayoutInflater.from(context);
		this.names = names;
		this.contextName = contextName;
		// shown starts as the very same list as names, so every name shows until a filter result
		// replaces it.
		shown = names;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position within shown, so the same name gets a different id after
		// filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is offered for reuse; a reused row has its text and
		// icon overwritten below.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.users_items_list_adapter, parent, false);
		String name = shown.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.participant_name_p);
		nameText.setTypeface(AppFonts.typeface);
		nameText.setText(CharBufferConverter.convert(name));
		((ImageView) convertView.findViewById(R.id.participant_status_icon))
				.setImageResource(name.equals(contextName) ? R.drawable.member_star : R.drawable.member);
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// The filter is built once and returned again on every later call.
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					// A null or empty query publishes names itself, which restores the full list.
					ArrayList<String> found = names;
					if (constraint != null && constraint.length() > 0) {
						// Spaces are removed and case is ignored on both sides, so "ali r" becomes
						// "ALIR" and matches "Ali Reza" ("ALIREZA").
						String query = constraint.toString().toUpperCase().replace(" ", "");
						found = new ArrayList<String>();
						// Filter runs performFiltering on a worker thread, so the loop walks a
						// copy of names rather than the list itself.
						for (String name : new ArrayList<String>(names)) {
							// Null names are skipped instead of throwing.
							if (name != null && name.toUpperCase().replace(" ", "").contains(query))
								found.add(name);
						}
					}
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// publishResults runs on the main thread, where swapping shown and notifying
					// the list view is allowed.
					shown = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
