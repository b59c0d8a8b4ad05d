/*
 * Drives live search from the search field. Each edit either switches the main screen into search
 * mode and starts a fresh SearchContactsTask, or, for blank text, restores the rooms and contacts
 * sections. The text goes into the shared searchText field, which UserRefreshRunnable also reads.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calvotra.corporate.R;

	final class SearchTextWatcher implements TextWatcher
	{
		final UserActivity activity;
		SearchTextWatcher(UserActivity context)
		{
			activity = context;
		}
		
	    public void onTextChanged(CharSequence s, int start, int before, int count)
	    {}

	    public void beforeTextChanged(CharSequence s, int start, int count, int after){}

	    public void afterTextChanged(Editable s)
	    {                        
	        activity.searchText = s.toString();
	        // "*" lists the online members
	        if(activity.searchText.equals("*")) activity.searchText="1";
	        // Blank text includes text made only of spaces: "  " trims to length 0 and takes the
	        // restore branch, though searchText keeps the spaces.
	        if(activity.searchText.trim().length()>0)
	        {
	        	UserActivity.searchMode=true;
	        	UserActivity.myRoomsTitle.setVisibility(View.GONE);
	    	    UserActivity.myContactsTitle.setVisibility(View.GONE);
	    	    UserActivity.roomList.setVisibility(View.GONE);
	    	    UserActivity.contactList.setVisibility(View.GONE);
	    	    UserActivity.myRoomsSplitter.setVisibility(View.GONE);
	    	    UserActivity.myContactsSplitter.setVisibility(View.GONE);
	    	    UserActivity.searchButtonIcon.setImageResource(R.drawable.left_arrow);
	    	    UserActivity.loadingFlipper.setVisibility(View.VISIBLE);
	    	    UserActivity.loadingFlipper.startFlipping();
	    	    // Setting isActive to false pauses the periodic refresh in UserRefreshRunnable
	    	    // while searching.
	    	    UserActivity.isActive=false;
	        	// Every older search is cancelled before the new one starts. A cancelled AsyncTask
	        	// gets onCancelled instead of onPostExecute, so a slower old search cannot
	        	// overwrite the new results. Walking from the end keeps each removal from shifting
	        	// the entries not yet visited.
	        	for(int i=UserActivity.pendingList.size()-1;i>=0;i--)
	        	{
	        		SearchContactsTask oldTask = UserActivity.pendingList.get(i);
	        		oldTask.cancel(true);
	        		UserActivity.pendingList.remove(oldTask);
	        	}
	        	SearchContactsTask newTask = new SearchContactsTask(activity);
	    		UserActivity.pendingList.add(newTask);
	    		newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.searchText);
	        }
	        else
	        {
	        	UserActivity.searchMode=false;
	        	UserActivity.searchTitle.setVisibility(View.GONE);
	        	UserActivity.searchResultList.setVisibility(View.GONE);
	        	UserActivity.myRoomsTitle.setVisibility(View.VISIBLE);
	    	    UserActivity.myContactsTitle.setVisibility(View.VISIBLE);
	    	    UserActivity.roomList.setVisibility(View.VISIBLE);
	    	    UserActivity.contactList.setVisibility(View.VISIBLE);
	    	    UserActivity.myRoomsSplitter.setVisibility(View.VISIBLE);
	    	    UserActivity.myContactsSplitter.setVisibility(View.VISIBLE);
	    	    UserActivity.searchButtonIcon.setImageResource(R.drawable.magnify);
	    	    UserActivity.loadingFlipper.setVisibility(View.GONE);
	    	    UserActivity.loadingFlipper.startFlipping();
	    	    // Setting isActive back to true lets the periodic refresh resume.
	    	    UserActivity.isActive=true;	
	        }
	    }
	}
