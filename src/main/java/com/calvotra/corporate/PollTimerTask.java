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
		if(!User_Activity_Behdasht.sessionActive) return;
		// Each loader cancels itself when it finishes, so an unfinished load is never doubled.
		if(activity.contactSync == null || activity.contactSync.isCancelled())
		{
			activity.contactSync = new RoomsLoader(activity);
			activity.contactSync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		if(activity.sessionTracker == null || activity.sessionTracker.isCancelled())
		{
			activity.sessionTracker = new ContactsLoader(activity);
			activity.sessionTracker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		for(int i = User_Activity_Behdasht.pendingItems.size() - 1; i >= 0; i--)
		{
			((SearchLoader) User_Activity_Behdasht.pendingItems.remove(i)).cancel(true);
		}
		if(User_Activity_Behdasht.placeholder.length() > 0)
		{
			SearchLoader loader = new SearchLoader(activity);
			User_Activity_Behdasht.pendingItems.add(loader);
			loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, User_Activity_Behdasht.placeholder);
		}
		else
		{
			User_Activity_Behdasht.searchResultList.setVisibility(View.GONE);
		}
	}
}
