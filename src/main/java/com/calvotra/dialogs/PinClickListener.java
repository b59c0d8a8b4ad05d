/*
 * Handles RoomSettingDialog's pin button, using the pin state read when the dialog was built. An
 * unpinned room opens a DialpadDialog; a pinned room starts RoomPinTask with an empty string and
 * false.
 */
package com.calvotra.dialogs;

import android.os.AsyncTask;
import android.view.View;

import com.calvotra.activities.RoomPinTask;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.Timer;

final class PinClickListener implements View.OnClickListener {
    final RoomSettingDialog dialog;
    private final boolean pinned;

    PinClickListener(RoomSettingDialog roomSettingDialog, boolean pinned) {
        this.dialog = roomSettingDialog;
        this.pinned = pinned;
    }

    @Override
    public final void onClick(View view) {
        // Block repeated taps for three seconds.
        RoomSettingDialog.pinButton.setEnabled(false);
        // Each click starts its own Timer. After 3000 ms, PinResetTimerTask re-enables the button
        // through the UI thread.
        new Timer().schedule(new PinResetTimerTask(this), 3000);
        if (!this.pinned) {
            new DialpadDialog(MibevoSampleApplication.currentActivity, true).show();
        } else {
            new RoomPinTask("").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] { false });
        }
    }
}
