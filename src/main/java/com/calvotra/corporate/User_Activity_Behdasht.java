/*
 * Builds the signed-in user's main screen: a rooms list, a contacts list and a search box whose
 * results fill a third list, each list backed by an adapter and wired to listener objects that are
 * given this activity. Many fields are static, so every instance shares them and they can be read
 * without an instance. Rooms and contacts keep their data when the activity is re-created.
 * Periodic polling follows the lifecycle: onResume starts a new Timer that runs a poll task, and
 * onPause and onDestroy cancel it. Pressing back opens a logout confirmation, and the menu opens
 * settings or about screens.
 */
package com.calvotra.corporate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calvotra.adapters.ContactListAdapter;
import com.calvotra.adapters.RoomListAdapter;
import com.calvotra.adapters.SearchResultAdapter;
import com.calvotra.activities.AboutUsActivity;
import com.calvotra.activities.SettingsActivity;
import com.calvotra.dialogs.ConfirmDialog;
import com.calvotra.fonts.AppFonts;
import com.calvotra.fonts.CharBufferConverter;
import com.calvotra.session.ParticipantDetails;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;
import java.util.Timer;

public class User_Activity_Behdasht extends SherlockActivity {
	
	/**
	 * Static, so onCreate reuses an existing list when the activity is re-created and only builds
	 * a new adapter around it.
	 */
	static ArrayList rooms = null;
	static RoomListAdapter roomAdapter = null;
	static ListView roomList = null;

	static ArrayList contacts = null;
	static ListView contactList = null;
	static ContactListAdapter contactAdapter = null;
	
	/**
	 * Unlike rooms and contacts, this is replaced by a new empty list on every onCreate, so search
	 * results never carry over.
	 */
	static ArrayList searchResults = null;
	static ListView searchResultList = null;
	SearchResultAdapter searchAdapter = null;
	EditText searchBox;
	EditText searchInput;
	
	static TextView myContactsTitle;
	static TextView myRoomsTitle;

	static String searchQuery = "";
	
	boolean searchOpen = false;
	boolean roomsOpen = false;
	
	int offlineCount = 0;
	
	RelativeLayout meetingListLayout;
	RelativeLayout myContactsLayout;
	RelativeLayout myRoomsLayout;
	
	/**
	 * Set only when the intent carries a "portal" extra, so a launch without it keeps the value
	 * from the earlier launch, or null if there was none; it becomes the action bar title.
	 */
	private static String portalName;
	/**
	 * Read from the session preferences in onCreate; it is the empty string when no username was
	 * saved.
	 */
	private static String username = "";
	
	private static ImageView headerImage;
	
	ContactsLoader contactsLoader;
	RoomsLoader roomsLoader;
	
	static ViewFlipper loadingFlipper;
	
	private Timer refreshTimer;

	/**
	 * Set true in onCreate and onResume and false when back is pressed; being static, the value is
	 * shared by all instances.
	 */
	static boolean pollingEnabled;
	
	static boolean initialized = false;
	
	/**
	 * Created once when the class loads, not once per activity, so its contents outlive
	 * re-creation.
	 */
	static ArrayList pendingSearches = new ArrayList<>();
	
	public static ParticipantDetails myAccount;
	
	/**
	 * This drops the shared account for every instance, since the field is static.
	 */
	public static void clearMyAccount() {
		myAccount = null;
	
	}
	
	
	
    /**
     * Opened with MODE_PRIVATE under the name "userSessionPrefsKey"; it is separate from the
     * default preferences read in onPause and onResume.
     */
    private SharedPreferences sessionPrefs;
  
