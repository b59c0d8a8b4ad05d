/*
 * Logs out from the tab screen: it finishes the shared currentActivity, not the held activity,
 * opens LoginActivity from it and runs LogoutTask on the thread pool executor.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class LogoutClickListener implements View.OnClickListener {
    final MainTabBarActivity activity;

    LogoutClickListener(MainTabBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MibevoSampleApplication.currentActivity.finish();
        MibevoSampleApplication.currentActivity.startActivity(new Intent(MibevoSampleApplication.currentActivity, LoginActivity.class));
        new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
