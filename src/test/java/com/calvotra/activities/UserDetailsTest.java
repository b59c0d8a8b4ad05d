/*
 * Covers the detail screen of another user. Each test logs in as ali, opens the user from the home
 * screen's contacts or search results, and waits for the user's rooms to load. From there the
 * tests toggle the contact as a favourite, call the user with a ringback, join locked and PIN
 * rooms, and check each failure reports a dialog and starts no conference. Favourites are checked
 * against MyContactsService, and conference starts against the started-activity queue.
 */
package com.calvotra.activities;

import static com.calvotra.activities.SignedInSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calvotra.corporate.R;
import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.MyContactsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PortalServer;
import standin.ShadowMibevoSampleApplication;

@RunWith(RobolectricTestRunner.class)
public class UserDetailsTest {

    private UserDetails user;
    private ListView rooms;

    @Before
    public void setUp() {
        startServers();
        // Robolectric's player plays any source it is given information about; the ringback is an asset.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    /** Logs in as ali and opens the user from the home screen's contacts or, with a query, from its search. */
    private void open(String query, String name) {
        UserActivity home = login("ali", "ali12345");
        // A null query picks the contacts list; otherwise the query is typed and the search
        // results list is used.
        ListView list = (ListView) home.findViewById(query == null ? R.id.contact_list : R.id.search_result_list);
        if (query != null)
            ((EditText) home.findViewById(R.id.txt_search)).setText(query);
        waitFor(name, () -> rows(list).contains(name));
        clickRow(list, name);
        user = (UserDetails) follow(UserDetails.class);
        rooms = (ListView) user.findViewById(R.id.user_room_list);
        waitFor("rooms of " + name, () -> rows(rooms).size() > 0);
    }

    private static List<String> myContacts() {
        List<String> ids = new ArrayList<>();
        try {
            for (Object p : MyContactsService.getContacts())
                ids.add(((ParticipantDetails) p).getEntityId());
        } catch (Exception e) {
            // The checked exception is wrapped so the helper can be called directly inside
            // assertions.
            throw new AssertionError(e);
        }
        return ids;
    }

    private Intent conferenceStarted() {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand the found Intent back. started() consumes
        // queued Intents as it scans.
        waitFor("conference screen", () -> (started[0] = started(ConferenceActivity.class)) != null);
        return started[0];
    }

    @Test
    public void userShowsRoomsTogglesFavouriteAndCallsWithRingback() {
        open(null, "Sara Ahmadi");
        // The rooms list holds the user's own room first, then the other rooms the user is in.
        assertEquals(Arrays.asList("Sara Ahmadi", "Team Room"), rows(rooms));

        click(user.addRemoveIcon);
        // The icon's background shows the next action: add once the contact has been removed,
        // remove once it is a contact again.
        waitFor("removed", () -> shadowOf(user.addRemoveIcon.getBackground()).getCreatedFromResId() == R.drawable.add);
        assertFalse(myContacts().contains("102"));
        click(user.addRemoveIcon);
        waitFor("added", () -> shadowOf(user.addRemoveIcon.getBackground()).getCreatedFromResId() == R.drawable.remove);
        assertTrue(myContacts().contains("102"));

        click(user.callButton);
        assertTrue(UserDetails.waitingDialog.isShowing());
        // The call task starts the ringback, then sets it looping.
        waitFor("looping ringback", () -> UserDetails.ringtonePlayer != null && UserDetails.ringtonePlayer.isPlaying()
                && UserDetails.ringtonePlayer.isLooping());
        Intent conference = conferenceStarted();
        // Reaching the conference stops the ringback.
        assertFalse(UserDetails.ringtonePlayer.isPlaying());
        assertTrue(ShadowMibevoSampleApplication.inConference());
        // A direct call carries no extras, unlike a room join.
        assertNull(conference.getExtras());
    }

    @Test
    public void lockedRoomOnlyTellsAndPinRoomAsksAgainAfterAWrongPin() {
        open(null, "Sara Ahmadi");
        clickRow(rooms, "Sara Ahmadi");
        // Joining a locked room only shows the message; dismissing it ends that attempt.
        waitForMessage(R.string.dialog_locked_room_message_desc_fa).dismiss();

        clickRow(rooms, "Team Room");
        click(waitForMessage(R.string.dialog_pinned_room_message_desc_fa).findViewById(R.id.confirm_button));
        enterPin("1111");
        // A wrong PIN shows an error, and confirming it brings the PIN pad back for another try.
        click(waitForMessage(R.string.dialog_wrong_pin_error_desc_fa).findViewById(R.id.confirm_button));
        assertNull(started(ConferenceActivity.class));
        enterPin("1234");
        Intent conference = conferenceStarted();
        // Joining a room starts the conference muted and named after the room's owner.
        assertExtra(conference, "muteEnter", true);
        assertExtra(conference, "ownerName", "Team Room");
        assertTrue(ShadowMibevoSampleApplication.micMuted());
    }

    private static void enterPin(String pin) {
        Dialog pad = ShadowDialog.getLatestDialog();
        int[] keys = {R.id.Button00, R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05,
                R.id.Button06, R.id.Button07, R.id.Button08, R.id.Button09};
        // Each character maps to a key by its digit value, for example '4' gives index 4 and so
        // Button04. The pin must hold only digits, or the index falls outside the array.
        for (char c : pin.toCharArray())
            click(pad.findViewById(keys[c - '0']));
        click(pad.findViewById(R.id.ok_button));
    }

    @Test
    public void callTheServerRefusesIsNotSentAgainOverPlainHttp() {
        // Searching for ali and opening Ali Rezaei means calling the signed-in user's own entry,
        // which the server refuses.
        open("ali", "Ali Rezaei");
        click(user.callButton);
        waitForMessage(R.string.dialog_server_access_error_desc_fa);
        assertNull(started(ConferenceActivity.class));
        assertEquals(Arrays.asList(), PortalServer.plainCredentials);
    }

    @Test
    public void declinedCallAndFailedFavouriteTellTheUser() {
        open(null, "Sara Ahmadi");
        PortalServer.setPresence("sara", "Offline");
        click(user.callButton);
        // The declined-call message has its contact_name placeholder replaced by the callee's
        // name.
        waitForMessage(user.getString(R.string.dialog_declined_call_message_desc_fa).replace("contact_name",
                "Sara Ahmadi"));
        assertNull(started(ConferenceActivity.class));
        assertFalse(UserDetails.waitingDialog.isShowing());

        // another device of ali's removes Sara meanwhile
        assertTrue(MyContactsService.removeContact("102"));
        // The icon still shows remove, so the click asks the portal to remove a contact it no
        // longer has.
        click(user.addRemoveIcon);
        waitForMessage(R.string.dialog_server_access_error_desc_fa);
        // After the failure the icon keeps its earlier state.
        assertEquals(R.drawable.remove, shadowOf(user.addRemoveIcon.getBackground()).getCreatedFromResId());
    }
}
