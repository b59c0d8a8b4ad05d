/*
 * Tests the settings screen, built directly or reached through the login screen's options menu.
 * Each test clicks rows and dialog buttons, then checks SharedPreferences, JVM proxy properties,
 * the dialogs shown, or the next started activity. setUp resets the shadow application, marks the
 * process as past its first start, and starts a daemon thread that keeps Robolectric's clock
 * moving. tearDown hangs up any conference, stops that thread, and clears the proxy properties and
 * the default Authenticator, since these are JVM-wide and would leak into later tests. The click
 * helpers idle the main looper after each click, so posted work has run before the assertions.
 */
package com.calvotra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.calvotra.corporate.R;
import com.calvotra.soap.FeatureFlags;
import com.mibevo.vidyosample.MibevoSampleApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.Authenticator;
import java.time.Duration;

import standin.ShadowMibevoSampleApplication;

/** Job 11: the settings screen, its switches, sections, camera orientations, web proxy, language and sign out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Set by open, or built from the login screen's intent in the first test; click reads it.
     */
    private SettingsActivity settings;
    private SharedPreferences prefs;
    /**
     * Only the first test joins a conference; in the others it stays null when passed to
     * Calls.hangUp.
     */
    private ActivityController<ConferenceActivity> conference;
    private Thread clock;

    @Before
    public void setUp() {
        // The shadow application keeps state across tests, so it is reset first.
        ShadowMibevoSampleApplication.reset();
        // A process that has passed its first start; the login screen has set up the engine.
        FeatureFlags.showSplash = false;
        // Sets the static application field the way the login screen would have set it.
        LoginActivity.application = MibevoSampleApplication.getInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The device's clock runs on while the main thread sleeps in keepApplicationLive (onResume);
        // Robolectric's clock moves only when a test moves it.
        clock = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(20);
                    // Each 20 ms real sleep moves the shadow clock by 20 ms, so its time roughly
                    // follows wall time while the main thread waits in onResume.
                    ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                }
            } catch (InterruptedException e) {
                // stopped
            }
        });
        // A daemon thread cannot keep the JVM alive if the interrupt is missed.
        clock.setDaemon(true);
        clock.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        Calls.hangUp(conference);
        // The interrupt ends the loop through InterruptedException; join ensures no clock advance
        // happens after the test.
        clock.interrupt();
        clock.join();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.proxyUser");
        System.clearProperty("http.proxyPassword");
        Authenticator.setDefault(null);
    }

    private SettingsActivity open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs work posted during setup before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int rowId, String text) {
        click(rowId);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt_input)).setText(text);
        // type opens the row's dialog, fills the input, and confirms with the positive button.
        clickInDialog(R.id.positive_button);
    }

    @Test
    public void switchesTurnedOffInSettingsAreAppliedByTheConference() {
        LoginActivity login = Calls.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        // Options menu: settings
        login.optionsSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The test builds the settings screen from this exact intent, so any extras the login
        // screen passed are kept.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Turns off the three switches; the back press that follows saves them before the join.
        click(R.id.enable_camera);
        click(R.id.enable_microphone);
        click(R.id.enable_speaker);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // The conference reads the saved switches when it starts, so all three devices come up
        // muted.
        conference = Calls.join(login, false);
        assertTrue(ShadowMibevoSampleApplication.cameraMuted());
        assertTrue(ShadowMibevoSampleApplication.micMuted());
        assertTrue(ShadowMibevoSampleApplication.speakerMuted());
    }

    @Test
    public void sectionsOpenOneAtATime() {
        open();
        View general = settings.findViewById(R.id.general_settings_container);
        View network = settings.findViewById(R.id.network_settings_container);
        // Opening a section hides the others; clicking an open section's header again closes it.
        click(R.id.txt_general_settings);
        assertEquals(View.VISIBLE, general.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.conference_settings_container).getVisibility());
        click(R.id.txt_network_settings);
        assertEquals(View.VISIBLE, network.getVisibility());
        assertEquals(View.GONE, general.getVisibility());
        click(R.id.txt_network_settings);
        assertEquals(View.GONE, network.getVisibility());
    }

    @Test
    public void cameraOrientationChoicesAreSavedPerCameraAndShownAgain() {
        open();
        click(R.id.front_camera_direction_txt);
        clickInDialog(R.id.btn_dialog_settings_left);
        // The left choice is stored as 2 under the front camera's home key only; the back camera's
        // key stays absent.
        assertEquals(2, prefs.getInt("Front Camera Home Orientation", -1));
        assertFalse(prefs.contains("Back Camera Home Orientation"));
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.rear_camera_rotation_txt);
        // The flipped choice is stored as 1 under the rear camera's rotated key.
        clickInDialog(R.id.btn_dialog_settings_flipped);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, prefs.getInt("Back Camera Rotated Camera Orientation", -1));

        // Opened again, the rotate dialog marks the saved choice.
        click(R.id.rear_camera_rotation_txt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On reopening, the saved choice gets the selected background and the other buttons the
        // plain one.
        assertEquals(R.drawable.setting_dialog_btn_selected_bcg, shadowOf(
                dialog.findViewById(R.id.btn_dialog_settings_flipped).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.setting_dialog_btn_bcg, shadowOf(
                dialog.findViewById(R.id.btn_dialog_settings_normal).getBackground()).getCreatedFromResId());
    }

    @Test
    public void webProxyFieldsAreAppliedAsProxySettingsOnlyWhenEnabled() {
        open();
        type(R.id.manual_proxy_host_txt, "proxy.localhost");
        type(R.id.manual_proxy_port_txt, "3128");
        // Cancel keeps what was stored.
        click(R.id.manual_proxy_username_txt);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt_input)).setText("nobody");
        // The negative button discards the typed text, so no username key is written.
        clickInDialog(R.id.negative_button);
        assertFalse(prefs.contains("Web Proxy Username"));

        // Turns the proxy switch on; the stored fields become system properties only when back is
        // pressed.
        click(R.id.os_proxy_settings);
        settings.onBackPressed();
        assertEquals("proxy.localhost", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));

        // The stored address is offered again; with the switch off no proxy is applied.
        open();
        click(R.id.manual_proxy_host_txt);
        assertEquals("proxy.localhost",
                ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt_input)).getText().toString());
        clickInDialog(R.id.negative_button);
        click(R.id.os_proxy_settings);
        settings.onBackPressed();
        // With the switch off the host property is set to an empty string rather than cleared.
        assertEquals("", System.getProperty("http.proxyHost"));
    }

    @Test
    public void languageChoiceTakesEffectThroughTheLoginScreen() {
        open();
        click(R.id.txt_general_settings);
        ((Spinner) settings.findViewById(R.id.settings_language_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the language spinner stores "en".
        assertEquals("en", prefs.getString("applicationLanguage", null));
        // Exactly one dialog has been shown since setup.
        assertEquals("one choice, one notice", 1, ShadowDialog.getShownDialogs().size());
        clickInDialog(R.id.confirm_button);
        // Confirming finishes the settings screen and starts login, and the chosen locale is
        // applied when that login screen is created.
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("en", login.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void userSectionOpensThePasswordChangeAndSignsOutAfterAsking() {
        SharedPreferences session = RuntimeEnvironment.getApplication()
                .getSharedPreferences("userSessionPrefsKey", Context.MODE_PRIVATE);
        // A stored user name that sign-out must remove.
        session.edit().putString("autoLoginUsername", "sara").commit();
        open();
        click(R.id.change_password_setting_txt);
        assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        click(R.id.sign_out_account_setting_txt);
        // The name is still stored while the question is open; it goes only when the positive
        // button is clicked.
        assertTrue(session.contains("autoLoginUsername"));
        clickInDialog(R.id.positive_button);
        assertFalse(session.contains("autoLoginUsername"));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
