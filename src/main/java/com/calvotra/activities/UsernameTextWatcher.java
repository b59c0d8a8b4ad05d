package com.calvotra.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Despite its name, watches the portal address field and toggles the portal clear button and the
 * text alignment.
 */
final class UsernameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    UsernameTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Whitespace-only text counts as empty, so the clear button stays hidden.
        if(editable.toString().trim().length() > 0) {
            // 0 is View.VISIBLE and 19 is left plus vertical center.
            this.activity.clearPortalButton.setVisibility(0);
            this.activity.portalEdit.setGravity(19);
        }
        else {
            // 8 is View.GONE and 21 is right plus vertical center.
            this.activity.clearPortalButton.setVisibility(8);
            this.activity.portalEdit.setGravity(21);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
