/*
 * Timer callback that does no refresh itself; it posts a new DetailsRefreshRunnable to the given
 * Handler, so the work runs on that Handler's thread.
 */
package com.calvotra.activities;

import android.os.Handler;

import java.util.TimerTask;

	final class DetailsRefreshTimerTask extends TimerTask
	{
		
		final UserDetails details;
		DetailsRefreshTimerTask(UserDetails parent, Handler mainHandler) 
		{
			details = parent;
			handler = mainHandler;
		}
		private final Handler handler;
		@Override
		public void run() 
		{
			handler.post(new DetailsRefreshRunnable(this)); 
		}  	
	}
