/*
 * Home screen after login. It shows the user's rooms, contacts and search results. Views, adapters
 * and lists are kept in static fields so that the package's tasks and listeners can update them.
 * The room and contact lists survive recreation of the activity, while search results start empty
 * each time. Each onResume rebuilds the options spinner and starts a timer that runs
 * UserRefreshTimerTask immediately and then every loginTimeout ms. onPause and onDestroy cancel
 * that timer, so the refresh runs only while the screen is in the foreground.
 */
package com.calvotra.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.calvotra.adapters.ContactListAdapter;
import com.calvotra.adapters.RoomListAdapter;
import com.calvotra.adapters.SearchResultAdapter;
import com.calvotra.corporate.R;
import com.calvotra.dialogs.ConfirmDialog;
import com.calvotra.fonts.AppFonts;
import com.calvotra.fonts.CharBufferConverter;
import com.calvotra.session.ParticipantDetails;
import com.calvotra.settings.SpinnerItemSelectedListener;
import com.calvotra.views.ListSpinnerAdapter;
import com.calvotra.views.MyIcsSpinner;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UserActivity extends SherlockActivity {
        
	/**
	 * A new timer is made in each onResume, because a cancelled Timer cannot schedule again.
	 */
	private Timer refreshTimer;
	int offlineCount = 0;
	MyIcsSpinner optionsSpinner;
	
	/**
	 * Static, so a later creation without a "portal" extra keeps the last name it was given.
	 */
	private static String portalName;
	
	static TextView myRoomsTitle;
	static TextView myContactsTitle;
	static TextView searchTitle;
	
	static ListView roomList;
	static RoomListAdapter roomAdapter;
	static ListView contactList;
	static ContactListAdapter contactAdapter;
	/**
	 * Static and reused across creations, so the contact list keeps its contents when the screen
	 * is rebuilt.
	 */
	static ArrayList<ParticipantDetails> contacts;
	static ArrayList<ParticipantDetails> rooms;
	
	static ListView searchResultList;
	/**
	 * Replaced with an empty list in every onCreate.
	 */
	static ArrayList<ParticipantDetails> searchResults;
	static ViewFlipper loadingFlipper;
	
	static View myRoomsSplitter;
	static View myContactsSplitter;
	
	static ImageView searchButtonIcon;
	EditText searchEditText;
	static String searchText = "";
	static boolean searchMode;
	
	SearchResultAdapter searchAdapter;	
	
	/**
	 * True after onCreate or onResume. It becomes false when back is pressed and stays false until
	 * the next onResume.
	 */
	static boolean isActive;
	
	public static ParticipantDetails selectedUser;
	
	static boolean refreshing = false;	
	
	LoadPresenceTask roomsTask;	
	LoadContactListTask contactsTask;	
	
	static ArrayList<SearchContactsTask> pendingList = new ArrayList<SearchContactsTask>();
	
	private static ImageView headerTop;
	
	/**
	 * Drops the static selection. Later readers of selectedUser see null until it is set again.
	 */
	public static void clearSelectedUser(){
		selectedUser = null;
	}
	
	/**
	 * Back does not call super, so the screen stays open. Instead it asks for logout confirmation,
	 * and UserLogoutClickListener acts on the answer.
	 */
	@Override
    public void onBackPressed(){
    	isActive = false;
    	new ConfirmDialog(this, getString(R.string.dialog_logout_message_title_fa), getString(R.string.dialog_logout_message_desc_fa), new UserLogoutClickListener(this)).show();
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Published so that background tasks and runnables that read currentActivity target this
		// screen.
		MibevoSampleApplication.currentActivity = this;
		
		// The title keeps its previous static value when the extra is absent.
		if(getIntent().hasExtra("portal")){
			portalName = getIntent().getExtras().getString("portal");
		}
		
		setContentView(R.layout.activity_user);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);		    
		 // The logo is inflated without a parent and placed at the left of the action bar, centred
		 // vertically.
		 View logoLayout = inflater.inflate(R.layout.actionbar_logo, null);
		 ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
			        ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		  
		getSupportActionBar().setCustomView(logoLayout, params);
		 
		Drawable myOptionBarBg = getResources().getDrawable(R.drawable.actionbar_bg);
		 getSupportActionBar().setBackgroundDrawable(myOptionBarBg);
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Only the custom logo view is shown. The built-in title and home icon are hidden.
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);	
		
		getSherlock().getActionBar().setTitle(portalName);
		
		isActive = true;	
		
		headerTop = (ImageView) findViewById (R.id.page_header_top);
		loadingFlipper = (ViewFlipper) findViewById (R.id.search_result_loading_flipper);
		// Kept hidden until a search is running. Its flip interval comes from sleepInterval, cut
		// to an int.
		loadingFlipper.setVisibility(View.GONE);
		loadingFlipper.setFlipInterval((int) MibevoSampleApplication.sleepInterval);
		
		myRoomsSplitter = findViewById (R.id.txt_my_rooms_title_splitter);
		myRoomsTitle = (TextView) findViewById (R.id.txt_my_rooms_title);
		myRoomsTitle.setTypeface(AppFonts.typeface);
		
		// An existing static list is reused, so rooms from an earlier creation appear at once.
		rooms = rooms != null ? rooms : new ArrayList<ParticipantDetails>();
		roomList = (ListView) findViewById (R.id.room_list);
		roomAdapter = new RoomListAdapter (this, rooms);
		roomList.setAdapter(roomAdapter);
		roomList.setOnItemClickListener(new RoomItemClickListener(this));
		
		myContactsSplitter = findViewById (R.id.txt_my_contacts_title_splitter);
		myContactsTitle = (TextView) findViewById (R.id.txt_my_contacts_title);
		myContactsTitle.setTypeface(AppFonts.typeface);
		myContactsTitle.setText(CharBufferConverter.convert(getString(R.string.my_contacts_fa)));
		
		contacts = contacts != null ? contacts : new ArrayList<ParticipantDetails>();
		contactList = (ListView) findViewById (R.id.contact_list);
		contactAdapter = new ContactListAdapter (this, contacts);
		contactList.setAdapter(contactAdapter);
		contactList.setOnItemClickListener(new FriendItemClickListener(this));
		
		searchEditText = (EditText) findViewById(R.id.txt_search);
		// The search box starts empty on every creation.
		searchEditText.setText("");
		AppFonts.applyTo(this, searchEditText);
		
		searchButtonIcon = (ImageView) findViewById (R.id.btn_search);
		searchButtonIcon.setOnClickListener(new UserSearchClearListener(this));
		
		searchTitle = (TextView) findViewById (R.id.txt_search_title);
		searchTitle.setTypeface(AppFonts.typeface);
		
		// A fresh empty list, so results from an earlier screen are not shown again.
		searchResults = new ArrayList<ParticipantDetails>();
		searchAdapter = new SearchResultAdapter (UserActivity.this, searchResults);		
		
		searchResultList = (ListView) findViewById (R.id.search_result_list);
		searchResultList.setAdapter(searchAdapter);
		
		// The watcher is added last, once the result list and its adapter exist for it to update.
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));		
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// onDestroy relies on refreshTimer having been set by an earlier onResume.
		refreshTimer.cancel();
		refreshTimer.purge();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		// When the "Background Action" preference is false (the default is true), leaving the
		// screen kills the app. onResume calls keepApplicationLive in the same case.
		if(!PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("Background Action", true)){
			MibevoSampleApplication.killApplication();
		}
		
		// Cancelling stops further refreshes. Purging removes the cancelled task from the timer's
		// queue.
		refreshTimer.cancel();
		refreshTimer.purge();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		MibevoSampleApplication.currentActivity = this;
		
		if(!PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("Background Action", true)){
			MibevoSampleApplication.keepApplicationLive();
		}
		
		// The spinner and its three entries are rebuilt on each resume, in the order close, about
		// us, settings.
		optionsSpinner = (MyIcsSpinner) findViewById(R.id.options_spinner);		
	     
		ArrayList<String> values = new ArrayList<String>();
		values.add(CharBufferConverter.convert(getString(R.string.options_close_fa)).toString());
		values.add(CharBufferConverter.convert(getString(R.string.options_about_us_fa)).toString());
		values.add(CharBufferConverter.convert(getString(R.string.options_settings_fa)).toString());
		
		ListSpinnerAdapter adapter = new ListSpinnerAdapter(this, values);	    
		optionsSpinner.setAdapter(adapter);
		// The visible options button opens this spinner through UserOptionsClickListener.
		findViewById(R.id.options_spinner_btn).setOnClickListener(new UserOptionsClickListener(this));			
		optionsSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());	
		
		isActive = true;
		
		// Created on the main thread, so the timer task can use it to post UI updates back from
		// the timer thread.
		final Handler refreshHandler = new Handler();
		refreshTimer = new Timer();
		TimerTask refreshTask = new UserRefreshTimerTask(this, refreshHandler);
		// Runs the first refresh with no delay, then repeats every loginTimeout ms until onPause
		// cancels it.
		refreshTimer.schedule(refreshTask, 0L, MibevoSampleApplication.loginTimeout);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	// The menu key opens the options spinner
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Only the menu key's up event is consumed, and it opens the same spinner as the options
		// button. Other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_UP))
		{
			optionsSpinner.performClick();
		}else{
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
}
