/*
 * Activity that shows one schedule's name, date and time together with its participant list. On a
 * fresh start, onCreate reads the group id and the texts from the launching intent; after
 * recreation it restores only the group id from the saved state. Every onStart registers this
 * activity as the ApiClient's status callback and queues a PUT to the schedule's status endpoint.
 * onUserStatus takes a ParticipantsResponse, builds the list adapter and shows the member count.
 * The adapter is also handed this activity, and onParticipantSelected copies a non-null name into
 * the moderator field.
 */
package com.calvotra.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.calvotra.corporate.R;
import com.calvotra.database.ScheduleDatabaseHelper;

import java.util.List;

import api.LoginResponse;
import api.ParticipantsResponse;
import webservice.ApiClient;
import webservice.JsonResponseListener;
import webservice.LoginCallback;
import webservice.PutRequest;
import webservice.ServiceErrorListener;
import webservice.ServiceRequester;
import webservice.UserStatusCallback;

public class DisplayUserOfSchadule extends SherlockActivity implements Filterable,ParticipantSelectionCallback,LoginCallback,UserStatusCallback{

	
	ListView participantsList;
	ParticipantListAdapter adapter;
	ImageView meetingIcon;
	TextView meetingNameTxt;
	TextView meetingDateTxt;
	TextView meetingTimeTxt;
	/**
	 * Group id of the displayed schedule; it forms the status URL and is the only value kept
	 * across recreation.
	 */
	public long scheduleGroupId;
	TextView moderatorNameTxt;
	TextView memberCount;
	List participants;
	String portal ;
	ScheduleDatabaseHelper activityHelper;
	
	 /**
	  * These empty defaults remain when the activity is recreated or started without extras; a
	  * bundle that is present but lacks a key sets null instead.
	  */
	 String scheduleName ="";
	 String endTime ="";
	 String startTime ="";
	 String scheduleDate ="";
	 String separatorStart = " ";
	 String separatorEnd = " ";
	
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_user_of_schadule);
		// Mirrors the whole window right-to-left whatever the device locale is.
		this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		if (getIntent().hasExtra("portal")) {
			portal = getIntent().getExtras().getString("portal");
		}
				
		//ActionBar
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View customNav = inflater.inflate(R.layout.actionbar_logo, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		getSupportActionBar().setCustomView(customNav,layout);
		Drawable background=getResources().getDrawable(R.drawable.actionbar_bg); 
		getSupportActionBar().setBackgroundDrawable(background);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false); 
		
		participantsList = (ListView) findViewById(R.id.participants_listview);
		meetingTimeTxt = (TextView) findViewById(R.id.meetingtimetxt);
		meetingDateTxt = (TextView) findViewById(R.id.meetingndatetxt);
		moderatorNameTxt = (TextView) findViewById(R.id.moderatornametxt);
		meetingNameTxt = (TextView) findViewById(R.id.meetingnametxt);
		memberCount = (TextView) findViewById(R.id.sum_of_members);
		moderatorNameTxt = (TextView) findViewById(R.id.moderatornametxt);
		
		activityHelper = new ScheduleDatabaseHelper(DisplayUserOfSchadule.this);
		
		// On recreation only the group id comes back, so the name and date show empty text and the
		// time shows just "-".
		if(savedInstanceState== null)
		{
			Bundle extras = getIntent().getExtras(); 
			if(extras !=null)
			{
				// getLong returns 0 for a missing key, which then goes into the URL as
				// schedules/0/status.
				scheduleGroupId = extras.getLong("SCH_GROUP_ID");
				scheduleName = extras.getString("SCH_NAME");
				endTime = extras.getString("SCH_getEndTime");
				startTime = extras.getString("SCH_getStartTime");
				scheduleDate = extras.getString("SCH_SchdDate");
			}
		}
		else
		{
			// onSaveInstanceState keeps the group id under this key.
			scheduleGroupId = (Long) savedInstanceState.getSerializable("STRING_I_NEED");
		}
		
		meetingNameTxt = (TextView) findViewById(R.id.meetingnametxt);
		meetingNameTxt.setText(scheduleName);
		meetingDateTxt = (TextView) findViewById(R.id.meetingndatetxt);
		meetingDateTxt.setText(scheduleDate);
		meetingTimeTxt = (TextView) findViewById(R.id.meetingtimetxt);
		// Example: a start of "10:00" and an end of "11:00" show as "10:00-11:00".
		meetingTimeTxt.setText(startTime + "-" + endTime);
		meetingIcon = (ImageView) findViewById(R.id.meetingicon);
		meetingIcon.setImageResource(R.drawable.meeting_star_on);
		
	}
	
	 @Override
	protected void onSaveInstanceState(Bundle outState)
	{
		 super.onSaveInstanceState(outState);
		 outState.putSerializable("STRING_I_NEED", scheduleGroupId);
	}
	 
	 @Override
	protected void onDestroy() 
	{
		 super.onDestroy(); 
	}
	 
	 @Override
	protected void onPause() {
		super.onPause();
	}
	 
	 @Override
	protected void onResume() 
	 {
		 super.onResume();
	 }
	 
	 @Override
		protected void onStart() 
		{
				super.onStart();
					
				// Request the participants' status of this schedule
				ApiClient apiClient = ApiClient.getInstance(DisplayUserOfSchadule.this);
				long groupId = scheduleGroupId;
				apiClient.userStatusCallback = DisplayUserOfSchadule.this;
				ServiceRequester requester = apiClient.requester;
				String token = apiClient.putMethod;
				// Plain concatenation: with id 42 this yields baseUrl followed by
				// "schedules/42/status", so baseUrl must end with a slash for the path to join.
				String url = apiClient.baseUrl + "schedules/" + groupId + "/status";
				// The requester's shared queue is created from its context on first use and reused
				// afterwards.
				if (requester.requestQueue == null)
					requester.requestQueue = Volley.newRequestQueue(requester.context);
				// Any exception while building or queuing the request is dropped, so the list
				// keeps whatever it showed before.
				try {
					PutRequest request = new PutRequest(requester, url,
							new JsonResponseListener(requester, "userOfSchaduleStatus", token),
							new ServiceErrorListener(requester, "userOfSchaduleStatus", token));
					requester.requestQueue.add(request);
				} catch (Exception e) {
				}
		}
		 	 
		@Override
		protected void onStop() {
			super.onStop();
		}
		@Override
		public Filter getFilter() {
			return null;
		}
		@Override
		public void onLogin(LoginResponse response) {
			
		}
		@Override
		public void onUserStatus(ParticipantsResponse response) {
			// A new adapter replaces any earlier one on each response, since onStart asks again
			// every time the activity becomes visible.
			adapter = new ParticipantListAdapter(DisplayUserOfSchadule.this, response.getData().participants,activityHelper,this);
			participantsList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			participants =  response.getData().participants;
			// Example: a response holding three participants shows "3".
			memberCount.setText(String.valueOf(participants.size()));
		}
		@Override
		public void onParticipantSelected(String name) {
			// A null name leaves the moderator text unchanged.
			if(name != null){
				moderatorNameTxt.setText(name);
			}
			
		}
}
