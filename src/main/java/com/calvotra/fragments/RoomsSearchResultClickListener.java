/*
 * Opens details for a tapped search result and finishes the host activity. Results typed Member or
 * Legacy open UserDetails under the "friend" extra. Everything else, including room results, opens
 * RoomDetails under "room". The position indexes RoomsFragment.searchResults, the list the search
 * adapter shows.
 */
package com.calvotra.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvotra.activities.RoomDetails;
import com.calvotra.activities.UserDetails;
import com.calvotra.session.ParticipantDetails;

import java.io.Serializable;

final class RoomsSearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchTask owner;

    RoomsSearchResultClickListener(final SearchTask args) {
        this.owner = args;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                  final long id) {
        Intent intent;
        // With searching false, a search still finishing fills the results but does not make the
        // list visible again.
        RoomsFragment.searching = false;
        if (((ParticipantDetails) RoomsFragment.searchResults.get(position)).getEntityType()
                .equals("Member")
                || ((ParticipantDetails) RoomsFragment.searchResults
                .get(position)).getEntityType().equals("Legacy")) {
            intent = new Intent(owner.owner.getActivity(), UserDetails.class);
            intent.putExtra("friend",
                    (Serializable) RoomsFragment.searchResults.get(position));
        } else {
            intent = new Intent(owner.owner.getActivity(), RoomDetails.class);
            intent.putExtra("room",
                    (Serializable) RoomsFragment.searchResults.get(position));
        }
        owner.owner.startActivity(intent);
        owner.owner.getActivity().finish();
    }
}
