/*
 * Shows MeetingItem rows from displayItems, which starts as the same list object as items.
 * MeetingFilter is built over items and this adapter. Each bind writes the meeting to the database
 * through insertSchedule, sets the texts, and picks an icon and join button from the meeting's
 * type and its started and ended flags. A tap on the join area runs JoinMeetingClickListener,
 * which stores the row in position, shows progressDialog and starts JoinConferenceTask. That task
 * reads displayItems at position, joins through application and dismisses progressDialog.
 */
package com.calvotra.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotra.adapters.MeetingFilter;
import com.calvotra.corporate.R;
import com.calvotra.database.ScheduleDatabaseHelper;
import com.calvotra.dialogs.WaitingDialog;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;

import api.MeetingItem;

public final class ScheduleListAdapter extends BaseAdapter implements Filterable{

	private LayoutInflater inflater;

	/**
	 * Starts as the same list object as items. JoinConferenceTask reads the meeting to join from
	 * it at position.
	 */
	public ArrayList displayItems;

	Context context;

	private ArrayList items;
	MeetingFilter filter;

	private String label;

	public boolean enabled = false;

	public WaitingDialog progressDialog;
	private ScheduleDatabaseHelper database;
	/**
	 * The index into displayItems that JoinConferenceTask reads.
	 */
	int position;
	static boolean joining;
	/**
	 * Constructed here with new; JoinConferenceTask sends its join request through this object.
	 */
	MibevoSampleApplication application = new MibevoSampleApplication();

	public ScheduleListAdapter(Context context, ArrayList items, ScheduleDatabaseHelper database,String label) {

		super();
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.displayItems = this.items;
		this.context = context;
		this.database = database;
		this.label = label;
	}

	@Override
	public int getCount() {

		return displayItems.size();
	}
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new MeetingFilter(items, this);
		}
		return filter;
	}



	@Override
	public Object getItem(int position) {

		// Returns the position boxed as an Integer, not the meeting; code that needs the
		// MeetingItem reads displayItems.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ScheduleItemHolder meetingHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.schadule_list_itemes_adapter, parent, false);
			meetingHolder = new ScheduleItemHolder();
			// position is recorded when a new row view is inflated; a tap on the join layout sets
			// it to that row before the join task reads the item at this index.
			this.position = position;

			// Each inflated row stores a new WaitingDialog in this adapter's field, and the join
			// listener and task show and dismiss whichever one is current.
			progressDialog = new WaitingDialog((Activity) context, true);

			meetingHolder.nameText = (TextView) convertView.findViewById(R.id.meetingnametxt);

			meetingHolder.joinLayout  = (LinearLayout) convertView.findViewById(R.id.backbuttonlayout);


			meetingHolder.moderatorText = (TextView) convertView.findViewById(R.id.moderatornametxt);

			meetingHolder.timeText = (TextView) convertView.findViewById(R.id.meetingtimetxt);

			meetingHolder.statusIcon = (ImageView) convertView.findViewById(R.id.meetingicon);

			meetingHolder.enterButton = (ImageView) convertView.findViewById(R.id.entringToRoombtn);

			meetingHolder.dateText = (TextView) convertView.findViewById(R.id.meetingdatetxt);

			convertView.setTag(meetingHolder);
		} else {
			meetingHolder = (ScheduleItemHolder) convertView.getTag();
		}
		// Any exception while binding is caught and ignored, so a failing row keeps whatever texts
		// and icon its recycled view already had.
		try {

			long id = ((MeetingItem) displayItems.get(position)).id;
			String name = ((MeetingItem) displayItems.get(position)).name;
			String time = ((MeetingItem) displayItems.get(position)).time;
			String date = ((MeetingItem) displayItems.get(position)).date;
			String url = ((MeetingItem) displayItems.get(position)).url;
			String pin = ((MeetingItem) displayItems.get(position)).pin;

			// Runs on every bind, including each time the row scrolls back into view, and on the
			// UI thread.
			database.insertSchedule(name, id, time, date, url, pin);
			meetingHolder.nameText.setText(((MeetingItem) displayItems.get(
					position)).name);
			meetingHolder.moderatorText.setText(((MeetingItem) displayItems
					.get(position)).moderatorName);
			meetingHolder.timeText.setText(((MeetingItem) displayItems.get(position))
					.time);

			meetingHolder.dateText.setText( ((MeetingItem) displayItems.get(position))
					.date);


			// The icon and the join button depend on the meeting type and its state; a recycled row
			// may still show the join layout of the meeting it showed before.
			meetingHolder.joinLayout.setVisibility(View.GONE);
			// Type 1 uses the star icons and type 2 the plain ones. Started and not ended gives
			// the "on" icon with the join layout shown, not started gives the not-started icon,
			// and anything else gives "off". For example, type 2 with started true and ended false
			// gives meeting_on and a visible join layout. Other types leave the icon as it was.
			if (((MeetingItem) displayItems.get(position)).type == 1) {

				if(((MeetingItem) displayItems.get(position)).ended == false && ((MeetingItem) displayItems.get(position)).started == true){
					meetingHolder.statusIcon
					.setImageResource(R.drawable.meeting_star_on);
					meetingHolder.joinLayout.setVisibility(View.VISIBLE);
				}
				else if(((MeetingItem) displayItems.get(position)).ended == false && ((MeetingItem) displayItems.get(position)).started == false){
					meetingHolder.statusIcon
					.setImageResource(R.drawable.meeting_not_start_star);
				}
				else{
					meetingHolder.statusIcon
					.setImageResource(R.drawable.meeting_star_off);
				}
			} else if (((MeetingItem) displayItems.get(position)).type == 2) {
				if(((MeetingItem) displayItems.get(position)).ended == false && ((MeetingItem) displayItems.get(position)).started == true ){
					meetingHolder.statusIcon
					.setImageResource(R.drawable.meeting_on);
					meetingHolder.joinLayout.setVisibility(View.VISIBLE);
				}
				else if(((MeetingItem) displayItems.get(position)).ended == false && ((MeetingItem) displayItems.get(position)).started == false){
					meetingHolder.statusIcon
					.setImageResource(R.drawable.meeting_not_start);
				}
				
				else{
					meetingHolder.statusIcon
					.setImageResource(R.drawable.meeting_off);
				}

			}
			// A new listener is attached on every bind and carries the adapter and this row's
			// position.
			meetingHolder.joinLayout.setOnClickListener(new JoinMeetingClickListener(this, position));
		} catch (Exception e) {
		}

		return convertView;
	}

}
