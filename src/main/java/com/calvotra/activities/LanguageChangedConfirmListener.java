/*
 * Confirms the language-change notice by dismissing the settings screen's errorDialog, starting
 * LoginActivity and finishing SettingsActivity.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.view.View;

final class LanguageChangedConfirmListener implements View.OnClickListener
{
	final LanguageSelectedListener languageSelectedListener;
	
	LanguageChangedConfirmListener(LanguageSelectedListener listener)
	{
		languageSelectedListener = listener;
	}
	
	public final void onClick(View view)
	{
		// The dialog is dismissed before finish so it is not left attached to a closing activity.
		languageSelectedListener.activity.errorDialog.dismiss();
    	Intent intent = new Intent(languageSelectedListener.activity, LoginActivity.class);
    	languageSelectedListener.activity.startActivity(intent);
    	languageSelectedListener.activity.finish();
	}
}
