/*
 * Runs one tick of the login watchdog. While logged in, it keeps a ConnectivityCheckTask running
 * and reacts to the signedInElsewhere and signedOutByServer flags in MibevoSampleApplication.
 * Outside a ConferenceActivity it shows an AnnounceDialog whose click listener signs out; inside
 * one it finishes that activity. Dialog handles live in LoginActivity's static fields so that
 * later ticks can see a dialog is already showing.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class LoginStateChecker implements Runnable {
	
	/**
	 * The LoginTimerTask that created this checker.
	 */
	final LoginTimerTask task;
	
	LoginStateChecker(final LoginTimerTask task) {
		this.task = task;
	}

    public final void run() {
    	Log.w("Login", "Number of threads:" + Thread.activeCount());
    	
    	// All handling below depends on loggedIn. Only the networkAvailable update at the end runs on
    	// every tick.
    	if(MibevoSampleApplication.loggedIn) {
    		// A held task that is null or cancelled is replaced and started on the thread pool;
    		// one that is held and not cancelled is left alone, so ticks do not start a second
    		// check beside it.
    		if(LoginActivity.connectivityCheckTask == null || LoginActivity.connectivityCheckTask.isCancelled()) {
    			LoginActivity.connectivityCheckTask = new ConnectivityCheckTask();
	    		LoginActivity.connectivityCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    		}
    		
    		if(MibevoSampleApplication.signedInElsewhere) {
    			if(!(MibevoSampleApplication.currentActivity instanceof ConferenceActivity)) {
    				// While the stored dialog is showing, later ticks skip creating another, even
    				// though the flag stays set until the click listener clears it.
    				if (LoginActivity.signedInElsewhereDialog ==  null || !LoginActivity.signedInElsewhereDialog.isShowing()) {
		    	        LoginActivity.signedInElsewhereDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity,
		    	        								 MibevoSampleApplication.currentActivity.getString(R.string.dialog_signed_in_from_another_device_title_fa),
		    	        								 MibevoSampleApplication.currentActivity.getString(R.string.dialog_signed_in_from_another_device_desc_fa),
		    	        								 new SignedInElsewhereClickListener(this));
		    	        LoginActivity.signedInElsewhereDialog.show();
    				}
    			}
    			else {
    				// The flag is left set here, so a later tick shows the dialog once
    				// currentActivity is no longer a ConferenceActivity.
    				MibevoSampleApplication.currentActivity.finish();
    			}
    		}
    		
    		if(MibevoSampleApplication.signedOutByServer) {
    			if(!(MibevoSampleApplication.currentActivity instanceof ConferenceActivity)) {
	    	        if (LoginActivity.signedOutDialog ==  null || !LoginActivity.signedOutDialog.isShowing()) {
	    	        	// passwordChanged only chooses the description text and click listener; the
	    	        	// title is the same in both cases.
	    	        	if (MibevoSampleApplication.passwordChanged) {
	    	        		LoginActivity.signedOutDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity,
			    					                           MibevoSampleApplication.currentActivity.getString(R.string.dialog_signed_out_from_server_title_fa),
			    					                           MibevoSampleApplication.currentActivity.getString(R.string.dialog_signed_out_password_desc_fa),
							    					    	   new SignedOutPasswordClickListener(this));
		    		        LoginActivity.signedOutDialog.show();
	    	        	}
	    	        	else {
	    	        		LoginActivity.signedOutDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity,
			    					                           MibevoSampleApplication.currentActivity.getString(R.string.dialog_signed_out_from_server_title_fa),
			    					                           MibevoSampleApplication.currentActivity.getString(R.string.dialog_signed_out_from_server_desc_fa),
							    					    	   new SignedOutClickListener(this));
		    		        LoginActivity.signedOutDialog.show();
	    	        	}
	    	        }
    			}
    			else {
	    			// Inside a conference the checker signs out without asking: it finishes the
	    			// conference screen, opens LoginActivity and starts SignOutTask, then clears
	    			// both flags so the next tick does not repeat this.
	    			MibevoSampleApplication.currentActivity.finish();
	    			MibevoSampleApplication.currentActivity.startActivity(new Intent(MibevoSampleApplication.currentActivity, LoginActivity.class));
	    			SignOutTask signOutTask = new SignOutTask();
		    		signOutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    			MibevoSampleApplication.signedOutByServer = false;
	    			MibevoSampleApplication.passwordChanged = false;
	    			LoginActivity.resetMibevoFlags();
    			}
    		}
    	}
    	
    	// networkAvailable is set to the negation of isNetworkUnavailable on every tick, whichever branches ran
    	// above.
    	MibevoSampleApplication.networkAvailable = !LoginActivity.isNetworkUnavailable(LoginActivity.appContext);
    }
}
