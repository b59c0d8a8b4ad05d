/*
 * Empties the portal field. If PortalTextWatcher is attached, it then hides the clear button and
 * right-aligns the field.
 */
package com.calvotra.activities;

import android.view.View;

final class PortalClearClickListener implements View.OnClickListener {
    final LoginActivity activity;

    PortalClearClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.portalEdit.setText("");
    }
}
