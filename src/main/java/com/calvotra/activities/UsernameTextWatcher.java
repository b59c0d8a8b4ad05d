/*
 * Only afterTextChanged acts, so the check runs once per edit on the final text of the username
 * field. Edits made through setText, as in ServerItemClickListener, also trigger it while the
 * watcher is attached.
 */
package com.calvotra.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

/**
 * Watches the username field and toggles the username clear button and the text
 * alignment.
 */
final class UsernameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    UsernameTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The trimmed length decides, so "  " counts as empty: the button hides and the alignment
        // goes right while the spaces remain.
        if(editable.toString().trim().length() > 0) {
            this.activity.clearUsernameButton.setVisibility(View.VISIBLE);
            this.activity.usernameEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        else {
            this.activity.clearUsernameButton.setVisibility(View.GONE);
            this.activity.usernameEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
