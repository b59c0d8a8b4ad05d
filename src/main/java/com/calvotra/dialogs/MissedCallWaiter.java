/*
 * Background task that waits for an incoming call to stop ringing, then tells the user if it was
 * missed. doInBackground polls the shared ringing flag off the UI thread. onPostExecute runs on
 * the UI thread, silences the alert and picks the notice to show.
 */
package com.calvotra.dialogs;

import android.os.AsyncTask;
import android.util.Log;

import com.calvotra.corporate.R;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class MissedCallWaiter extends AsyncTask {

    final CallAnsweringDialog dialog;

    MissedCallWaiter(CallAnsweringDialog callAnsweringDialog) {
        dialog = callAnsweringDialog;
    }

    // Waits while the incoming call is still ringing
    private static Boolean waitWhileRinging() {

        // Returns true once the ringing flag is false, checking it before each one-second sleep,
        // and returns false if a sleep is interrupted.
        while (true) {
            if ( ! MibevoSampleApplication.incomingCallRinging )
                return true;
            Log.w("While Loop", "Ringing ... Right?");
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                return false;
            }
        }
    }

    @Override
    protected final void	onPostExecute(Object result) {
        // Runs on both outcomes, so the ringtone and vibration stop whether the call was answered,
        // rejected or missed.
        dialog.ringtone.stop();
        dialog.vibrator.cancel();

        if ( ((Boolean) result) ) {
            // A call that was answered or rejected is not reported.
            if (!MibevoSampleApplication.callAnsweredOrRejected) {
                String message = dialog.getString(R.string.dialog_missed_call_message_desc_fa);
                // The contact_name placeholder in the message is replaced by the inviter.
                message = message.replace("contact_name", dialog.inviter);
                new AnnounceDialog(dialog, dialog.getString(R.string.dialog_missed_call_message_title_fa),
                        message, new MissedCallAckListener(this)).show();
            }
        } else {
            // On interruption the ringing flag is cleared, and the notice goes over the current
            // activity instead of the answering screen.
            MibevoSampleApplication.incomingCallRinging = false;
            String userMessage = MibevoSampleApplication.currentActivity
                    .getString(R.string.dialog_missed_call_message_desc_fa);
            userMessage = userMessage.replace("contact_name", dialog.inviter);
            new AnnounceDialog(
                    MibevoSampleApplication.currentActivity,
                    MibevoSampleApplication.currentActivity
                            .getString(R.string.dialog_missed_call_message_title_fa),
                    userMessage,
                    new MissedCallFailListener(this)).show();
        }
    }
    @Override
    protected final Object doInBackground(final Object ... args) {
        return waitWhileRinging();
    }


}
