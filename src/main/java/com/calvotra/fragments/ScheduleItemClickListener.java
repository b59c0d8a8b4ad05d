/*
 * Handles a tap on a meeting in the schedule list. It hands the meeting's group id to the
 * fragment's callback, then opens DisplayUserOfSchadule with the group id, name, date, and start
 * and end times as extras.
 */
package com.calvotra.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import api.MeetingItem;
import api.SchedulesResponse;

final class ScheduleItemClickListener implements
        AdapterView.OnItemClickListener {
    private final SchedulesResponse schedules;
    final ScheduleMeetingFragment owner;

    ScheduleItemClickListener(final ScheduleMeetingFragment fragment,
                              final SchedulesResponse schedules) {
        this.owner = fragment;
        this.schedules = schedules;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
                                  final int position, final long id) {
        Intent intent = new Intent(owner.getActivity(),
                DisplayUserOfSchadule.class);

        // Position indexes the adapter's shown (possibly filtered) items; the list must not change
        // between the tap and these reads.
        owner.callback.onResult(((MeetingItem) owner.adapter.displayItems
                .get(position)).groupId);
        // The group id goes both to the callback and into the intent, so both refer to the same
        // meeting.
        intent.putExtra("SCH_GROUP_ID",
                ((MeetingItem) owner.adapter.displayItems.get(position)).groupId);
        intent.putExtra("SCH_NAME",
                ((MeetingItem) owner.adapter.displayItems.get(position)).name);
        intent.putExtra("SCH_SchdDate",
                ((MeetingItem) owner.adapter.displayItems.get(position)).date);
        intent.putExtra("SCH_getEndTime",
                ((MeetingItem) owner.adapter.displayItems.get(position)).endTime);
        intent.putExtra("SCH_getStartTime",
                ((MeetingItem) owner.adapter.displayItems.get(position)).startTime);
        // startActivity runs last, after the callback and all five extras are set, so the new
        // screen receives the full item.
        owner.startActivity(intent);
    }
}
