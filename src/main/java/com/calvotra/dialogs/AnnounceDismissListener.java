/*
 * Click handler for AnnounceDialog's button when no confirm listener was supplied; it only
 * dismisses that dialog.
 */
package com.calvotra.dialogs;

import android.view.View;

final class AnnounceDismissListener implements View.OnClickListener {
    final AnnounceDialog dialog;

    AnnounceDismissListener(AnnounceDialog announceDialog) {
        this.dialog = announceDialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
