package com.calvotra.corporate;

import android.view.View;

/**
 * Collapses the room list when it shows, and expands it when it is collapsed.
 */
final class RoomsTitleClickListener implements View.OnClickListener
{
	final User_Activity_Behdasht activity;
	
	RoomsTitleClickListener(User_Activity_Behdasht act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		User_Activity_Behdasht.roomList.setVisibility(
				User_Activity_Behdasht.roomList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
