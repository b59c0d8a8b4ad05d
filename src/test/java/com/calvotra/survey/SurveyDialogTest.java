package com.calvotra.survey;

import static com.calvotra.activities.Calls.OWNER;
import static com.calvotra.activities.Calls.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotra.activities.Calls;
import com.calvotra.activities.ConferenceActivity;
import com.calvotra.activities.LoginActivity;
import com.calvotra.corporate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.ShadowMibevoSampleApplication;

/** Job 9: a vote put to the conference is answered to its owner. */
@RunWith(RobolectricTestRunner.class)
public class SurveyDialogTest {
    private LoginActivity login;
    private ActivityController<ConferenceActivity> call;

    @Before
    public void joinCall() {
        login = Calls.signIn();
        call = Calls.join(login, false);
    }

    @After
    public void leave() {
        Calls.hangUp(call);
    }

    private static SurveyDialog vote(String line) {
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowMibevoSampleApplication.groupChat(line);
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        return (SurveyDialog) ShadowDialog.getLatestDialog();
    }

    private static String[] lastChat() {
        List<String[]> chats = ShadowMibevoSampleApplication.sentChats();
        return chats.isEmpty() ? null : chats.get(chats.size() - 1);
    }

    @Test
    public void choiceIsSentToTheOwner() {
        SurveyDialog survey = vote("@ Vote\u0001Which day?\u0001Sat\u0001Sun");
        assertEquals("Which day?", ((TextView) survey.findViewById(R.id.servey_txt)).getText().toString());
        survey.findViewById(R.id.radioButton2).performClick();
        survey.findViewById(R.id.sendddd).performClick();
        assertArrayEquals(new String[] {OWNER, "@ Votereply \u00011"}, lastChat());
        assertFalse(survey.isShowing());
    }

    @Test
    public void emptyAnswerIsRefusedClosingAsksFirstAndOldOptionsGo() {
        SurveyDialog survey = vote("@ Vote\u0001Comments?");
        survey.findViewById(R.id.senddd).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.dialog_empty_servey),
                ((TextView) warning.findViewById(R.id.txt_description)).getText().toString());
        assertTrue(ShadowMibevoSampleApplication.sentChats().isEmpty());
        warning.findViewById(R.id.confirm_button).performClick();
        ((EditText) survey.findViewById(R.id.serveyy_txt)).setText("Fine");
        survey.findViewById(R.id.senddd).performClick();
        assertArrayEquals(new String[] {OWNER, "@ DescriptiveVotereply \u0001Fine"}, lastChat());

        survey = vote("@ Vote\u0001Which room?\u0001A\u0001B\u0001C");
        survey.findViewById(R.id.close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        assertFalse(survey.isShowing());
        survey = vote("@ Vote\u0001Which day?\u0001Sat\u0001Sun");
        assertEquals(View.GONE, survey.findViewById(R.id.radioButton3).getVisibility());
        assertEquals(1, ShadowMibevoSampleApplication.sentChats().size());
    }
}
