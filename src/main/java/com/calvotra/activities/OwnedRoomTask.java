/*
 * Looks up a fresh ParticipantDetails entry for the current room on a worker thread. On success it
 * replaces RoomDetails.currentRoom and refreshes the room icon on the UI thread. findOwnedRoom
 * passes the room's entity id to UserSearchService.searchByEntityID, together with the fixed
 * values "0", "20", "name" and an empty term. It keeps the first result whose extension matches
 * and falls back to the current room when none matches. Any exception yields null, and
 * onPostExecute then leaves the room unchanged.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.calvotra.session.AccountSession;
import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.UserSearchService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;
import java.util.Iterator;

final class OwnedRoomTask extends AsyncTask
{
  private static ParticipantDetails findOwnedRoom()
  {
      ParticipantDetails room;
      try
    {
      room = RoomDetails.currentRoom;
      ArrayList localArrayList = new ArrayList();
        String strSortBy = "name";
        String strSearchTerm = "";
        String strOwnedEntityID = "0";
        int intEntityID = 20;
        String strEntityID = Integer.toString(intEntityID);
        AccountSession calvotraSession = MibevoSampleApplication.calvotraClient;
        // A null list or a candidate with a null extension throws here or in the loop, and the
        // method returns null through the catch.
        ArrayList<ParticipantDetails> ownedRoomList = UserSearchService.searchByEntityID(strOwnedEntityID,strEntityID,strSortBy,strSearchTerm,room.getEntityId());
      Iterator candidates = ownedRoomList.iterator();

      // Take the entry with the same extension; otherwise keep the current room
      while (candidates.hasNext())
      {
          ParticipantDetails candidate = (ParticipantDetails)candidates.next();
          if (!candidate.getExtension().equals(room.getExtension()))
              continue;

          room = candidate;
          break;
      }
    }
    catch (Exception localException)
    {
      room = null;
      localException.printStackTrace();
    }
    return room;
  }

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return findOwnedRoom();
  }

  protected final void onPostExecute(Object paramObject)
  {
    ParticipantDetails localParticipantDetails = (ParticipantDetails)paramObject;
    if (localParticipantDetails != null)
    {
      RoomDetails.currentRoom = localParticipantDetails;
      RoomDetails.updateRoomIcon(localParticipantDetails);
    }
    cancel(true);
  }
}
