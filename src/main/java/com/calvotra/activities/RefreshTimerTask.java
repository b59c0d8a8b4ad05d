/*
 * Timer callback that runs on the Timer's own thread and only posts a RefreshRunnable to the given
 * Handler, so the refresh checks and task starts run on that handler's thread.
 */
package com.calvotra.activities;

import android.os.Handler;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final RoomDetails details;
    private final Handler handler;

    RefreshTimerTask(RoomDetails details, Handler handler) {
        super();
        this.details = details;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.post(new RefreshRunnable(this));
    }
}
