/*
 * When the view it is attached to is clicked, opens a Persian date picker over the fragment's
 * activity; FromDateSetListener then checks the picked date and applies it.
 */
package com.calvotra.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class FromDateClickListener implements View.OnClickListener
{
	final ScheduleMeetingFragment fragment;

	FromDateClickListener(ScheduleMeetingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		FragmentActivity activity = fragment.getActivity();
		new PersianDatePickerDialog(activity, new FromDateSetListener(this)).show();
	}
}
