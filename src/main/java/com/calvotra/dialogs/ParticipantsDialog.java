/*
 * Dialog listing participants, with a count, a search box and a sort toggle. onCreate sorts the
 * list in the current direction, builds a ParticipantsAdapter for it, and wires the search
 * watcher, sort listener and close button. updateParticipants repeats the sort with a new list and
 * reapplies the current search text. Each sort runs twice, first with a Persian collator and then
 * with the direction's comparator. sortAscending is changed only by ParticipantsSortListener and
 * keeps the chosen direction across updates.
 */
package com.calvotra.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotra.adapters.ParticipantsAdapter;
import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class ParticipantsDialog extends Dialog {

	ArrayList participants;
	String contextName;
	EditText searchBox;
	ImageView sortButton;
    RelativeLayout closeButton;
	TextView countView;
	ListView listView;
	ParticipantsAdapter participantsAdapter;

	/**
	 * True means the default comparator order with the down icon; false means the reverse
	 * comparator with the up icon.
	 */
	boolean sortAscending = true;
	
	Collator collator;
	CaseInsensitiveComparator defaultComparator;
	ReverseStringComparator upComparator;
	
	public ParticipantsDialog(Context context, ArrayList participants,
			String name) {
		super(context);
		this.participants = participants;
		this.contextName = name;

	}

	/**
	 * Replaces the list and the adapter, so onCreate must already have set up listView,
	 * sortButton, countView and searchBox. The new adapter is attached to listView only when
	 * contextName is not null.
	 */
	public final void updateParticipants(ArrayList participants) {
		this.participants = participants;
		participantsAdapter = new ParticipantsAdapter(getContext(), participants, contextName);
		
		// Sorts with whatever collator and comparator the last sort left in the fields; the
		// direction-specific sort below then sets the final order.
		Collections.sort(this.participants, collator);
		Collections.sort(this.participants, defaultComparator);
		participantsAdapter.notifyDataSetChanged();
		if (sortAscending) {
            defaultComparator = new CaseInsensitiveComparator();
            collator = Collator.getInstance(new Locale("fa"));
            // Collections.sort is stable, so the second sort decides the order, and items it ranks
            // equal keep the collator order from the first.
            Collections.sort(participants, collator);
            Collections.sort(participants, defaultComparator);
            
			if (contextName != null) {
				listView.setAdapter(participantsAdapter);
				participantsAdapter.notifyDataSetChanged();
			}
		} else {
            upComparator = new ReverseStringComparator();
            sortButton.setImageResource(R.drawable.ic_sort_up);
            collator = Collator.getInstance(new Locale("fa"));
            Collections.sort(participants, collator);
            Collections.sort(participants, upComparator);
            
			if (contextName != null) {
				listView.setAdapter(participantsAdapter);
				participantsAdapter.notifyDataSetChanged();
			}
		}
		
		countView.setText(String.valueOf(participants.size()));
		// Filtering the new adapter with the current search text keeps the visible list matching
		// what is typed.
		participantsAdapter.getFilter().filter(searchBox.getText());
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		// Clearing the text fires ParticipantsSearchWatcher, which resets the filter for the next
		// time the dialog shows.
		searchBox.setText("");
	}

	/**
	 * Called when the dialog is first created.
	 */
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_participants_view);

		listView = (ListView) findViewById(R.id.participants_listview);

		searchBox = (EditText) findViewById(R.id.txt_search);
		sortButton = (ImageView) findViewById(R.id.btn_sort);
		// The down icon matches the initial ascending state; the descending branch below swaps it.
		sortButton.setImageResource(R.drawable.ic_sort_dn);
		
		AppFonts.applyTo(getContext(), searchBox);

		closeButton = (RelativeLayout) findViewById(R.id.close);
		closeButton.setOnClickListener(new ParticipantsCloseListener(this));
		countView = (TextView) findViewById(R.id.number_of_present_members);
		countView.setText(String.valueOf(this.participants.size()));

		participantsAdapter = new ParticipantsAdapter(
				getContext(), participants, contextName);

		if (sortAscending) {
            defaultComparator = new CaseInsensitiveComparator();
            collator = Collator.getInstance(new Locale("fa"));
            Collections.sort(participants, collator);
            Collections.sort(participants, defaultComparator);
			if (contextName != null) {
				listView.setAdapter(participantsAdapter);
			}
			participantsAdapter.notifyDataSetChanged();
		} else {
            upComparator = new ReverseStringComparator();
            sortButton.setImageResource(R.drawable.ic_sort_up);
            collator = Collator.getInstance(new Locale("fa"));
            Collections.sort(participants, collator);
            Collections.sort(participants, upComparator);
			if (contextName != null) {
				listView.setAdapter(participantsAdapter);
			}
			participantsAdapter.notifyDataSetChanged();
		}
		// The watcher is added after the adapter exists, because it filters
		// dialog.participantsAdapter on each change.
		searchBox.addTextChangedListener(new ParticipantsSearchWatcher(this));

        participantsAdapter.notifyDataSetChanged();
		// Unlike the settings dialogs, this one is cancelled by an outside tap.
		setCanceledOnTouchOutside(true);

        sortButton.setOnClickListener(new ParticipantsSortListener(this));
	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	protected final void onStop() {
		super.onStop();
	}

}
