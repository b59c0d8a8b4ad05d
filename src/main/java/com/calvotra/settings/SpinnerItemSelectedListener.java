/*
 * Maps the spinner positions to actions: position 1 opens AboutUsActivity, 2 opens
 * SettingsActivity and 3 signs out. Position 0 and any higher position do nothing.
 */
package com.calvotra.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.calvotra.activities.AboutUsActivity;
import com.calvotra.activities.LoginActivity;
import com.calvotra.activities.SignOutTask;
import com.calvotra.activities.SettingsActivity;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class SpinnerItemSelectedListener implements IcsAdapterView.OnItemSelectedListener {
    /**
     * Captured once when the listener is created, so all navigation starts from the activity that
     * was current at that moment.
     */
    Activity activity = MibevoSampleApplication.currentActivity;
    private boolean initialized = false;

    @Override
    public final void onItemSelected(final IcsAdapterView parent, final View view, final int pos, final long id) {
        Log.w("Spinner", "Chosen Item:" + parent.getItemAtPosition(pos));
        // The first callback comes from the spinner's initial selection and is ignored.
        if (!this.initialized) {
            // Even a first callback at a non-zero position only sets the flag.
            this.initialized = true;
        } else if (pos != 0) {
            if (pos == 1) {
                this.activity.startActivity(new Intent(this.activity, AboutUsActivity.class));
            } else if (pos == 2) {
                this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
            } else if (pos == 3) {
                // Sign-out closes this activity, opens the login screen and runs SignOutTask on
                // the thread pool. If any step throws, the process is ended instead.
                try {
                    this.activity.finish();
                    this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                    new SignOutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } catch (final Exception e) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(final IcsAdapterView parent) {
    }
}
