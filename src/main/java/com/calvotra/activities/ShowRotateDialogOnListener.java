/*
 * Each click opens a CameraRotateDialog for the held settings activity with true as its second
 * argument; the Off variant passes false.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.dialogs.CameraRotateDialog;

final class ShowRotateDialogOnListener
  implements View.OnClickListener
{
  final SettingsActivity activity;

  ShowRotateDialogOnListener(SettingsActivity paramSettingsActivity)
  {
    this.activity = paramSettingsActivity;
  }

  public final void onClick(View paramView)
  {
    new CameraRotateDialog(this.activity, true).show();
  }
}
