/*
 * Opens the details of a tapped room. Polling is switched off, and the room at the tapped position
 * in the shared rooms list, which the list's adapter is built on, goes into the intent as a
 * Serializable extra. The host activity then finishes.
 */
package com.calvotra.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvotra.activities.RoomDetails;

import java.io.Serializable;

final class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final RoomsFragment owner;

    RoomItemClickListener(final RoomsFragment args) {
        this.owner = args;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                  final long id) {
        RoomsFragment.pollEnabled = false;
        Intent roomDetailsIntent = new Intent(owner.getActivity(),
                RoomDetails.class);

        roomDetailsIntent.putExtra("room", (Serializable) RoomsFragment.rooms.get(position));
        owner.startActivity(roomDetailsIntent);

        owner.getActivity().finish();
    }
}
