/*
 * Rejects an incoming call from CallAnsweringDialog. It tells the application to reject the call,
 * stops ringing and vibration, restores the keyguard and marks the call handled in the shared
 * flags. It then finishes the screen, whose onDestroy releases the ringtone.
 */
package com.calvotra.dialogs;

import android.view.View;

import com.calvotra.activities.ActivityMessageHandler;
import com.calvotra.activities.LoginActivity;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class RejectClickListener implements View.OnClickListener {
    final CallAnsweringDialog dialog;

    RejectClickListener(CallAnsweringDialog callAnsweringDialog) {
        this.dialog = callAnsweringDialog;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity.application.RejectIncomingCall();
        dialog.ringtone.stop();
        dialog.vibrator.cancel();
        ActivityMessageHandler.reenableKeyguard();
        MibevoSampleApplication.incomingCallRinging = false;
        MibevoSampleApplication.callAnsweredOrRejected = true;
        dialog.finish();
    }
}
