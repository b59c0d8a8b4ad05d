/*
 * Runs one refresh of the main user screen, only while UserActivity.isActive is true. It reloads
 * presence and contacts and reruns the current search; any exception is swallowed for that round.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.view.View;

	final class UserRefreshRunnable implements Runnable{
		final UserRefreshTimerTask refreshTask;
		UserRefreshRunnable(UserRefreshTimerTask parent)
		{
			refreshTask = parent;
		}
		@Override
		public void run() {
        	try
        	{
        		if(UserActivity.isActive)
        		{
        			// A new load starts only when none exists or the previous one has marked
        			// itself cancelled at the end of onPostExecute, so a load that is still
        			// running is not started again.
        			if(refreshTask.activity.roomsTask==null || refreshTask.activity.roomsTask.isCancelled())
		    		{
        				refreshTask.activity.roomsTask = new LoadPresenceTask(refreshTask.activity);
        				refreshTask.activity.roomsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);				
	    			}
		    		
		    		if(refreshTask.activity.contactsTask==null || refreshTask.activity.contactsTask.isCancelled())
			    	{    			
		    			refreshTask.activity.contactsTask = new LoadContactListTask(refreshTask.activity);
		    			refreshTask.activity.contactsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			    	} 
		    		// The search is redone from scratch each round: pending runs are cancelled and
		    		// removed, then a new one starts when searchText is non-empty.
		    		for(int i=UserActivity.pendingList.size()-1;i>=0;i--)
		        	{
		        		SearchContactsTask oldTask = UserActivity.pendingList.get(i);
		        		oldTask.cancel(true);
		        		UserActivity.pendingList.remove(oldTask);
		        	}
					if(UserActivity.searchText.length()>0)
					{
						SearchContactsTask newTask = new SearchContactsTask(refreshTask.activity);
			    		UserActivity.pendingList.add(newTask);
			    		newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, UserActivity.searchText);
					}
					else
					{
						UserActivity.searchResultList.setVisibility(View.GONE);
					}
			    	
        		}
        		
        	}catch(Exception e){}
			
		}
		
	}
