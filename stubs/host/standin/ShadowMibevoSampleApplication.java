/*
 * Stand-in for the native video engine (libMibevoClientApp, the `native` methods of
 * com.mibevo.vidyosample.MibevoSampleApplication): a Robolectric shadow whose state is static, shared by every
 * instance as one loaded library is. Like the engine it answers each call from what it is given and reports back
 * through the app's Java callbacks, on MibevoSampleApplication.getInstance(), from a thread of its own:
 * - Construct reads the CA file it is given (the trust for the portal) and returns a nonzero handle.
 * - Login(portal host, user, password) signs in to that portal with a MyAccount SOAP call (HTTP Basic auth, https):
 *   200 -> loginSuccessfulCallback, 401 -> wrongUsernamePasswordCallback, no portal there -> wrongPortalAddressCallback.
 * - Calls: after the portal accepts the app's JoinConference or DirectCall it tells the engine (PortalServer's
 *   callListener) and the engine reports callStartedCallback; a direct call to a user not Online ends in
 *   endCallingCallback. JoinConfrance sends the JoinConference itself.
 * - In-call controls are kept as state; chat lines and PIN events as sent messages; the renderer does nothing.
 * The far end (the other people and the server) is played through the static controls below, by a test or Start.
 */
package standin;

import android.app.Activity;

import com.mibevo.vidyosample.MibevoSampleApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@Implements(MibevoSampleApplication.class)
public class ShadowMibevoSampleApplication extends ShadowApplication {

    /** Time the media takes to connect once the portal has put this user into a call. */
    static final long CONNECT_MS = 1000;
    /** Time the callee of a direct call lets it ring before answering. */
    static final long RING_MS = 2000;

    private static ScheduledExecutorService engine;
    private static long handles;
    private static SSLContext portalTrust;
    private static String host, user, password;
    private static int attempt;
    private static boolean loggedIn, inConference, micMuted, cameraMuted, speakerMuted, echo;
    private static int quality, orientation, cameraDevice;
    private static String room, caller, peerId;
    private static String[][] participants;
    private static ScheduledFuture<?> pending;
    private static final List<String[]> sentChats = new ArrayList<>();
    private static final List<String[]> pinEvents = new ArrayList<>();

    static {
        reset();
    }

    // ---- far end and state, for tests and Start ----

