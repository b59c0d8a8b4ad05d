/*
 * Reacts to each edit of the contacts search box. Non-blank text swaps the contacts view for a
 * loading animation, cancels any pending MemberSearchTask and starts one for the new text. Blank
 * text restores the contacts view and sets the visible flag again, so the timer refresh resumes.
 * The text is kept in owner.searchText, which ContactsRefreshRunnable also searches on its ticks.
 */
package com.calvotra.fragments;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calvotra.corporate.R;

final class ContactsSearchTextWatcher implements TextWatcher
{
	final FriendsFragment owner;

	ContactsSearchTextWatcher(final FriendsFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(final Editable incoming)
	{
		owner.searchText = incoming.toString();
		// A lone "*" becomes "1", the query for which MemberSearchTask keeps only members whose
		// status contains Online.
		if (owner.searchText.equals("*"))
		{
			owner.searchText = "1";
		}

		// Because of trim, whitespace-only text takes the same branch as empty text.
		if (owner.searchText.trim().length() > 0)
		{
			owner.searching = true;
			FriendsFragment.titleText.setVisibility(View.GONE);
			FriendsFragment.contactList.setVisibility(View.GONE);
			FriendsFragment.splitter.setVisibility(View.GONE);
			FriendsFragment.searchButton.setImageResource(R.drawable.left_arrow);
			owner.loadingFlipper.setVisibility(View.VISIBLE);
			owner.loadingFlipper.startFlipping();
			// Clearing this flag stops ContactsRefreshRunnable from reloading contacts and re-running
			// searches while results are pending.
			FriendsFragment.visible = false;
			// A cancelled AsyncTask does not get onPostExecute, so a slower earlier search cannot
			// overwrite the results of this one.
			for (int i = FriendsFragment.pendingItems.size() - 1; i >= 0; i--)
			{
				final MemberSearchTask task = FriendsFragment.pendingItems.get(i);
				task.cancel(true);
				FriendsFragment.pendingItems.remove(task);
			}
			final MemberSearchTask task = new MemberSearchTask(owner);
			FriendsFragment.pendingItems.add(task);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, owner.searchText);
		}
		else
		{
			owner.searching = false;
			FriendsFragment.searchResultList.setVisibility(View.GONE);
			FriendsFragment.titleText.setVisibility(View.VISIBLE);
			FriendsFragment.contactList.setVisibility(View.VISIBLE);
			FriendsFragment.splitter.setVisibility(View.VISIBLE);
			owner.loadingFlipper.setVisibility(View.GONE);
			owner.loadingFlipper.startFlipping();
			FriendsFragment.visible = true;
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
	}
}
