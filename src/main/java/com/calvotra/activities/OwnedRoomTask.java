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
      ParticipantDetails localParticipantDetails1;
      try
    {
      localParticipantDetails1 = RoomDetails.currentRoom;
      ArrayList localArrayList = new ArrayList();
        String strSortBy = "name";
        String strSearchTerm = "";
        String strOwnedEntityID = "0";
        int intEntityID = 20;
        String strEntityID = Integer.toString(intEntityID);
        AccountSession calvotraSession = MibevoSampleApplication.calvotraClient;
        ArrayList<ParticipantDetails> ownedRoomList = UserSearchService.searchByEntityID(strOwnedEntityID,strEntityID,strSortBy,strSearchTerm,localParticipantDetails1.getEntityId());
      Iterator localObject = ownedRoomList.iterator();

      // Take the entry with the same extension; otherwise keep the current room
      while (localObject.hasNext())
      {
          ParticipantDetails localParticipantDetails2 = (ParticipantDetails)localObject.next();
          if (!localParticipantDetails2.getExtension().equals(localParticipantDetails1.getExtension()))
              continue;

          localParticipantDetails1 = localParticipantDetails2;
          break;
      }
    }
    catch (Exception localException)
    {
      localParticipantDetails1 = null;
      localException.printStackTrace();
    }
    return localParticipantDetails1;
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
