package com.calvotra.activities;

import android.view.View;

/**
 * Opens the shared invite dialog; the held details are not used.
 */
final class ShowDialogClickListener implements View.OnClickListener {
    final RoomDetails details;

    ShowDialogClickListener(RoomDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        RoomDetails.settingsDialog.show();
    }
}
