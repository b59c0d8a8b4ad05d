/*
 * Closes the empty-answer notice that SurveySendListener shows when send is pressed with an empty
 * text field.
 */
package com.calvotra.survey;

import android.view.View;

final class EmptyDialogDismissListener implements View.OnClickListener
{
	final SurveySendListener sendListener;

	EmptyDialogDismissListener(SurveySendListener sendListener)
	{
		this.sendListener = sendListener;
	}

	@Override
	public final void onClick(View v)
	{
		sendListener.dialog.emptyDialog.dismiss();
	}
}
