/*
 * Closes the empty-answer notice that SendChoiceListener shows when send is pressed with no choice
 * selected.
 */
package com.calvotra.survey;

import android.view.View;

final class ChoiceEmptyDismissListener implements View.OnClickListener
{
	final SendChoiceListener sendListener;

	ChoiceEmptyDismissListener(SendChoiceListener sendListener)
	{
		this.sendListener = sendListener;
	}

	@Override
	public final void onClick(View v)
	{
		sendListener.dialog.emptyDialog.dismiss();
	}
}
