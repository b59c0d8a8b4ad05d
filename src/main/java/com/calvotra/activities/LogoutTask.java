/*
 * Ends the session in the background: it clears loggedIn, resets the friends and rooms caches,
 * then signs out and uninitializes the engine. On success, onPostExecute asks ActivityManager for
 * up to 50 running services and kills the process of each one listed. If sign-out or uninitialize
 * throws, the error is logged and no process is killed.
 */
package com.calvotra.activities;

import android.app.ActivityManager;
import android.os.AsyncTask;
import android.util.Log;

import com.calvotra.fragments.FriendsFragment;
import com.calvotra.fragments.RoomsFragment;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.List;

public final class LogoutTask extends AsyncTask {
    private static Boolean clearSession() {
        // Clearing loggedIn keeps a new login poll from reading the old success.
        MibevoSampleApplication.loggedIn = false;
        new FriendsFragment();
        FriendsFragment.resetCache();
        new RoomsFragment();
        RoomsFragment.clearMyAccount();
        try {
            LoginActivity.application.SignOut();
            LoginActivity.application.uninitialize();
            return Boolean.valueOf(true);
        }
        catch(Exception e) {
            Log.e("Logout", "ERROR: " + e);
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return LogoutTask.clearSession();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if(((Boolean)result).booleanValue()) {
            ActivityManager manager = (ActivityManager)MibevoSampleApplication.currentActivity.getSystemService("activity");
            // The list is capped at 50 entries.
            List services = manager.getRunningServices(50);
            int i;
            for(i = 0; i < services.size(); ++i) {
                ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) services.get(i);
                Log.w("Logout", "Service Names:" + String.valueOf(services.getClass()));
                android.os.Process.killProcess(info.pid);
            }
        }

        this.cancel(true);
    }
}
