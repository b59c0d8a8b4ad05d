package com.calvotra.fragments;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer tick that hops onto the handler's thread. The UI work in ContactsRefreshRunnable must not
 * run on the Timer thread.
 */
final class RefreshTimerTask extends TimerTask
{
	private final Handler handler;
	final FriendsFragment owner;

	RefreshTimerTask(final FriendsFragment owner, final Handler handler)
	{
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		handler.post(new ContactsRefreshRunnable(this));
	}
}
