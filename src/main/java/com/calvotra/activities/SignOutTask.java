/*
 * Signs the user out in the background by clearing the shared login state and shutting the
 * application object down. On success it then ends the processes of the running services the
 * system reports.
 */
package com.calvotra.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.List;

public final class SignOutTask extends AsyncTask<Object,Object,Object>{
		
		private static Boolean logout()
		{
			MibevoSampleApplication.loggedIn = false;
			UserActivity.clearSelectedUser();
			Boolean result=true;
			// A failure in SignOut or uninitialize makes the result false, so no services are
			// touched. loggedIn and the selected user are cleared either way.
			try
			{
				LoginActivity.application.SignOut();
				LoginActivity.application.uninitialize();
	    	}
	    	catch(Exception e)
	    	{
	    		result=false;
	    		Log.e("Logout","ERROR: "+e);
	    	}
			return result;
		}

		@Override
		protected Object doInBackground(Object... arg0)
		{
			return logout();
		}

        @SuppressWarnings("deprecation")
        @Override
        protected final void onPostExecute(Object result)
        { 
        	Boolean b = (Boolean)result;
        	if(b)
        	{
                ActivityManager manager = (ActivityManager)MibevoSampleApplication.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningServices returns at most 50 entries, and the process of each returned
                // service is killed.
                List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(50);
                for (int k = 0; k < services.size(); k++) 
                {
                    ActivityManager.RunningServiceInfo runningServiceInfo = services.get(k);
                    Log.w("Logout", "Service Names:" + services.getClass());
                       android.os.Process.killProcess(runningServiceInfo.pid);
                }
        	}
        	super.cancel(true); 
        }
	}
