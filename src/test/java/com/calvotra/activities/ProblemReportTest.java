/*
 * Tests that problem reports are mailed over SMTPS to an in-process GreenMail server. A report
 * comes either from the about screen's feedback button or from the crash intent, and the received
 * MIME message is checked for its subject, its debug body and its log attachment. setUp signs in
 * before every test, and only the tests that expect mail call startSmtp; tearDown stops the server
 * just when one was started. awaitSendEnd bridges the background send and the paused main looper,
 * so the toast and the log-file cleanup can be checked. The last test starts no server at all, so
 * the send fails and the log file must be kept.
 */
package com.calvotra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.widget.Button;

import com.calvotra.corporate.R;
import com.calvotra.session.AccountSession;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

/** Jobs 13-14: problem reports mailed over SMTPS to the server the feedback_* resources name (GreenMail here). */
// GreenMail's SMTPS server needs the JDK's TLS provider (Conscrypt refuses the cipher suites it asks for)
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class ProblemReportTest {

    /**
     * Null unless startSmtp ran in this test, which is why tearDown checks it before stopping.
     */
    private GreenMail smtp;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The same application object is later used for the files directory and for string
        // resources.
        app = RuntimeEnvironment.getApplication();
        // signed in as ali on the portal "localhost"
        new AccountSession("localhost", "ali", "ali12345", app);
    }

    @After
    public void tearDown() {
        if (smtp != null)
            smtp.stop();
    }

    private void startSmtp() throws Exception {
        // GreenMail reads its TLS key from a file named by system properties, so the classpath
        // resource is turned into a file path through its URI; both properties must be set before
        // the GreenMail instance below is built.
        System.setProperty("greenmail.tls.keystore.file",
                new File(getClass().getClassLoader().getResource("localhost.jks").toURI()).getPath());
        System.setProperty("greenmail.tls.keystore.password", "changeit");
        // An SMTPS listener on localhost port 3465; if the app's sender points anywhere else,
        // waitForIncomingEmail times out and the test fails.
        smtp = new GreenMail(new ServerSetup(3465, "localhost", ServerSetup.PROTOCOL_SMTPS));
        // The account the app authenticates with when sending; a mismatch makes the server refuse
        // the mail.
        smtp.setUser("feedback@localhost", "feedback@localhost", "feedback");
        // Started before any screen is built, so the send finds a listening server.
        smtp.start();
    }

    /** Runs the main looper until the mail task has ended (its last log line is written before onPostExecute). */
    private static void awaitSendEnd() throws InterruptedException {
        // A 20-second real-time deadline, polled in 50 ms steps: the task runs off the main
        // thread, so the loop waits for its second log line instead of idling the looper.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && ShadowLog.getLogsForTag("SendFeedbackTask").size() < 2)
            Thread.sleep(50);
        // The extra 200 ms lets the task post its result after its last log line. Idling the main
        // looper then runs onPostExecute, which shows the toast; if the deadline passed, the later
        // assertions fail instead of hanging.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logFiles(File dir) {
        StringBuilder names = new StringBuilder();
        // Joins every name that starts with "exception". An empty result means no log file is
        // left; one file such as "exception1.txt" yields a string ending in ".txt".
        for (String name : dir.list())
            if (name.startsWith("exception"))
                names.append(name);
        return names.toString();
    }

    private static Part attachment(MimeMessage mail) throws Exception {
        // Expects exactly two parts: a text body holding "Debug-infos:", then the log, which is
        // returned.
        Multipart parts = (Multipart) mail.getContent();
        assertEquals(2, parts.getCount());
        assertTrue(((String) parts.getBodyPart(0).getContent()).contains("Debug-infos:"));
        return parts.getBodyPart(1);
    }

    @Test
    public void reportFromAboutArrivesWithTheLogAttached() throws Exception {
        startSmtp();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Button report = about.feedbackButton;
        report.performClick();
        // The button stays disabled while the send is running.
        assertFalse(report.isEnabled());

        assertTrue(smtp.waitForIncomingEmail(20000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        // The subject joins the signed-in user and the portal from setUp. GreenMail fills an inbox
        // for each delivered recipient, so the support inbox count of one below shows the Bcc copy
        // arrived.
        assertEquals("ali reported from localhost", mail.getSubject());
        // sent blind (Bcc) to the address of R.array.feedback_recipients_addresses
        assertEquals(1, smtp.getManagers().getImapHostManager()
                .getInbox(smtp.getUserManager().getUserByEmail("support@localhost")).getMessageCount());
        Part log = attachment(mail);
        String text = new String(log.getInputStream().readAllBytes());
        // The attachment's file name is the full path of the log file under the app's files
        // directory.
        assertTrue(log.getFileName(), log.getFileName().startsWith(app.getFilesDir().getPath() + "/exception"));
        assertTrue(text, text.startsWith("Android version: "));
        // the lines logcat gave
        assertTrue(text, text.contains("no device log on this host") || text.contains("SendLog"));

        // The mail has arrived, but the toast and the file deletion come only at the task's end,
        // so this waits for it; after a successful send no log file remains.
        awaitSendEnd();
        assertEquals(app.getString(R.string.FEEDBACKSENT), ShadowToast.getTextOfLatestToast());
        assertEquals("", logFiles(app.getFilesDir()));
    }

    @Test
    public void crashScreenMailsTheLogThenOpensLogin() throws Exception {
        startSmtp();
        // Stored as "portal/user"; the crash mail's subject is built from it, giving
        // "localhost/ali crashed".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("last_login_data", "localhost/ali").commit();
        // the intent MibevoSampleApplication.handleUncaughtException starts
        Intent crash = new Intent();
        crash.setAction("com.calvotra.SEND_LOG");
        crash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving the action proves the manifest routes it to SendLogActivity rather than to
        // another screen.
        assertEquals(SendLogActivity.class.getName(),
                app.getPackageManager().resolveActivity(crash, 0).activityInfo.name);
        // The crash screen finishes during setup, while the mail goes out in the background.
        assertTrue(Robolectric.buildActivity(SendLogActivity.class, crash).setup().get().isFinishing());

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen was checked first; the mail is awaited only afterwards.
        assertTrue(smtp.waitForIncomingEmail(20000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("localhost/ali crashed", mail.getSubject());
        assertTrue(new String(attachment(mail).getInputStream().readAllBytes()).startsWith("Android version: "));
    }

    @Test
    public void withNoMailServerNothingIsSentAndNothingBreaks() throws Exception {
        // No server is started, so nothing listens on the mail port and the send fails.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.feedbackButton.performClick();
        awaitSendEnd();
        // Null means no toast was shown in this test, so a failed send reports no success.
        assertNull(ShadowToast.getTextOfLatestToast());
        // A failed send leaves the screen open.
        assertFalse(about.isFinishing());
        // the log stays for a later report
        assertTrue(logFiles(app.getFilesDir()).endsWith(".txt"));
    }
}
