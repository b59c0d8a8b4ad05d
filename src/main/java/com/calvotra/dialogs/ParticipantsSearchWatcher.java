/*
 * Text watcher that passes the search box text to the participants adapter's filter on every
 * change. It reads dialog.participantsAdapter each time, so once updateParticipants replaces the
 * adapter, it filters the new one.
 */
package com.calvotra.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

final class ParticipantsSearchWatcher implements TextWatcher {

    final ParticipantsDialog dialog;

    ParticipantsSearchWatcher(ParticipantsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.participantsAdapter.getFilter().filter(s);
    }
}
