package com.calvotra.adapters;

import android.content.Context;

import com.calvotra.session.ParticipantDetails;

import java.util.ArrayList;

/**
 * The user's contacts: name, extension and presence icon (as on the user screen).
 */
public class ContactListAdapter extends SearchResultAdapter {

	public ContactListAdapter(Context context, ArrayList<ParticipantDetails> items) {
		super(context, items);
	}

	/**
	 * Always the presence icon, whatever the entity type, unlike the base adapter, which chooses
	 * by type.
	 */
	@Override
	int icon(ParticipantDetails p) {
		return statusIcon(p);
	}
}
