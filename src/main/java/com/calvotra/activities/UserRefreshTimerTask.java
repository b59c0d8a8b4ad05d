/*
 * Timer callback that only posts a new UserRefreshRunnable to the given Handler, so the refresh
 * runs on that Handler's thread.
 */
package com.calvotra.activities;

import android.os.Handler;

import java.util.TimerTask;

	final class UserRefreshTimerTask extends TimerTask{
		
		final UserActivity activity;
		UserRefreshTimerTask(UserActivity parent, Handler mainHandler) {
			activity = parent;
			handler = mainHandler;
		}
		private final Handler handler;
		@Override
		public void run() {
			handler.post(new UserRefreshRunnable(this)); 
		}

}
