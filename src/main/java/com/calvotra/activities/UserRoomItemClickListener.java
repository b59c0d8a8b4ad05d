/*
 * Handles taps in the details screen's room list. It records the room in UserDetails.selectedRoom,
 * then shows a pinned-room notice or a locked-room notice, or joins the room.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

	final class UserRoomItemClickListener implements AdapterView.OnItemClickListener
	{
		final UserDetails details;
		UserRoomItemClickListener(UserDetails parent)
		{
        	details = parent;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
        	UserDetails.selectedRoom = UserDetails.rooms.get(position);
        	// The checks run in order on the substring "true", with roomId first. A room matching
        	// both checks shows only the pinned notice, whose button then opens the dialpad.
        	if(UserDetails.rooms.get(position).getRoomId().contains("true"))
        	{
				// The dialog is kept in a static field so that PinnedDialogClickListener can
				// dismiss it.
				UserDetails.pinNoticeDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity, MibevoSampleApplication.currentActivity.getString(R.string.dialog_pinned_room_message_title_fa), MibevoSampleApplication.currentActivity.getString(R.string.dialog_pinned_room_message_desc_fa), new PinnedDialogClickListener(this));
				UserDetails.pinNoticeDialog.show();							
        	}
        	else if(UserDetails.rooms.get(position).getModeratorUrl().contains("true"))
        	{
    			new AnnounceDialog(MibevoSampleApplication.currentActivity, MibevoSampleApplication.currentActivity.getString(R.string.dialog_locked_room_message_title_fa), MibevoSampleApplication.currentActivity.getString(R.string.dialog_locked_room_message_desc_fa), null).show();				
    		}
        	else
        	{
        		// The join path clears joinCancelled and shows the waiting dialog before
        		// JoinUserRoomTask starts.
        		MibevoSampleApplication.joinCancelled=false;
        		UserDetails.waitingDialog.show();
        		new JoinUserRoomTask(false, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	}
		}
		
	}
