/*
 * Opens a details screen for the tapped search result and then finishes the hosting activity.
 * Results tagged Member or Legacy go to UserDetails under the extra "friend". Any other entity
 * type goes to RoomDetails under "room".
 */
package com.calvotra.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvotra.activities.RoomDetails;
import com.calvotra.activities.UserDetails;

import java.io.Serializable;

final class ContactsSearchResultClickListener implements AdapterView.OnItemClickListener
{
	final MemberSearchTask owner;

	ContactsSearchResultClickListener(final MemberSearchTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		// Clearing the flag stops a search that finishes later from showing the result list again.
		FriendsFragment.searching = false;
		Intent intent;

		if (FriendsFragment.searchResults.get(position).getEntityType().equals("Member") || FriendsFragment.searchResults.get(position).getEntityType().equals("Legacy"))
		{
			intent = new Intent(owner.owner.getActivity(), UserDetails.class);
			// The result is passed as Serializable, so the cast throws unless the stored object
			// implements it.
			intent.putExtra("friend", (Serializable) FriendsFragment.searchResults.get(position));
		}
		else
		{
			intent = new Intent(owner.owner.getActivity(), RoomDetails.class);
			intent.putExtra("room", (Serializable) FriendsFragment.searchResults.get(position));
		}

		owner.owner.startActivity(intent);
		owner.owner.getActivity().finish();

	}
}
