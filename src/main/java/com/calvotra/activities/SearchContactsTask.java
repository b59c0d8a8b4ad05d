/*
 * Runs one search over the query text for members, legacy entries and rooms, joins the results in
 * that order and publishes them into the shared UserActivity.searchResults behind searchAdapter.
 * Callers add each run to UserActivity.pendingList and cancel older runs there before starting a
 * new one. A run that finishes with results removes itself.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.UserSearchService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

	public final class SearchContactsTask extends AsyncTask<String,Object,Object> 
	{
		/**
		 * Set from the first argument in doInBackground and read in onPostExecute to decide
		 * whether to filter by online status.
		 */
		private String query="";
		final UserActivity activity;
		public SearchContactsTask(UserActivity parent)
		{
			activity = parent;
		}
		
		private ArrayList<ParticipantDetails> search(String ...q)
		{
			query = q[0];
    		ArrayList<ParticipantDetails> r = new ArrayList<ParticipantDetails>();
    		ArrayList<ParticipantDetails> legacy = new ArrayList<ParticipantDetails>();
    		try
	            {
	                // With no network, r stays an empty list, so onPostExecute clears the shown
	                // results.
	                if(MibevoSampleApplication.networkAvailable)
	                {
	                	// Member and Legacy results are stamped with their type here, which
	                	// ContactClickListener uses to open the user page. Room results keep the
	                	// type the service gave them.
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
	            	// Null tells onPostExecute to leave the previous results untouched and only
	            	// stop the loading indicator.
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
	     	ArrayList<ParticipantDetails> r = null;
	     	try
	     	{
	     		r = (ArrayList<ParticipantDetails>) result;
	     	}
	     	catch(Exception e)
	     	{
	     		r = null;
	     	}
	     	if(r!=null)
	     	{
	     		UserActivity.pendingList.remove(this);
	     		UserActivity.searchResults.clear();
	     		
	     		// The query "1", which SearchTextWatcher sends for "*", keeps only entries whose
	     		// status contains "Online".
	     		if(query.equalsIgnoreCase("1"))
	     		{
	     			for(ParticipantDetails p : r)
	     			{
	     				Log.w("member Status", p.getMemberStatus());
	     				if(p.getMemberStatus().contains("Online"))UserActivity.searchResults.add(p);
	     			}
	     		}
	     		else
	     		{
	     			UserActivity.searchResults.addAll(r);
	     		}	     		
	     		activity.searchAdapter.notifyDataSetChanged();     	
	     		if(UserActivity.searchMode)
	     		{
	     			UserActivity.searchTitle.setVisibility(View.VISIBLE);
	     			UserActivity.searchResultList.setVisibility(View.VISIBLE);
	     			// Clearing isActive while results are shown stops UserRefreshRunnable from
	     			// running its periodic refresh.
	     			UserActivity.isActive=false;
	     		}
	     		// A new ContactClickListener is attached on each run, so clicks open pages from
	     		// this task's activity.
	     		UserActivity.searchResultList.setOnItemClickListener(new ContactClickListener(this));
	     		UserActivity.loadingFlipper.setVisibility(View.GONE);
	     		UserActivity.loadingFlipper.stopFlipping();	
	     		UserActivity.loadingFlipper.setDisplayedChild(0);
	     		// Marks the run cancelled once its results are published; the failure branch below
	     		// only stops the loading indicator.
	     		super.cancel(true);
	     	}
	     	else
	     	{
	     		UserActivity.loadingFlipper.setVisibility(View.GONE);
	     		UserActivity.loadingFlipper.stopFlipping();
	     	}
	     }
  }
