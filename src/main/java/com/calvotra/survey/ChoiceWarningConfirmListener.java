/*
 * Confirming the close warning backs out of the survey dialog through onBackPressed, then
 * dismisses the warning stored on that dialog.
 */
package com.calvotra.survey;

import android.view.View;

final class ChoiceWarningConfirmListener implements View.OnClickListener
{
	final ChoiceCloseListener warningListener;

	ChoiceWarningConfirmListener(ChoiceCloseListener warningListener)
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
