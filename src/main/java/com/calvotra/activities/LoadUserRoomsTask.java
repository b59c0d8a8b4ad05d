/*
 * Fetches the current friend's rooms by entity ID on a worker thread. On the UI thread it replaces
 * the contents of the shared rooms list and tells the adapter to redraw.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import java.util.ArrayList;

public final class LoadUserRoomsTask extends AsyncTask {
	
	final UserDetails userDetails;
	
	public LoadUserRoomsTask(UserDetails userDetails)
	{
		this.userDetails = userDetails;
	}
	
	/**
	 * Any search failure is printed and turned into null.
	 */
	private static ArrayList fetchParticipants() {
		try {
			return com.calvotra.soap.UserSearchService.searchByEntityID(UserDetails.currentFriend.getEntityId());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected final Object doInBackground(Object ... params) {
		return fetchParticipants();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		
		ArrayList participantList = (ArrayList) result;
		
		// A null result leaves the previously shown rooms in place.
		if(participantList != null) {
			UserDetails.rooms.clear();
			UserDetails.rooms.addAll(participantList);
			userDetails.roomAdapter.notifyDataSetChanged();
		}

		cancel(true);
	}
}
