package com.calvotra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotra.corporate.R;
import com.calvotra.fonts.CharBufferConverter;
import com.calvotra.session.AccountSession;
import com.calvotra.soap.FeatureFlags;
import com.mibevo.vidyosample.MibevoSampleApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.PortalServer;
import standin.ShadowMibevoSampleApplication;

/** Job 12: the password change, its checks and its failures. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    private Application app;

    @Before
    public void setUp() {
        PortalServer.start();
        PortalServer.reset();
        ShadowMibevoSampleApplication.reset();
        // These are statics, so values from an earlier test would otherwise still be set when this
        // test reads them.
        MibevoSampleApplication.passwordChanged = false;
        LoginActivity.signedOutDialog = null;
        FeatureFlags.showSplash = false;
        app = RuntimeEnvironment.getApplication();
    }

    private Intent next(Class<? extends Activity> cls) {
        // Only peeks while waiting, so the Intent is still queued for the getNextStartedActivity
        // call that takes it.
        Calls.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Returns the Intent the login screen hands over to, asserted to target expected, so the
     * caller can build that screen from it.
     */
    private Intent logIn(String user, String password, Class<? extends Activity> expected) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.vidyoportal_edit)).setText("https://localhost");
        ((EditText) login.findViewById(R.id.username_edit)).setText(user);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return next(expected);
    }

    /** A signed-in user's password screen, as the settings screen opens it. */
    private UpdatePasswordActivity open(String portal, String user, String password) {
        // The session object is built only for its side effect; the reference is dropped.
        new AccountSession(portal, user, password, app);
        return Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
    }

    private static void submit(UpdatePasswordActivity a, String oldPassword, String newPassword, String confirm) {
        a.oldPasswordEdit.setText(oldPassword);
        a.newPasswordEdit.setText(newPassword);
        a.confirmPasswordEdit.setText(confirm);
        a.findViewById(R.id.save_new_password_button).performClick();
    }

    private static String dialogText() {
        // Waits until the latest dialog exists and is showing, because the portal reply arrives on
        // a background thread.
        Calls.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_description)).getText().toString();
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Idling runs the work the confirm click posts to the main looper, such as finishing the
        // activity or clearing the task.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(UpdatePasswordActivity a, int id) {
        // The expected text is the resource passed through CharBufferConverter.convert, the same
        // form the assertions compare with getError.
        return CharBufferConverter.convert(a.getString(id)).toString();
    }

    @Test
    public void weakPasswordIsChangedOnThePortalThenTheSessionEnds() {
        // For this user the login screen hands over to the password screen rather than the home
        // screen, so that screen is built from the returned Intent.
        UpdatePasswordActivity change = Robolectric.buildActivity(UpdatePasswordActivity.class,
                logIn("maryam", "maryam", UpdatePasswordActivity.class)).setup().get();
        submit(change, "maryam", "maryam2024", "maryam2024");
        // The portal ends the session; the watchdog tells why and returns to the login screen.
        assertEquals(change.getString(R.string.dialog_signed_out_password_desc_fa), dialogText());
        assertTrue(MibevoSampleApplication.passwordChanged);
        confirmDialog();
        assertTrue(change.isFinishing());
        next(LoginActivity.class);
        assertFalse(ShadowMibevoSampleApplication.loggedIn());
        // A login with the new password reaching UserActivity shows that the portal kept the
        // change.
        logIn("maryam", "maryam2024", UserActivity.class);
    }

    @Test
    public void newPasswordMustFollowTheRuleAndBeConfirmed() {
        UpdatePasswordActivity a = open("localhost", "ali", "ali12345");
        // First pass: empty old password, and a new password that breaks the rule, so each of the
        // three fields gets its own error.
        submit(a, "", "short1", "short1");
        assertEquals(error(a, R.string.error_field_required_fa), String.valueOf(a.oldPasswordEdit.getError()));
        assertEquals(error(a, R.string.error_invalid_username_fa), String.valueOf(a.newPasswordEdit.getError()));
        assertEquals(error(a, R.string.incorrectFormat), String.valueOf(a.confirmPasswordEdit.getError()));
        // Second pass: valid fields but a confirm that differs in its last digit, so only the
        // confirm field carries an error.
        submit(a, "ali12345", "ali67890", "ali67891");
        assertNull(a.newPasswordEdit.getError());
        assertEquals(error(a, R.string.password_not_matches), String.valueOf(a.confirmPasswordEdit.getError()));
        // A null passwordTask means neither failed submit started a request.
        assertNull(a.passwordTask);
    }

    @Test
    public void wrongOldPasswordIsRefusedAndTheFormCanBeSentAgain() {
        UpdatePasswordActivity a = open("localhost", "ali", "ali12345");
        submit(a, "ali99999", "ali67890", "ali67890");
        assertEquals(a.getString(R.string.change_user_pass_wrong_oldpass_dialog_message), dialogText());
        confirmDialog();
        // Confirming closes the error dialog, and the form stays usable for the correct resubmit
        // that follows.
        assertFalse(a.errorDialog.isShowing());
        submit(a, "ali12345", "ali67890", "ali67890");
        Calls.idleUntil(() -> MibevoSampleApplication.passwordChanged);
    }

    @Test
    public void portalOutOfReachShowsTheProblemDialog() {
        // Port 1 on localhost makes the portal out of reach for this session.
        UpdatePasswordActivity a = open("localhost:1", "ali", "ali12345");
        submit(a, "ali12345", "ali67890", "ali67890");
        assertEquals(a.getString(R.string.change_user_pass_problem_dialog_message), dialogText());
        // The task is still set while its failure dialog shows, and confirming the dialog clears
        // it.
        assertNotNull(a.passwordTask);
        confirmDialog();
        assertNull(a.passwordTask);
        assertFalse(MibevoSampleApplication.passwordChanged);
    }
}
