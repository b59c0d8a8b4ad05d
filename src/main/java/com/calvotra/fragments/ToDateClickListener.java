package com.calvotra.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Opens the date picker for the end ("to") date.
 */
final class ToDateClickListener implements View.OnClickListener {
	final ScheduleMeetingFragment owner;

	ToDateClickListener(final ScheduleMeetingFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		// getActivity is null while the fragment is detached, and the picker is built on it.
		final FragmentActivity activity = owner.getActivity();
		// The picker result is validated by ToDateSetListener before the field is updated.
		new PersianDatePickerDialog(activity, new ToDateSetListener(this)).show();

	}

}
