/*
 * Shows the contact list and a search field, and keeps most views and lists in static fields that
 * listeners and tasks in this package reach through the class. onViewCreated finds the views,
 * reuses or creates the shared contacts list, and wires the contact adapter, the search result
 * adapter, the clear button and a text watcher. onResume marks the fragment visible and starts a
 * Timer that runs RefreshTimerTask at once and then every loginTimeout milliseconds; onPause and
 * onDestroy cancel it. Depending on the "Background Action" preference, onPause and onResume also
 * call the application's killApplication and keepApplicationLive.
 */
package com.calvotra.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvotra.adapters.ContactListAdapter;
import com.calvotra.adapters.SearchResultAdapter;
import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;
import com.calvotra.fonts.CharBufferConverter;
import com.calvotra.session.ParticipantDetails;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;
import java.util.Timer;

public final class FriendsFragment extends Fragment {

	private static ImageView headerImage;
	/**
	 * Shared with FriendClickListener, which reads the tapped entry by position. It outlives
	 * fragment instances, because onViewCreated keeps it when it is non-null.
	 */
	static ArrayList<ParticipantDetails> contacts;
	public static ParticipantDetails cachedState;
	private Timer refreshTimer;
	static ArrayList<ParticipantDetails> searchResults;
	EditText searchInput;
	/**
	 * Set true in onResume and onViewCreated, and set false by FriendClickListener just before it
	 * leaves the screen.
	 */
	static boolean visible;
	static ListView contactList;
	static ContactListAdapter contactAdapter;
	static TextView titleText;
	static View splitter;
	static ListView searchResultList;
	SearchResultAdapter searchAdapter;
	static ImageView searchButton;
	static ViewFlipper loadingFlipper;
	static String searchText = "";
	static boolean searching = false;
	static ArrayList<MemberSearchTask> pendingItems = new ArrayList<MemberSearchTask>();
	ContactLoadTask updateTask;

	public static void resetCache() {

		cachedState = null;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view;
		// Devices above Lollipop (API 22 and up) get activity_my_friends_fragment and older ones
		// get new_friend. Both layouts must contain every id looked up in onViewCreated.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

			view = inflater.inflate(
					R.layout.activity_my_friends_fragment, container, false);
		}else{

			view = inflater.inflate(
					R.layout.new_friend, container, false);
		}

		return view;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Relies on onResume having created refreshTimer. Timer.cancel may be called more than
		// once, and purge drops cancelled tasks from the Timer's queue.
		refreshTimer.cancel();
		refreshTimer.purge();
	}

	@Override
	public void onPause() {

		super.onPause();

		// The preference defaults to true, so killApplication is called only when "Background
		// Action" has been stored as false.
		if (!PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getBoolean("Background Action", true)) {
			MibevoSampleApplication.killApplication();

		}
		refreshTimer.cancel();
		refreshTimer.purge();
	}

	@Override
	public void onResume() {

		super.onResume();

		// Records the hosting activity in the static currentActivity, which JoinConferenceTask
		// uses to start ConferenceActivity and to show its error dialog.
		MibevoSampleApplication.currentActivity = getActivity();

		if (!PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getBoolean("Background Action", true)) {

			MibevoSampleApplication.keepApplicationLive();
		}

		visible = true;
		// The Handler binds to the thread running onResume, the main thread, and is handed to
		// RefreshTimerTask together with this fragment.
		Handler refreshHandler = new Handler();
		// A fresh Timer is needed on each resume because a cancelled java.util.Timer cannot
		// schedule again, and onPause cancels the previous one.
		refreshTimer = new Timer();
		RefreshTimerTask refreshTimerTask = new RefreshTimerTask(this,
				refreshHandler);
		// A delay of 0 runs the first refresh at once; after that it repeats every loginTimeout
		// milliseconds on the Timer's own background thread.
		refreshTimer.schedule(refreshTimerTask, 0,
				MibevoSampleApplication.loginTimeout);

	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		visible = true;

		headerImage = (ImageView) view.findViewById(R.id.page_header_top);

		loadingFlipper = (ViewFlipper) view.findViewById(R.id.search_result_loading_flipper);

		// The loading flipper starts hidden, and its flip interval is sleepInterval narrowed to
		// int.
		loadingFlipper.setVisibility(View.GONE);

		loadingFlipper.setFlipInterval((int) MibevoSampleApplication.sleepInterval);
		splitter = view.findViewById(R.id.txt_my_contacts_title_splitter);

		// Set Title Fonts
		titleText = (TextView) view.findViewById(R.id.txt_my_contacts_title);
		titleText.setTypeface(AppFonts.typeface);
		titleText.setText(CharBufferConverter
				.convert(getString(R.string.my_contacts_fa)));

		// Keeps the existing static list so that contacts loaded for an earlier instance stay
		// shown; only the first view creation allocates it.
		contacts = contacts != null ? contacts : new ArrayList();


		// Create contact list
		contactList = (ListView) view.findViewById(R.id.contact_list);
		contactAdapter = new ContactListAdapter(getActivity(), contacts);
		contactList.setAdapter(contactAdapter);
		// FriendClickListener indexes the same static contacts list that this adapter displays.
		contactList.setOnItemClickListener(new FriendClickListener(this));

		// Set the EditText for search
		searchInput = (EditText) view.findViewById(R.id.txt_search);
		searchInput.setText("");
		AppFonts.applyTo(getActivity(), searchInput);

		// set OnClickListener for Search Button
		searchButton = (ImageView) view.findViewById(R.id.btn_search);
		searchButton
		.setOnClickListener(new ClearContactsSearchClickListener(this));

		// Unlike contacts, searchResults is replaced with a new empty list on every view creation.
		searchResults = new ArrayList();

		searchAdapter = new SearchResultAdapter(getActivity(), searchResults);
		searchResultList = (ListView) view
				.findViewById(R.id.search_result_list);
		searchResultList.setAdapter(searchAdapter);

		// The watcher is attached last, after both adapters exist, and after the setText("")
		// above, so clearing the field here does not trigger it.
		searchInput.addTextChangedListener(new ContactsSearchTextWatcher(this));

	}

}
