/*
 * Shows the user's rooms with a search box above them, keeping most of its state in static fields
 * that the poll, load and search tasks and their listeners read and write. onViewCreated binds the
 * views and listeners. onResume starts a Timer whose PollTask ticks at once and then every
 * loginTimeout milliseconds; onPause and onDestroy cancel it. Edits to the search box go to
 * RoomsSearchTextWatcher, which switches between the rooms list and the search results and turns
 * polling on and off.
 */
package com.calvotra.fragments;

import android.content.SharedPreferences;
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

import com.calvotra.adapters.RoomListAdapter;
import com.calvotra.adapters.SearchResultAdapter;
import com.calvotra.corporate.R;
import com.calvotra.fonts.AppFonts;
import com.calvotra.session.ParticipantDetails;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;
import java.util.Timer;

public final class RoomsFragment extends Fragment {
    private static String portal;
    private static ImageView headerImage;
    static ViewFlipper loadingFlipper;
    static View titleSplitter;
    static TextView titleText;

    static ListView roomList;
    static RoomListAdapter roomAdapter;
    /**
     * Backing list of roomAdapter; because it is static, rooms loaded earlier survive a new view
     * and are shown at once.
     */
    static ArrayList rooms;
    /**
     * Current query, with "*" already turned into "1"; PollRunnable reads it to re-run searches.
     */
    static String searchText = "";
    static ArrayList searchResults;
    static boolean searching = false;
    /**
     * When false, poll ticks do nothing. It is set true in onResume and for blank search text, and
     * false while searching and when a room is tapped.
     */
    static boolean pollEnabled;
    RoomsLoadTask roomsTask;
    EditText searchInput;
    SearchResultAdapter searchAdapter;
    static ListView searchResultList;
    static ImageView searchButton;
    /**
     * Search tasks started and not yet finished; all are cancelled before each new search, so only
     * the newest one delivers results.
     */
    static ArrayList searchTasks = new ArrayList();
    private Timer pollTimer;
    public static ParticipantDetails myAccount;
    /**
     * Consecutive polls reporting an Offline status, counted per fragment instance by
     * RoomsLoadTask.
     */
    int offlinePollCount = 0;

    public static void clearMyAccount() {
        myAccount = null;
    }

    public RoomsFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView;
        // API levels above 21 get activity_myrooms_fragment and 21 and below get new_room; both
        // layouts must hold every id that onViewCreated looks up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            rootView = inflater.inflate(
                    R.layout.activity_myrooms_fragment, container, false);

            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.new_room,
                    container, false);

            return rootView;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a Timer twice has no effect, so this repeats onPause's cancel.
        pollTimer.cancel();
        pollTimer.purge();
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // "Background Action" defaults to true; when it is false, the application is killed as the
        // screen pauses and kept live again on resume.
        boolean globalCalls = prefs.getBoolean("Background Action", true);
        if (!globalCalls) {
            MibevoSampleApplication.killApplication();
        }
        pollTimer.cancel();
        pollTimer.purge();
    }

    @Override
    public void onResume() {
        super.onResume();
        MibevoSampleApplication.currentActivity = getActivity();

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        boolean globalCalls = prefs.getBoolean("Background Action", true);

        if (!globalCalls) {
            MibevoSampleApplication.keepApplicationLive();
        }
        pollEnabled = true;
        // Created on the main thread, where onResume runs, so PollTask's posts run their
        // PollRunnable there, where views may be touched.
        Handler h = new Handler();
        pollTimer = new Timer();

        PollTask pollTask = new PollTask(RoomsFragment.this, h);
        // A fresh Timer is needed on each resume because a cancelled Timer cannot schedule again;
        // the delay of 0 makes the first poll immediate.
        pollTimer.schedule(pollTask, 0, MibevoSampleApplication.loginTimeout);

    }

    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();

    }
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MibevoSampleApplication.currentActivity = getActivity();

        if (getActivity().getIntent().hasExtra("portal")) {
            portal = getActivity().getIntent().getExtras().getString("portal");
        }
        headerImage = (ImageView) view.findViewById(R.id.page_header_top);

        loadingFlipper = (ViewFlipper) view
                .findViewById(R.id.search_result_loading_flipper);
        loadingFlipper.setVisibility(View.GONE);
        loadingFlipper.setFlipInterval((int) MibevoSampleApplication.sleepInterval);
        titleSplitter = view.findViewById(R.id.txt_my_rooms_title_splitter);
        titleText = (TextView) view.findViewById(R.id.txt_my_rooms_title);
        titleText.setTypeface(AppFonts.typeface);

        rooms = (rooms != null) ? rooms : new ArrayList();

        roomList = (ListView) view.findViewById(R.id.room_list);

        roomAdapter = new RoomListAdapter(getActivity(), rooms);
        roomList.setAdapter(roomAdapter);
        roomList.setOnItemClickListener(new RoomItemClickListener(RoomsFragment.this));

        searchInput = (EditText) view.findViewById(R.id.txt_search);
        // Cleared before the watcher is attached, so this reset does not start a search.
        searchInput.setText("");
        AppFonts.applyTo(getActivity(), searchInput);

        searchButton = (ImageView) view.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new ClearRoomsSearchClickListener(RoomsFragment.this));

        searchResults = new ArrayList();

        searchAdapter = new SearchResultAdapter(getActivity(), searchResults);

        searchResultList = (ListView) view
                .findViewById(R.id.search_result_list);
        searchResultList.setAdapter(searchAdapter);

        searchInput.addTextChangedListener(new RoomsSearchTextWatcher(RoomsFragment.this));
    }

}
