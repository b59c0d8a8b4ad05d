/*
 * Joins the current room's conference on a worker thread, then waits until the shared callStarted
 * flag turns true before opening ConferenceActivity. doInBackground runs joinConference.
 * onPostExecute runs on the UI thread and handles both outcomes. On success it stops the room
 * refresh and starts the conference screen with the owner's display name. On failure it dismisses
 * the progress dialog, leaves the conference unless joining was cancelled, and shows a server
 * error dialog. Room and call state is read from static fields of RoomDetails and the application
 * class.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.session.AccountSession;
import com.calvotra.soap.ConferenceJoiner;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class JoinRoomTask extends AsyncTask
{
  final RoomDetails roomDetails;

  JoinRoomTask(RoomDetails paramRoomDetails)
  {
    this.roomDetails = paramRoomDetails;
  }

  private Boolean joinConference()
  {
    try
    {
      // The poll loop measures the timeout from this moment, so the time spent in the join call
      // also counts against callTimeout.
      this.startMillis = System.currentTimeMillis();
      LoginActivity.application.EnableVideoDock(false);
      LoginActivity.application.EnableStatusBar(false);
     String strEntityID = RoomDetails.currentRoom.getEntityId();

     AccountSession calvotraSession = MibevoSampleApplication.calvotraClient;
     boolean isConfJoined = ConferenceJoiner.join(strEntityID, "");

    if (isConfJoined)
    {
      // The flag is cleared before polling so that a value left over from an earlier call cannot
      // end the wait at once.
      MibevoSampleApplication.callStarted = false;

      // Poll once a second until the flag is set; give up on timeout or when joinCancelled is set
      while (!MibevoSampleApplication.callStarted)
      {
        this.pollMillis = System.currentTimeMillis();
        // With callTimeout 30000, the loop keeps sleeping while the elapsed time is at most 30000
        // ms, so it gives up after roughly 31 one-second sleeps. An interrupted sleep is ignored
        // and polling simply goes on.
        if ((this.pollMillis - this.startMillis <= MibevoSampleApplication.callTimeout) && (!MibevoSampleApplication.joinCancelled)){
          try{
              Thread.sleep(1000L);
          }catch(InterruptedException e){

          }
          continue;
        }
        LoginActivity.application.CancelEnteringConference();
        Log.w("Join My Room", "TimeOut");
        return Boolean.valueOf(false);
      }

    return Boolean.valueOf(true);
    }else{
        Log.w("Join My Room", "Web Service returned Server Error");
        return false; 
    }
    } catch (Exception localException)
    {
      localException.printStackTrace();
      Log.w("Join My Room", "Web Service returned Server Error");
      return false;
    }
  }

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return joinConference();
  }

  protected final void onPostExecute(Object paramObject)
  {
    if (((Boolean)paramObject).booleanValue())
    {
      RoomDetails.stopRefresh(this.roomDetails);
      Intent localIntent = new Intent(this.roomDetails, ConferenceActivity.class);
      localIntent.putExtra("ownerName", RoomDetails.currentRoom.getDisplayName());
      this.roomDetails.startActivity(localIntent);
    }
    else{
        RoomDetails.progressDialog.dismiss();

        if (!MibevoSampleApplication.joinCancelled) {
          LoginActivity.application.LeaveConference();
        }

       AnnounceDialog announceDialog = new AnnounceDialog(this.roomDetails, roomDetails.getString(R.string.dialog_server_access_error_title_fa), roomDetails.getString(R.string.dialog_server_access_error_desc_fa), null );
       announceDialog.show();
    }
    cancel(true);
  }

    long startMillis;
    long pollMillis;
}
