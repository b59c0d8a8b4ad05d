/*
 * Switches the rooms screen between its rooms list and search mode after every edit of the search
 * box. Non-blank text hides the title, splitter and rooms list, turns the search button into a
 * back arrow and shows the loading flipper. It also stops polling and replaces any pending
 * SearchTask with one for the new text. Blank text hides the results and restores the list and
 * polling. The query "*" is rewritten to "1", which SearchTask treats as a request for online
 * entries only.
 */
package com.calvotra.fragments;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calvotra.corporate.R;

final class RoomsSearchTextWatcher implements TextWatcher {
    final RoomsFragment owner;

    RoomsSearchTextWatcher(final RoomsFragment args) {
        this.owner = args;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
                                    final int count) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
                                        final int after) {

    }

    @Override
    public final void afterTextChanged(final Editable s) {
        RoomsFragment.searchText = s.toString();
        if (RoomsFragment.searchText.equals("*")) {
            RoomsFragment.searchText = "1";
        }
        // Whitespace-only text such as "  " counts as blank here and leaves search mode, while
        // searchText keeps the spaces.
        if (RoomsFragment.searchText.trim().length() > 0) {
            RoomsFragment.searching = true;

            RoomsFragment.titleText.setVisibility(View.GONE);
            RoomsFragment.roomList.setVisibility(View.GONE);
            RoomsFragment.titleSplitter.setVisibility(View.GONE);
            RoomsFragment.searchButton.setImageResource(R.drawable.left_arrow);

            RoomsFragment.loadingFlipper.setVisibility(View.VISIBLE);
            RoomsFragment.loadingFlipper.startFlipping();

            RoomsFragment.pollEnabled = false;
            // Counts down, so removing a task skips none of the others.
            for (int i = RoomsFragment.searchTasks.size() - 1; i >= 0; i--) {
                SearchTask task = (SearchTask) RoomsFragment.searchTasks.get(i);
                task.cancel(true);
                RoomsFragment.searchTasks.remove(task);
            }
            // Cancelled tasks never reach onPostExecute, so only this task can fill the results;
            // typing "ab" cancels the task for "a".
            SearchTask task_tmp = new SearchTask(owner);
            RoomsFragment.searchTasks.add(task_tmp);
            task_tmp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{RoomsFragment.searchText});
        } else {
            RoomsFragment.searching = false;
            RoomsFragment.searchResultList.setVisibility(View.GONE);
            RoomsFragment.titleText.setVisibility(View.VISIBLE);
            RoomsFragment.roomList.setVisibility(View.VISIBLE);
            RoomsFragment.titleSplitter.setVisibility(View.VISIBLE);
            RoomsFragment.loadingFlipper.setVisibility(View.GONE);
            RoomsFragment.loadingFlipper.startFlipping();
            RoomsFragment.pollEnabled = true;
        }
    }
}
