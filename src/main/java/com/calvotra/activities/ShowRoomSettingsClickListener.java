package com.calvotra.activities;

import android.view.View;

/**
 * Opens the shared room settings dialog; the held details are not used.
 */
final class ShowRoomSettingsClickListener implements View.OnClickListener {
    final RoomDetails details;

    ShowRoomSettingsClickListener(RoomDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        // settingsDialog is static, so one dialog serves every RoomDetails screen.
        RoomDetails.settingsDialog.show();
    }
}
