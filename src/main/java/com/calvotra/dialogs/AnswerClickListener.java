/*
 * Answers an incoming call from CallAnsweringDialog's accept button. It stops ringing and
 * vibration and marks the call as handled in the shared application flags. It then switches the
 * dialog to a waiting state while CallAnswerWaiter runs on the thread pool.
 */
package com.calvotra.dialogs;

import android.os.AsyncTask;
import android.view.View;

import com.calvotra.activities.LoginActivity;
import com.calvotra.corporate.R;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class AnswerClickListener implements View.OnClickListener {
    final CallAnsweringDialog dialog;

    AnswerClickListener(CallAnsweringDialog callAnsweringDialog) {
        this.dialog = callAnsweringDialog;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.application.AnswerIncomingCall();
        dialog.ringtone.stop();
        dialog.vibrator.cancel();
        MibevoSampleApplication.incomingCallRinging = false;
        MibevoSampleApplication.callAnsweredOrRejected = true;
        // Hiding the accept button also makes the dialog's back key do nothing from now on,
        // because onBackPressed acts only while that button is visible.
        dialog.positiveButton.setVisibility(View.GONE);
        dialog.negativeButton.setVisibility(View.GONE);
        dialog.descriptionView.setText(dialog.getString(R.string.dialog_prepairing_room_message_desc_fa));
        // Stored in the dialog so that onDestroy can cancel it.
        dialog.prepareTask = new CallAnswerWaiter(dialog);
        dialog.prepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
