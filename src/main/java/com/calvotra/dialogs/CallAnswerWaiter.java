package com.calvotra.dialogs;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.calvotra.activities.ConferenceActivity;
import com.calvotra.activities.LoginActivity;
import com.calvotra.corporate.R;
import com.mibevo.vidyosample.MibevoSampleApplication;

/**
 * Background task that waits for a call to be answered; its Boolean result decides between opening
 * the conference screen and showing a failure notice.
 */
final class CallAnswerWaiter extends AsyncTask {

    long lastCheckTime;
    final CallAnsweringDialog dialog;

    long startTime;

    CallAnswerWaiter(CallAnsweringDialog callAnsweringDialog) { dialog = callAnsweringDialog; }

    // Polls once a second until the application flag is set or the timeout has passed
    private Boolean waitForAnswer() {

        // The timeout is measured from here, not from when the task was created.
        startTime = System.currentTimeMillis();

        LoginActivity.application.EnableVideoDock(false);
        LoginActivity.application.EnableStatusBar(false);

        while (true)
        {
            if (MibevoSampleApplication.callStarted) {
                return true;
            }
            lastCheckTime = System.currentTimeMillis();
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                // Interruption returns false, as the timeout does, which leads to the failure
                // dialog.
                return false;
            }
            // The elapsed time uses the time taken before the sleep, so the timeout can be
            // exceeded by up to one second.
            if ((lastCheckTime - startTime) > MibevoSampleApplication.callTimeout) {
                return false;
            }
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing assumes doInBackground never returns null, and waitForAnswer never does.
        if ((Boolean) result) {
            Log.w("Answering", "I answered the call!");
            Intent intent = new Intent(dialog, ConferenceActivity.class);
            // Calls that are not direct enter the conference muted; direct calls enter unmuted.
            if (!dialog.directCall)
                intent.putExtra("muteEnter", true);

            else
                intent.putExtra("muteEnter", false);

            intent.putExtra("ownerName", dialog.inviter);
            dialog.startActivity(intent);
            dialog.finish();

        } else {
            new AnnounceDialog(MibevoSampleApplication.currentActivity,
                    MibevoSampleApplication.currentActivity.getString(R.string.dialog_failed_call_message_title_fa),
                    MibevoSampleApplication.currentActivity.getString(R.string.dialog_failed_call_message_desc_fa),
                    new CallAnswerCancelListener(this) ).show();

        }
        // This is logged on both branches, including after a successful answer.
        Log.w("Answering", "Failure in Waiting Process");
    }
    @Override
    protected final Object doInBackground(final Object ... args) { return waitForAnswer(); }


}
