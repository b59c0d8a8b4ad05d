/*
 * Searches users by query on a background thread and shows the matches in FriendsFragment's shared
 * search result list. Three searches run in order, Member, Legacy and Room, and their results are
 * concatenated in that order. On the UI thread the task replaces searchResults and, for the query
 * "1", keeps only online entries. It shows the list only while a search is still marked in
 * progress, installs a click listener, hides the loading animation and removes itself from
 * pendingItems.
 */
package com.calvotra.fragments;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.UserSearchService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

public final class MemberSearchTask extends AsyncTask<String, Void, ArrayList<ParticipantDetails>>
{
	/**
	 * Written on the background thread and read in onPostExecute to decide on the online filter.
	 */
	private String lastQuery = "";
	final FriendsFragment owner;
	public MemberSearchTask(final FriendsFragment owner)
	{
		this.owner = owner;
	}

	private ArrayList<ParticipantDetails> searchMembers(final String... params)
	{
		lastQuery = params[0];
		ArrayList<ParticipantDetails> results;
		// With the network flag off, this empty list is returned. onPostExecute then clears the
		// shown results instead of keeping them.
		results = new ArrayList<>();
		ArrayList<ParticipantDetails> legacyResults = new ArrayList<>();
		try
		{
			if (MibevoSampleApplication.networkAvailable)
			{
				results = UserSearchService.searchUsersByType(params[0], "Member");
				for (final ParticipantDetails c : results)
				{
					// Entity types are tagged here because ContactsSearchResultClickListener picks the
					// details screen from them. Room results are not tagged.
					c.setEntityType("Member");
				}
				legacyResults = UserSearchService.searchUsersByType(params[0], "Legacy");
				for (final ParticipantDetails c : legacyResults)
				{
					c.setEntityType("Legacy");
				}

				results.addAll(legacyResults);
				results.addAll(UserSearchService.searchUsersByType(params[0], "Room"));
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			// Null means failure. onPostExecute then leaves the previous results and only ends the
			// task and its loading view.
			results = null;
		}

		return results;
	}

	@Override
	protected final ArrayList<ParticipantDetails> doInBackground(final String... params)
	{
		return searchMembers(params);
	}

	@Override
	protected final void onPostExecute(final ArrayList<ParticipantDetails> memberResults)
	{
		if (memberResults != null)
		{
			FriendsFragment.pendingItems.remove(this);
			FriendsFragment.searchResults.clear();
			// The test ignores case and matches "1" whether it was typed or mapped from "*" by
			// ContactsSearchTextWatcher.
			if (lastQuery.equalsIgnoreCase("1"))
			{
				for (final ParticipantDetails pd : memberResults)
				{
					Log.w("member Status", pd.getMemberStatus());
					if (pd.getMemberStatus().contains("Online"))
					{
						FriendsFragment.searchResults.add(pd);
					}
				}
			}
			else
			{
				FriendsFragment.searchResults.addAll(memberResults);
			}
			owner.searchAdapter.notifyDataSetChanged();

			// This flag is false once a result has been tapped, and then the list stays hidden.
			if (FriendsFragment.searching)
			{
				FriendsFragment.searchResultList.setVisibility(View.VISIBLE);
				FriendsFragment.visible = false;
			}
			// A fresh listener is set after every successful search.
			FriendsFragment.searchResultList.setOnItemClickListener(new ContactsSearchResultClickListener(this));

			owner.loadingFlipper.setVisibility(View.GONE);
			owner.loadingFlipper.stopFlipping();
			owner.loadingFlipper.setDisplayedChild(0);

			// Marks the finished task as cancelled. It was already removed from pendingItems
			// above.
			cancel(true);
		}
		else
		{
			FriendsFragment.pendingItems.remove(this);
			owner.loadingFlipper.setVisibility(View.GONE);
			owner.loadingFlipper.stopFlipping();
		}
	}
}