    public static synchronized void reset() {
        if (engine != null)
            engine.shutdownNow();
        engine = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "engine");
            t.setDaemon(true);
            return t;
        });
        portalTrust = null;
        host = user = password = null;
        loggedIn = false;
        micMuted = cameraMuted = speakerMuted = echo = false;
        quality = orientation = 0;
        cameraDevice = 1; // the front camera, as the app assumes at the start
        endCallState();
        caller = null;
        sentChats.clear();
        pinEvents.clear();
    }

    /** Another user calls this one. */
    public static synchronized void ring(String callerDisplayName) {
        caller = callerDisplayName;
        report(0, a -> a.callReceivedCallback(callerDisplayName, true));
    }

    /** A participant sends this user a private chat line (moderator commands and votes come this way). */
    public static void privateChat(String fromDisplayName, String message) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        report(0, a -> a.privateChatCallback(fromDisplayName, message, date));
    }

    /** A line sent to the whole conference. */
    public static void groupChat(String message) {
        report(0, a -> a.groupChatCallBack(message));
    }

    /** The other side ends: an incoming call stops ringing, an outgoing one is declined, a call is ended. */
    public static void endCall() {
        synchronized (ShadowMibevoSampleApplication.class) {
            if (caller != null) {
                caller = null;
                report(0, MibevoSampleApplication::endRingingCallback);
                return;
            } else if (pending != null && peerId != null && !inConference) {
                endCallState();
                report(0, MibevoSampleApplication::endCallingCallback);
                return;
            } else if (!inConference) {
                return;
            }
        }
        leaveCall();
        report(0, MibevoSampleApplication::callEndedCallback);
    }

    public static void signInElsewhere() {
        signedOut();
        report(0, MibevoSampleApplication::signedInFromAnotherDeviceCallback);
    }

    public static void signOutFromServer() {
        signedOut();
        report(0, MibevoSampleApplication::signOutCallback);
    }

    public static synchronized void setParticipants(String[] names, String[] ids) {
        participants = new String[][] {names.clone(), ids.clone()};
        report(0, a -> a.onParticipantsChanged(names.length));
    }

    public static void userMessage(int index) {
        report(0, a -> a.displayUserMessageCallback(index));
    }

    /** Chat lines sent, each {displayName, message}. */
    public static synchronized List<String[]> sentChats() {
        return new ArrayList<>(sentChats);
    }

    /** PIN events sent, each {name, type}. */
    public static synchronized List<String[]> pinEvents() {
        return new ArrayList<>(pinEvents);
    }

    public static synchronized boolean micMuted() { return micMuted; }
    public static synchronized boolean cameraMuted() { return cameraMuted; }
    public static synchronized boolean speakerMuted() { return speakerMuted; }
    public static synchronized boolean inConference() { return inConference; }
    public static synchronized boolean loggedIn() { return loggedIn; }
    public static synchronized boolean echoCancellation() { return echo; }
    public static synchronized int quality() { return quality; }
    public static synchronized int orientation() { return orientation; }
    public static synchronized int cameraDevice() { return cameraDevice; }

    // ---- the engine's native methods ----

    @Implementation
    protected long Construct(String caFileName, String logDirPath, String pathDir, Activity activity) {
        try (InputStream in = new FileInputStream(caFileName)) {
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null, null);
            int i = 0;
            for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(in))
                trust.setCertificateEntry("ca" + i++, c);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
            tmf.init(trust);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            synchronized (ShadowMibevoSampleApplication.class) {
                portalTrust = context;
                return ++handles;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    @Implementation
    protected void Login(String portalHost, String userName, String userPassword) {
        int thisAttempt;
        synchronized (ShadowMibevoSampleApplication.class) {
            host = portalHost;
            user = userName;
            password = userPassword;
            thisAttempt = ++attempt;
        }
        engine.execute(() -> {
            int status = soap("\"myAccount\"", "http://portal.mibevo.com/admin/v1_1", "<v1:MyAccountRequest/>", null);
            synchronized (ShadowMibevoSampleApplication.class) {
                if (thisAttempt != attempt)
                    return;
                loggedIn = status == 200;
            }
            if (status == 200) {
                PortalServer.setPresence(userName, "Online");
                PortalServer.callListener = CALLS;
                call(MibevoSampleApplication::loginSuccessfulCallback);
            } else if (status == 401) {
                call(MibevoSampleApplication::wrongUsernamePasswordCallback);
            } else {
                call(MibevoSampleApplication::wrongPortalAddressCallback);
            }
        });
    }

    @Implementation
    protected boolean CancelLogin() {
        synchronized (ShadowMibevoSampleApplication.class) {
            attempt++;
            return true;
        }
    }

    @Implementation
    protected boolean SignOut() {
        String u;
        synchronized (ShadowMibevoSampleApplication.class) {
            if (!loggedIn)
                return false;
            u = user;
        }
        signedOut();
        PortalServer.setPresence(u, "Offline");
        return true;
    }

    @Implementation
    protected boolean Dispose() {
        SignOut();
        synchronized (ShadowMibevoSampleApplication.class) {
            portalTrust = null;
            return true;
        }
    }

    @Implementation
    protected void JoinConfrance(String roomKey, String displayName) {
        engine.execute(() -> soap("JoinConference", "http://portal.mibevo.com/user/v1_1",
                "<v1:JoinConferenceRequest><v1:conferenceID>" + xml(roomKey) + "</v1:conferenceID><v1:PIN></v1:PIN>"
                        + "</v1:JoinConferenceRequest>", null));
    }

    @Implementation
    protected boolean AnswerIncomingCall() {
        String[] me = PortalServer.user(user);
        synchronized (ShadowMibevoSampleApplication.class) {
            if (caller == null)
                return false;
            participants = new String[][] {{caller, me == null ? user : me[1]}, {"", me == null ? "" : me[0]}};
            caller = null;
            pending = engine.schedule(ShadowMibevoSampleApplication::callStarted, CONNECT_MS, TimeUnit.MILLISECONDS);
            return true;
        }
    }

    @Implementation
    protected boolean RejectIncomingCall() {
        synchronized (ShadowMibevoSampleApplication.class) {
            boolean wasRinging = caller != null;
            caller = null;
            return wasRinging;
        }
    }

    @Implementation
    protected boolean LeaveConference() {
        return leaveCall();
    }

    @Implementation
    protected boolean CancelEnteringConference() {
        synchronized (ShadowMibevoSampleApplication.class) {
            if (inConference)
                return false;
            if (pending != null && peerId != null) { // a direct call still ringing out ends as a call does
                endCallState();
                report(0, MibevoSampleApplication::endCallingCallback);
                return true;
            }
        }
        leaveCall();
        return true;
    }

    @Implementation
    protected String[][] GetParticipants() {
        String r;
        synchronized (ShadowMibevoSampleApplication.class) {
            if (participants != null)
                return new String[][] {participants[0].clone(), participants[1].clone()};
            if (room == null || !inConference)
                return new String[2][0];
            r = room;
        }
        List<String[]> people = PortalServer.participants(r);
        String[][] result = new String[2][people.size()];
        for (int i = 0; i < people.size(); i++) {
            result[0][i] = people.get(i)[0];
            result[1][i] = people.get(i)[1];
        }
        return result;
    }

    @Implementation
    protected void SendPrivateChat(String participantId, String displayName, String message) {
        synchronized (ShadowMibevoSampleApplication.class) {
            sentChats.add(new String[] {displayName, message});
        }
    }

    @Implementation
    protected void SendPinEvent(String name, int type) {
        synchronized (ShadowMibevoSampleApplication.class) {
            pinEvents.add(new String[] {name, String.valueOf(type)});
        }
    }

    @Implementation
    protected void MuteMicrophone(boolean mute) {
        synchronized (ShadowMibevoSampleApplication.class) { micMuted = mute; }
    }

    @Implementation
    protected void MuteCamera(boolean mute) {
        synchronized (ShadowMibevoSampleApplication.class) { cameraMuted = mute; }
    }

    @Implementation
    protected void MuteSpeaker(boolean mute) {
        synchronized (ShadowMibevoSampleApplication.class) { speakerMuted = mute; }
    }

    @Implementation
    protected void SetEchoCancellation(boolean enable) {
        synchronized (ShadowMibevoSampleApplication.class) { echo = enable; }
    }

    @Implementation
    protected void SetMibevoQuality(int q) {
        synchronized (ShadowMibevoSampleApplication.class) { quality = q; }
    }

    @Implementation
    protected void SetOrientation(int angle) {
        synchronized (ShadowMibevoSampleApplication.class) { orientation = angle; }
    }

    /** Switching to another camera is reported back, as the engine does once the device has changed. */
    @Implementation
    protected void SetCameraDevice(int index) {
        synchronized (ShadowMibevoSampleApplication.class) {
            if (index == cameraDevice)
                return;
            cameraDevice = index;
        }
        report(0, a -> a.cameraSwitchCallback(index == 1 ? "Front Camera" : "Back Camera"));
    }

    @Implementation
    protected void Render() {
    }

    @Implementation
    protected void RenderRelease() {
    }

    @Implementation
    protected void Resize(int width, int height) {
    }

    @Implementation
    protected void TouchEvent(int x, int y, int type, int pointerId) {
    }

    // ---- the engine's side of the portal ----

    /** The portal tells the engine when it has put this user into a call. */
    private static final PortalServer.CallListener CALLS = new PortalServer.CallListener() {
        @Override
        public void conferenceJoined(String userName, String roomEntityId) {
            synchronized (ShadowMibevoSampleApplication.class) {
                if (!loggedIn || !userName.equals(user))
                    return;
                endCallState();
                room = roomEntityId;
                pending = engine.schedule(ShadowMibevoSampleApplication::callStarted, CONNECT_MS,
                        TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public void directCall(String userName, String calleeEntityId, boolean calleeOnline) {
            synchronized (ShadowMibevoSampleApplication.class) {
                if (!loggedIn || !userName.equals(user))
                    return;
                endCallState();
                if (!calleeOnline) {
                    report(CONNECT_MS, MibevoSampleApplication::endCallingCallback);
                    return;
                }
                peerId = calleeEntityId;
                pending = engine.schedule(ShadowMibevoSampleApplication::callStarted, RING_MS, TimeUnit.MILLISECONDS);
            }
            engine.execute(() -> {
                String[] me = PortalServer.user(userName);
                StringBuilder answer = new StringBuilder();
                soap("\"searchByEntityID\"", "http://portal.mibevo.com/user/v1_1",
                        "<v1:SearchByEntityIDRequest><v1:entityID>" + xml(calleeEntityId) + "</v1:entityID><v1:Filter>"
                                + "<v1:start>0</v1:start><v1:limit>1</v1:limit><v1:sortBy>name</v1:sortBy><v1:dir>ASC"
                                + "</v1:dir><v1:EntityType></v1:EntityType><v1:query>%</v1:query></v1:Filter>"
                                + "</v1:SearchByEntityIDRequest>", answer);
                Matcher name = Pattern.compile("displayName>([^<]*)<").matcher(answer);
                synchronized (ShadowMibevoSampleApplication.class) {
                    if (calleeEntityId.equals(peerId))
                        participants = new String[][] {{name.find() ? name.group(1) : calleeEntityId,
                                me == null ? userName : me[1]}, {calleeEntityId, me == null ? "" : me[0]}};
                }
            });
        }

        /** The portal ends the user's session when the password changes. */
        @Override
        public void passwordChanged(String userName) {
            synchronized (ShadowMibevoSampleApplication.class) {
                if (!loggedIn || !userName.equals(user))
                    return;
            }
            signedOut();
            report(CONNECT_MS, MibevoSampleApplication::signOutCallback);
        }
    };

    private static void callStarted() {
        synchronized (ShadowMibevoSampleApplication.class) {
            pending = null;
            inConference = true;
        }
        call(MibevoSampleApplication::callStartedCallback);
    }

    private static void endCallState() {
        if (pending != null)
            pending.cancel(false);
        pending = null;
        inConference = false;
        room = null;
        peerId = null;
        participants = null;
    }

    /** Ends this user's call; the portal is told outside the engine's lock. */
    private static boolean leaveCall() {
        String u;
        boolean was;
        synchronized (ShadowMibevoSampleApplication.class) {
            was = inConference;
            u = room != null ? user : null;
            endCallState();
        }
        if (u != null)
            PortalServer.leaveConference(u);
        return was;
    }

    private static void signedOut() {
        leaveCall();
        synchronized (ShadowMibevoSampleApplication.class) {
            caller = null;
            loggedIn = false;
            attempt++;
        }
    }

    /**
     * One SOAP request to the portal this engine logs into; gives the HTTP status, or -1 when no portal answers, and
     * appends the answer's body to {@code answer} when one is given.
     */
    private static int soap(String action, String namespace, String body, StringBuilder answer) {
        String h, u, p;
        SSLContext trust;
        synchronized (ShadowMibevoSampleApplication.class) {
            h = host;
            u = user;
            p = password;
            trust = portalTrust;
        }
        try {
            HttpsURLConnection c = (HttpsURLConnection) new URL(
                    "https://" + h + "/services/v1_1/MibevoPortalUserService/").openConnection();
            if (trust != null)
                c.setSSLSocketFactory(trust.getSocketFactory());
            c.setConnectTimeout((int) MibevoSampleApplication.loginTimeout);
            c.setReadTimeout((int) MibevoSampleApplication.loginTimeout);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
            c.setRequestProperty("SOAPAction", action);
            c.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString((u + ":" + p).getBytes(StandardCharsets.UTF_8)));
            try (OutputStream out = c.getOutputStream()) {
                out.write(("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v1=\""
                        + namespace + "\"><soapenv:Header/><soapenv:Body>" + body
                        + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            if (answer != null)
                try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                    answer.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            c.disconnect();
            return status;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private static String xml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void report(long delayMs, Consumer<MibevoSampleApplication> callback) {
        engine.schedule(() -> call(callback), delayMs, TimeUnit.MILLISECONDS);
    }

    /** Calls one of the app's callbacks on the engine's thread; a failing callback does not stop the engine. */
    private static void call(Consumer<MibevoSampleApplication> callback) {
        try {
            callback.accept(MibevoSampleApplication.getInstance());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
