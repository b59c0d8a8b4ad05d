/*
 * Loads the signed-in user's contact list in the background and writes it into the shared
 * UserActivity.contacts list behind contactAdapter. The periodic user refresh replaces it each
 * round.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.MyContactsService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

public final class LoadContactListTask extends AsyncTask<Object,Object,Object> 
	{
		final UserActivity activity;
		public LoadContactListTask(UserActivity parent)
		{
			activity = parent;
		}
		/**
		 * Returns null both when the network is flagged unavailable and when the service call
		 * throws, so onPostExecute tells the two cases apart by reading networkAvailable again.
		 */
		private static ArrayList<ParticipantDetails> loadContacts()
		{
			ArrayList<ParticipantDetails> result = null;
    		try
	            {
	                if(MibevoSampleApplication.networkAvailable)
	                {
	                	result = MyContactsService.getContacts();
	                }
	            }
	            catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
	    		return result;
		}
		
		@Override
		protected Object doInBackground(Object... arg0)
		{
			return loadContacts();
		}
		
		 @SuppressWarnings("unchecked")
		 @Override
	     protected void onPostExecute(Object result) 
	     {    
	     	ArrayList<ParticipantDetails> r = (ArrayList<ParticipantDetails>)result;
	     	// A non-null list replaces the contacts. If the result is null and there is no
	     	// network, the existing contacts stay but each is marked Offline. If it is null while
	     	// the network is up, the list is cleared.
	     	if(r!=null)
	     	{
	     		UserActivity.contacts.clear();
	     		UserActivity.contacts.addAll(r);
	     		activity.contactAdapter.notifyDataSetChanged();	      		     		
	     	}
	     	else if(!MibevoSampleApplication.networkAvailable)
	     	{
	     		for(ParticipantDetails p : UserActivity.contacts)
	     		{
	     			p.setMemberStatus("Offline");
	     		     activity.contactAdapter.notifyDataSetChanged();
	     		}
	     	}
	     	else
	     	{
	     		UserActivity.contacts.clear();
	     		activity.contactAdapter.notifyDataSetChanged();
	     	}
	     	// Marking the task cancelled lets UserRefreshRunnable see it as finished and start the
	     	// next load.
	     	super.cancel(true); 
	     }
  }
