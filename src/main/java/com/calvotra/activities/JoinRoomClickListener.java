/*
 * Starts joining the room shown in RoomDetails. It shows the shared progress dialog and runs
 * JoinRoomTask on the thread pool executor, so the join may run beside other AsyncTasks.
 */
package com.calvotra.activities;

import android.os.AsyncTask;
import android.view.View;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class JoinRoomClickListener implements View.OnClickListener {
    final RoomDetails details;

    JoinRoomClickListener(RoomDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        // joinCancelled is reset before the join starts.
        MibevoSampleApplication.joinCancelled = false;
        RoomDetails.progressDialog.show();
        new JoinRoomTask(this.details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
