/*
 * Handles the picker's result for the fragment's fromet field. The picked text passes through
 * toEnglishDigits and is compared as a number against the fragment's dateKey. The date is either
 * written to fromet with a reload message or rejected with an error dialog.
 */
package com.calvotra.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class FromDateSetListener implements DialogResultCallback
{
	final FromDateClickListener launcher;

	FromDateSetListener(FromDateClickListener launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public final void onDialogClosed(Dialog dialog)
	{
		dialog.dismiss();
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public final void onDialogSubmitted(Dialog dialog, String selectedDate)
	{
		dialog.dismiss();

		String ds = ScheduleMeetingFragment.toEnglishDigits(selectedDate);
		String dss = ds.replace("/", "");
		// Dropping the slashes turns a YYYY/MM/DD value into the number YYYYMMDD, which orders
		// correctly only with zero-padded parts; a value equal to dateKey is accepted, and any
		// leftover non-digit makes parseInt throw.
		int d1 = Integer.parseInt(dss);
		if (d1 >= launcher.fragment.dateKey)
		{
			launcher.fragment.fromet.setText(ScheduleMeetingFragment.toEnglishDigits(selectedDate));
			// The list is reloaded for the new range.
			launcher.fragment.uiHandler.sendEmptyMessage(1);

		}
		else
		{
			// A past date leaves fromet unchanged and shows an error that can only be closed
			// through its button.
			launcher.fragment.errorDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity,
					launcher.fragment.getString(R.string.dialog_date_past_title_fa),
					launcher.fragment.getString(R.string.dialog_date_error), new FromDateErrorDismissListener(this));
			launcher.fragment.errorDialog.setCanceledOnTouchOutside(false);
			launcher.fragment.errorDialog.show();
		}
	}
}
