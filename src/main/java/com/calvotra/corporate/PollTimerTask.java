package com.calvotra.corporate;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import java.util.TimerTask;

/**
 * Timer threads cannot touch views, so each tick hands the refresh of rooms, contacts and the
 * current search over to the main-thread handler; nothing is loaded while the screen is inactive.
 */
final class PollTimerTask extends TimerTask
{
	final User_Activity_Behdasht activity;
	private final Handler handler;
	PollTimerTask(User_Activity_Behdasht parent, Handler mainHandler)
	{
		activity = parent;
		handler = mainHandler;
	}
	
	@Override
	public void run()
	{
		// run() touches nothing itself; poll() runs on the handler's thread.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				poll();
			}
		});
	}
	
	void poll()
	{
		if(!User_Activity_Behdasht.pollingEnabled) return;
		// Each loader cancels itself when it finishes, so an unfinished load is never doubled.
		if(activity.roomsLoader == null || activity.roomsLoader.isCancelled())
		{
			activity.roomsLoader = new RoomsLoader(activity);
			activity.roomsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		if(activity.contactsLoader == null || activity.contactsLoader.isCancelled())
		{
			activity.contactsLoader = new ContactsLoader(activity);
			activity.contactsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		// Every tick cancels all pending searches and reruns the current query, so results refresh
		// once per tick. Counting down keeps the remove(i) indices valid.
		for(int i = User_Activity_Behdasht.pendingSearches.size() - 1; i >= 0; i--)
		{
			((SearchLoader) User_Activity_Behdasht.pendingSearches.remove(i)).cancel(true);
		}
		if(User_Activity_Behdasht.searchQuery.length() > 0)
		{
			SearchLoader loader = new SearchLoader(activity);
			User_Activity_Behdasht.pendingSearches.add(loader);
			loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, User_Activity_Behdasht.searchQuery);
		}
		else
		{
			// With an empty query, every tick hides the result list.
			User_Activity_Behdasht.searchResultList.setVisibility(View.GONE);
		}
	}
}
