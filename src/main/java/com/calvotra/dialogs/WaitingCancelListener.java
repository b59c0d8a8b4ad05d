/*
 * Sends a cancel tap through onBackPressed, so it cancels joining exactly as the back key does.
 */
package com.calvotra.dialogs;

import android.view.View;

final class WaitingCancelListener implements View.OnClickListener {

    final WaitingDialog dialog;

    WaitingCancelListener(WaitingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onBackPressed();
    }
}
