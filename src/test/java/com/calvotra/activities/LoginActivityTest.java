/*
 * Robolectric tests that start the program as its launcher would, then drive the login screen, the
 * splash, the home screen and the session watchdog against the local PortalServer and the engine's
 * Robolectric shadow. setUp resets both, along with the static state of LoginActivity and
 * FeatureFlags. launch then builds the launcher activity and follows the splash when the
 * first-start flag is set. The program's threads work in real time, so waitUntil polls the main
 * looper until a condition holds, and next takes the started activities one at a time, in order.
 * dialogText remembers the last dialog it returned, so successive dialogs are read one after
 * another.
 */
package com.calvotra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotra.corporate.R;
import com.calvotra.fonts.CharBufferConverter;
import com.calvotra.soap.FeatureFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import standin.PortalServer;
import standin.ShadowMibevoSampleApplication;

/** Jobs 1-4: start, log in, the login screen's rules and extras, the session watchdog. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Typed into the portal field with its scheme. The home screen's portal extra carries only the
     * host, while LoginActivity.portalAddress keeps this full form.
     */
    static final String PORTAL = "https://localhost";

    private Application app;

    @Before
    public void setUp() {
        PortalServer.start();
        PortalServer.reset();
        ShadowMibevoSampleApplication.reset();
        // A new process: nothing remembered in memory, and the first start passes through the splash.
        FeatureFlags.showSplash = true;
        // These static fields are cleared by hand so that no test sees a remembered login or an
        // open sign-out dialog left by an earlier test.
        LoginActivity.lastLoginData = null;
        LoginActivity.signedInElsewhereDialog = null;
        LoginActivity.signedOutDialog = null;
        app = RuntimeEnvironment.getApplication();
    }

    // ---- helpers: the program's own start, its views, and waiting for the engine's threads ----

    /** Starts the launcher activity the manifest declares; returns it after the first start's splash is passed. */
    private ActivityController<LoginActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails when the manifest names another launcher activity.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        if (FeatureFlags.showSplash) {
            // On a first start the login screen opens the splash. The login screen is paused and
            // stopped, as Android would do when it is covered, and the splash is run. Moving the
            // main looper's clock on by 2 seconds lets the splash's delayed work start a new login
            // screen, which is the one returned.
            Intent splash = next(SplashPageActivity.class);
            login.pause().stop();
            Robolectric.buildActivity(SplashPageActivity.class, splash).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup();
        }
        return login;
    }

    /**
     * Polls in real time for up to 20 seconds, running the main looper's queued work every 50 ms.
     * This is needed because the engine answers on its own threads and posts back to the main
     * thread. A condition that is never met fails the test with "timed out".
     */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the program started, which must be of the given class. */
    private Intent next(Class<? extends Activity> cls) {
        // Peeking waits without consuming. getNextStartedActivity then removes the intent, so each
        // call takes exactly one started activity, oldest first.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void submit(LoginActivity login, String portal, String user, String password) {
        type(login, R.id.vidyoportal_edit, portal);
        type(login, R.id.username_edit, user);
        type(login, R.id.password_edit, password);
        login.findViewById(R.id.login_button).performClick();
    }

    private Dialog seen;

    /** Waits for the next dialog the program opens and returns its message. */
    private String dialogText() {
        // Comparing by identity with the last dialog read means only a newer dialog passes. On the
        // first call seen is null, and if no dialog exists yet the first test is false, so
        // isShowing is never called on null.
        waitUntil(() -> ShadowDialog.getLatestDialog() != seen && ShadowDialog.getLatestDialog().isShowing());
        seen = ShadowDialog.getLatestDialog();
        return ((TextView) seen.findViewById(R.id.txt_description)).getText().toString();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        // Runs what the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the form; returns the intent of the screen it opens. */
    private Intent logIn(String user, String password, Class<? extends Activity> expected) {
        LoginActivity login = launch().get();
        submit(login, PORTAL, user, password);
        Intent intent = next(expected);
        // A successful login also closes the form.
        assertTrue(login.isFinishing());
        return intent;
    }

    // ---- job 1: start ----

    @Test
    public void launcherPassesTheSplashAndShowsTheLoginForm() {
        LoginActivity login = launch().get();
        for (int id : new int[] {R.id.vidyoportal_edit, R.id.username_edit, R.id.password_edit, R.id.login_button,
                R.id.login_remember, R.id.login_page_language_chooser})
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        assertFalse(FeatureFlags.showSplash);
        // Three more seconds of clock start nothing, so the splash is not shown again in the same
        // process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("the splash comes only on the first start", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storedCredentialsLogInFromTheSplash() {
        logIn("ali", "ali12345", UserActivity.class);
        // The next start of the process: the splash logs in with what the login stored.
        ShadowMibevoSampleApplication.reset();
        FeatureFlags.showSplash = true;
        // Cleared so that its value afterwards shows the splash's own login set it.
        LoginActivity.portalAddress = null;
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher's login screen only starts the splash, and is then stopped, as on a device
        // when the splash covers it.
        Robolectric.buildActivity(LoginActivity.class, intent).setup().pause().stop();
        SplashPageActivity splash = Robolectric.buildActivity(SplashPageActivity.class,
                next(SplashPageActivity.class)).setup().get();
        Intent home = next(UserActivity.class);
        assertEquals("localhost", home.getStringExtra("portal"));
        assertEquals(PORTAL, LoginActivity.portalAddress); // the connection probe's address
        assertTrue(splash.isFinishing());
        assertTrue(ShadowMibevoSampleApplication.loggedIn());
    }

    // ---- job 2: log in ----

    @Test
    public void goodLoginOpensTheHomeScreenAndIsRemembered() {
        LoginActivity login = launch().get();
        // Turns on remembering before the login, which is what fills the recent list checked
        // below.
        login.findViewById(R.id.login_remember).performClick();
        submit(login, PORTAL, "ali", "ali12345");
        Intent intent = next(UserActivity.class);
        UserActivity home = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        assertEquals(PORTAL, home.getSupportActionBar().getTitle());
        assertTrue(ShadowMibevoSampleApplication.loggedIn());

        // The next login screen offers the portal and user in its recent list and fills both from it.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The recent entry joins the portal and the user with a slash.
        assertEquals("https://localhost/ali", again.portalEdit.getAdapter().getItem(0));
        // Emptying both fields first shows that the values after the pick come from the chosen
        // entry.
        type(again, R.id.vidyoportal_edit, "");
        type(again, R.id.username_edit, "");
        again.portalEdit.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getLatestListPopupWindow().performItemClick(0));
        assertEquals(PORTAL, again.portalEdit.getText().toString());
        assertEquals("ali", again.usernameEdit.getText().toString());
    }

    @Test
    public void emptyFieldsAndMalformedUserNameAreRefusedBeforeLoggingIn() {
        LoginActivity login = launch().get();
        submit(login, PORTAL, "", "");
        // The screen shows its error texts after CharBufferConverter.convert, so the expected text
        // is converted the same way.
        String required = CharBufferConverter.convert(login.getString(R.string.error_field_required_fa)).toString();
        assertEquals(required, String.valueOf(login.usernameEdit.getError()));
        assertEquals(required, String.valueOf(login.passwordEdit.getError()));
        submit(login, PORTAL, "ali ali", "ali12345");
        assertEquals(CharBufferConverter.convert(login.getString(R.string.error_invalid_username_fa)).toString(),
                String.valueOf(login.usernameEdit.getError()));
        // No attempt task proves that the form rules stop the login before any request is made.
        assertNull(login.loginAttemptTask);
        assertFalse(ShadowMibevoSampleApplication.loggedIn());
    }

    @Test
    public void wrongPasswordAndUnknownPortalShowTheirDialogsAndRestartTheForm() {
        LoginActivity login = launch().get();
        submit(login, PORTAL, "ali", "wrong123");
        assertEquals(login.getString(R.string.dialog_login_wrong_username_password_error_desc_fa), dialogText());
        confirmDialog();
        // Confirming the wrong-password dialog closes the screen and opens a fresh one.
        assertTrue(login.isFinishing());
        login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();

        // A bare account name becomes <name>.videoportal.example, which no portal answers.
        submit(login, "nosuchportal", "ali", "ali12345");
        assertEquals(login.getString(R.string.dialog_login_wrong_portal_address_error_desc_fa), dialogText());
        assertEquals("https://nosuchportal.videoportal.example", LoginActivity.portalAddress);
        confirmDialog();
        next(LoginActivity.class);
        assertFalse(ShadowMibevoSampleApplication.loggedIn());
    }

    @Test
    public void thirdFailureLocksTheNextLoginScreenUntilTheCountdownEnds() {
        ActivityController<LoginActivity> controller = launch();
        // The failure count outlives each screen. The third failure sets locked on the screen that
        // saw it, and confirming that dialog opens the locked screen.
        for (int attempt = 1; attempt <= 3; attempt++) {
            LoginActivity login = controller.get();
            submit(login, PORTAL, "ali", "wrong123");
            assertEquals(login.getString(attempt < 3 ? R.string.dialog_login_wrong_username_password_error_desc_fa
                    : R.string.dialog_login_three_times_wrong_username_password_des), dialogText());
            assertEquals(attempt == 3, login.locked);
            confirmDialog();
            // Android's order: the next screen starts before the one it replaces stops.
            controller.pause();
            ActivityController<LoginActivity> closing = controller;
            controller = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup();
            closing.stop();
        }
        LoginActivity locked = controller.get();
        // After a second of clock, the timer text must be the resource's template with its word
        // timer replaced by minutes and seconds, such as 2:59. The pattern's digit class accepts
        // decimal digits of any script.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(locked.locked);
        assertEquals(View.VISIBLE, locked.lockoutTimerText.getVisibility());
        String[] countdown = locked.getString(R.string.brute_force_lock_timer_string).split("timer");
        assertTrue(locked.lockoutTimerText.getText().toString()
                .matches(Pattern.quote(countdown[0]) + "\\p{Nd}:\\p{Nd}+" + Pattern.quote(countdown[1])));
        // FLAG_NOT_TOUCHABLE keeps touches off the locked window.
        assertTrue((locked.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        // 181 more seconds of clock carry the screen past the end of the countdown. It then
        // unlocks, zeroes both stored counters and restarts itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertFalse(locked.locked);
        assertTrue(locked.isFinishing());
        SharedPreferences config = app.getSharedPreferences("appConfigPrefs", 0);
        assertEquals(0, config.getInt("appConfigLoginTryKey", -1));
        assertEquals(0L, config.getLong("appConfigLoginExpireTimeKey", -1));
        LoginActivity unlocked = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
        assertFalse(unlocked.locked);
    }

    // ---- job 3: the login screen's extras ----

    @Test
    public void clearButtonsLanguageAndExitConfirm() {
        LoginActivity login = launch().get();
        int[][] fields = {{R.id.vidyoportal_edit, R.id.clear_btn_1}, {R.id.username_edit, R.id.clear_btn_2},
                {R.id.password_edit, R.id.clear_btn_3}};
        for (int[] f : fields) {
            // Typing shows each field's clear button. Clicking the button empties the field and
            // hides the button again.
            type(login, f[0], "x");
            assertEquals(View.VISIBLE, login.findViewById(f[1]).getVisibility());
            login.findViewById(f[1]).performClick();
            assertEquals("", ((EditText) login.findViewById(f[0])).getText().toString());
            assertEquals(View.GONE, login.findViewById(f[1]).getVisibility());
        }

        // The options menu opens from the MENU key and from its button, which starts no login.
        login.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().dismiss();
        login.findViewById(R.id.options_spinner_btn).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // Still no attempt task, so the options button did not also submit the form.
        assertNull(login.loginAttemptTask);
        shadowOf(app).getLatestPopupWindow().dismiss();

        login.onBackPressed();
        assertEquals(login.getString(R.string.dialog_exit_message_desc_fa), dialogText());

        // Changing the language stores en as the applicationLanguage preference and restarts the
        // login screen.
        login.findViewById(R.id.login_page_language_chooser_container).performClick();
        assertEquals("en", android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getString("applicationLanguage", "fa"));
        assertTrue(login.isFinishing());
        next(LoginActivity.class);
    }

    // ---- job 4: the session watchdog ----

    @Test
    public void watchdogSignsOutWhenTheServerSignsTheUserOut() {
        Intent intent = logIn("ali", "ali12345", UserActivity.class);
        UserActivity home = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // The server side ends the session, and the program's watchdog then opens its notice over
        // the home screen.
        ShadowMibevoSampleApplication.signOutFromServer();
        assertEquals(home.getString(R.string.dialog_signed_out_from_server_desc_fa), dialogText());
        // Confirming closes the home screen, opens the login screen and leaves the engine signed
        // out.
        confirmDialog();
        assertTrue(home.isFinishing());
        next(LoginActivity.class);
        assertFalse(ShadowMibevoSampleApplication.loggedIn());
    }
}
