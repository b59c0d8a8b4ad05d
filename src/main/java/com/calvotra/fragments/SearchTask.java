/*
 * Searches members, legacy users and rooms for one query off the main thread and shows the merged
 * results. search runs the three lookups in that order and returns one list, members first.
 * onPostExecute replaces the shared searchResults, keeps only online entries for the query "1",
 * and shows the results list if search mode is still on. Each finished task removes itself from
 * searchTasks.
 */
package com.calvotra.fragments;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.UserSearchService;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

public final class SearchTask extends AsyncTask {
    final RoomsFragment owner;

    /**
     * Set on the background thread in search and read in onPostExecute to choose the online-only
     * filter.
     */
    private String query = "";

    public SearchTask(final RoomsFragment args) {
        this.owner = args;
    }

    private ArrayList search(final String... param) {
        query = param[0];

        ArrayList searchResult = new ArrayList();
        ArrayList searchResult_tmp = new ArrayList();
        try {
            // With no network the empty list is returned, which clears the shown results.
            if (MibevoSampleApplication.networkAvailable) {
                // Member and Legacy results are tagged with their type; Room results are left as
                // returned, and RoomsSearchResultClickListener opens room details for anything without
                // one of those two tags.
                searchResult = UserSearchService.searchUsersByType(param[0],
                        "Member");
                for (ParticipantDetails detail : (ArrayList<ParticipantDetails>) searchResult) {
                    detail.setEntityType("Member");
                }
                searchResult_tmp = UserSearchService.searchUsersByType(
                        param[0], "Legacy");
                for (ParticipantDetails detail : (ArrayList<ParticipantDetails>) searchResult_tmp) {
                    detail.setEntityType("Legacy");
                }
                searchResult.addAll(searchResult_tmp);
                searchResult_tmp = UserSearchService.searchUsersByType(param[0],
                        "Room");
                searchResult.addAll(searchResult_tmp);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // null means failure; onPostExecute then keeps old results and only ends the task
            // and the loading view.
            searchResult = null;
        }

        return searchResult;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return search((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        ArrayList searchResult = (ArrayList) result;
        if (searchResult != null) {
            RoomsFragment.searchTasks.remove(this);
            RoomsFragment.searchResults.clear();
            // "1" is what the watchers turn "*" into. A status counts as online when it contains
            // "Online", so "Offline" entries are dropped.
            if (query.equalsIgnoreCase("1")) {
                for (ParticipantDetails details : (ArrayList<ParticipantDetails>) searchResult) {
                    Log.w("member Status", details.getMemberStatus());
                    if (details.getMemberStatus().contains("Online")) {
                        RoomsFragment.searchResults.add(details);
                    }
                }
            } else {
                RoomsFragment.searchResults.addAll(searchResult);
            }
            owner.searchAdapter.notifyDataSetChanged();
            // If the user left search mode meanwhile, the list is filled but stays hidden.
            if (RoomsFragment.searching) {
                RoomsFragment.searchResultList.setVisibility(View.VISIBLE);
                RoomsFragment.pollEnabled = false;
            }
            // The listener reads RoomsFragment.searchResults at tap time, so it follows whichever
            // search filled the list last.
            RoomsFragment.searchResultList.setOnItemClickListener(new RoomsSearchResultClickListener(
                    SearchTask.this));

            RoomsFragment.loadingFlipper.setVisibility(View.GONE);
            RoomsFragment.loadingFlipper.stopFlipping();
            // Resets the flipper to its first child for the next time it is shown.
            RoomsFragment.loadingFlipper.setDisplayedChild(0);
            cancel(true);
        } else {
            RoomsFragment.searchTasks.remove(this);
            RoomsFragment.loadingFlipper.setVisibility(View.GONE);
            RoomsFragment.loadingFlipper.stopFlipping();
        }
    }

}
