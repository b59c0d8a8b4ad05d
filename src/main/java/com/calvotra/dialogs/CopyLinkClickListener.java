/*
 * Handler for the invite dialog's copy button. It reads the shared RoomDetails.selectedRoomUrl at
 * click time and reaches the clipboard through the application's current activity rather than
 * through the dialog.
 */
package com.calvotra.dialogs;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import com.calvotra.activities.RoomDetails;
import com.mibevo.vidyosample.MibevoSampleApplication;

/**
 * Copies the selected room URL to the clipboard, then closes the dialog.
 */
final class CopyLinkClickListener implements View.OnClickListener {
    final InviteDialog dialog;

    CopyLinkClickListener(InviteDialog inviteDialog) {
        this.dialog = inviteDialog;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onClick(View view) {
        // Below API 11 only the older text clipboard exists, so the URL is written with setText.
        // From API 11 on it is stored as a plain-text ClipData labelled Copied Text, and TargetApi
        // keeps lint from flagging that branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) MibevoSampleApplication.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(RoomDetails.selectedRoomUrl);
        } else {
            ((android.content.ClipboardManager) MibevoSampleApplication.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied Text", RoomDetails.selectedRoomUrl));
        }
        this.dialog.dismiss();
    }
}
