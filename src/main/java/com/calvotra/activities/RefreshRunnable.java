package com.calvotra.activities;

import android.os.AsyncTask;

import com.mibevo.vidyosample.MibevoSampleApplication;

/**
 * Starts room member and owned room polls while the details screen is active and signed in.
 */
final class RefreshRunnable implements Runnable {
    final RefreshTimerTask task;

    RefreshRunnable(RefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (task.details.isActive && MibevoSampleApplication.networkAvailable) {
                // A new task starts only when none exists or the last one was cancelled, so a
                // finished task that was never cancelled is not restarted.
                if (task.details.membersTask == null || task.details.membersTask.isCancelled()) {
                    task.details.membersTask = new RoomMembersTask(task.details);
                    task.details.membersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }

                if (task.details.ownedRoomTask == null || task.details.ownedRoomTask.isCancelled()) {
                    task.details.ownedRoomTask = new OwnedRoomTask();
                    task.details.ownedRoomTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        }
        catch (Exception e) {
            // A failed refresh is skipped; the timer tries again on its next tick
        }
    }
}
