/*
 * Click handler for InviteDialog's room-link button that only dismisses the dialog.
 */
package com.calvotra.dialogs;

import android.view.View;

final class InviteDismissListener implements View.OnClickListener {
    final InviteDialog dialog;

    InviteDismissListener(InviteDialog inviteDialog) {
        this.dialog = inviteDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
