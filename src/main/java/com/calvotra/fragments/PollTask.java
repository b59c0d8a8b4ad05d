/*
 * Timer task that, on each tick, posts a PollRunnable to the handler, so the poll runs on the
 * handler's thread rather than the timer's.
 */
package com.calvotra.fragments;

import android.os.Handler;

import java.util.TimerTask;

final class PollTask extends TimerTask {
    final RoomsFragment owner;
    private final Handler handler;

    PollTask(final RoomsFragment args, final Handler args2) {
        this.owner = args;
        this.handler = args2;
    }

    @Override
    public final void run() {
        handler.post(new PollRunnable(PollTask.this));
    }
}