	/**
	 * 0 selects the normal header image and 1 the alternate; any other value leaves the image as
	 * it is. It acts on the static headerImage, so it changes the screen most recently created.
	 */
	public static void setHeaderTheme(int type) {
		
		switch (type){
		case 0: {headerImage.setImageResource(R.drawable.activity_header_top);} break;
		case 1: {headerImage.setImageResource(R.drawable.activity_header_top_dc);} break;
		
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Polling is switched off before the dialog opens, so it stays off even if the
		// user cancels, until the next resume.
		pollingEnabled = false;
		
		// The LogoutCallback gets this activity, so a confirmed logout can act on this screen.
		ConfirmDialog logoutConfirm =
				new ConfirmDialog(this, getString( R.string.dialog_logout_message_title_fa),
									getString(R.string.dialog_logout_message_desc_fa), new LogoutCallback( this )
						);

		logoutConfirm.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set again in onResume, so the field points back here whenever this screen returns to the
		// foreground.
		MibevoSampleApplication.currentActivity = this;
		
		
		if (getIntent().hasExtra("portal") ) {
			Bundle bundle = getIntent().getExtras();
			portalName = bundle.getString("portal");
		}
		
		
		setContentView(R.layout.activity_user__activity__behdasht);
		
		
		
		/* this one is for meeting list button */
		meetingListLayout = (RelativeLayout) this.findViewById(R.id.meeting_list_rl);
		meetingListLayout.setOnClickListener( new MeetingListClickListener( this ) );
		
		/* this one is for opening my contacts list */
		myContactsLayout = (RelativeLayout) this.findViewById(R.id.txt_my_contacts_rl);
		myContactsLayout.setOnClickListener(new ContactsTitleClickListener( this ));
		
		/* this one is for opening the my room list */
		myRoomsLayout = (RelativeLayout) this.findViewById(R.id.txt_my_rooms_title_rl);
		myRoomsLayout.setOnClickListener(new RoomsTitleClickListener( this ));
		
		
		
		sessionPrefs = getSharedPreferences( "userSessionPrefsKey",
				Context.MODE_PRIVATE );
		
		
		
		username = sessionPrefs.getString("autoLoginUsername", "");
		
		if (getIntent().hasExtra("portal") ) {
			Bundle bundle = getIntent().getExtras();
			portalName = bundle.getString("portal");
		}
		
		
		// customize action bar
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; its layout params are supplied separately to setCustomView.
		View v = inflator.inflate(R.layout.actionbar_logo, null);

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);

		getSupportActionBar().setCustomView(v, layout);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.actionbar_bg));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		
		// If no "portal" extra has ever been given, portalName is null here.
		getSherlock().getActionBar().setTitle(portalName);
		
		pollingEnabled = true;
		
		
		headerImage = ((ImageView ) findViewById(R.id.page_header_top));
		searchInput = (EditText) this.findViewById(R.id.txt_search);
		
		loadingFlipper = (ViewFlipper) findViewById(R.id.search_result_loading_flipper);
		
		loadingFlipper.setVisibility(View.GONE);
		// sleepInterval is narrowed to int because ViewFlipper takes its interval as an int.
		loadingFlipper.setFlipInterval( (int) MibevoSampleApplication.sleepInterval );
		
		
		myRoomsTitle = (TextView) findViewById(R.id.txt_my_rooms_title);
		myRoomsTitle.setTypeface(AppFonts.typeface);
		
		// For example, on the second create rooms already holds data, so the same list, with its
		// entries, goes into the new adapter.
		rooms = (rooms != null ? rooms : new ArrayList());
		
		roomList = (ListView) findViewById(R.id.room_list);
		roomAdapter = new RoomListAdapter(this, rooms);
		roomList.setAdapter(roomAdapter);
		
		roomList.setOnItemClickListener( new RoomItemClickListener( this ));
		
		myContactsTitle = (TextView) findViewById(R.id.txt_my_contacts_title);
		myContactsTitle.setTypeface(AppFonts.typeface);
		myContactsTitle.setText( CharBufferConverter.convert( getString(R.string.my_contacts_fa )));
		
		contacts = (contacts != null ? contacts : new ArrayList());
		
		contactList = (ListView) findViewById(R.id.contact_list);
		contactAdapter = new ContactListAdapter(this, contacts);
		contactList.setAdapter(contactAdapter);
		
		contactList.setOnItemClickListener( new ContactItemClickListener( this ));
		
		
		// searchBox and searchInput are looked up with the same id, so both refer to one EditText:
		// it gets the click listener through one field and the text watcher through the other.
		searchBox = (EditText) findViewById( R.id.txt_search);
		// Cleared before the watcher is attached, so this reset does not reach SearchTextWatcher.
		searchBox.setText("");
		AppFonts.applyTo(this, searchBox);
		
		searchInput.setOnClickListener( new SearchClickListener(this) );
		
		searchResults = new ArrayList();
		searchAdapter = new SearchResultAdapter(this, searchResults);
		searchResultList = (ListView) findViewById(R.id.search_result_list);
		searchResultList.setAdapter(searchAdapter);
		
		
		
		
		
		searchBox.addTextChangedListener( new SearchTextWatcher(this));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		// Use this inflater to instantiate your menu
		inflater.inflate(R.menu.action_option_name, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// cancel stops future runs; purge then drops the cancelled tasks from the timer's queue.
		refreshTimer.cancel();
		refreshTimer.purge();
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.settings:
			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);
			break;
		case R.id.about_us:
			Intent j = new Intent(this, AboutUsActivity.class);
			startActivity(j);
			break;
		default:
			// Ids not handled here go to the superclass, whose answer is returned.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
		
		// "Background Action" defaults to true; only when the user has turned it off does leaving
		// the screen call killApplication, and onResume then calls keepApplicationLive.
		boolean keepAlive = prefs.getBoolean("Background Action", true);
		
		
		if ( ! keepAlive) {
		 	MibevoSampleApplication.killApplication();
		}
		

		// Paired with the new Timer made in onResume, so at most one poll timer runs while this
		// screen is in the foreground.
		refreshTimer.cancel();
		refreshTimer.purge();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MibevoSampleApplication.currentActivity = this;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
		
		boolean keepAlive = prefs.getBoolean("Background Action", true);
		
		
		if ( ! keepAlive) {
		 	MibevoSampleApplication.keepApplicationLive();
		}
		
		pollingEnabled = true;
		
		// Made in onResume on the UI thread, so it is bound to the main looper; the poll task runs
		// on the Timer's own thread and can post view updates through it.
		final Handler handler = new Handler();
		
		refreshTimer = new Timer();
		
		
		PollTimerTask pollTask = new PollTimerTask( this, handler );
		
		
		// The first poll runs at once, then repeats every loginTimeout milliseconds. A fresh Timer
		// is made on each resume because onPause cancels the previous one, and a cancelled Timer
		// cannot be scheduled again.
		refreshTimer.schedule(pollTask, 0, MibevoSampleApplication.loginTimeout );
	}
	
	
	@Override
	protected void onStart() {
		// Adds nothing to the superclass behaviour; setup happens in onCreate and onResume.
		super.onStart();
		
	}
}
