/*
 * Reacts to edits of the old-password field: while it holds non-blank text, its clear button is
 * shown and the text is left-aligned; otherwise the button is hidden and the text is
 * right-aligned.
 */
package com.calvotra.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

/**
 * Updates the old password field's clear button and alignment.
 */
final class OldPasswordFieldWatcher implements TextWatcher
{
	final UpdatePasswordActivity activity;
	
	OldPasswordFieldWatcher(UpdatePasswordActivity act)
	{
		activity = act;
	}
	
	public final void afterTextChanged(Editable s)
	{
		// Trimming makes space-only input count as empty, so "  " hides the button and
		// right-aligns, though the spaces stay in the field.
		if (s.toString().trim().length() > 0)
		{
			activity.oldPasswordClearButton.setVisibility(View.VISIBLE);
			activity.oldPasswordEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		else
		{
			activity.oldPasswordClearButton.setVisibility(View.GONE);
			activity.oldPasswordEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}
	
	public final void beforeTextChanged(CharSequence s, int start, int count, int after){}
	public final void onTextChanged(CharSequence s, int start, int before, int count){}
}
