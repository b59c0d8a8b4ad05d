package com.calvotra.activities;

import static com.calvotra.activities.Calls.ME;
import static com.calvotra.activities.Calls.OWNER;
import static com.calvotra.activities.Calls.idle;
import static com.calvotra.activities.Calls.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calvotra.corporate.R;
import com.calvotra.dialogs.ParticipantsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ShadowMibevoSampleApplication;

/** Job 8: the conference screen, its controls, the moderator's commands and the far end. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceActivityTest {
    private LoginActivity login;
    private ActivityController<ConferenceActivity> call;

    @Before
    public void signIn() {
        login = Calls.signIn();
    }

    @After
    public void leave() {
        Calls.hangUp(call);
    }

    private ImageView icon(int id) {
        return (ImageView) call.get().findViewById(id);
    }

    private static int drawn(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String[] lastChat() {
        List<String[]> chats = ShadowMibevoSampleApplication.sentChats();
        return chats.isEmpty() ? null : chats.get(chats.size() - 1);
    }

    private static String[] names(ListView list) {
        ListAdapter a = list.getAdapter();
        String[] n = new String[a.getCount()];
        for (int i = 0; i < n.length; i++)
            n[i] = (String) a.getItem(i);
        return n;
    }

    private ParticipantsDialog openParticipants() {
        icon(R.id.more_btn_confrance_activity).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        idle(0);
        return call.get().participantsDialog;
    }

    @Test
    public void joinedCallTogglesItsControlsListsParticipantsAndLeaves() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
        prefs.edit().putBoolean("Enable Speaker", false).commit();
        call = Calls.join(login, false, new String[] {OWNER, ME, "sara"}, new String[] {"105", "101", "102"});
        assertTrue(ShadowMibevoSampleApplication.inConference());
        assertFalse(ShadowMibevoSampleApplication.micMuted());
        assertTrue(ShadowMibevoSampleApplication.speakerMuted());

        icon(R.id.action_mic_icon).performClick();
        assertTrue(ShadowMibevoSampleApplication.micMuted());
        assertEquals(R.drawable.mic_off_byme, drawn(icon(R.id.action_mic_icon)));
        icon(R.id.action_mic_icon).performClick();
        assertFalse(ShadowMibevoSampleApplication.micMuted());
        assertEquals(R.drawable.mic_on, drawn(icon(R.id.action_mic_icon)));
        icon(R.id.action_volume_icon).performClick();
        assertFalse(ShadowMibevoSampleApplication.speakerMuted());
        assertEquals(R.drawable.speacker_enable, drawn(icon(R.id.action_volume_icon)));
        icon(R.id.action_camera_icon).performClick();
        assertTrue(ShadowMibevoSampleApplication.cameraMuted());
        assertEquals(R.drawable.camera_off_byme, drawn(icon(R.id.action_camera_icon)));
        icon(R.id.button_switch_camera).performClick();
        assertEquals(0, ShadowMibevoSampleApplication.cameraDevice());
        assertEquals(R.drawable.back_camera, drawn(icon(R.id.button_switch_camera)));
        icon(R.id.button_switch_camera).performClick();
        assertEquals(1, ShadowMibevoSampleApplication.cameraDevice());
        assertEquals(R.drawable.front_camera, drawn(icon(R.id.button_switch_camera)));

        ParticipantsDialog dialog = openParticipants();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.participants_listview);
        assertEquals("3", ((TextView) dialog.findViewById(R.id.number_of_present_members)).getText().toString());
        assertArrayEquals(new String[] {ME, OWNER, "sara"}, names(list));
        dialog.findViewById(R.id.btn_sort).performClick();
        assertArrayEquals(new String[] {"sara", OWNER, ME}, names(list));
        ((EditText) dialog.findViewById(R.id.txt_search)).setText("omid");
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(OWNER, list.getAdapter().getItem(0));

        icon(R.id.action_stop).performClick();
        assertFalse(ShadowMibevoSampleApplication.inConference());
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
        assertTrue(prefs.getBoolean("Enable Microphone", true));
    }

    @Test
    public void moderatorCommandsReachTheScreenAndTheEngine() {
        call = Calls.join(login, true);
        ImageView mic = icon(R.id.action_mic_icon);
        assertTrue(ShadowMibevoSampleApplication.micMuted());
        assertFalse(mic.isEnabled());

        ShadowMibevoSampleApplication.privateChat(OWNER, "@ UnMuteAudio \u0001");
        idleUntil(() -> !ShadowMibevoSampleApplication.micMuted());
        assertTrue(mic.isEnabled());
        ShadowMibevoSampleApplication.privateChat(OWNER, "@ MuteAudio \u0001");
        idleUntil(ShadowMibevoSampleApplication::micMuted);
        assertFalse(mic.isEnabled());
        ShadowMibevoSampleApplication.privateChat(OWNER, "@ MuteVideo \u0001");
        idleUntil(ShadowMibevoSampleApplication::cameraMuted);
        assertFalse(icon(R.id.action_camera_icon).isEnabled());
        ShadowMibevoSampleApplication.privateChat(OWNER, "@ UnMuteVideo \u0001");
        idleUntil(() -> !ShadowMibevoSampleApplication.cameraMuted());
        assertTrue(icon(R.id.action_camera_icon).isEnabled());
        ShadowMibevoSampleApplication.privateChat(OWNER, "@ HandStatus \u00012");
        idleUntil(() -> drawn(icon(R.id.action_lecture_raise_hand_icon)) == R.drawable.handraise_accept);
        ShadowMibevoSampleApplication.privateChat(OWNER, "@ VideoPreferences \u00013");
        idleUntil(() -> ShadowMibevoSampleApplication.quality() == 3);

        ShadowMibevoSampleApplication.privateChat(OWNER, "@ ReadytoTalk ");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ready = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.readytospeake),
                ((TextView) ready.findViewById(R.id.txt_description)).getText().toString());
        ready.findViewById(R.id.confirm_button).performClick();
        assertFalse(ready.isShowing());

        ShadowMibevoSampleApplication.groupChat("@ HandCount \u00014");
        idleUntil(() -> "4".equals(((TextView) call.get().findViewById(R.id.handriase_count)).getText().toString()));
        assertEquals(OWNER, lastChat()[0]);
        assertTrue(lastChat()[1].startsWith("@ MyPermissions "));
        ShadowMibevoSampleApplication.groupChat("@ MaxPin \u0001" + ME + "\u00010");
        idleUntil(() -> !ShadowMibevoSampleApplication.pinEvents().isEmpty());
        assertArrayEquals(new String[] {ME, "1"}, ShadowMibevoSampleApplication.pinEvents().get(0));

        ShadowMibevoSampleApplication.privateChat(OWNER, "@ LeaveConference \u0001");
        idleUntil(() -> call.get().isFinishing());
        assertFalse(ShadowMibevoSampleApplication.inConference());
        assertEquals(login.getString(R.string.kick_out_by_moderator), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handRaiseGoesToTheOwnerAndIsRefusedOnceTheOwnerHasLeft() {
        call = Calls.join(login, true);
        ImageView hand = icon(R.id.action_lecture_raise_hand_icon);
        hand.performClick();
        assertArrayEquals(new String[] {OWNER, "@ HandRise \u0001"}, lastChat());
        hand.performClick();
        assertArrayEquals(new String[] {OWNER, "@ CancelHandRise \u0001"}, lastChat());

        ShadowMibevoSampleApplication.setParticipants(new String[] {ME}, new String[] {"101"});
        idleUntil(() -> !call.get().participantList.contains(OWNER));
        hand.performClick();
        assertEquals(2, ShadowMibevoSampleApplication.sentChats().size());
        assertEquals(login.getString(R.string.handraise_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openParticipantsListFollowsTheRoom() {
        call = Calls.join(login, false);
        ParticipantsDialog dialog = openParticipants();
        TextView count = (TextView) dialog.findViewById(R.id.number_of_present_members);
        assertEquals("2", count.getText().toString());

        ShadowMibevoSampleApplication.setParticipants(new String[] {OWNER, ME, "Sara Ahmadi"},
                new String[] {"105", "101", "102"});
        idleUntil(() -> "3".equals(count.getText().toString()));
        assertArrayEquals(new String[] {ME, OWNER, "Sara Ahmadi"},
                names((ListView) dialog.findViewById(R.id.participants_listview)));
    }

    @Test
    public void callEndedByTheFarEndOrTheServerClosesTheScreenWithItsNotice() {
        call = Calls.join(login, false);
        ShadowMibevoSampleApplication.endCall();
        idleUntil(() -> call.get().isFinishing());
        assertFalse(ShadowMibevoSampleApplication.inConference());
        assertEquals(login.getString(R.string.kick_out_by_moderator), ShadowToast.getTextOfLatestToast());

        call = Calls.join(login, false);
        ShadowMibevoSampleApplication.userMessage(78);
        idleUntil(() -> call.get().isFinishing());
        assertFalse(ShadowMibevoSampleApplication.inConference());
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(next.getString(R.string.call_hanged_up), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.txt_description)).getText().toString());
    }
}
