/*
 * Switches the stored applicationLanguage between "fa" and "en" and restarts the login screen so
 * the change takes effect.
 */
package com.calvotra.activities;

import android.content.SharedPreferences;
import android.view.View;

final class LanguageToggleListener implements View.OnClickListener {
	
	private final SharedPreferences.Editor editor;
	final LoginActivity activity;

	LanguageToggleListener(LoginActivity currentActivity, SharedPreferences.Editor prefEditor) {
		activity = currentActivity;
		editor = prefEditor;
	}

    @Override
    public final void onClick(View view) {
		
		// Any current language other than "fa" switches to "fa".
		if (activity.language.equals("fa")) {
			editor.putString("applicationLanguage", "en");
		} else {
			editor.putString("applicationLanguage", "fa");
		}

        // commit writes synchronously, so the value is saved before the restart is requested.
        editor.commit();
		LoginActivity.restartActivity(activity);
	}
}
