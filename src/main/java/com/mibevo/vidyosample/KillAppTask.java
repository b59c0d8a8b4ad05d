/*
 * Runs a countdown that ends the app unless a keep-alive signal arrives. It clears the shared
 * keepAliveRequested flag and then polls it once a second off the main thread. If keepAliveTimeout
 * passes first, it finishes currentActivity and kills the process on the main thread.
 */
package com.mibevo.vidyosample;

import android.os.AsyncTask;

final class KillAppTask extends AsyncTask<Void, Integer, Boolean> {
	private static Boolean waitForKeepAlive() {
		MibevoSampleApplication.keepAliveRequested = false;
		long waitStartedAt = System.currentTimeMillis();
		while (MibevoSampleApplication.keepAliveRequested == false) {
			if (System.currentTimeMillis() - waitStartedAt > MibevoSampleApplication.keepAliveTimeout) {
				// timeout
				return true;
			}
			try {
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {
			}
		}
		return false;
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		return waitForKeepAlive();
	}

	@Override
	protected void onPostExecute(Boolean timedOut) {
		if (timedOut) {
			// no keep-alive arrived before the timeout: finish and kill the process
			MibevoSampleApplication.currentActivity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
