/*
 * Details screen for one contact, passed in the intent under "friend". It shows the contact's
 * name, extension and status. The call button is enabled only when the status contains neither
 * "Offline" nor "Busy". The add or remove icon follows the contact's membership flag. Two tasks
 * load the contact's rooms and status in parallel on the thread pool. On each resume, the screen
 * rebuilds the options spinner, starts a refresh timer, and closes any waiting dialog left open.
 * Static fields let other classes in the package, such as the call and dialog code, reach the
 * current contact, dialog and ringtone.
 */
package com.calvotra.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.calvotra.adapters.RoomListAdapter;
import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.dialogs.WaitingDialog;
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

public class UserDetails extends SherlockActivity {
	
	/**
	 * Static, so tasks and listeners can read the contact this screen is showing.
	 */
	static public ParticipantDetails currentFriend = null;
	/**
	 * Set in onCreate from the contact's membership text, and used to choose the add or remove
	 * icon.
	 */
	boolean isFriend = false;
	
	MyIcsSpinner optionsSpinner;
	private Timer refreshTimer;
	
	private TextView roomsTitle;
	private ListView roomList;
	
	RoomListAdapter roomAdapter;
	/**
	 * Replaced with a new empty list on each onCreate and filled by LoadUserRoomsTask.
	 */
	static ArrayList<ParticipantDetails> rooms;
	
	ImageView userIcon;
	ImageView addRemoveIcon;
	
	Button callButton;
	
	/**
	 * Created in onCreate and dismissed in onResume if it is still showing.
	 */
	public static WaitingDialog waitingDialog;
	static AnnounceDialog pinNoticeDialog;
	
	static boolean isActive;
	static MediaPlayer ringtonePlayer;
	
	public static ParticipantDetails selectedRoom;
	
	private static ImageView headerTop;
	
	LoadUserRoomsTask roomsTask;
	ReloadUserTask statusTask;
		
	/**
	 * If the player exists but is not playing, it is released and the reference is dropped. A
	 * playing player is stopped but kept, until the next call releases it. The call task and the
	 * waiting dialog's back key call this from two threads.
	 */
	public static synchronized void stopRingtone(){
		
		if(ringtonePlayer!= null && ringtonePlayer.isPlaying()){
			ringtonePlayer.stop();
		}else{
			if(ringtonePlayer!= null){
				ringtonePlayer.release();
			}
			ringtonePlayer = null;
		}
	}
	
	/**
	 * Switches the header between the two images: 0 gives the normal image and 1 gives the _dc
	 * one. Any other number leaves the header unchanged. headerTop must already be set by
	 * onCreate.
	 */
	public static void setHeaderImage(int number){
		switch(number){
			case 0:
				headerTop.setImageResource(R.drawable.activity_header_top);
				break;
			case 1:
				headerTop.setImageResource(R.drawable.activity_header_top_dc);
				break;
		}
	}
	
	/**
	 * Stops the screen's polling before the conference opens.
	 */
	static void cancelPendingTasks(){
		isActive = false;
	}
	
	@Override
    public void onBackPressed(){
    	// super finishes this activity. The home screen is then started again with the login URL
    	// as its "portal" title.
    	super.onBackPressed();
    	
    	isActive = false;
    	
    	Intent intent = new Intent(this, UserActivity.class);
		intent.putExtra("portal", LoginActivity.loginUrl);
		startActivity(intent);
    	finish();
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		MibevoSampleApplication.currentActivity = this;
		
		// The intent must carry a ParticipantDetails under "friend". Without extras, getExtras
		// returns null and this line throws.
		currentFriend = (ParticipantDetails) getIntent().getExtras().get("friend");
		
		// A substring test, so any membership text that contains "true" counts as a contact.
		isFriend = currentFriend.getIsInMyContacts().contains("true");
		
		setContentView(R.layout.activity_user_details);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);		    
		 View logoLayout = inflater.inflate(R.layout.actionbar_logo, null);
		 ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
			        ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		  
		getSupportActionBar().setCustomView(logoLayout, params);
		 
