/*
 * Opens the messaging app with InviteDialog's invitation text as the SMS body, then closes the
 * dialog.
 */
package com.calvotra.dialogs;

import android.content.Intent;
import android.view.View;

import com.mibevo.vidyosample.MibevoSampleApplication;

final class SmsClickListener implements View.OnClickListener {
    final InviteDialog dialog;

    SmsClickListener(InviteDialog inviteDialog) {
        this.dialog = inviteDialog;
    }

    @Override
    public final void onClick(View view) {
        // If starting the activity throws, for example when no app handles this type, the error is
        // swallowed and the dialog still closes.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", this.dialog.invitationText);
            sendIntent.setType("vnd.android-dir/mms-sms");
            MibevoSampleApplication.currentActivity.startActivity(sendIntent);
        } catch (Exception e) {
            this.dialog.dismiss();
        }
        this.dialog.dismiss();
    }
}
