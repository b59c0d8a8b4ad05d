/*
 * Turns each edit of the search box into either a search or a return to the normal view. Non-blank
 * text hides the rooms and contacts sections, shows the loading flipper and turns polling off. It
 * then cancels every pending loader and starts one new SearchLoader on the thread pool with the
 * query. Blank text hides the results, shows the sections again and turns polling back on. The
 * query is stored in the static searchQuery field and also passed to the loader.
 */
package com.calvotra.corporate;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the search box and switches the screen between the search results and the meeting,
 * rooms and contacts view on every edit.
 */
final class SearchTextWatcher implements TextWatcher
{
	final User_Activity_Behdasht activity;
	SearchTextWatcher(User_Activity_Behdasht context)
	{
		activity = context;
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}
	
	public void afterTextChanged(Editable s)
	{
		User_Activity_Behdasht.searchQuery = s.toString();
		// "*" lists the online members
		if(User_Activity_Behdasht.searchQuery.equals("*")) User_Activity_Behdasht.searchQuery = "1";
		// Whitespace-only text such as "  " counts as empty and leaves search mode, though
		// searchQuery keeps the spaces.
		if(User_Activity_Behdasht.searchQuery.trim().length() > 0)
		{
			activity.searchOpen = true;
			activity.myRoomsLayout.setVisibility(View.GONE);
			activity.myContactsLayout.setVisibility(View.GONE);
			User_Activity_Behdasht.roomList.setVisibility(View.GONE);
			User_Activity_Behdasht.contactList.setVisibility(View.GONE);
			User_Activity_Behdasht.loadingFlipper.setVisibility(View.VISIBLE);
			User_Activity_Behdasht.loadingFlipper.startFlipping();
			// Polling starts no loads while the search shows.
			User_Activity_Behdasht.pollingEnabled = false;
			// Only the newest query's results should reach the list.
			for(int i = User_Activity_Behdasht.pendingSearches.size() - 1; i >= 0; i--)
			{
				((SearchLoader) User_Activity_Behdasht.pendingSearches.remove(i)).cancel(true);
			}
			// Each edit needs a new loader because an AsyncTask can be executed only once.
			SearchLoader loader = new SearchLoader(activity);
			User_Activity_Behdasht.pendingSearches.add(loader);
			loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, User_Activity_Behdasht.searchQuery);
		}
		else
		{
			activity.searchOpen = false;
			User_Activity_Behdasht.searchResultList.setVisibility(View.GONE);
			activity.myRoomsLayout.setVisibility(View.VISIBLE);
			activity.myContactsLayout.setVisibility(View.VISIBLE);
			User_Activity_Behdasht.roomList.setVisibility(View.VISIBLE);
			User_Activity_Behdasht.contactList.setVisibility(View.VISIBLE);
			User_Activity_Behdasht.loadingFlipper.setVisibility(View.GONE);
			User_Activity_Behdasht.loadingFlipper.stopFlipping();
			User_Activity_Behdasht.pollingEnabled = true;
		}
	}
}
