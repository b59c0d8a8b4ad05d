package com.calvotra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotra.corporate.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PortalServer;
import standin.ShadowMibevoSampleApplication;

/** Test helper: a user of the portal stand-in signed in through the login screen, and the screens' parts. */
public final class SignedInSession {

    private SignedInSession() {
    }

    /**
     * Static, so it collects controllers across a test's helpers; closeScreens empties it after
     * each test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    static void startServers() {
        PortalServer.start();
        // Reset after start clears the portal state an earlier test left behind.
        PortalServer.reset();
        ShadowMibevoSampleApplication.reset();
    }

    /** Runs the main looper until the condition holds (background tasks and timers are real threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A 20 s deadline. fail throws, so the loop never runs past it.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idle first, so results that background threads posted are handled before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                // The pause lets background threads and timers make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in on the login screen (portal https://localhost) and opens the screen it hands over to. */
    static UserActivity login(String user, String password) {
        LoginActivity login = open(Robolectric.buildActivity(LoginActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.vidyoportal_edit)).setText("https://localhost");
        ((EditText) login.findViewById(R.id.username_edit)).setText(user);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return (UserActivity) follow(UserActivity.class);
    }

    /** Waits for the app to start the given screen, then builds it from the Intent, as Android would. */
    static Activity follow(Class<? extends Activity> screen) {
        // A one-element array, because the lambda can only capture an effectively final variable.
        Intent[] next = new Intent[1];
        waitFor("start of " + screen.getSimpleName(), () -> {
            Intent i;
            // Drains started Intents. Those for other screens are discarded and cannot be found by
            // a later call.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    next[0] = i;
                    return true;
                }
            return false;
        });
        return open(Robolectric.buildActivity(screen, next[0]));
    }

    /**
     * Recorded, so that closeScreens can end it after the test.
     */
    private static <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    /** Ends the screens a test opened (Robolectric keeps them, and their refresh timers, alive). */
    static void closeScreens() {
        for (ActivityController<?> screen : screens)
            try {
                // Steps back through the lifecycle in Android's order: pause, stop, destroy.
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen the app had already finished
            }
        screens.clear();
    }

    /** The next started Intent for the screen, or null. */
    static Intent started(Class<? extends Activity> screen) {
        // Like follow, this consumes and drops Intents for other screens. It returns null once the
        // queue is empty.
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
                return i;
        return null;
    }

    /** The names the list's rows show. */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText()
                    .toString());
        return names;
    }

    static void clickRow(ListView list, String name) {
        int i = rows(list).indexOf(name);
        if (i < 0)
            fail(name + " not in " + rows(list));
        // Position and id are both passed as the row index.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog showing the message of this string resource. */
    static Dialog waitForMessage(int stringId) {
        return waitForMessage(RuntimeEnvironment.getApplication().getString(stringId));
    }

    static Dialog waitForMessage(String message) {
        Dialog[] shown = new Dialog[1];
        waitFor("dialog " + message, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing count; a dismissed dialog with the same text is
                // skipped.
                TextView t = d.isShowing() ? (TextView) d.findViewById(R.id.txt_description) : null;
                if (t != null && t.getText().toString().equals(message)) {
                    shown[0] = d;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    static void assertExtra(Intent intent, String key, Object value) {
        assertNotNull(intent);
        assertEquals(value, intent.getExtras().get(key));
    }
}
