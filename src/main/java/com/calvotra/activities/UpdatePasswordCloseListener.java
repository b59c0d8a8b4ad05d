/*
 * Finishes UpdatePasswordActivity without submitting anything, returning to the screen beneath it.
 */
package com.calvotra.activities;

import android.view.View;

final class UpdatePasswordCloseListener implements View.OnClickListener
{
	final UpdatePasswordActivity activity;
	
	UpdatePasswordCloseListener(UpdatePasswordActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view)
	{
		activity.finish();
	}
}
