package com.calvotra.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Opens the date picker for the end ("to") date.
 */
final class DatePickerClickListener implements View.OnClickListener {
	final ScheduleMeetingFragment owner;

	DatePickerClickListener(final ScheduleMeetingFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		final FragmentActivity activity = owner.getActivity();
		final DatePickerHelper request = owner.request;
		// The picker result is validated by DatePickerDialogCallback before the field is updated.
		final PersianDatePickerDialog save = new PersianDatePickerDialog(activity, new DatePickerDialogCallback(this));
		save.show();

	}

}
