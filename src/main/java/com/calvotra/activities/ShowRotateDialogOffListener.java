/*
 * Each click opens a CameraRotateDialog for the held settings activity with false as its second
 * argument; the On variant passes true.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.dialogs.CameraRotateDialog;

final class ShowRotateDialogOffListener
  implements View.OnClickListener
{
  final SettingsActivity activity;

  ShowRotateDialogOffListener(SettingsActivity paramSettingsActivity)
  {
    this.activity = paramSettingsActivity;
  }

  public final void onClick(View paramView)
  {
    new CameraRotateDialog(this.activity, false).show();
  }
}
