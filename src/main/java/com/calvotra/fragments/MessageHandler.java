/*
 * Handles messages for the schedule screen on the handler's thread. Message code 1 shows and
 * starts the loading flipper and empties the list by removing its adapter. It then asks ApiClient
 * for the schedules between the texts of the from and to fields for the current user. Every other
 * code is ignored.
 */
package com.calvotra.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import webservice.ApiClient;

public final class MessageHandler extends Handler {

    private String tag = "messageHandlerTag";
    ScheduleMeetingFragment fragment;
    final ScheduleMeetingFragment owner;

    public MessageHandler(final ScheduleMeetingFragment args,
                          final ScheduleMeetingFragment schedulesMeetingFragment) {
        this.owner = args;
        this.fragment = schedulesMeetingFragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                owner.loadingFlipper.setVisibility(View.VISIBLE);
                owner.loadingFlipper.startFlipping();
                owner.listView.setAdapter(null);
                ApiClient.getInstance(owner.getActivity()).getSchedules(owner,
                        owner.fromet.getText().toString(),
                        owner.toet.getText().toString(),
                        owner.userName);
                break;
            default:
                break;
        }
    }
}
