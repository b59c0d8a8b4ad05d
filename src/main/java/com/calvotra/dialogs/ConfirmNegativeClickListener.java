/*
 * Handles ConfirmDialog's negative button: the dialog is dismissed first, then the extra listener,
 * if one is set, receives the same clicked view.
 */
package com.calvotra.dialogs;

import android.view.View;

final class ConfirmNegativeClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmNegativeClickListener(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        if (this.dialog.extraListener != null) {
            this.dialog.extraListener.onClick(view);
        }
    }
}
