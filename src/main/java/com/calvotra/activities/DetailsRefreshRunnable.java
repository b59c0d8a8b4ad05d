/*
 * Runs one refresh of the user details screen. When the screen is active and the network is up, it
 * restarts the rooms load and the status reload, each only if its previous task reports cancelled.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class DetailsRefreshRunnable implements Runnable
	{
		final DetailsRefreshTimerTask refreshTask;
		DetailsRefreshRunnable(DetailsRefreshTimerTask parent)
		{
			refreshTask = parent;
		}
		
		@Override
		public void run() 
		{
        	try
        	{
        		if(UserDetails.isActive && MibevoSampleApplication.networkAvailable)
		    	{    			
	    			// A task counts as finished only once isCancelled() is true. ReloadUserTask
	    			// sets this itself at the end of onPostExecute, so a reload that is still
	    			// running is not started twice.
	    			if(refreshTask.details.roomsTask.isCancelled())
	    			{
	    				refreshTask.details.roomsTask = new LoadUserRoomsTask(refreshTask.details);
	    				refreshTask.details.roomsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);				
	    			}
	    			if(refreshTask.details.statusTask.isCancelled())
	    			{
	    				refreshTask.details.statusTask = new ReloadUserTask(refreshTask.details);
	    				refreshTask.details.statusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);				
	    			}
	    			
		    	}
        		
        	}catch(Exception e){}
			
		}
		
	}
