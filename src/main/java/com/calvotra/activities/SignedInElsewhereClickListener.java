package com.calvotra.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class SignedInElsewhereClickListener implements View.OnClickListener {

	
	final LoginStateChecker checker;
	
	SignedInElsewhereClickListener(final LoginStateChecker checker) {
		this.checker = checker;
	}
	
	/**
	 * Dismisses the dialog, returns to LoginActivity and logs out in the background. Clearing
	 * signedInElsewhere keeps the checker from reopening this dialog on its next tick.
	 */
	@Override
	public final void onClick(View v) {
		LoginActivity.signedInElsewhereDialog.dismiss();
		MibevoSampleApplication.currentActivity.finish();
		MibevoSampleApplication.currentActivity.startActivity(new Intent(MibevoSampleApplication.currentActivity, LoginActivity.class));
		SignOutTask logoutTask = new SignOutTask();
		logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		MibevoSampleApplication.signedInElsewhere = false;
	}

}
