package com.calvotra.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mibevo.vidyosample.MibevoSampleApplication;

	final class LogoutClickListener2 implements View.OnClickListener
	{
		final UserActivity activity;
		LogoutClickListener2(UserActivity parent)
		{
			activity = parent;
		}
		
		@Override
		public void onClick(View v)
		{
			// The current screen is closed and the login screen opened before sign-out finishes,
			// so the user does not wait on the network.
			MibevoSampleApplication.currentActivity.finish();
			MibevoSampleApplication.currentActivity.startActivity(new Intent(MibevoSampleApplication.currentActivity, LoginActivity.class));
			LogoutTask2 lt = new LogoutTask2();
			lt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