		Drawable myOptionBarBg = getResources().getDrawable(R.drawable.actionbar_bg);
		 getSupportActionBar().setBackgroundDrawable(myOptionBarBg);		 	
		
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);	
		
		headerTop = (ImageView) findViewById (R.id.page_header_top);
		
		userIcon = (ImageView) findViewById (R.id.user_icon);
		addRemoveIcon = (ImageView) findViewById (R.id.add_rem_user_icon);
		
		TextView title = (TextView) findViewById (R.id.txt_title);
		title.setTypeface(AppFonts.typeface);
		title.setText(CharBufferConverter.convert(getString(R.string.user_details_title_fa)));
		
		TextView ownerName = (TextView) findViewById (R.id.txt_user_owner_name);
		ownerName.setTypeface(AppFonts.typeface);
		
		ownerName.setText(CharBufferConverter.convert(currentFriend.getDisplayName()));
		
		TextView ownerId = (TextView) findViewById (R.id.txt_user_owner_id);
		ownerId.setTypeface(AppFonts.typeface);
		// For example, extension 1234 is shown as "Ext. 1234".
		ownerId.setText("Ext. " + currentFriend.getExtension());
		
		callButton = (Button) findViewById (R.id.btn_call_user);		
		callButton.setTypeface(AppFonts.typeface);
		callButton.setText(CharBufferConverter.convert(getString(R.string.call_user_fa)));
		callButton.setOnClickListener(new CallClickListener(this));
		
		// Offline is checked before Busy. Any status containing neither enables the call button
		// with the btn_1 background.
		if(currentFriend.getMemberStatus().contains("Offline")){
			userIcon.setImageResource(R.drawable.user_offline);
			
			callButton.setEnabled(false);
			callButton.setBackgroundResource(R.drawable.btn_2);						
			
		}else if(currentFriend.getMemberStatus().contains("Busy")){
			userIcon.setImageResource(R.drawable.user_busy);
					
			callButton.setEnabled(false);
			callButton.setBackgroundResource(R.drawable.btn_2);			
		}else{
			userIcon.setImageResource(R.drawable.user_available);
			
			callButton.setEnabled(true);
			callButton.setBackgroundResource(R.drawable.btn_1);
		}
		
		// Only built here, not shown. It is dismissed on the next onResume.
		waitingDialog = new WaitingDialog(this, true);
		
		addRemoveIcon.setOnClickListener(new FavoriteClickListener(this));
		
		Log.w("UserDetails", "Recent User" + currentFriend.toString());
		
		// Shows the remove icon for a saved contact and the add icon otherwise.
		addRemoveIcon.setBackgroundResource(isFriend ? R.drawable.remove : R.drawable.add);	
		
		roomsTitle = (TextView) findViewById (R.id.txt_user_rooms_title);
		roomsTitle.setTypeface(AppFonts.typeface);
		roomsTitle.setText(CharBufferConverter.convert(getString(R.string.user_room_list_title_fa)));
		
		rooms = new ArrayList<ParticipantDetails>();
		roomList = (ListView) findViewById (R.id.user_room_list);
		roomAdapter = new RoomListAdapter (this, rooms);
		roomList.setAdapter(roomAdapter);
		roomList.setOnItemClickListener(new UserRoomItemClickListener(this));	
		
		roomsTask = new LoadUserRoomsTask(this);
		// The thread pool executor lets this task and the status task run together rather than one
		// after the other on the default serial executor.
		roomsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		statusTask = new ReloadUserTask(this);
		statusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// onDestroy relies on onResume having created refreshTimer.
		refreshTimer.cancel();
		refreshTimer.purge();
	}
	
	// The menu key opens the options spinner
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The menu key's up event opens the options spinner and is consumed. Other keys go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_UP))
		{
			optionsSpinner.performClick();
		}else{
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		// When "Background Action" is false (the default is true), pausing this screen kills the
		// app.
		if(!PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("Background Action", true)){
			MibevoSampleApplication.killApplication();
		}
		
		// The cancelled timer cannot be reused. onResume builds a new one.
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
		
		// The three spinner entries are rebuilt on each resume, in the order close, about us,
		// settings.
		optionsSpinner = (MyIcsSpinner) findViewById(R.id.options_spinner);		
	     
		ArrayList<String> values = new ArrayList<String>();
		values.add(CharBufferConverter.convert(getString(R.string.options_close_fa)).toString());
		values.add(CharBufferConverter.convert(getString(R.string.options_about_us_fa)).toString());
		values.add(CharBufferConverter.convert(getString(R.string.options_settings_fa)).toString());
		
		ListSpinnerAdapter adapter = new ListSpinnerAdapter(this, values);	    
		optionsSpinner.setAdapter(adapter);
		findViewById(R.id.options_spinner_btn).setOnClickListener(new UserDetailsOptionsClickListener(this));			
		optionsSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());	
		
		isActive = true;
		
		// The handler is bound to the main thread, so DetailsRefreshTimerTask can post UI work
		// from the timer thread.
		final Handler refreshHandler = new Handler();
		refreshTimer = new Timer();
		TimerTask refreshTask = new DetailsRefreshTimerTask(this, refreshHandler);
		// The first refresh runs at once, then repeats every loginTimeout ms until onPause or
		// onDestroy cancels it.
		refreshTimer.schedule(refreshTask, 0L, MibevoSampleApplication.loginTimeout);
		
		// Closes a waiting dialog that is still open when the user returns to this screen.
		if(waitingDialog.isShowing()){
			waitingDialog.dismiss();
		}
	}
}
