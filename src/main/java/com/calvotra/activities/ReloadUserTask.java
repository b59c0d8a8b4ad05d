/*
 * Re-reads the friend shown on the user details screen, then updates the status icon and call
 * button from the result. The reloaded entry replaces the shared UserDetails.currentFriend, which
 * other tasks such as FavoriteToggleTask read.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.calvotra.corporate.R;
import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.UserSearchService;

import java.util.ArrayList;

public final class ReloadUserTask extends AsyncTask<Object,Object,Object> 
	{
		final UserDetails details;
		public ReloadUserTask(UserDetails parent)
		{
			details = parent;
		}
		private static ParticipantDetails reloadUser()
		{
			ParticipantDetails result = null;
    		try
	            {        		
	                	// Falls back to the current friend when the search finds no match, so an
	                	// empty result keeps the old entry instead of clearing it.
	                	result = UserDetails.currentFriend;
	                	ArrayList<ParticipantDetails> pend = new ArrayList<ParticipantDetails>();
	                	pend = UserSearchService.searchByEntityID("0", "2", "name", UserDetails.currentFriend.getEntityType(), UserDetails.currentFriend.getEntityId());
	                	if(pend.size()>0)
	                	{
	                		result = pend.get(0);
	                	}
	                	UserDetails.currentFriend=result;	                	
	            }
	            catch(Exception e)
	            {
	            	// On any exception null is returned, and onPostExecute leaves the screen as it
	            	// is.
	            	result = null;
	            	e.printStackTrace();
	            }
	    		return result;
		}
		
		@Override
		protected Object doInBackground(Object... arg0)
		{
			return reloadUser();
		}
		
		 @Override
	     protected void onPostExecute(Object result) 
	     {    
	     	ParticipantDetails r = (ParticipantDetails)result;
	     	if(r!=null)
	     	{
	     		// Offline and Busy both disable the call button and show its inactive look; any
	     		// other status enables it.
	     		if(r.getMemberStatus().contains("Offline"))
	     		{
	     			details.userIcon.setImageResource(R.drawable.user_offline);	     			
	     			details.callButton.setEnabled(false);
	     			details.callButton.setBackgroundResource(R.drawable.btn_2);	     			
	     		}
	     		else if(r.getMemberStatus().contains("Busy"))
	     		{
	     			details.userIcon.setImageResource(R.drawable.user_busy);
	     			details.callButton.setEnabled(false);
	     			details.callButton.setBackgroundResource(R.drawable.btn_2);	     			
	     		}
	     		else
	     		{
	     			details.userIcon.setImageResource(R.drawable.user_available);
	     			details.callButton.setEnabled(true);
	     			details.callButton.setBackgroundResource(R.drawable.btn_1);
	     		}
	     		// Legacy entries always get an enabled call button. For example, a Legacy entry
	     		// reported Offline shows the offline icon but can still be called.
	     		if(r.getEntityType().equals("Legacy"))
	     		{
	     			details.callButton.setEnabled(true);
	     			
	     			details.callButton.setBackgroundResource(R.drawable.btn_1);
	     		}
	     	}
	     	super.cancel(true); 
	     }
  }
