/*
 * Handles the room-setting lock button. Each click starts RoomLockTask on the thread pool with the
 * opposite of the lock state captured when the dialog was built.
 */
package com.calvotra.dialogs;

import android.os.AsyncTask;
import android.view.View;

import com.calvotra.activities.RoomLockTask;

final class LockClickListener implements View.OnClickListener {
    final RoomSettingDialog dialog;
    private final boolean locked;

    LockClickListener(RoomSettingDialog roomSettingDialog, boolean locked) {
        this.dialog = roomSettingDialog;
        this.locked = locked;
    }

    @Override
    public final void onClick(View view) {
        // A locked value of true sends false to the task. The dialog stays open.
        new RoomLockTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] { !this.locked });
    }
}
