package com.calvotra.activities;

import static com.calvotra.activities.Calls.idle;
import static com.calvotra.activities.Calls.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotra.corporate.R;
import com.calvotra.session.AccountSession;
import com.calvotra.session.ParticipantDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import standin.RestServer;
import standin.ShadowMibevoSampleApplication;

/** Job 15: the tab screen, started by name as the host does, with its contacts and rooms tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabBarActivityTest {

    /**
     * Ali signed in (engine, SOAP session and the remembered user name, as a login leaves them), the REST
     * stand-in running, and the tab screen started by name. The device clock runs on the server's zone.
     */
    public static MainTabBarActivity open() {
        // The default zone is set before anything is built so the times the server sends are read
        // in its zone. restoreZone puts it back after each test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        RestServer.start();
        RestServer.reset();
        // Set before any screen is built, so the clients they create see this URL.
        System.setProperty("calvotra.api.url", RestServer.url());
        LoginActivity login = Calls.signIn();
        new AccountSession("localhost", "ali", "ali12345", login);
        login.getSharedPreferences("userSessionPrefsKey", 0).edit().putString("autoLoginUsername", "ali").commit();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainTabBarActivity.class.getName())
                .putExtra("portal", "localhost");
        MainTabBarActivity tabs = Robolectric.buildActivity(MainTabBarActivity.class, intent).setup().get();
        idle(0);
        // Drains the queue of started activities, so next() in a test sees only what the tab
        // screen starts from here on.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
            ; // what the launcher started before
        return tabs;
    }

    /** The page of the pager that holds the view with this id. */
    public static View page(Activity a, int id) {
        View v = a.findViewById(id);
        // The id must lie inside a pager page. Otherwise the walk reaches a parent that is not a
        // View and throws.
        while (!(v.getParent() instanceof ViewPager))
            v = (View) v.getParent();
        return v;
    }

    /** Taps the tab with this index. */
    public static void tab(Activity a, int index) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index).performClick();
        // Idles after the tap so the page change, and whatever it starts on the main looper, have
        // run before the caller reads views.
        idle(0);
    }

    /**
     * Every adapter item must be a ParticipantDetails. Names come back in adapter order.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((ParticipantDetails) list.getAdapter().getItem(i)).getDisplayName());
        return names;
    }

    /** Back to the zone the JVM started with. */
    @After
    public void restoreZone() {
        // A null zone resets the default to the one the JVM started with.
        TimeZone.setDefault(null);
    }

    /**
     * Consumes one queued start. The order of next() calls must follow the order of the clicks,
     * and a missing start fails with an exception.
     */
    private static Intent next(Class<? extends Activity> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tabsShowContactsAndRoomsWithSearchTapsAndMenu() {
        MainTabBarActivity tabs = open();
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals(tabs.getString(R.string.mymeetings), ((TextView) strip.getChildAt(2)).getText().toString());
        // The screen opens on the third tab, not the first.
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.view_pager)).getCurrentItem());

        // The menu opens the settings and the about screens.
        shadowOf(tabs).clickMenuItem(R.id.settings);
        next(SettingsActivity.class);
        shadowOf(tabs).clickMenuItem(R.id.about_us);
        next(AboutUsActivity.class);

        // Rooms tab: Ali's rooms from the portal, filled by its polling.
        tab(tabs, 1);
        ListView rooms = (ListView) tabs.findViewById(R.id.room_list);
        // The list is filled by polling, so the test waits for it rather than reading it at once.
        idleUntil(() -> rooms.getAdapter().getCount() > 0);
        assertTrue(names(rooms).toString(), names(rooms).contains("Ali Rezaei"));

        // Contacts tab: his contacts, and a search that finds a member.
        tab(tabs, 0);
        ListView contacts = (ListView) tabs.findViewById(R.id.contact_list);
        idleUntil(() -> contacts.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Hall Codec", "Reza Karimi", "Sara Ahmadi"), names(contacts));
        View friends = page(tabs, R.id.contact_list);
        ((EditText) friends.findViewById(R.id.txt_search)).setText("Maryam");
        ListView found = (ListView) friends.findViewById(R.id.search_result_list);
        idleUntil(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() > 0);
        // While results show, the search hides the contact list.
        assertEquals(View.GONE, contacts.getVisibility());
        assertEquals("Maryam Hosseini", names(found).get(0));

        // Tapping the result opens the user's screen in place of the tabs.
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertEquals("Maryam Hosseini",
                ((ParticipantDetails) next(UserDetails.class).getSerializableExtra("friend")).getDisplayName());
        // Opening the user's screen also finishes the tabs.
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void backAsksBeforeLoggingOut() {
        MainTabBarActivity tabs = open();
        tabs.onBackPressed();
        assertEquals(tabs.getString(R.string.dialog_logout_message_desc_fa),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_description)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        next(LoginActivity.class);
        assertTrue(tabs.isFinishing());
        // Logging out ends off the main path, so the test waits for it before asserting.
        idleUntil(() -> !ShadowMibevoSampleApplication.loggedIn());
        assertFalse(ShadowMibevoSampleApplication.loggedIn());
    }
}
