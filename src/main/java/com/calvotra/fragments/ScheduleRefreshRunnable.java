/*
 * Refreshes the schedule list by asking ApiClient for schedules between the from and to field
 * texts for the fragment's user, then schedules itself again on the fragment's handler.
 */
package com.calvotra.fragments;

import webservice.ApiClient;

final class ScheduleRefreshRunnable implements Runnable {
    final ScheduleMeetingFragment owner;

    ScheduleRefreshRunnable(final ScheduleMeetingFragment args) {
        this.owner = args;
    }

    @Override
    public final void run() {
        ApiClient.getInstance(owner.getActivity()).getSchedules(owner,
                owner.fromet.getText().toString(), owner.toet.getText()
                        .toString(), owner.userName);

        // Re-posts every 120000 ms (two minutes) until its callbacks are removed from
        // handler.
        owner.handler.postDelayed(this, 120000);
    }
}
