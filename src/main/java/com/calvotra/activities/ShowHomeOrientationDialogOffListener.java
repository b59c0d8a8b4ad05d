/*
 * Each click opens a CameraHomeOrientationDialog for the held settings activity with false as its
 * second argument; the On variant passes true.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.dialogs.CameraHomeOrientationDialog;

final class ShowHomeOrientationDialogOffListener
  implements View.OnClickListener
{
  final SettingsActivity activity;

  ShowHomeOrientationDialogOffListener(SettingsActivity paramSettingsActivity)
  {
    this.activity = paramSettingsActivity;
  }

  public final void onClick(View paramView)
  {
    new CameraHomeOrientationDialog(this.activity, false).show();
  }
}
