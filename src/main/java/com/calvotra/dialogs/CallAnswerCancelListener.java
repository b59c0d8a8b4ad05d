/*
 * Click handler that closes the call-answering screen held by a CallAnswerWaiter, by calling
 * finish on the waiter's dialog.
 */
package com.calvotra.dialogs;

import android.view.View;

final class CallAnswerCancelListener implements View.OnClickListener {

    final CallAnswerWaiter waiter;

    CallAnswerCancelListener(CallAnswerWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final void onClick(View v) {
        waiter.dialog.finish();
    }

}
