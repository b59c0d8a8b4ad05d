package com.calvotra.fragments;

import android.view.View;

/**
 * Closes the date-error dialog that ToDateSetListener stored on the fragment.
 */
final class ToDateErrorDismissListener implements View.OnClickListener {
	final ToDateSetListener owner;

	ToDateErrorDismissListener(final ToDateSetListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		// Dismisses whatever errorDialog holds at tap time, the dialog shown last.
		owner.owner.owner.errorDialog.dismiss();
	}
}
