package com.calvotra.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.StringTokenizer;

/**
 * Fills the portal and username fields from a saved login entry picked in the list.
 */
final class ServerItemClickListener implements AdapterView.OnItemClickListener {
    final LoginActivity activity;

    ServerItemClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Saved entries have the form "portal/username"
        StringTokenizer tokenizer = new StringTokenizer(((String)parent.getItemAtPosition(position)), "/");
        // A missing part becomes an empty buffer, so an entry without "/" fills only the portal
        // and clears the username.
        LoginActivity.portalAddressBuffer = new StringBuffer(!tokenizer.hasMoreElements() ? "" : tokenizer.nextToken());
        LoginActivity.usernameBuffer = new StringBuffer(!tokenizer.hasMoreElements() ? "" : tokenizer.nextToken());
        this.activity.portalAddressInput.setText(LoginActivity.portalAddressBuffer.subSequence(0, LoginActivity.portalAddressBuffer.length()));
        this.activity.usernameInput.setText(LoginActivity.usernameBuffer.subSequence(0, LoginActivity.usernameBuffer.length()));
    }
}
