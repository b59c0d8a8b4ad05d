/*
 * Timer callback that runs off the UI thread, so it posts PinEnableRunnable through the
 * room-setting dialog's activity before the pin button is touched.
 */
package com.calvotra.dialogs;

import java.util.TimerTask;

final class PinResetTimerTask extends TimerTask {
    final PinClickListener parent;

    PinResetTimerTask(PinClickListener pinClickListener) {
        this.parent = pinClickListener;
    }

    @Override
    public final void run() {
        this.parent.dialog.activity.runOnUiThread(new PinEnableRunnable(this));
    }
}
