/*
 * Click handler for RoomSettingDialog's settings button; it only dismisses that dialog.
 */
package com.calvotra.dialogs;

import android.view.View;

final class RoomSettingDismissListener implements View.OnClickListener {
    final RoomSettingDialog dialog;

    RoomSettingDismissListener(RoomSettingDialog roomSettingDialog) {
        this.dialog = roomSettingDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
