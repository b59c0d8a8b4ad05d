/*
 * Hosts the main three-tab screen, laid out right to left, with a custom logo in the action bar
 * and a sliding tab strip over a ViewPager that opens on the meetings tab. On creation it starts a
 * login through ApiClient. A successful login callback requests the time, and a successful time
 * callback stores the user id, so userId stays null until both calls succeed. Back presses ask for
 * logout confirmation instead of closing the screen, and the options menu opens the settings or
 * about screens. The static isActive flag is raised on create and resume and lowered on back
 * press.
 */
package com.calvotra.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calvotra.corporate.R;
import com.calvotra.dialogs.ConfirmDialog;
import com.calvotra.fragments.DisplayUserOfSchadule;
import com.calvotra.fragments.LongResultCallback;
import com.calvotra.fragments.ScheduleMeetingFragment;
import com.calvotra.fragments.SlidingTabLayout;
import com.calvotra.fragments.TabPagerAdapter;
import com.mibevo.vidyosample.MibevoSampleApplication;
import api.LoginResponse;
import api.TimeResponse;
import webservice.ApiClient;
import webservice.LoginCallback;
import webservice.TimeCallback;

/**
 * Passes itself to ApiClient as the listener for login and time results, so both replies arrive on
 * this instance.
 */
public class MainTabBarActivity extends SherlockFragmentActivity implements LongResultCallback, LoginCallback, TimeCallback {
    /**
     * Shared by every instance of the class: true after onCreate and onResume, false once back is
     * pressed.
     */
    private static boolean isActive;
    private static boolean sessionFlag = false;
    SlidingTabLayout slidingTabs;
    private SharedPreferences sessionPrefs;
    String portalName;
    String userLabel = "User";
    int defaultTab = 2;
    String encodedKey = "wzFfmF=qy:aRJ=3zG$?X|4SY|h?SLk^!";
    String autoLoginUsername = "";
    // Titles of the individual pages (displayed in tabs)
    CharSequence tabTitles[];
    TabPagerAdapter tabAdapter;
    ViewPager viewPager;
    String userId;
    /**
     * Holds the last id delivered through onResult, kept as a primitive long.
     */
    long selectedUserId;

    /**
     * The status must equal "SUCCESS" exactly, case included, before the time request goes out;
     * any other status ends the chain here.
     */
    @Override
    public final void onLogin(LoginResponse response) {
        if (response.getStatus().equals("SUCCESS")) {
            response.getStatus();
            ApiClient.getInstance(this).getTime(this);
        } else {
            response.getStatus();
        }
    }

    @Override
    public final void onTime(TimeResponse timeResponse) {
        if (timeResponse.getStatus().equals("SUCCESS")) {
            userId = timeResponse.getResult().id;
        } else {
            timeResponse.getStatus();
        }
    }

    @Override
    public final void onResult(Long paramLong) {
        this.selectedUserId = paramLong.longValue();
        Intent localIntent = new Intent(this, DisplayUserOfSchadule.class);
        localIntent.putExtra("STRING_I_NEED", this.selectedUserId);
    }

    @Override
    public void onBackPressed() {
        isActive = false;
        ConfirmDialog localConfirmDialog = new ConfirmDialog(this, getString(R.string.dialog_logout_message_title_fa), getString(R.string.dialog_logout_message_desc_fa), new LogoutClickListener(this));
        localConfirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        isActive = true;
        // Forces right-to-left layout regardless of locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // SDK_INT > 21 gives API 22 and later the tab-bars layout; API 21 and below use the other
        // layout.
        if (Build.VERSION.SDK_INT > 21) {
            setContentView(R.layout.activity_main_tabbars_activity_layout);
        } else {
            setContentView(R.layout.new_main_tab_bar_avtivity);
        }


        // An absent username yields an empty string, not null.
        sessionPrefs = getSharedPreferences("userSessionPrefsKey", MODE_PRIVATE);
        autoLoginUsername = sessionPrefs.getString("autoLoginUsername", "");

        // Without a portal extra, portalName stays null, and setTitle below receives that null.
        if (getIntent().hasExtra("portal")) {
            Bundle extras = getIntent().getExtras();
            portalName = extras.getString("portal");
        }

        LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View localView = localLayoutInflater.inflate(R.layout.actionbar_logo, null);
        // The logo wraps its content and sits left and vertically centred; the default title and
        // home icon are hidden so only this custom view shows.
        ActionBar.LayoutParams localLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        getSupportActionBar().setCustomView(localView, localLayoutParams);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSherlock().getActionBar().setTitle(portalName);
        this.isActive = true;
        // One title per page; the meetings page is the default tab, 2.
        tabTitles = new CharSequence[]{this.getResources().getString(R.string.myfreinds),
                this.getResources().getString(R.string.myrooms),
                this.getResources().getString(R.string.mymeetings)};
        // Starts the login-then-time callback chain; the tabs below are built without waiting for
        // it.
        ApiClient.getInstance(this).login(this);

        // The schedule fragment receives the stored auto-login username under NAME_KEY, or an
        // empty string when none was saved.
        Bundle bundle = new Bundle();
        bundle.putString("NAME_KEY", autoLoginUsername);
        ScheduleMeetingFragment schedule = new ScheduleMeetingFragment();
        schedule.setArguments(bundle);

        // The page count comes from tabTitles.length, 3 here, so adding a title adds a page.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, tabTitles.length, schedule);
        viewPager = ((ViewPager) findViewById(R.id.view_pager));
        viewPager.setAdapter(tabAdapter);
        slidingTabs = ((SlidingTabLayout) findViewById(R.id.tabs));
        slidingTabs.setDistributeEvenly(true);
        slidingTabs.setCustomTabColorizer(new TabColorProvider(this));
        // Index 2 is the third title, the meetings page; false skips the scroll animation, and the
        // item is set before the tab strip is bound to the pager.
        viewPager.setCurrentItem(2, false);
        slidingTabs.setViewPager(viewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getSupportMenuInflater().inflate(R.menu.action_option_name, paramMenu);
        return super.onCreateOptionsMenu(paramMenu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        boolean bool = true;

        // Settings and about launch their activities and return true; any other item goes to
        // super, and its result is returned.
        switch (paramMenuItem.getItemId()) {
            default:
                bool = super.onOptionsItemSelected(paramMenuItem);
                break;
            case R.id.settings: {
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            }
            case R.id.about_us: {
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            }

        }

        return bool;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MibevoSampleApplication.currentActivity = this;
        // The preference defaults to true, so keepApplicationLive runs only when it has been set
        // to false; RoomDetails kills the application on pause under the same condition.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Background Action", true)) {
            MibevoSampleApplication.keepApplicationLive();
        }
        isActive = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
