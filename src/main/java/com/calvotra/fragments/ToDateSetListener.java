/*
 * Handles the result of the date picker opened by ToDateClickListener, and both outcomes dismiss
 * the dialog first. A submitted date equal to or after the start date replaces the end date field
 * and sends message 1 to the fragment's uiHandler. An earlier date leaves the field as it was and
 * shows an error dialog.
 */
package com.calvotra.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class ToDateSetListener implements DialogResultCallback {
	final ToDateClickListener owner;

	ToDateSetListener(final ToDateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDialogClosed(final Dialog dialog) {
		dialog.dismiss();

	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onDialogSubmitted(final Dialog dialog, final String result) {
		dialog.dismiss();

		// Dates compare as digits with the slashes removed. For example, 1402/05/10 gives
		// 14020510, which passes against a dateKey of 14020503, and an equal date also passes. If
		// anything besides digits is left after conversion, parseInt throws.
		if (Integer.parseInt(ScheduleMeetingFragment.toEnglishDigits(result).replace("/", "")) >= owner.owner.dateKey) {
			owner.owner.toet.setText(ScheduleMeetingFragment.toEnglishDigits(result));
			// The list is reloaded for the new range.
			owner.owner.uiHandler.sendEmptyMessage(1);
		} else {
			owner.owner.errorDialog = new AnnounceDialog(MibevoSampleApplication.currentActivity,
					owner.owner.getString(R.string.dialog_date_error_title_fa),
					owner.owner.getString(R.string.dialog_date_error_ta), new ToDateErrorDismissListener(this));
			owner.owner.errorDialog.setCanceledOnTouchOutside(false);
			owner.owner.errorDialog.show();
		}
	}

}
