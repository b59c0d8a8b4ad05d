/*
 * Fills the portal and username fields from a chosen saved login, keeping the split parts in
 * LoginActivity's static buffers.
 */
package com.calvotra.activities;

import android.view.View;
import android.widget.AdapterView;


final class ServerItemClickListener implements AdapterView.OnItemClickListener {
    final LoginActivity activity;

    ServerItemClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Saved entries have the form "portal/username"; the portal may hold "://", so the
        // username is what follows the last "/".
        String entry = (String)parent.getItemAtPosition(position);
        int slash = entry.lastIndexOf('/');
        LoginActivity.portalBuffer = new StringBuffer(slash < 0 ? entry : entry.substring(0, slash));
        LoginActivity.usernameBuffer = new StringBuffer(slash < 0 ? "" : entry.substring(slash + 1));
        this.activity.portalEdit.setText(LoginActivity.portalBuffer.subSequence(0, LoginActivity.portalBuffer.length()));
        this.activity.usernameEdit.setText(LoginActivity.usernameBuffer.subSequence(0, LoginActivity.usernameBuffer.length()));
    }
}
