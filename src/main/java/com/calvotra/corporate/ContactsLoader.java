/*
 * An AsyncTask that fetches the contacts in the background and, back on the main thread, writes
 * them into the shared static contacts list and refreshes contactAdapter.
 */
package com.calvotra.corporate;

import android.os.AsyncTask;

import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.MyContactsService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

/**
 * Reloads the user's contacts, as the home screen's LoadContactListTask does: signed out, the
 * contacts are kept and shown offline.
 */
final class ContactsLoader extends AsyncTask<Object,Object,Object>
{
	final User_Activity_Behdasht activity;
	ContactsLoader(User_Activity_Behdasht parent)
	{
		activity = parent;
	}
	
	private static ArrayList<ParticipantDetails> loadContacts()
	{
		ArrayList<ParticipantDetails> result = null;
		try
		{
			// With no network the request is skipped and null is returned.
			if(MibevoSampleApplication.networkAvailable)
			{
				result = MyContactsService.getContacts();
			}
		}
		catch(Exception e)
		{
			// A failed request also returns null.
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		return loadContacts();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result)
	{
		ArrayList<ParticipantDetails> r = (ArrayList<ParticipantDetails>) result;
		if(r != null)
		{
			User_Activity_Behdasht.contacts.clear();
			User_Activity_Behdasht.contacts.addAll(r);
		}
		else if(!MibevoSampleApplication.networkAvailable)
		{
			// Offline, the old contacts stay in the list, each marked Offline.
			for(Object p : User_Activity_Behdasht.contacts)
			{
				((ParticipantDetails) p).setMemberStatus("Offline");
			}
		}
		else
		{
			// Null while the network is up means the request failed, so the list is emptied.
			User_Activity_Behdasht.contacts.clear();
		}
		User_Activity_Behdasht.contactAdapter.notifyDataSetChanged();
		// Cancelling marks this task finished, so the next poll may start another.
		super.cancel(true);
	}
}
