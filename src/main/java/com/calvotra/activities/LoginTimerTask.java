/*
 * TimerTask whose every firing posts a new LoginStateChecker to the given Handler, so each check
 * runs on that handler's looper thread.
 */
package com.calvotra.activities;

import android.os.Handler;

import java.util.TimerTask;

final class LoginTimerTask extends TimerTask {

	final LoginActivity activity;
    private final Handler handler;

    LoginTimerTask(final LoginActivity activity, final Handler handler) {
    	this.activity = activity;
        this.handler = handler;
    }

    public final void run() {
        handler.post(new LoginStateChecker(this));
    }
}
