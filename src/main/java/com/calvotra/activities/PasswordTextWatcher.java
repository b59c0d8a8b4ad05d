/*
 * Keeps the password field's look in step with its content. Non-blank text shows the clear button
 * and left-aligns the text; blank text hides the button and right-aligns it.
 */
package com.calvotra.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher implements TextWatcher {
	
	final LoginActivity activity;
	
	PasswordTextWatcher(LoginActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// Trimming makes a field of only spaces count as blank, although the spaces stay in the
		// field.
		if(s.toString().trim().length() > 0) {
			activity.clearPasswordButton.setVisibility(View.VISIBLE);
			activity.passwordEdit.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		}
		else {
			activity.clearPasswordButton.setVisibility(View.GONE);
			activity.passwordEdit.setGravity(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);
		}
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) { }
}
