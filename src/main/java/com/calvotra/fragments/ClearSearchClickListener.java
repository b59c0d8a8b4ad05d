package com.calvotra.fragments;

import android.view.View;

/**
 * Clearing the text triggers SearchTextWatcher, which leaves search mode.
 */
final class ClearSearchClickListener implements View.OnClickListener {
    final RoomsFragment owner;

    ClearSearchClickListener(final RoomsFragment args) {
        this.owner = args;
    }

    @Override
    public final void onClick(final View v) {
        owner.searchInput.setText("");
    }
}
