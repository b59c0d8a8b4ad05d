package com.calvotra.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mibevo.vidyosample.MibevoSampleApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.PortalServer;
import standin.ShadowMibevoSampleApplication;

/** Shared steps of the in-call tests: a signed-in user, a joined room with its people, waiting for the engine. */
public final class Calls {
    public static final String OWNER = "Omid Jafari";
    public static final String ME = "Ali Rezaei";

    /** The launcher installs the engine's handler; the engine then signs in to the portal stand-in. */
    public static LoginActivity signIn() {
        // Called before each test. The reset after start clears what an earlier test left in the
        // portal server and in the engine shadow.
        PortalServer.start();
        PortalServer.reset();
        ShadowMibevoSampleApplication.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivity.application.Login("localhost", "ali", "ali12345");
        // The login call returns before the engine has signed in, so the test waits on its flag.
        idleUntil(() -> MibevoSampleApplication.loggedIn);
        return login;
    }

    /** The engine joins room 201 (as the join tasks have it do), the people are set, and the screen opens. */
    public static ActivityController<ConferenceActivity> join(LoginActivity login, boolean muteEnter, String[] names,
            String[] ids) {
        LoginActivity.application.JoinConfrance("201", "");
        idleUntil(() -> MibevoSampleApplication.callStarted);
        // The people are set after the call starts and before the screen is built, so the screen
        // finds them when it is created.
        ShadowMibevoSampleApplication.setParticipants(names, ids);
        Intent intent = new Intent(login, ConferenceActivity.class).putExtra("muteEnter", muteEnter)
                .putExtra("ownerName", OWNER);
        ActivityController<ConferenceActivity> c = Robolectric.buildActivity(ConferenceActivity.class, intent).setup();
        idle(300);
        return c;
    }

    public static ActivityController<ConferenceActivity> join(LoginActivity login, boolean muteEnter) {
        // The default room holds OWNER with id 105 and ME with id 101.
        return join(login, muteEnter, new String[] {OWNER, ME}, new String[] {"105", "101"});
    }

    public static void idleUntil(BooleanSupplier condition) {
        // Waits at most ten seconds, checking between 20 ms idles, and fails the test instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
    }

    /** Lets the engine's thread and the app's tasks run for a while, running what they post to the main thread. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Even with 0 ms the loop body runs once, so queued main-thread tasks get at least two
        // passes.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        // A last pass runs whatever other threads posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves a conference still open, so that its wait task ends with it. */
    public static void hangUp(ActivityController<ConferenceActivity> c) {
        // A null controller means joining never ran. A screen that is already finishing was hung
        // up or sent away during the test.
        if (c != null && !c.get().isFinishing())
            c.get().onBackPressed();
    }
}
