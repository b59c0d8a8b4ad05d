package com.calvotra.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class SignedOutPasswordClickListener implements View.OnClickListener {

	final LoginStateChecker checker;
	
	SignedOutPasswordClickListener(final LoginStateChecker checker) {
		this.checker = checker;
	}
	
	/**
	 * Dismisses the dialog, returns to LoginActivity and logs out. Clearing signedOutByServer and
	 * passwordChanged keeps the checker from reopening signedOutDialog. Unlike the checker's conference
	 * branch, resetLoginState is not called here.
	 */
	@Override
    public final void onClick(View v) {
		LoginActivity.signedOutDialog.dismiss();
		MibevoSampleApplication.currentActivity.finish();
		MibevoSampleApplication.currentActivity.startActivity(new Intent(MibevoSampleApplication.currentActivity, LoginActivity.class));
		SignOutTask logoutTask = new SignOutTask();
		logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		MibevoSampleApplication.signedOutByServer = false;
		MibevoSampleApplication.passwordChanged = false;
    }

}
