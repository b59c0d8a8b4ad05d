/*
 * Toggles the shown user's contact status by passing the current isFriend value to a
 * FavoriteToggleTask, which reads it as wasContact.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.view.View;

	final class FavoriteClickListener implements View.OnClickListener
	{
		final UserDetails details;
		FavoriteClickListener(UserDetails parent)
		{
			details = parent;
		}
		@Override
		public void onClick(View v)
		{	
			FavoriteToggleTask rt = new FavoriteToggleTask(details);
			rt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, details.isFriend);
		}
	}
