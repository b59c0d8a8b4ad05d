package com.calvotra.activities;

import android.view.View;

/**
 * Records the current room's URL before opening the invite dialog, which reads it.
 */
final class ShowInviteClickListener implements View.OnClickListener {
    final RoomDetails details;

    ShowInviteClickListener(RoomDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        // Stored in a static field, so it holds the last room whose invite was opened.
        RoomDetails.selectedRoomUrl = RoomDetails.currentRoom.getRoomUrl();
        RoomDetails.inviteDialog.show();
    }
}
