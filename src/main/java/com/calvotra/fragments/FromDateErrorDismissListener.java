/*
 * Click handler that closes the error dialog held by the fragment reached through the date
 * listener's launcher.
 */
package com.calvotra.fragments;

import android.view.View;

final class FromDateErrorDismissListener implements View.OnClickListener {
    final FromDateSetListener owner;

    FromDateErrorDismissListener(final FromDateSetListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        owner.launcher.fragment.errorDialog.dismiss();
    }
}
