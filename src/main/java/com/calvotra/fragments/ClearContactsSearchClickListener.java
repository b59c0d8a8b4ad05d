/*
 * Empties the search field of the owning FriendsFragment when the view this listener is attached
 * to is clicked.
 */
package com.calvotra.fragments;

import android.view.View;

final class ClearContactsSearchClickListener implements View.OnClickListener {
    
    final FriendsFragment owner;
	
	ClearContactsSearchClickListener (FriendsFragment friendsFragment) {
	    
	    owner = friendsFragment;
	}

	@Override
	public void onClick (View v) {
		
		owner.searchInput.setText("");
	}

}
