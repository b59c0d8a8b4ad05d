/*
 * Sort-button handler that flips the participants list between the two orders used by
 * ParticipantsDialog. Each tap re-sorts the dialog's list in place, swaps the icon, notifies the
 * adapter and inverts sortAscending.
 */
package com.calvotra.dialogs;

import android.view.View;

import com.calvotra.corporate.R;

import java.text.Collator;
import java.util.Collections;
import java.util.Locale;

final class ParticipantsSortListener implements View.OnClickListener {

    final ParticipantsDialog dialog;

    ParticipantsSortListener(ParticipantsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The list is currently ascending, so switch to the reverse comparator; the flag is set
        // last, after the list and view are updated.
        if (dialog.sortAscending) {
            dialog.upComparator = new ReverseStringComparator();
            dialog.sortButton.setImageResource(R.drawable.ic_sort_up);
            dialog.collator = Collator.getInstance(new Locale("fa"));
            // The collator pass comes first because the stable second sort keeps its order among
            // items the comparator ranks equal.
            Collections.sort(dialog.participants, dialog.collator);
            Collections.sort(dialog.participants, dialog.upComparator);
            if (dialog.contextName != null) {
                dialog.listView.setAdapter(dialog.participantsAdapter);
            }
            dialog.participantsAdapter.notifyDataSetChanged();
            dialog.sortAscending = false;
        } else if (!dialog.sortAscending) {
            dialog.sortButton.setImageResource(R.drawable.ic_sort_dn);

            dialog.defaultComparator = new CaseInsensitiveComparator();
            // This branch sorts with a local collator and leaves dialog.collator unchanged.
            Collator collator = Collator.getInstance(new Locale("fa"));
            Collections.sort(dialog.participants, collator);
            Collections.sort(dialog.participants, dialog.defaultComparator);

            if (dialog.contextName != null) {
                dialog.listView.setAdapter(dialog.participantsAdapter);
            }
            dialog.participantsAdapter.notifyDataSetChanged();
            dialog.sortAscending = true;
        }
    }
}
