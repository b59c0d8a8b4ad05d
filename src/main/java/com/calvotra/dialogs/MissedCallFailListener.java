/*
 * Click handler for the notice shown after an interrupted ringing wait; it finishes the waiter's
 * answering screen.
 */
package com.calvotra.dialogs;

import android.view.View;

final class MissedCallFailListener implements View.OnClickListener {

    final MissedCallWaiter waiter;

    MissedCallFailListener(MissedCallWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final void onClick(View v) {
        waiter.dialog.finish();
    }
}
