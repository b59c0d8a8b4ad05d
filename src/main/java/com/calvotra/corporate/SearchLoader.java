/*
 * An AsyncTask run with the search text as its only parameter. It searches three entity types in
 * the background. On success, onPostExecute replaces the shared searchResults, shows the list and
 * hides the loading flipper.
 */
package com.calvotra.corporate;

import android.os.AsyncTask;
import android.view.View;

import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.UserSearchService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

/**
 * Runs one search for members, legacy devices and rooms and fills the shared result list, as the
 * home screen's SearchContactsTask does; query "1" keeps only the online entries.
 */
final class SearchLoader extends AsyncTask<String,Object,Object>
{
	private String query = "";
	final User_Activity_Behdasht activity;
	SearchLoader(User_Activity_Behdasht parent)
	{
		activity = parent;
	}
	
	private ArrayList<ParticipantDetails> search(String... q)
	{
		// The query is kept so that onPostExecute can apply the "1" rule.
		query = q[0];
		ArrayList<ParticipantDetails> r = new ArrayList<ParticipantDetails>();
		ArrayList<ParticipantDetails> legacy;
		try
		{
			// With no network an empty list is returned, which clears the results.
			if(MibevoSampleApplication.networkAvailable)
			{
				// Member and Legacy hits are tagged with their type, which the click listener and
				// SearchResultAdapter read to tell users from rooms. The list holds members, then
				// legacy entries, then rooms.
				r = UserSearchService.searchUsersByType(q[0], "Member");
				for(ParticipantDetails p : r)
				{
					p.setEntityType("Member");
				}
				legacy = UserSearchService.searchUsersByType(q[0], "Legacy");
				for(ParticipantDetails p : legacy)
				{
					p.setEntityType("Legacy");
				}
				r.addAll(legacy);
				r.addAll(UserSearchService.searchUsersByType(q[0], "Room"));
			}
		}
		catch(Exception e)
		{
			// Null leaves the previous results and the loading state untouched.
			r = null;
			e.printStackTrace();
		}
		return r;
	}
	
	@Override
	protected Object doInBackground(String... params)
	{
		return search(params);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result)
	{
		ArrayList<ParticipantDetails> r = (ArrayList<ParticipantDetails>) result;
		if(r != null)
		{
			// Only a finished search leaves pendingSearches; a failed one stays there until the
			// next poll cancels it.
			User_Activity_Behdasht.pendingSearches.remove(this);
			User_Activity_Behdasht.searchResults.clear();
			if(query.equalsIgnoreCase("1"))
			{
				for(ParticipantDetails p : r)
				{
					// For the query "1", only entries whose status contains "Online" are kept.
					if(p.getMemberStatus().contains("Online")) User_Activity_Behdasht.searchResults.add(p);
				}
			}
			else
			{
				User_Activity_Behdasht.searchResults.addAll(r);
			}
			activity.searchAdapter.notifyDataSetChanged();
			// The box may have been cleared while the search ran.
			if(activity.searchOpen)
			{
				User_Activity_Behdasht.searchResultList.setVisibility(View.VISIBLE);
				// Polling stays off while the results show.
				User_Activity_Behdasht.pollingEnabled = false;
			}
			User_Activity_Behdasht.searchResultList.setOnItemClickListener(new ContactItemClickListener(activity));
			User_Activity_Behdasht.loadingFlipper.setVisibility(View.GONE);
			User_Activity_Behdasht.loadingFlipper.stopFlipping();
			// The flipper goes back to its first child for the next load.
			User_Activity_Behdasht.loadingFlipper.setDisplayedChild(0);
			// Cancelling marks this search finished.
			super.cancel(true);
		}
	}
}
