/*
 * Passes the conference settings container view, looked up in the held SettingsActivity, to
 * SettingsActivity.toggleSection each time the view is clicked.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;

final class ConferenceSettingsToggleListener
  implements View.OnClickListener
{
  /**
   * Activity that owns the container; the listener keeps it only to find that view and pass it on.
   */
  final SettingsActivity activity;

  ConferenceSettingsToggleListener(SettingsActivity paramSettingsActivity)
  {
    this.activity = paramSettingsActivity;
  }

  public final void onClick(View paramView)
  {
    SettingsActivity.toggleSection(this.activity, this.activity.findViewById(R.id.conference_settings_container));
  }
}
