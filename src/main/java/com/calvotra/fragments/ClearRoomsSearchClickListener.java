package com.calvotra.fragments;

import android.view.View;

/**
 * Clearing the text triggers RoomsSearchTextWatcher, which leaves search mode.
 */
final class ClearRoomsSearchClickListener implements View.OnClickListener {
    final RoomsFragment owner;

    ClearRoomsSearchClickListener(final RoomsFragment args) {
        this.owner = args;
    }

    @Override
    public final void onClick(final View v) {
        owner.searchInput.setText("");
    }
}
