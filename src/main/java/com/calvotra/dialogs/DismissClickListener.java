/*
 * Click handler that only dismisses the InputDialog it was created for.
 */
package com.calvotra.dialogs;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final InputDialog dialog;

    DismissClickListener(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
