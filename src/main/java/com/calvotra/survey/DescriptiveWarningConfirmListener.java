/*
 * Confirming the free-text survey's close warning backs out of the survey dialog through
 * onBackPressed, then dismisses the warning stored on it.
 */
package com.calvotra.survey;

import android.view.View;

final class DescriptiveWarningConfirmListener implements View.OnClickListener
{
	final DescriptiveCloseListener warningListener;

	DescriptiveWarningConfirmListener(DescriptiveCloseListener warningListener)
	{
		this.warningListener = warningListener;
	}

	@Override
	public final void onClick(View v)
	{
		warningListener.dialog.onBackPressed();
		warningListener.dialog.warningDialog.dismiss();
	}
}
