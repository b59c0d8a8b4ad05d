/*
 * Routes the close tap through onBackPressed, so closing also clears the search box.
 */
package com.calvotra.dialogs;

import android.view.View;

final class ParticipantsCloseListener implements View.OnClickListener {

    final ParticipantsDialog dialog;

    ParticipantsCloseListener(ParticipantsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onBackPressed();
    }
}
