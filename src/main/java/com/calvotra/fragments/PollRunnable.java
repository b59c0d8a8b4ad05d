/*
 * Runs one poll tick on the thread of the handler that posts it. With polling on, it starts a
 * RoomsLoadTask unless one is still running. It then cancels every pending SearchTask, re-runs the
 * search for any nonempty searchText, and otherwise hides the results.
 */
package com.calvotra.fragments;

import android.os.AsyncTask;
import android.view.View;

final class PollRunnable implements Runnable {
    final PollTask owner;

    PollRunnable(final PollTask args) {
        this.owner = args;
    }

    @Override
    public final void run() {
        try {
            // connect to webservice and load data
            if (RoomsFragment.pollEnabled) {

                // RoomsLoadTask cancels itself when done, so a cancelled task counts as finished
                // and a new one is made. A running task is left alone, so loads never overlap.
                if (owner.owner.roomsTask == null
                        || owner.owner.roomsTask.isCancelled()) {
                    owner.owner.roomsTask = new RoomsLoadTask(
                            owner.owner);
                    owner.owner.roomsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new Void[0]);
                }
                for (int i = RoomsFragment.searchTasks.size() - 1; i >= 0; i--) {
                    SearchTask task = (SearchTask) RoomsFragment.searchTasks.get(i);
                    task.cancel(true);
                    RoomsFragment.searchTasks.remove(task);

                }
                if (RoomsFragment.searchText.length() > 0) {
                    SearchTask task_tmp = new SearchTask(owner.owner);
                    RoomsFragment.searchTasks.add(task_tmp);
                    task_tmp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{RoomsFragment.searchText});
                } else {
                    RoomsFragment.searchResultList.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }
}
