/*
 * Fetches the contact list on a background thread and applies it on the UI thread to the contact
 * list and adapter that FriendsFragment shares through static fields. A null result stands for no
 * network or a failed call. In that case onPostExecute either marks each known contact Offline or
 * empties the list. The task cancels itself when done, so ContactsRefreshRunnable can start the
 * next load.
 */
package com.calvotra.fragments;

import android.os.AsyncTask;

import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.MyContactsService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

public final class ContactLoadTask extends AsyncTask<Void, Void, ArrayList<ParticipantDetails>>
{
	final FriendsFragment owner;
	public ContactLoadTask(final FriendsFragment owner)
	{
		this.owner = owner;
	}

	/**
	 * Returns null both when the network flag is off and when getContacts throws.
	 */
	private static ArrayList<ParticipantDetails> loadContacts()
	{
		ArrayList<ParticipantDetails> contactList;
		contactList = null;
		try
		{
			if (MibevoSampleApplication.networkAvailable)
			{
				contactList = MyContactsService.getContacts();

			}
		}
		catch (final Exception e)
		{e.printStackTrace();}

		return contactList;
	}

	@Override
	protected final ArrayList<ParticipantDetails> doInBackground(final Void... params)
	{
		return loadContacts();
	}

	@Override
	protected final void onPostExecute(final ArrayList<ParticipantDetails> result)
	{
		if (result != null)
		{
			FriendsFragment.contacts.clear();
			FriendsFragment.contacts.addAll(result);
			FriendsFragment.contactAdapter.notifyDataSetChanged();
		}
		else
		{
			// The flag is read again here, at post time. A failed call while online therefore
			// clears the list instead of keeping the old entries.
			if (!MibevoSampleApplication.networkAvailable)
			{
				for (final ParticipantDetails pd : FriendsFragment.contacts)
				{
					pd.setMemberStatus("Offline");
					FriendsFragment.contactAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				FriendsFragment.contacts.clear();
				FriendsFragment.contactAdapter.notifyDataSetChanged();
			}
		}

		// Cancelling itself lets ContactsRefreshRunnable start the next load.
		cancel(true);
	}
}
