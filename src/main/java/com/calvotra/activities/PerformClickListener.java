/*
 * Forwards a click to the room details' options spinner, so tapping this view opens the spinner's
 * choices.
 */
package com.calvotra.activities;

import android.view.View;

final class PerformClickListener implements View.OnClickListener {
    final RoomDetails details;

    PerformClickListener(RoomDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        this.details.optionsSpinner.performClick();
    }
}
