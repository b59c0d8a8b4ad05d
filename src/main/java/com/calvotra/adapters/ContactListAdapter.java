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
 * The user's contacts: name, extension and presence icon (as on the user screen).
 */
public class ContactListAdapter extends BaseAdapter {

	final LayoutInflater inflater;
	final ArrayList<ParticipantDetails> items;

	public ContactListAdapter(Context context, ArrayList<ParticipantDetails> items) {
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
		return bindRow(inflater, convertView, parent, p, statusIcon(p));
	}

	/** Offline is checked before Busy; any other status counts as available (UserDetails). */
	static int statusIcon(ParticipantDetails p) {
		if (p.getMemberStatus().contains("Offline"))
			return R.drawable.user_offline;
		if (p.getMemberStatus().contains("Busy"))
			return R.drawable.user_busy;
		return R.drawable.user_available;
	}

	static View bindRow(LayoutInflater inflater, View row, ViewGroup parent, ParticipantDetails p, int icon) {
		if (row == null)
			row = inflater.inflate(R.layout.list_item_entity, parent, false);
		((ImageView) row.findViewById(R.id.item_icon)).setImageResource(icon);
		TextView name = (TextView) row.findViewById(R.id.item_name);
		name.setTypeface(AppFonts.typeface);
		name.setText(CharBufferConverter.convert(p.getDisplayName()));
		((TextView) row.findViewById(R.id.item_extension)).setText("Ext. " + p.getExtension());
		return row;
	}
}
