/*
 * Refreshes the signed-in user's own account in the background and fills the shared
 * UserActivity.rooms list with the entries found for that account's entity id. Each run also feeds
 * the offline counter that can set signedOutByServer.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.PortalUserService;
import com.calvotra.soap.UserSearchService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

public final class LoadPresenceTask extends AsyncTask<Object,Object,Object> 
	{
		final UserActivity activity;
		public LoadPresenceTask(UserActivity parent)
		{
			activity = parent;
		}
		private ArrayList<ParticipantDetails> loadPresence()
		{
			// The list starts empty instead of null. With no network, or an exception before the
			// search returns, onPostExecute therefore clears the rooms list.
			ArrayList<ParticipantDetails> result = new ArrayList<ParticipantDetails>();
    		try
	            {
	                if(MibevoSampleApplication.networkAvailable)
	                {
	                	// The fetched account is kept in the shared selectedUser, and its entity
	                	// id drives the search below.
	                	UserActivity.selectedUser = PortalUserService.myAccount();
	                	// counts consecutive refreshes that report the own account offline
	                	if(UserActivity.selectedUser.getMemberStatus().contains("Offline"))
	                	{
	                		// offlineCount counts them; at 11 straight Offline
	                		// reports signedOutByServer becomes true, and any other status resets
	                		// it to 0.
	                		activity.offlineCount=activity.offlineCount+1;
	                	}
	                	else
	                	{
	                		activity.offlineCount=0;
	                	}
	                	// Once set here, signedOutByServer is not reset by this task, even after
	                	// the account reports online again.
	                	if(activity.offlineCount>10)MibevoSampleApplication.signedOutByServer=true;
	                	result = UserSearchService.searchByEntityID(UserActivity.selectedUser.getEntityId());
	                }
	                
	            }
	            catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
	    		return result;
		}
		
		@Override
		protected Object doInBackground(Object... params)
		{
			return loadPresence();
		}
		
		 @SuppressWarnings("unchecked")
		 @Override
	     protected void onPostExecute(Object result) 
	     {    
	     	ArrayList<ParticipantDetails> r = (ArrayList<ParticipantDetails>)result;
	     	if(r!=null)
	     	{
	     		UserActivity.rooms.clear();
	     		UserActivity.rooms.addAll(r);
	     		activity.roomAdapter.notifyDataSetChanged();	      		     		
	     	}
	     	// Marking the task cancelled lets UserRefreshRunnable start the next presence load.
	     	super.cancel(true); 
	     }
  }
