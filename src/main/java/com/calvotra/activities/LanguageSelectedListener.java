package com.calvotra.activities;

import android.view.View;
import android.widget.AdapterView;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;

/**
 * Saves the chosen language as "en" or "fa" and asks for a restart when it differs from the
 * current one.
 */
final class LanguageSelectedListener implements AdapterView.OnItemSelectedListener
{
	final SettingsActivity activity;
	
	LanguageSelectedListener(SettingsActivity act)
	{
		activity = act;
	}
	
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The displayed text is compared against "English" below; any other label maps to "fa".
		activity.pendingValue = activity.languageSpinner.getSelectedItem().toString();
		System.out.println(activity.pendingValue);
		activity.pendingIndex = position;
		System.out.println(activity.pendingIndex);
		if (activity.pendingValue.equals("English"))
		{
			activity.settingsEditor.putString("applicationLanguage", "en");
		}
		else
		{
			activity.settingsEditor.putString("applicationLanguage", "fa");
		}
    	// The choice is saved even when it matches the current language, because this can also
    	// fire for the initial selection.
    	activity.settingsEditor.commit();
		// The prompt appears only when the index differs from languageIndex, which then takes the
		// choice, so reselecting the same language (or a second callback for it) does nothing further.
		if (activity.languageIndex != activity.pendingIndex)
		{
			activity.languageIndex = activity.pendingIndex;
			activity.errorDialog = new AnnounceDialog(activity, activity.getString(R.string.application_language_changed_dialog_title),
					activity.getString(R.string.application_language_changed_dialog_message), new LanguageChangedConfirmListener(this));
			activity.errorDialog.show();
		}
	}
	
	public final void onNothingSelected(AdapterView<?> parent){}
}
