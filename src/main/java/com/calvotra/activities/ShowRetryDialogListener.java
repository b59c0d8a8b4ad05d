/*
 * Button listener for the wrong-PIN notice. It opens a new DialpadDialog (passing false) and then
 * dismisses the notice held in UserDetails.pinNoticeDialog.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.dialogs.DialpadDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class ShowRetryDialogListener implements View.OnClickListener {
	
	final JoinUserRoomTask parentTask;
	
	ShowRetryDialogListener(JoinUserRoomTask joinTask) {
		parentTask = joinTask;
	}
	
	@Override
	public final void onClick(View v) {
		new DialpadDialog(MibevoSampleApplication.currentActivity, false).show();
		UserDetails.pinNoticeDialog.dismiss();
	}
}
