/*
 * Sends the invitation by email from InviteDialog. It builds a send intent with a fixed subject
 * and the dialog's invitation text, lets the user pick an app from a chooser, then closes the
 * dialog.
 */
package com.calvotra.dialogs;

import android.content.Intent;
import android.view.View;

import com.calvotra.corporate.R;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class EmailClickListener implements View.OnClickListener {
    final InviteDialog dialog;

    EmailClickListener(InviteDialog inviteDialog) {
        this.dialog = inviteDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Join Meetpoint Video Conference");
        emailIntent.putExtra(Intent.EXTRA_TEXT, this.dialog.invitationText);
        // The message/rfc822 type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        MibevoSampleApplication.currentActivity.startActivity(Intent.createChooser(emailIntent, MibevoSampleApplication.currentActivity.getString(R.string.email_client_choosing_title_fa)));
        this.dialog.dismiss();
    }
}
