package com.calvotra.corporate;

import android.os.AsyncTask;

import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.PortalUserService;
import com.calvotra.soap.UserSearchService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

/**
 * Reloads the user's own account and the rooms listed under it, as the home screen's
 * LoadPresenceTask does; an empty list when signed out.
 */
final class RoomsLoader extends AsyncTask<Object,Object,Object>
{
	final User_Activity_Behdasht activity;
	RoomsLoader(User_Activity_Behdasht parent)
	{
		activity = parent;
	}
	
	private ArrayList<ParticipantDetails> loadRooms()
	{
		// Starts empty, so being offline or failing before the search returns an empty list, and
		// onPostExecute then clears the rooms.
		ArrayList<ParticipantDetails> result = new ArrayList<ParticipantDetails>();
		try
		{
			if(MibevoSampleApplication.networkAvailable)
			{
				// The static myAccount is replaced from the worker thread on every refresh.
				User_Activity_Behdasht.myAccount = PortalUserService.myAccount();
				// offlineCount counts consecutive refreshes that report the own account offline; past
				// 10 signedOutByServer is set.
				if(User_Activity_Behdasht.myAccount.getMemberStatus().contains("Offline"))
				{
					activity.offlineCount = activity.offlineCount + 1;
				}
				else
				{
					activity.offlineCount = 0;
				}
				// Example: 11 offline reports in a row set the flag, and any other report resets
				// the count to 0. This code only sets the flag, never clears it.
				if(activity.offlineCount > 10) MibevoSampleApplication.signedOutByServer = true;
				result = UserSearchService.searchByEntityID(User_Activity_Behdasht.myAccount.getEntityId());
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
		return loadRooms();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result)
	{
		ArrayList<ParticipantDetails> r = (ArrayList<ParticipantDetails>) result;
		if(r != null)
		{
			User_Activity_Behdasht.rooms.clear();
			User_Activity_Behdasht.rooms.addAll(r);
			User_Activity_Behdasht.roomAdapter.notifyDataSetChanged();
		}
		// Cancelling marks the task finished, so the next poll may start another.
		super.cancel(true);
	}
}
