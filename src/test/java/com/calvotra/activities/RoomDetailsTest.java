package com.calvotra.activities;

import static com.calvotra.activities.SignedInSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.RoomSettingDialog;
import com.calvotra.session.ParticipantDetails;
import com.calvotra.soap.UserSearchService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.PortalServer;
import standin.ShadowMibevoSampleApplication;

@RunWith(RobolectricTestRunner.class)
public class RoomDetailsTest {

    /**
     * Null until open runs; every later view lookup goes through it.
     */
    private RoomDetails room;

    @Before
    public void setUp() {
        // Paired with tearDown: screens opened in a test run on servers started here and are
        // closed afterwards.
        startServers();
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    /** Logs in as ali and opens the room from the home screen's list or, with a query, from its search. */
    private void open(String query, String name) {
        UserActivity home = login("ali", "ali12345");
        // With a null query the home list is used; otherwise the search result list, which fills
        // only after the search text is set below.
        ListView list = (ListView) home.findViewById(query == null ? R.id.room_list : R.id.search_result_list);
        if (query != null)
            ((EditText) home.findViewById(R.id.txt_search)).setText(query);
        // The list fills asynchronously, so the test waits for the named row before clicking it.
        waitFor(name, () -> rows(list).contains(name));
        clickRow(list, name);
        room = (RoomDetails) follow(RoomDetails.class);
    }

    /** The room as the portal has it now, read the way the room screen's refresh reads it. */
    private static ParticipantDetails portalRoom(String entityId) {
        // Takes the first hit for the entity id. Per the assertions, the portal keeps the lock
        // state in moderatorUrl and the PIN state in roomId, as "true" or "false".
        return (ParticipantDetails) UserSearchService.searchByEntityID(entityId).get(0);
    }

    private static int leftIcon(Button b) {
        // Index 0 of the compound drawables is the left icon; its source resource tells the lock
        // or PIN state.
        return shadowOf(b.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void roomShowsMembersLocksSetsPinAndJoins() {
        open(null, "Board Room");
        ListView members = (ListView) room.findViewById(R.id.room_member_list);
        // The room has a single member.
        waitFor("members", () -> rows(members).equals(Arrays.asList("Omid Jafari")));

        click(room.findViewById(R.id.settings_icon));
        click(RoomSettingDialog.lockButton);
        // The lock request completes asynchronously, so the test waits for the icon before
        // checking the portal.
        waitFor("locked", () -> leftIcon(RoomSettingDialog.lockButton) == R.drawable.locked);
        assertEquals("true", portalRoom("201").getModeratorUrl());

        click(RoomSettingDialog.pinButton);
        Dialog pad = ShadowDialog.getLatestDialog();
        // Four digits, the shortest PIN the pad accepts according to the next test.
        for (int key : new int[] {R.id.Button02, R.id.Button04, R.id.Button06, R.id.Button08})
            click(pad.findViewById(key));
        click(pad.findViewById(R.id.ok_button));
        waitForMessage(R.string.dialog_password_set_des_fa);
        assertEquals(R.drawable.pinned, leftIcon(RoomSettingDialog.pinButton));
        assertEquals("true", portalRoom("201").getRoomId());

        click(room.findViewById(R.id.btn_join_room));
        assertTrue(RoomDetails.progressDialog.isShowing());
        // A one-element array lets the lambda keep the intent it found, since captured locals must
        // be effectively final.
        Intent[] started = new Intent[1];
        waitFor("conference screen", () -> (started[0] = started(ConferenceActivity.class)) != null);
        assertExtra(started[0], "ownerName", "Board Room");
        assertTrue(ShadowMibevoSampleApplication.inConference());
    }

    @Test
    public void pinPadOffersOkForFourToTwelveDigitsAlsoAfterDelete() {
        open(null, "Board Room");
        click(room.findViewById(R.id.settings_icon));
        click(RoomSettingDialog.pinButton);
        Dialog pad = ShadowDialog.getLatestDialog();
        // The pad takes all fourteen presses. One delete leaves 13 digits, over the 12-digit
        // limit, so OK must stay disabled; a second delete leaves 12, which enables it.
        for (int i = 0; i < 14; i++)
            click(pad.findViewById(R.id.Button01));
        click(pad.findViewById(R.id.button_del));
        assertFalse("thirteen digits", pad.findViewById(R.id.ok_button).isEnabled());
        click(pad.findViewById(R.id.button_del));
        assertTrue("twelve digits", pad.findViewById(R.id.ok_button).isEnabled());
    }

    @Test
    public void lockUnlockAndPinSendTheCredentialsOnlyOverHttps() {
        open(null, "Board Room");
        click(room.findViewById(R.id.settings_icon));
        click(RoomSettingDialog.lockButton);
        waitFor("locked", () -> leftIcon(RoomSettingDialog.lockButton) == R.drawable.locked);
        // A second click on a locked room unlocks it, and the portal returns to "false".
        click(RoomSettingDialog.lockButton);
        waitFor("unlocked", () -> leftIcon(RoomSettingDialog.lockButton) == R.drawable.unlocked);
        assertEquals("false", portalRoom("201").getModeratorUrl());

        click(RoomSettingDialog.pinButton);
        Dialog pad = ShadowDialog.getLatestDialog();
        for (int key : new int[] {R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04})
            click(pad.findViewById(key));
        click(pad.findViewById(R.id.ok_button));
        // Confirming closes the message; a further click on a pinned room removes the PIN.
        click(waitForMessage(R.string.dialog_password_set_des_fa).findViewById(R.id.confirm_button));
        click(RoomSettingDialog.pinButton);
        waitFor("PIN removed", () -> leftIcon(RoomSettingDialog.pinButton) == R.drawable.unpinned);
        assertEquals("false", portalRoom("201").getRoomId());
        // Empty after the lock, unlock, set-PIN and remove-PIN calls, matching the test's name.
        assertEquals(Arrays.asList(), PortalServer.plainCredentials);
    }

    @Test
    public void cancelInTheWaitingDialogStopsTheJoin() {
        open(null, "Board Room");
        click(room.findViewById(R.id.btn_join_room));
        click(RoomDetails.progressDialog.findViewById(R.id.cancel_button));
        // Cancel closes the waiting dialog at once.
        assertFalse(RoomDetails.progressDialog.isShowing());
        // Waits three real seconds, the connect time named in the label, so a join still under way
        // would have started the conference screen by then.
        long end = System.currentTimeMillis() + 3000;
        waitFor("the engine's connect time", () -> System.currentTimeMillis() > end);
        assertNull(started(ConferenceActivity.class));
        assertFalse(ShadowMibevoSampleApplication.inConference());
    }

    @Test
    public void inviteCarriesTheRoomUrl() {
        open(null, "Board Room");
        String url = portalRoom("201").getRoomUrl();
        // The invite URL is https on the portal host and holds the room's name and id.
        assertTrue(url, url.startsWith("https://localhost/") && url.contains("BoardRoom201"));

        click(room.findViewById(R.id.room_invite_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the portal's room URL on the clipboard.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(room.findViewById(R.id.room_invite_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_email));
        Intent chooser = shadowOf(room).getNextStartedActivity();
        // Email opens a chooser; the wrapped intent in EXTRA_INTENT carries the invitation text.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the user name and contains the URL and the user's mail address.
        assertTrue(text, text.startsWith("ali ") && text.contains(url) && text.contains("ali@localhost"));

        click(room.findViewById(R.id.room_invite_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sms));
        // SMS sends the same text under "sms_body".
        assertEquals(text, shadowOf(room).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void anotherOwnersRoomRefusesLockAndJoinWithoutItsPin() {
        // Found through search rather than the home list; this room belongs to another owner.
        open("team", "Team Room");
        click(room.findViewById(R.id.settings_icon));
        click(RoomSettingDialog.lockButton);
        // The lock is refused with the server access error; dismissing it lets later clicks reach
        // the screen.
        waitForMessage(R.string.dialog_server_access_error_desc_fa).dismiss();
        // After the refusal both the icon and the portal stay unlocked.
        assertEquals(R.drawable.unlocked, leftIcon(RoomSettingDialog.lockButton));
        assertEquals("false", portalRoom("202").getModeratorUrl());

        click(room.findViewById(R.id.btn_join_room));
        // Joining without the room's PIN fails with the same message, and no conference starts.
        waitForMessage(R.string.dialog_server_access_error_desc_fa);
        assertNull(started(ConferenceActivity.class));
        assertFalse(ShadowMibevoSampleApplication.inConference());
    }
}
