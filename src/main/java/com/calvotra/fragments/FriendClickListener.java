/*
 * Opens UserDetails for a tapped contact. It clears FriendsFragment's static visible flag, puts
 * the contact at the tapped position into the intent as a Serializable extra named "friend",
 * starts the activity and finishes the current one.
 */
package com.calvotra.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvotra.activities.UserDetails;

import java.io.Serializable;

final class FriendClickListener implements AdapterView.OnItemClickListener {
    
    final FriendsFragment owner;
    
    FriendClickListener (FriendsFragment friendsFragment) {
        
        owner = friendsFragment;
    }

    @Override
    public void onItemClick (AdapterView parent, View view, int position, long id) {
        FriendsFragment.visible = false;

        // Start User Details for contact
        Intent intent = new Intent(owner.getActivity(), UserDetails.class);

        // The position indexes the static contacts list directly, so that list must still match
        // the rows the adapter showed.
        intent.putExtra("friend",
                (Serializable) FriendsFragment.contacts.get(position));

        owner.startActivity(intent);
        owner.getActivity().finish();
    }
}
