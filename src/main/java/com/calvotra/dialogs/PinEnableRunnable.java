/*
 * Runs on the UI thread to re-enable the shared static pin button once the three-second block
 * ends.
 */
package com.calvotra.dialogs;

final class PinEnableRunnable implements Runnable {
    final PinResetTimerTask task;

    PinEnableRunnable(PinResetTimerTask pinResetTimerTask) {
        this.task = pinResetTimerTask;
    }

    @Override
    public final void run() {
        RoomSettingDialog.pinButton.setEnabled(true);
    }
}
