package com.calvotra.adapters;

import android.content.Context;

import com.calvotra.session.ParticipantDetails;

import java.util.ArrayList;

/**
 * The members in a room (GetParticipants): name, extension and presence icon.
 */
public class MemberAdapter extends SearchResultAdapter {

	public MemberAdapter(Context context, ArrayList items) {
		super(context, items);
	}

	/**
	 * Every row gets the presence icon, so a room in this list would get one too.
	 */
	@Override
	int icon(ParticipantDetails p) {
		return statusIcon(p);
	}
}
