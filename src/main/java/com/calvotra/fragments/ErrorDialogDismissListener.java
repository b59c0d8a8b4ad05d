package com.calvotra.fragments;

import android.view.View;

/**
 * Closes the date-error dialog that DatePickerDialogCallback stored on the fragment.
 */
final class ErrorDialogDismissListener implements View.OnClickListener {
	final DatePickerDialogCallback owner;

	ErrorDialogDismissListener(final DatePickerDialogCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		owner.owner.owner.errorDialog.dismiss();
	}
}
