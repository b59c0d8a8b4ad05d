/*
 * Adds or removes the current friend as a contact on the server in the background. On success it
 * flips the add/remove icon and isFriend; on failure it shows a server error dialog.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.soap.MyContactsService;
import com.mibevo.vidyosample.MibevoSampleApplication;

public final class FavoriteToggleTask extends AsyncTask<Object, Object, Object>
	{
		// true when the user is already a contact, so the toggle removes them
		Boolean wasContact;
		final UserDetails details;
		public FavoriteToggleTask(UserDetails parent)
		{
			details = parent;
		}
	    @Override
        protected Object doInBackground(Object... params)
        {
	    	// wasContact is set from the argument before the call and read again in onPostExecute.
	    	wasContact = (Boolean) params[0];
			Boolean result;
			if(wasContact)
			{
				result = MyContactsService.removeContact(UserDetails.currentFriend.getEntityId());
			}
			else
			{
				result = MyContactsService.addContact(UserDetails.currentFriend.getEntityId());
			}
        	return result;
        }

        @Override
        protected final void onPostExecute(Object result)
        {
        	Boolean r = (Boolean)result;
        	// Example: with wasContact true and removeContact returning true, the icon becomes the
        	// add icon and isFriend becomes false. A false result leaves both unchanged.
        	if(r)
        	{			
				details.addRemoveIcon.setBackgroundResource(wasContact?R.drawable.add:R.drawable.remove);
				details.isFriend=!wasContact;				
        	}
        	else
        	{    			
    			new AnnounceDialog(MibevoSampleApplication.currentActivity, MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_title_fa), MibevoSampleApplication.currentActivity.getString(R.string.dialog_server_access_error_desc_fa), null).show();
    		}
        	// Marks the task cancelled once done, so isCancelled() reports it as finished.
        	super.cancel(true); 
        }
	}
