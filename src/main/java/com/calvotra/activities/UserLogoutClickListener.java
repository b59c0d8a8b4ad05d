/*
 * Logs out from the main user screen. It finishes the current activity and opens LoginActivity at
 * once, then runs SignOutTask in the background, so the login screen shows before sign-out
 * completes.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mibevo.vidyosample.MibevoSampleApplication;

	final class UserLogoutClickListener implements View.OnClickListener
	{
		final UserActivity activity;
		UserLogoutClickListener(UserActivity parent)
		{
			activity = parent;
		}
		
		@Override
		public void onClick(View v)
		{
			MibevoSampleApplication.currentActivity.finish();
			MibevoSampleApplication.currentActivity.startActivity(new Intent(MibevoSampleApplication.currentActivity, LoginActivity.class));
			SignOutTask lt = new SignOutTask();
			lt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
