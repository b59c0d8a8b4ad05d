/*
 * Loads the user's rooms off the main thread for the poll. It fetches the account into
 * RoomsFragment.myAccount, tracks consecutive offline statuses, and then looks up rooms by the
 * account's entity id. onPostExecute replaces the shared rooms list and refreshes its adapter.
 */
package com.calvotra.fragments;

import android.os.AsyncTask;

import com.calvotra.soap.PortalUserService;
import com.calvotra.soap.UserSearchService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

public final class RoomsLoadTask extends AsyncTask {
    final RoomsFragment owner;

    public RoomsLoadTask(final RoomsFragment args) {
        this.owner = args;
    }

    private ArrayList loadRooms() {
        ArrayList roomsList = new ArrayList();
        // With no network, or on any exception, the empty list is returned, and onPostExecute then
        // clears the shown rooms.
        try {
            if (MibevoSampleApplication.networkAvailable) {
                RoomsFragment.myAccount = PortalUserService.myAccount();

                // Counts consecutive Offline polls; after more than 10 in a row signedOutByServer
                // is set.
                if (RoomsFragment.myAccount.getMemberStatus().contains("Offline")) {
                    owner.offlinePollCount++;
                } else {
                    owner.offlinePollCount = 0;
                }
                if (owner.offlinePollCount > 10) {
                    MibevoSampleApplication.signedOutByServer = true;
                }
                roomsList = UserSearchService.searchByEntityID(RoomsFragment.myAccount
                        .getEntityId());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return roomsList;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadRooms();
    }

    @Override
    protected void onPostExecute(Object result) {
        ArrayList roomsList = (ArrayList) result;
        if (roomsList != null) {
            RoomsFragment.rooms.clear();
            RoomsFragment.rooms.addAll(roomsList);
            RoomsFragment.roomAdapter.notifyDataSetChanged();
        }
        // Marks the task cancelled, which PollRunnable takes as finished so the next tick starts a
        // new one; an AsyncTask cannot be executed twice.
        cancel(true);
    }

}
