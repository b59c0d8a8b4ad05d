/*
 * Asks for sign-out confirmation by storing a new ConfirmDialog in SettingsActivity.choiceDialog
 * and showing it; SignOutConfirmListener does the sign-out and dismisses that same field.
 */
package com.calvotra.activities;

import android.view.View;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.ConfirmDialog;

final class SignOutClickListener implements View.OnClickListener
{
	final SettingsActivity activity;
	
	SignOutClickListener(SettingsActivity act)
	{
		activity = act;
	}
	
	public final void onClick(View view) 
	{
		activity.choiceDialog = new ConfirmDialog(activity, activity.getString(R.string.dialog_settings_sign_out_user_account_title),
				activity.getString(R.string.dialog_settings_sign_out_user_account_message), new SignOutConfirmListener(this));
		activity.choiceDialog.show();
	}
}
