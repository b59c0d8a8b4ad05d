/*
 * Handles the button on the pinned-room notice: it dismisses that shared notice dialog, then opens
 * a DialpadDialog for the user details screen.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.dialogs.DialpadDialog;

	final class PinnedDialogClickListener implements View.OnClickListener
	{
		final UserRoomItemClickListener parent;
		PinnedDialogClickListener(UserRoomItemClickListener p)
		{
			parent = p;
		}
		@Override
		public void onClick(View v)
		{
			UserDetails.pinNoticeDialog.dismiss();
			new DialpadDialog(parent.details, false).show();			
		}
		
	}
