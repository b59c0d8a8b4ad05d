package com.calvotra.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class SignedOutClickListener implements View.OnClickListener {

	final LoginStateChecker checker;
	
	SignedOutClickListener(final LoginStateChecker checker) {
		this.checker = checker;
	}
	
	/**
	 * Same steps as the password variant. Both flags are cleared so the checker stops reopening
	 * signedOutDialog, and resetLoginState is not called here.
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
