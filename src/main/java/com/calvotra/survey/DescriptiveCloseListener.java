/*
 * The close button of the free-text survey opens a confirmation dialog; confirming it through
 * DescriptiveWarningConfirmListener closes the survey.
 */
package com.calvotra.survey;

import android.view.View;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.ConfirmDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

final class DescriptiveCloseListener implements View.OnClickListener
{
	final SurveyDialog dialog;

	DescriptiveCloseListener(SurveyDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.warningDialog = new ConfirmDialog(MibevoSampleApplication.currentActivity,
				MibevoSampleApplication.currentActivity.getString(R.string.dialog_warning_servey_ti),
				MibevoSampleApplication.currentActivity.getString(R.string.dialog_warning_servey),
				new DescriptiveWarningConfirmListener(this));
		// The warning is kept on the survey dialog so the confirm listener can dismiss it, and
		// touches outside do not cancel it.
		dialog.warningDialog.setCanceledOnTouchOutside(false);
		dialog.warningDialog.show();
	}
}
