/*
 * Tests the incoming-call screen after a sign-in. ring makes the application ring as CALLER, waits
 * until the app starts CallAnsweringDialog, builds that screen from the started Intent and checks
 * that it names the caller. Each test then answers, answers into a room that never opens, rejects,
 * or lets the caller hang up. It checks the started ConferenceActivity, the notice dialogs and
 * whether the lock screen is back on. callTimeout is a static shared with the application, so the
 * one test that shortens it restores it in finally.
 */
package com.calvotra.dialogs;

import static com.calvotra.activities.Calls.idle;
import static com.calvotra.activities.Calls.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.calvotra.activities.Calls;
import com.calvotra.activities.ConferenceActivity;
import com.calvotra.activities.LoginActivity;
import com.calvotra.corporate.R;
import com.mibevo.vidyosample.MibevoSampleApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.ShadowMibevoSampleApplication;

/** Job 10: a call from another user, answered into the conference, rejected or missed. */
@RunWith(RobolectricTestRunner.class)
public class CallAnsweringDialogTest {
    /**
     * Used both to ring and to check the screen and notice texts.
     */
    private static final String CALLER = "Sara Ahmadi";
    private LoginActivity login;

    @Before
    public void signIn() {
        // The login screen's context and its queue of started activities serve the later lookups.
        login = Calls.signIn();
        // The device's default ringtone, which a phone has and Robolectric has not.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(login, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The caller rings; the screen the app starts for it is built as the device would. */
    private CallAnsweringDialog ring() {
        ShadowMibevoSampleApplication.ring(CALLER);
        Intent[] started = new Intent[1];
        // The call screen is started by the app asynchronously, so this polls the login's queue
        // until it appears.
        idleUntil(() -> (started[0] = next(CallAnsweringDialog.class.getName())) != null);
        CallAnsweringDialog screen = Robolectric.buildActivity(CallAnsweringDialog.class, started[0]).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.txt_description)).getText().toString().contains(CALLER));
        return screen;
    }

    /** Whether the device's lock screen is on; the ring lifts it for the incoming-call screen. */
    private boolean keyguardOn() {
        // The ring turns this lock off for the call screen; ending the call turns it on again.
        return shadowOf(login.getSystemService(KeyguardManager.class).newKeyguardLock("test")).isEnabled();
    }

    private Intent next(String className) {
        Intent i;
        // Consumes each started Intent it skips; returns null when none match.
        while ((i = shadowOf(login).getNextStartedActivity()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className))
                return i;
        return null;
    }

    @Test
    public void answeredCallOpensTheConference() {
        CallAnsweringDialog screen = ring();
        screen.findViewById(R.id.positive_button).performClick();
        Intent[] conference = new Intent[1];
        // The conference is started from the call screen, so its own queue is polled.
        idleUntil(() -> (conference[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(ConferenceActivity.class.getName(), conference[0].getComponent().getClassName());
        assertEquals(CALLER, conference[0].getStringExtra("ownerName"));
        // The extra defaults to true here, so false proves an answered call enters unmuted.
        assertFalse(conference[0].getBooleanExtra("muteEnter", true));
        assertTrue(ShadowMibevoSampleApplication.inConference());
        assertTrue(screen.isFinishing());

        ActivityController<ConferenceActivity> call = Robolectric.buildActivity(ConferenceActivity.class,
                conference[0]).setup();
        // The lock stays off during the conference and is back on only after the conference screen
        // is destroyed.
        assertFalse(keyguardOn());
        call.get().onBackPressed();
        call.pause().stop().destroy();
        assertTrue(keyguardOn());
    }

    @Test
    public void answeredCallWhoseRoomNeverOpensEndsWithTheFailureNotice() {
        long callTimeout = MibevoSampleApplication.callTimeout;
        // 1500 ms lets the room's wait time out within the test; finally restores the static even
        // when an assertion fails.
        MibevoSampleApplication.callTimeout = 1500;
        try {
            CallAnsweringDialog screen = ring();
            // Kept so that the wait below can tell a new dialog from an old one.
            Dialog before = ShadowDialog.getLatestDialog();
            // The caller hangs up as the call is answered, so no room opens.
            ShadowMibevoSampleApplication.endCall();
            screen.findViewById(R.id.positive_button).performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() != before);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals(screen.getString(R.string.dialog_failed_call_message_desc_fa),
                    ((TextView) notice.findViewById(R.id.txt_description)).getText().toString());
            // No conference was started for the failed answer.
            assertNull(shadowOf(screen).getNextStartedActivity());
            notice.findViewById(R.id.confirm_button).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            MibevoSampleApplication.callTimeout = callTimeout;
        }
    }

    @Test
    public void rejectedCallEndsQuietlyAndMissedCallIsNoticed() {
        CallAnsweringDialog screen = ring();
        Dialog before = ShadowDialog.getLatestDialog();
        assertFalse(keyguardOn());
        screen.findViewById(R.id.negative_button).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(keyguardOn());
        // After 1500 ms the latest dialog is still the earlier one, so a rejection shows no
        // notice.
        idle(1500);
        assertEquals(before, ShadowDialog.getLatestDialog());

        // A second ring in the same test, this time ended by the caller before any answer.
        CallAnsweringDialog missed = ring();
        assertFalse(keyguardOn());
        ShadowMibevoSampleApplication.endCall();
        // The missed-call notice is the first dialog since before, because the rejection added
        // none.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog notice = ShadowDialog.getLatestDialog();
        String text = ((TextView) notice.findViewById(R.id.txt_description)).getText().toString();
        assertTrue(text.contains(CALLER));
        notice.findViewById(R.id.confirm_button).performClick();
        assertTrue(missed.isFinishing());
        // Dismissing the notice closes the call screen without entering a conference, and the lock
        // is on again.
        assertFalse(ShadowMibevoSampleApplication.inConference());
        assertTrue(keyguardOn());
    }
}
