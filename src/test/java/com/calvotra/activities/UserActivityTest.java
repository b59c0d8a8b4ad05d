/*
 * Covers the home screen a user reaches after logging in as ali through SignedInSession: the rooms
 * and contacts lists, their presence refresh, search, the options menu and logout. setUp waits for
 * 2 rooms and 3 contacts before any test runs. tearDown ends every screen the login opened, so
 * their refresh timers stop.
 */
package com.calvotra.activities;

import static com.calvotra.activities.SignedInSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvotra.corporate.R;
import com.calvotra.session.ParticipantDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.PortalServer;
import standin.ShadowMibevoSampleApplication;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    private UserActivity home;
    private ListView rooms, contacts, results;

    @Before
    public void setUp() {
        startServers();
        home = login("ali", "ali12345");
        rooms = (ListView) home.findViewById(R.id.room_list);
        contacts = (ListView) home.findViewById(R.id.contact_list);
        results = (ListView) home.findViewById(R.id.search_result_list);
        // The lists fill from background requests, so the tests must not read them until both
        // counts are reached.
        waitFor("my rooms and contacts", () -> rows(rooms).size() == 2 && rows(contacts).size() == 3);
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    /**
     * Depth-first search for the first ListView in a view tree, returning null when there is none.
     * Views that are not ViewGroups fail the loop condition at once.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    private ImageView icon(ListView list, int position) {
        // Builds the row's view afresh with a null convertView, so the icon reflects the adapter's
        // current data.
        return (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_icon);
    }

    @Test
    public void homeShowsMyRoomsAndContactsKeepsThemFreshAndOpensThem() {
        assertEquals(Arrays.asList("Ali Rezaei", "Board Room"), rows(rooms));
        assertEquals(Arrays.asList("Hall Codec", "Reza Karimi", "Sara Ahmadi"), rows(contacts));
        // Row 1 of the contacts is Reza Karimi, who starts offline.
        assertEquals(R.drawable.user_offline, shadowOf(icon(contacts, 1).getDrawable()).getCreatedFromResId());

        PortalServer.setPresence("reza", "Online");
        // No action is taken here; the icon can only change when the screen's own periodic refresh
        // picks up the new presence.
        waitFor("refreshed presence", () ->
                shadowOf(icon(contacts, 1).getDrawable()).getCreatedFromResId() == R.drawable.user_available);

        clickRow(contacts, "Sara Ahmadi");
        Intent user = started(UserDetails.class);
        // A click starts the detail screen with the ParticipantDetails in the extras, under
        // "friend" for users and "room" for rooms.
        assertEquals("102", ((ParticipantDetails) user.getExtras().get("friend")).getEntityId());
        clickRow(rooms, "Board Room");
        assertEquals("201", ((ParticipantDetails) started(RoomDetails.class).getExtras().get("room")).getEntityId());
    }

    @Test
    public void starSearchListsOnlineUsersResultsOpenByTypeAndClearRestoresTheLists() {
        EditText search = (EditText) home.findViewById(R.id.txt_search);
        search.setText("*");
        // A "*" query lists online users and rooms in the results list, which replaces the rooms
        // list while it is visible.
        waitFor("online users", () -> results.getVisibility() == View.VISIBLE && rows(results).size() > 0);
        // Omid is Busy (in a conference), Reza Offline
        assertEquals(Arrays.asList("Ali Rezaei", "Maryam Hosseini", "Sara Ahmadi", "Hall Codec", "Board Room",
                "Team Room"), rows(results));
        assertEquals(View.GONE, rooms.getVisibility());

        clickRow(results, "Hall Codec");
        // Hall Codec appears among the results but opens the user screen, as users do.
        assertEquals("301", ((ParticipantDetails) started(UserDetails.class).getExtras().get("friend")).getEntityId());

        search.setText("team");
        waitFor("room result", () -> rows(results).equals(Arrays.asList("Team Room")));
        clickRow(results, "Team Room");
        assertEquals("202", ((ParticipantDetails) started(RoomDetails.class).getExtras().get("room")).getEntityId());

        // The search button clears the query and brings back the home lists.
        click(home.findViewById(R.id.btn_search));
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, rooms.getVisibility());
        assertEquals(View.VISIBLE, contacts.getVisibility());
    }

    @Test
    public void optionsButtonOpensTheMenuAndBackAsksThenLogsOut() {
        click(home.findViewById(R.id.options_spinner_btn));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView items = findList(menu.getContentView());
        // Item position 1 of the popup's list is the one that starts AboutUsActivity.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        waitFor("about", () -> started(AboutUsActivity.class) != null);

        // A refresh in flight would set the user again after the logout has cleared it.
        waitFor("no refresh in flight", () -> home.roomsTask.isCancelled() && home.contactsTask.isCancelled());
        home.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm.findViewById(R.id.positive_button));
        assertTrue(started(LoginActivity.class) != null);
        // Sign-out completes asynchronously after the login screen starts, so the test waits for
        // it.
        waitFor("signed out", () -> !ShadowMibevoSampleApplication.loggedIn());
        assertEquals(null, UserActivity.selectedUser);
        // The portal's record for ali must no longer contain "Online" after logout.
        assertFalse(Arrays.asList(PortalServer.user("ali")).contains("Online"));
    }
}
