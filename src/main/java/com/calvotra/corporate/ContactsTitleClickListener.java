package com.calvotra.corporate;

import android.view.View;

/**
 * Collapses the contact list when it shows, and expands it when it is collapsed.
 */
final class ContactsTitleClickListener implements View.OnClickListener
{
	final User_Activity_Behdasht activity;
	
	ContactsTitleClickListener(User_Activity_Behdasht act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		// Anything but VISIBLE, INVISIBLE included, becomes VISIBLE, and VISIBLE becomes GONE.
		User_Activity_Behdasht.contactList.setVisibility(
				User_Activity_Behdasht.contactList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
