package com.calvotra.fragments;

import android.view.View;

/**
 * Closes the error dialog reached through the date listener's launcher.
 */
final class DismissClickListener implements View.OnClickListener {
    final DateSetListener owner;

    DismissClickListener(final DateSetListener args) {
        this.owner = args;
    }

    @Override
    public final void onClick(final View v) {
        owner.launcher.fragment.errorDialog.dismiss();
    }
}
