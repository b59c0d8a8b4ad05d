/*
 * Drives the corporate home screen through Robolectric. setUp signs in on the login screen, takes
 * the Intent the login starts for UserActivity and starts User_Activity_Behdasht by name with that
 * Intent's extras. It then waits until the room list holds two rows and the contact list three,
 * and every test starts from that state. The tests read the lists through rows and icon, which
 * build each row anew from its adapter. started consumes the application's queue of started
 * intents, so each screen's Intent can be found only once and the checks must follow the clicks in
 * order.
 */
package com.calvotra.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.calvotra.activities.SignedInSession.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotra.activities.AboutUsActivity;
import com.calvotra.activities.LoginActivity;
import com.calvotra.activities.MainTabBarActivity;
import com.calvotra.activities.RoomDetails;
import com.calvotra.activities.SettingsActivity;
import com.calvotra.activities.UserActivity;
import com.calvotra.activities.UserDetails;
import com.calvotra.session.ParticipantDetails;

import org.junit.After;
import org.junit.Before;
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

import standin.PortalServer;
import standin.ShadowMibevoSampleApplication;

/** Job 17: the corporate home screen, started by name after a login on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class User_Activity_BehdashtTest {

    private ActivityController<LoginActivity> loginScreen;
    private ActivityController<User_Activity_Behdasht> homeScreen;
    private User_Activity_Behdasht home;
    private ListView rooms, contacts, results;

    @Before
    public void setUp() {
        // The server is reset on every setup, so rooms, presence and conferences changed by an
        // earlier test do not carry over.
        PortalServer.start();
        PortalServer.reset();
        ShadowMibevoSampleApplication.reset();
        loginScreen = Robolectric.buildActivity(LoginActivity.class);
        // setup() runs create, start and resume; idle then runs the main-looper work those posted
        // before the fields are filled.
        LoginActivity login = loginScreen.setup().get();
        idle();
        ((EditText) login.findViewById(R.id.vidyoportal_edit)).setText("https://localhost");
        ((EditText) login.findViewById(R.id.username_edit)).setText("ali");
        ((EditText) login.findViewById(R.id.password_edit)).setText("ali12345");
        login.findViewById(R.id.login_button).performClick();
        // A one-element array lets the lambda hand back the Intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] signedIn = new Intent[1];
        // The login answers asynchronously, so this polls rather than idling once; the
        // UserActivity Intent is taken off the queue here.
        waitFor("login", () -> (signedIn[0] = started(UserActivity.class)) != null);
        // Started by name as the host can, with the extras the login hands to the home screen.
        homeScreen = Robolectric.buildActivity(User_Activity_Behdasht.class,
                new Intent(RuntimeEnvironment.getApplication(), User_Activity_Behdasht.class)
                        .putExtras(signedIn[0]));
        home = homeScreen.setup().get();
        rooms = (ListView) home.findViewById(R.id.room_list);
        contacts = (ListView) home.findViewById(R.id.contact_list);
        results = (ListView) home.findViewById(R.id.search_result_list);
        // Polls until both loads have arrived: 2 rooms and 3 contacts.
        waitFor("my rooms and contacts", () -> rows(rooms).size() == 2 && rows(contacts).size() == 3);
    }

    /** Ends the test's screens, so that the home screen's onDestroy cancels its refresh timer. */
    @After
    public void tearDown() {
        // The home screen goes first, as it was started from the signed-in login screen.
        homeScreen.pause().stop().destroy();
        loginScreen.pause().stop().destroy();
    }

    @Test
    public void listsMyRoomsAndContactsAndKeepsThemFresh() {
        assertEquals(Arrays.asList("Ali Rezaei", "Board Room"), rows(rooms));
        assertEquals(Arrays.asList("Hall Codec", "Reza Karimi", "Sara Ahmadi"), rows(contacts));
        // Row 1 is the second row in the order above: the room shows as occupied while a
        // participant is in its conference, and the contact shows as offline.
        assertEquals(R.drawable.occupied_room, icon(rooms, 1));
        assertEquals(R.drawable.user_offline, icon(contacts, 1));

        // The home screen's refresh timer has to pick these changes up with no user action, hence
        // the polling wait below.
        PortalServer.leaveConference("omid");
        PortalServer.setPresence("reza", "Online");
        waitFor("refreshed rooms and contacts", () ->
                icon(rooms, 1) == R.drawable.room_default_large && icon(contacts, 1) == R.drawable.user_available);
        assertEquals("101", User_Activity_Behdasht.myAccount.getEntityId());
    }

    @Test
    public void titlesCollapseAndExpandTheirListsAndTheButtonsOpenTheirScreens() {
        // Each title toggles only its own list, so a second click on each restores both lists.
        click(home.findViewById(R.id.txt_my_rooms_title_rl));
        assertEquals(View.GONE, rooms.getVisibility());
        assertEquals(View.VISIBLE, contacts.getVisibility());
        click(home.findViewById(R.id.txt_my_contacts_rl));
        assertEquals(View.GONE, contacts.getVisibility());
        click(home.findViewById(R.id.txt_my_rooms_title_rl));
        assertEquals(View.VISIBLE, rooms.getVisibility());
        click(home.findViewById(R.id.txt_my_contacts_rl));
        assertEquals(View.VISIBLE, contacts.getVisibility());

        // Each menu item and button is checked right after its click, because started drops the
        // intents it passes over.
        shadowOf(home).clickMenuItem(R.id.settings);
        assertNotNull(started(SettingsActivity.class));
        shadowOf(home).clickMenuItem(R.id.about_us);
        assertNotNull(started(AboutUsActivity.class));

        click(home.findViewById(R.id.meeting_list_rl));
        assertNotNull(started(MainTabBarActivity.class));
    }

    @Test
    public void searchShowsResultsThatOpenByTypeAndATapOnTheBoxBringsTheListsBack() {
        EditText search = (EditText) home.findViewById(R.id.txt_search);
        // Typing starts the search, and its answer arrives later, hence the wait for visible rows.
        search.setText("*");
        waitFor("online users", () -> results.getVisibility() == View.VISIBLE && rows(results).size() > 0);
        // "*" asks for the online entries: Reza is offline.
        assertTrue(rows(results).containsAll(Arrays.asList("Ali Rezaei", "Maryam Hosseini", "Sara Ahmadi", "Hall Codec")));
        assertFalse(rows(results).contains("Reza Karimi"));
        // While results show, the room list and the contacts title are hidden.
        assertEquals(View.GONE, rooms.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txt_my_contacts_rl).getVisibility());

        clickRow(results, "Hall Codec");
        // A contact result opens UserDetails with its ParticipantDetails under "friend"; a room
        // result opens RoomDetails under "room".
        assertEquals("301", ((ParticipantDetails) started(UserDetails.class).getExtras().get("friend")).getEntityId());
        search.setText("team");
        waitFor("room result", () -> rows(results).equals(Arrays.asList("Team Room")));
        clickRow(results, "Team Room");
        assertEquals("202", ((ParticipantDetails) started(RoomDetails.class).getExtras().get("room")).getEntityId());

        // A tap on the box clears the text, hides the results and brings both lists back.
        click(search);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, rooms.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_my_contacts_rl).getVisibility());
    }

    @Test
    public void backAsksThenLogsOut() {
        // A refresh in flight would set the account again after the logout has cleared it.
        waitFor("no refresh in flight", () -> home.roomsLoader.isCancelled() && home.contactsLoader.isCancelled());
        home.onBackPressed();
        // The back press shows a confirmation dialog instead of leaving.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The static account is cleared at once, while the application's sign-out finishes later
        // and is polled for.
        click(confirm.findViewById(R.id.positive_button));
        assertNotNull(started(LoginActivity.class));
        assertNull(User_Activity_Behdasht.myAccount);
        waitFor("signed out", () -> !ShadowMibevoSampleApplication.loggedIn());
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }


    /** The next started Intent for the screen, or null. */
    private static Intent started(Class<? extends Activity> screen) {
        // Each Intent this loop passes over is consumed, even one for another screen; null once
        // the queue is empty.
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
                return i;
        return null;
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // getView with a null convertView inflates a fresh row for each position, so the names are
        // what the adapter would show, not what is on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText()
                    .toString());
        return names;
    }

    private static int icon(ListView list, int position) {
        ImageView icon = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_icon);
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons compare as
        // R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void clickRow(ListView list, String name) {
        int i = rows(list).indexOf(name);
        // Fails with the rows present, which shows what the list held instead.
        if (i < 0)
            fail(name + " not in " + rows(list));
        // The click goes through with a freshly built row, passing position i as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }
}
