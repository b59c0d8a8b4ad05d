/*
 * Click handler for the missed-call notice shown over the answering screen; it finishes that
 * screen through the waiter.
 */
package com.calvotra.dialogs;

import android.view.View;

final class MissedCallAckListener implements View.OnClickListener {

    final MissedCallWaiter waiter;

    MissedCallAckListener(MissedCallWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final void onClick(View v) {
        waiter.dialog.finish();
    }

}
