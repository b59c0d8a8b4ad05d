/*
 * Shows one room, received as a ParticipantDetails under the "room" extra, with its owner name,
 * extension and tenant, a state icon, a member list, join, invite and settings controls, and an
 * options spinner. Views and dialogs sit in static fields so that static helpers such as
 * setHeaderStyle and updateRoomIcon can reach them, which means those helpers work only after
 * onCreate has run. Each onResume creates a fresh Timer that runs RefreshTimerTask at once and
 * then every loginTimeout milliseconds. onPause, onDestroy and back press cancel that timer. Back
 * press returns to UserActivity with the login portal URL.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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
import com.calvotra.adapters.MemberAdapter;
import com.calvotra.corporate.R;
import com.calvotra.dialogs.AnnounceDialog;
import com.calvotra.dialogs.InviteDialog;
import com.calvotra.dialogs.RoomSettingDialog;
import com.calvotra.dialogs.WaitingDialog;
import com.calvotra.fonts.AppFonts;
import com.calvotra.fonts.CharBufferConverter;
import com.calvotra.session.ParticipantDetails;
import com.calvotra.settings.SpinnerItemSelectedListener;
import com.calvotra.views.ListSpinnerAdapter;
import com.calvotra.views.MyIcsSpinner;
import com.calvotra.views.TriangularView;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.util.ArrayList;
import java.util.Timer;

public class RoomDetails extends SherlockActivity {
    /**
     * These static views are assigned in onCreate, and a later RoomDetails instance overwrites
     * them.
     */
    private static ImageView headerTop;
    private static ImageView roomIcon;
    private static ImageView settingsIcon;
    /**
     * Set from the intent on each onCreate, then read by updateRoomIcon and by the owner labels.
     */
    public static ParticipantDetails currentRoom;
    public static String selectedRoomUrl = null;
    /**
     * A raw list shared statically; onCreate replaces it with a new empty list and hands that same
     * list to memberAdapter.
     */
    static ArrayList roomMembers;
    static AnnounceDialog confirmDialog;
    static InviteDialog inviteDialog;
    static RoomSettingDialog settingsDialog;
    static WaitingDialog progressDialog;
    MemberAdapter memberAdapter;
    MyIcsSpinner optionsSpinner;
    boolean isActive;
    private ListView memberList;
    /**
     * A cancelled java.util.Timer cannot be scheduled again, so onResume builds a new one each
     * time instead of reusing this.
     */
    private Timer refreshTimer;
    RoomMembersTask membersTask;
    OwnedRoomTask ownedRoomTask;

    /**
     * 0 selects the normal header and 1 the _dc variant; any other value leaves the current image.
     */
    public static void setHeaderStyle(int paramInt)
    {
        switch (paramInt)
        {
            case 0:
                headerTop.setImageResource(R.drawable.activity_header_top);
                break;
            case 1:
                headerTop.setImageResource(R.drawable.activity_header_top_dc);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the screen's polling before the conference opens.
     */
    static void stopRefresh(RoomDetails details)
    {
        // Only the flag changes; the timer is not cancelled here and keeps firing until onPause,
        // onDestroy or back cancels it.
        details.isActive = false;
    }

    /**
     * The flags come from substring matches: "true" in the moderator URL means locked, "true" in
     * the room id means pinned, and "Occupied" in the room name means occupied. Locked plus pinned
     * takes priority over occupied. For example, locked false, pinned true and occupied true give
     * occupied_pinned_room, and all three false give room_default_large.
     */
    static void updateRoomIcon(ParticipantDetails room)
    {
        boolean locked = room.getModeratorUrl().contains("true");
        boolean pinned = room.getRoomId().contains("true");
        boolean occupied = room.getRoomName().contains("Occupied");
        if (locked) {
            if (pinned) {
                roomIcon.setImageResource(R.drawable.locked_pinned_room);
            } else if (occupied) {
                roomIcon.setImageResource(R.drawable.occupied_locked_room);
            } else {
                roomIcon.setImageResource(R.drawable.locked_room);
            }
        } else if (pinned) {
            if (occupied) {
                roomIcon.setImageResource(R.drawable.occupied_pinned_room);
            } else {
                roomIcon.setImageResource(R.drawable.pinned_room);
            }
        } else if (occupied) {
            roomIcon.setImageResource(R.drawable.occupied_room);
        } else {
            roomIcon.setImageResource(R.drawable.room_default_large);
        }
    }

    @Override
    public void onBackPressed()
    {
        // super runs first, then UserActivity starts with LoginActivity.loginUrl as its portal
        // extra.
        super.onBackPressed();
        this.isActive = false;
        Intent localIntent = new Intent(this, UserActivity.class);
        localIntent.putExtra("portal", LoginActivity.loginUrl);
        startActivity(localIntent);
        // refreshTimer is non-null here because onResume always comes before a back press; purge
        // drops the cancelled task from the timer's queue.
        this.refreshTimer.cancel();
        this.refreshTimer.purge();
        finish();
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        MibevoSampleApplication.currentActivity = this;
        // The extras bundle must be present and its "room" entry must be a ParticipantDetails; a
        // missing bundle throws NullPointerException and a wrong type throws ClassCastException.
        currentRoom = (ParticipantDetails)getIntent().getExtras().get("room");
        setContentView(R.layout.activity_room_details);

        LayoutInflater localLayoutInflater = (LayoutInflater)getSystemService("layout_inflater");
        View localView = localLayoutInflater.inflate(R.layout.actionbar_logo, null);
        ActionBar.LayoutParams localLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        getSupportActionBar().setCustomView(localView, localLayoutParams);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        headerTop = (ImageView)findViewById(R.id.page_header_top);
        inviteDialog = new InviteDialog(this);
        settingsDialog = new RoomSettingDialog(this);
        progressDialog = new WaitingDialog(this, false);
        roomIcon = (ImageView)findViewById(R.id.room_icon);
        settingsIcon = (ImageView)findViewById(R.id.settings_icon);
        // Every label gets AppFonts.typeface, and its text passes through
        // CharBufferConverter.convert before display.
        TextView titleView = (TextView)findViewById(R.id.txt_title);
        titleView.setTypeface(AppFonts.typeface);
        titleView.setText(CharBufferConverter.convert(getString(R.string.room_details_title_fa)));
        TextView ownerNameView = (TextView)findViewById(R.id.txt_room_owner_name);
        ownerNameView.setTypeface(AppFonts.typeface);
        ownerNameView.setText(CharBufferConverter.convert(currentRoom.getDisplayName()));
        TextView ownerIdView = (TextView)findViewById(R.id.txt_room_owner_id);
        ownerIdView.setTypeface(AppFonts.typeface);
        // Shows two lines, "Ext. <extension>" then "Tenant: <tenant>", and only the tenant goes
        // through the converter.
        ownerIdView.setText("Ext. " + currentRoom.getExtension() + "\n" + "Tenant: " + CharBufferConverter.convert(currentRoom.getTenant()));
        settingsIcon.setOnClickListener(new ShowRoomSettingsClickListener(this));
        Button localButton = (Button)findViewById(R.id.btn_join_room);
        localButton.setTypeface(AppFonts.typeface);
        localButton.setText(CharBufferConverter.convert(getString(R.string.join_room_fa)));
        localButton.setOnClickListener(new JoinRoomClickListener(this));
        TextView membersTitleView = (TextView)findViewById(R.id.txt_room_members_title);
        membersTitleView.setTypeface(AppFonts.typeface);
        membersTitleView.setText(CharBufferConverter.convert(getString(R.string.room_members_title_fa)));
        TextView inviteView = (TextView)findViewById(R.id.txt_room_invite);
        inviteView.setTypeface(AppFonts.typeface);
        inviteView.setText(CharBufferConverter.convert(getString(R.string.room_invite_fa)));
        this.memberList = ((ListView)findViewById(R.id.room_member_list));
        // Assigns the static field through this, so each onCreate replaces the shared list with an
        // empty one.
        this.roomMembers = new ArrayList();
        this.memberAdapter = new MemberAdapter(this, this.roomMembers);
        this.memberList.setAdapter(this.memberAdapter);
        ((TriangularView)findViewById(R.id.room_invite_icon)).setOnClickListener(new ShowInviteClickListener(this));
        this.optionsSpinner = ((MyIcsSpinner)findViewById(R.id.options_spinner));
        // The order of the entries fixes the spinner positions: 0 is close, 1 is about us and 2 is
        // settings.
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(CharBufferConverter.convert(getString(R.string.options_close_fa)).toString());
        localArrayList.add(CharBufferConverter.convert(getString(R.string.options_about_us_fa)).toString());
        localArrayList.add(CharBufferConverter.convert(getString(R.string.options_settings_fa)).toString());
        this.optionsSpinner.setAdapter(new ListSpinnerAdapter(this, localArrayList));
        // The on-screen button and the hardware menu key in onKeyUp both open the spinner through
        // performClick.
        findViewById(R.id.options_spinner_btn).setOnClickListener(new PerformClickListener(this));
        this.optionsSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
        updateRoomIcon(currentRoom);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The timer was already cancelled in onPause, and cancelling a java.util.Timer a second
        // time has no further effect.
        this.refreshTimer.cancel();
        this.refreshTimer.purge();
    }

    @Override
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
    {
        boolean bool = true;

        // Only a released menu key is consumed, returning true; every other key goes to super.
        if (paramInt == KeyEvent.KEYCODE_MENU && paramKeyEvent.getAction() == KeyEvent.ACTION_UP)
            this.optionsSpinner.performClick();
        else
            bool = super.onKeyUp(paramInt, paramKeyEvent);

        return bool;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // When "Background Action" is false, the application is killed on every pause, before the
        // timer is cancelled.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Background Action", true))
            MibevoSampleApplication.killApplication();
        this.refreshTimer.cancel();
        this.refreshTimer.purge();
    }

    @Override
    public void onResume() {
        super.onResume();
        MibevoSampleApplication.currentActivity = this;
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Background Action", true)) {
            MibevoSampleApplication.keepApplicationLive();
        }
        this.isActive = true;
        // Created on the main thread, so this handler posts to the main looper, letting
        // RefreshTimerTask's work reach the views.
        Handler localHandler = new Handler();
        this.refreshTimer = new Timer();
        RefreshTimerTask localRefreshTimerTask = new RefreshTimerTask(this, localHandler);
        // A delay of 0 runs the first refresh immediately; the period is
        // MibevoSampleApplication.loginTimeout milliseconds.
        this.refreshTimer.schedule(localRefreshTimerTask, 0L, MibevoSampleApplication.loginTimeout);

        // Any waiting dialog still showing from before the pause is closed on return.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
