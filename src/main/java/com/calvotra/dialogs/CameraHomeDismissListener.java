/*
 * Click handler for the home-orientation dialog's title button; a tap dismisses the dialog it was
 * built with.
 */
package com.calvotra.dialogs;

import android.view.View;

final class CameraHomeDismissListener implements View.OnClickListener {

    final CameraHomeOrientationDialog dialog;

    CameraHomeDismissListener(CameraHomeOrientationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
