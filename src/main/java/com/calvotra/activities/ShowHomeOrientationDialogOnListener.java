/*
 * Each click opens a CameraHomeOrientationDialog for the held settings activity with true as its
 * second argument; the Off variant passes false.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.dialogs.CameraHomeOrientationDialog;

final class ShowHomeOrientationDialogOnListener
  implements View.OnClickListener
{
  final SettingsActivity activity;

  ShowHomeOrientationDialogOnListener(SettingsActivity paramSettingsActivity)
  {
    this.activity = paramSettingsActivity;
  }

  public final void onClick(View paramView)
  {
    new CameraHomeOrientationDialog(this.activity, true).show();
  }
}
