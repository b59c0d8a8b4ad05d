package com.calvotra.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the meeting list by the text of the search box.
 */
final class MeetingSearchTextWatcher implements TextWatcher {
	final ScheduleMeetingFragment owner;

	MeetingSearchTextWatcher(final ScheduleMeetingFragment owner) {
		this.owner = owner;
	}

	/**
	 * Filter.filter runs in the background and publishes later, so the list changes after this
	 * returns.
	 */
	@Override
	public final void afterTextChanged(final Editable s) {
		// A page taken again before its first meetings arrived restores its search text with no
		// list to filter.
		if (owner.adapter != null)
			owner.adapter.getFilter().filter(s);
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
