package com.calvotra.corporate;

import android.content.Intent;
import android.view.View;

import com.calvotra.activities.MainTabBarActivity;

/**
 * Opens the tab screen, which starts on its meetings page, and finishes this screen.
 */
final class MeetingListClickListener implements View.OnClickListener
{
	final User_Activity_Behdasht activity;
	
	MeetingListClickListener(User_Activity_Behdasht act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		// The flag is static and read on every timer tick, so turning it off stops loads after
		// this screen finishes.
		User_Activity_Behdasht.pollingEnabled = false;
		activity.startActivity(new Intent(activity, MainTabBarActivity.class));
		activity.finish();
	}
}
