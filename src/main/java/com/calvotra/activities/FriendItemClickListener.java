/*
 * Opens UserDetails for the tapped contact, passing it as the serializable "friend" extra, and
 * finishes UserActivity.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class FriendItemClickListener implements AdapterView.OnItemClickListener
{
	final UserActivity activity;
	
	FriendItemClickListener(UserActivity act)
	{
		activity = act;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		UserActivity.isActive = false;
		Intent intent = new Intent(activity, UserDetails.class);
		// The position indexes UserActivity.contacts directly, so the list shown must keep the
		// same order as contacts.
		intent.putExtra("friend", (Serializable) UserActivity.contacts.get(position));
		activity.startActivity(intent);
		activity.finish();
	}
}
