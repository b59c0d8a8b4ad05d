/*
 * Fetches the current room's participants on a worker thread through
 * PortalUserService.getParticipants. On the UI thread it replaces the contents of the shared
 * RoomDetails.roomMembers list and notifies the member adapter so the list redraws.
 */
package com.calvotra.activities;

import android.os.AsyncTask;

import com.calvotra.session.AccountSession;
import com.calvotra.soap.PortalUserService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

public final class RoomMembersTask extends AsyncTask
{
    final RoomDetails roomDetails;

    public RoomMembersTask(RoomDetails paramRoomDetails)
    {
        this.roomDetails = paramRoomDetails;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        String strRoomID = RoomDetails.currentRoom.getEntityId();
        int paramInt = 0;
        int index = 10;
        String       strSortByColumn = "name";
        String       strSearchText = "%";
        String       strSearchType = "";
        AccountSession calvotraSession = MibevoSampleApplication.calvotraClient;
        // The numbers go over as the strings "0" and "10", with sort column "name", search text
        // "%" and an empty search type.
        ArrayList       roomListArray = PortalUserService.getParticipants(strRoomID, "" + paramInt, "" + index, strSortByColumn, strSearchText,strSearchType);
        return roomListArray;
    }

    protected final void onPostExecute(Object paramObject)
    {
        ArrayList localArrayList = (ArrayList)paramObject;
        RoomDetails.roomMembers.clear();
        // addAll throws on a null result, so getParticipants must return a list, even an empty
        // one.
        RoomDetails.roomMembers.addAll(localArrayList);
        this.roomDetails.memberAdapter.notifyDataSetChanged();
        cancel(true);
    }
}
