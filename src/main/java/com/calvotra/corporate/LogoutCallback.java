package com.calvotra.corporate;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.calvotra.activities.LoginActivity;
import com.calvotra.activities.SignOutTask;

/**
 * Confirms the logout: drops this screen's account, opens the login screen and signs out in the
 * background, as the home screen's logout does.
 */
final class LogoutCallback implements View.OnClickListener
{
	final User_Activity_Behdasht activity;
	LogoutCallback(User_Activity_Behdasht parent)
	{
		activity = parent;
	}
	
	@Override
	public void onClick(View v)
	{
		// The account is dropped before the login screen opens; the sign-out then runs on the
		// thread pool without holding up the UI.
		User_Activity_Behdasht.clearMyAccount();
		activity.finish();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		new SignOutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
