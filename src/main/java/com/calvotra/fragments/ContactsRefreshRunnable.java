/*
 * Runs on the handler's thread on each RefreshTimerTask tick and does nothing while
 * FriendsFragment.visible is false. It starts a new ContactLoadTask only when none exists or the
 * last one is cancelled. It then cancels every pending search and either reruns the current search
 * text or, when the text is empty, hides the result list. Any exception is swallowed, so a failed
 * tick just waits for the next one.
 */
package com.calvotra.fragments;

import android.os.AsyncTask;
import android.view.View;

final class ContactsRefreshRunnable implements Runnable
{
	final RefreshTimerTask timerTask;

	ContactsRefreshRunnable(final RefreshTimerTask timerTask)
	{
		this.timerTask = timerTask;
	}

	@Override
	public final void run()
	{
		try
		{
			if (FriendsFragment.visible)
			{
				if ((timerTask.owner.updateTask == null) || (timerTask.owner.updateTask.isCancelled()))
				{
					timerTask.owner.updateTask = new ContactLoadTask(timerTask.owner);
					timerTask.owner.updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				// Walking from the end keeps the remaining indices valid as items are removed.
				for (int i = FriendsFragment.pendingItems.size() - 1; i >= 0; i--)
				{
					final MemberSearchTask task = FriendsFragment.pendingItems.get(i);
					task.cancel(true);
					FriendsFragment.pendingItems.remove(task);
				}

				if (timerTask.owner.searchText.length() > 0)
				{
					final MemberSearchTask task = new MemberSearchTask(timerTask.owner);
					FriendsFragment.pendingItems.add(task);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, timerTask.owner.searchText);
				}
				else
				{
					FriendsFragment.searchResultList.setVisibility(View.GONE);
				}
			}
		}
		catch (final Exception ignored)
		{
		}
	}
}
