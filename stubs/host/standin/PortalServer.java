/*
 * Stand-in for the video portal's user web service: the SOAP 1.1 endpoint
 * POST /services/v1_1/MibevoPortalUserService/ with HTTP Basic auth that soap/*, RoomLockTask,
 * RoomPinTask, DirectCallTask and ChangePasswordTask call. One state, loaded from the classpath
 * resource portal.json (users with their rooms and contacts, public rooms, legacy endpoints, who
 * is in which room), served over https on 127.0.0.1:443 (keystore: classpath resource localhost.jks)
 * and over http on 127.0.0.1:80. Every answer is computed from that state and the request.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class PortalServer {

    /** Told of an accepted JoinConference / DirectCall / UpdatePassword request, before its answer is sent. */
    public interface CallListener {
        void conferenceJoined(String userName, String roomEntityId);

        void directCall(String userName, String calleeEntityId, boolean calleeOnline);

        /** The portal ends the user's sessions when the password changes. */
        default void passwordChanged(String userName) {
        }
    }

    public static volatile CallListener callListener;

    /** User names whose Basic-auth credentials came in over plain http, in order (cleared by reset). */
    public static final List<String> plainCredentials = new java.util.concurrent.CopyOnWriteArrayList<>();

    static final String PATH = "/services/v1_1/MibevoPortalUserService/";
    static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String USER_NS = "http://portal.mibevo.com/user/v1_1";

    // ---- data file (portal.json) ----
    static class RoomState {
        String roomKey;
        boolean locked;
        String pin = "";
        String moderatorPIN = "";
    }

    static final class PublicRoom extends RoomState {
        String entityID, name, extension, owner;
    }

    static final class User {
        String entityID, name, displayName, password, extension, memberStatus, email;
        RoomState room;
        List<String> contacts = new ArrayList<>();
    }

    static final class Legacy {
        String entityID, displayName, extension, memberStatus;
    }

    static final class Data {
        String tenant;
        List<User> users = new ArrayList<>();
        List<PublicRoom> rooms = new ArrayList<>();
        List<Legacy> legacy = new ArrayList<>();
        Map<String, List<String>> conferences = new LinkedHashMap<>();
    }

    private static Data data;
    /** user name -> conference (room entityID) the user is in, in order of joining */
    private static final Map<String, String> inRoom = new LinkedHashMap<>();
    private static final Map<String, String> participantIds = new HashMap<>();
    private static int nextParticipantId;

    private static HttpServer http;
    private static HttpsServer https;

    private PortalServer() {
    }

    public static synchronized void start() {
        if (http != null)
            return;
        try {
            load();
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "portal-standin");
                t.setDaemon(true);
                return t;
            });
            InetAddress loopback = InetAddress.getByName("127.0.0.1");

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = resource("localhost.jks")) {
                keyStore.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer secure = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer plain = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            for (HttpServer server : new HttpServer[] { secure, plain }) {
                server.createContext(PATH, PortalServer::handle);
                server.setExecutor(pool);
                server.start();
            }
            https = secure;
            http = plain;
        } catch (Exception e) {
            throw new IllegalStateException("portal stand-in could not start", e);
        }
    }

    public static synchronized void reset() {
        load();
    }

    /** {entityID, displayName, extension, memberStatus} of a user, or null. */
    public static synchronized String[] user(String userName) {
        User u = userByName(userName);
        return u == null ? null : new String[] { u.entityID, u.displayName, u.extension, status(u) };
    }

    /** {displayName, entityID} of each user in the room, in order of joining. */
    public static synchronized List<String[]> participants(String roomEntityId) {
        List<String[]> list = new ArrayList<>();
        for (Map.Entry<String, String> e : inRoom.entrySet()) {
            User u = userByName(e.getKey());
            if (u != null && e.getValue().equals(roomEntityId))
                list.add(new String[] { u.displayName, u.entityID });
        }
        return list;
    }

    public static synchronized void setPresence(String userName, String memberStatus) {
        User u = userByName(userName);
        if (u != null)
            u.memberStatus = memberStatus;
    }

    public static synchronized void leaveConference(String userName) {
        inRoom.remove(userName);
        participantIds.remove(userName);
    }

    // ---- state ----

    private static InputStream resource(String name) {
        InputStream in = PortalServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null)
            throw new IllegalStateException("classpath resource " + name + " not found");
        return in;
    }

    private static synchronized void load() {
        try (InputStreamReader reader = new InputStreamReader(resource("portal.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        inRoom.clear();
        participantIds.clear();
        plainCredentials.clear();
        nextParticipantId = 1;
        for (Map.Entry<String, List<String>> e : data.conferences.entrySet())
            for (String name : e.getValue())
                enter(name, e.getKey());
    }

    private static void enter(String userName, String roomId) {
        inRoom.remove(userName);
        inRoom.put(userName, roomId);
        participantIds.put(userName, String.valueOf(nextParticipantId++));
    }

    private static User userByName(String name) {
        for (User u : data.users)
            if (u.name.equals(name))
                return u;
        return null;
    }

    private static User userById(String id) {
        for (User u : data.users)
            if (u.entityID.equals(id))
                return u;
        return null;
    }

    private static PublicRoom publicRoom(String id) {
        for (PublicRoom r : data.rooms)
            if (r.entityID.equals(id))
                return r;
        return null;
    }

    private static Legacy legacy(String id) {
        for (Legacy l : data.legacy)
            if (l.entityID.equals(id))
                return l;
        return null;
    }

    /** The room behind a conference ID: a member's own room (same entityID) or a public room. */
    private static RoomState room(String id) {
        User u = userById(id);
        return u != null ? u.room : publicRoom(id);
    }

    private static User roomOwner(String id) {
        User u = userById(id);
        if (u != null)
            return u;
        PublicRoom r = publicRoom(id);
        return r == null ? null : userByName(r.owner);
    }

    private static String status(User u) {
        if ("Offline".equals(u.memberStatus))
            return "Offline";
        return inRoom.containsKey(u.name) ? "Busy" : u.memberStatus;
    }

    private static boolean occupied(String roomId) {
        return inRoom.containsValue(roomId);
    }

    // ---- one row of a list answer ----

    static final class Row {
        String entityID, type, name, displayName, extension, memberStatus, email, ownerID, participantID;
        RoomState room;
    }

    private static Row row(User u) {
        Row r = new Row();
        r.entityID = u.entityID;
        r.type = "Member";
        r.name = u.name;
        r.displayName = u.displayName;
        r.extension = u.extension;
        r.memberStatus = status(u);
        r.email = u.email;
        r.ownerID = u.entityID;
        r.room = u.room;
        return r;
    }

    private static Row row(PublicRoom p) {
        User owner = userByName(p.owner);
        Row r = new Row();
        r.entityID = p.entityID;
        r.type = "Room";
        r.name = p.name;
        r.displayName = p.name;
        r.extension = p.extension;
        r.memberStatus = owner == null ? "Offline" : status(owner);
        r.email = "";
        r.ownerID = owner == null ? "" : owner.entityID;
        r.room = p;
        return r;
    }

    private static Row row(Legacy l) {
        Row r = new Row();
        r.entityID = l.entityID;
        r.type = "Legacy";
        r.name = l.displayName;
        r.displayName = l.displayName;
        r.extension = l.extension;
        r.memberStatus = l.memberStatus;
        r.email = "";
        r.ownerID = "";
        return r;
    }

    private static Row rowById(String id) {
        User u = userById(id);
        if (u != null)
            return row(u);
        PublicRoom p = publicRoom(id);
        if (p != null)
            return row(p);
        Legacy l = legacy(id);
        return l == null ? null : row(l);
    }

    private static List<Row> allRows() {
        List<Row> rows = new ArrayList<>();
        for (User u : data.users)
            rows.add(row(u));
        for (Legacy l : data.legacy)
            rows.add(row(l));
        for (PublicRoom p : data.rooms)
            rows.add(row(p));
        return rows;
    }

    // ---- HTTP ----

    /** An answer: HTTP status and SOAP body. */
    static final class Answer {
        final int status;
        final String body;
        Runnable after;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A refused request, answered with a SOAP fault (HTTP 500, as SOAP 1.1 sends faults). */
    static final class Fault extends Exception {
        final String code, type;

        Fault(String code, String type, String message) {
            super(message);
            this.code = code;
            this.type = type;
        }
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.equals(PATH) && !path.equals(PATH.substring(0, PATH.length() - 1)))
                answer = new Answer(404, null);
            else if (!"POST".equals(exchange.getRequestMethod()))
                answer = new Answer(405, null);
            else
                answer = answer(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            answer = fault(new Fault("soapenv:Server", "GeneralFault", String.valueOf(e)));
        }
        // The engine hears of an accepted call before the app reads the answer, so a cancel that follows
        // the answer finds the call.
        if (answer.after != null) {
            try {
                answer.after.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (answer.status == 401)
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"MibevoPortalUserService\"");
        if (answer.body == null) {
            exchange.sendResponseHeaders(answer.status, -1);
        } else {
            byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
            exchange.sendResponseHeaders(answer.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Answer answer(HttpExchange exchange) throws Exception {
        String[] credentials = credentials(exchange.getRequestHeaders().getFirst("Authorization"));
        if (credentials != null && !(exchange instanceof com.sun.net.httpserver.HttpsExchange))
            plainCredentials.add(credentials[0]);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        synchronized (PortalServer.class) {
            User me = credentials == null ? null : userByName(credentials[0]);
            if (me == null || !me.password.equals(credentials[1]))
                return new Answer(401, null);
            Element operation;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
                builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
                Document doc = builder.parse(new java.io.ByteArrayInputStream(body));
                NodeList bodies = doc.getElementsByTagNameNS(ENVELOPE_NS, "Body");
                operation = bodies.getLength() == 0 ? null : firstChildElement((Element) bodies.item(0));
            } catch (org.xml.sax.SAXException e) {
                operation = null;
            }
            if (operation == null)
                return fault(new Fault("soapenv:Client", "InvalidArgumentFault", "No SOAP body"));
            try {
                return operation(me, operation, host == null ? "localhost" : host);
            } catch (Fault f) {
                return fault(f);
            }
        }
    }

    private static String[] credentials(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6))
            return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[] { decoded.substring(0, colon), decoded.substring(colon + 1) };
    }

    private static Element firstChildElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE)
                return (Element) n;
        return null;
    }

    /** Text of the first descendant with this local name, or null. */
    private static String text(Element parent, String localName) {
        NodeList nodes = parent.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    private static String required(Element operation, String localName) throws Fault {
        String value = text(operation, localName);
        if (value == null || value.isEmpty())
            throw new Fault("soapenv:Client", "InvalidArgumentFault", localName + " is required");
        return value;
    }

    // ---- operations ----

    private static Answer operation(User me, Element op, String host) throws Fault {
        String name = op.getLocalName();
        String ns = op.getNamespaceURI() == null ? USER_NS : op.getNamespaceURI();
        switch (name) {
        case "MyAccountRequest":
            return ok(myAccount(me, ns, host));
        case "SearchRequest":
            return ok(list("SearchResponse", me, filter(allRows(), op), op, host));
        case "SearchByEntityIDRequest": {
            String id = required(op, "entityID");
            List<Row> rows = new ArrayList<>();
            Row self = rowById(id);
            if (self != null) {
                rows.add(self);
                if (self.type.equals("Member"))
                    for (PublicRoom p : data.rooms)
                        if (p.owner.equals(self.name))
                            rows.add(row(p));
            }
            List<Row> kept = filter(rows, op);
            // the entity asked for comes first, then the rooms it owns
            for (int i = 1; i < kept.size(); i++)
                if (kept.get(i).entityID.equals(id))
                    kept.add(0, kept.remove(i));
            return ok(list("SearchByEntityIDResponse", me, kept, op, host));
        }
        case "SearchMyContactsRequest": {
            List<Row> rows = new ArrayList<>();
            for (String id : me.contacts) {
                Row r = rowById(id);
                if (r != null)
                    rows.add(r);
            }
            return ok(list("SearchMyContactsResponse", me, filter(rows, op), op, host));
        }
        case "GetParticipantsRequest": {
            String id = required(op, "conferenceID");
            if (room(id) == null)
                throw new Fault("soapenv:Client", "InvalidArgumentFault", "No room " + id);
            List<Row> rows = new ArrayList<>();
            for (Map.Entry<String, String> e : inRoom.entrySet()) {
                User u = userByName(e.getKey());
                if (u != null && e.getValue().equals(id)) {
                    Row r = row(u);
                    r.participantID = participantIds.get(u.name);
                    r.room = null;
                    rows.add(r);
                }
            }
            return ok(list("GetParticipantsResponse", me, filter(rows, op), op, host));
        }
        case "AddToMyContactsRequest": {
            String id = required(op, "entityID");
            if (rowById(id) == null)
                throw new Fault("soapenv:Client", "InvalidArgumentFault", "No entity " + id);
            if (me.contacts.contains(id))
                throw new Fault("soapenv:Client", "InvalidArgumentFault", id + " is already in my contacts");
            me.contacts.add(id);
            return ok(done("AddToMyContactsResponse"));
        }
        case "RemoveFromMyContactsRequest": {
            String id = required(op, "entityID");
            if (!me.contacts.remove(id))
                throw new Fault("soapenv:Client", "InvalidArgumentFault", id + " is not in my contacts");
            return ok(done("RemoveFromMyContactsResponse"));
        }
        case "LockRoomRequest":
        case "UnlockRoomRequest": {
            String id = required(op, "roomID");
            RoomState room = moderatedRoom(me, id, text(op, "moderatorPIN"));
            room.locked = name.equals("LockRoomRequest");
            return ok(done(name.replace("Request", "Response")));
        }
        case "CreateRoomPINRequest": {
            String id = required(op, "roomID");
            String pin = required(op, "PIN");
            moderatedRoom(me, id, null).pin = pin;
            return ok(done("CreateRoomPINResponse"));
        }
        case "RemoveRoomPINRequest": {
            String id = required(op, "roomID");
            moderatedRoom(me, id, null).pin = "";
            return ok(done("RemoveRoomPINResponse"));
        }
        case "JoinConferenceRequest": {
            String id = required(op, "conferenceID");
            String pin = text(op, "PIN");
            RoomState room = room(id);
            if (room == null)
                throw new Fault("soapenv:Client", "InvalidArgumentFault", "No room " + id);
            if (roomOwner(id) != me) {
                if (room.locked)
                    throw new Fault("soapenv:Server", "ConferenceLockedFault", "Room " + id + " is locked");
                if (!room.pin.isEmpty() && !room.pin.equals(pin))
                    throw new Fault("soapenv:Client", "WrongPinFault", "Wrong PIN for room " + id);
            }
            enter(me.name, id);
            Answer answer = ok(done("JoinConferenceResponse"));
            CallListener listener = callListener;
            String userName = me.name;
            if (listener != null)
                answer.after = () -> listener.conferenceJoined(userName, id);
            return answer;
        }
        case "DirectCallRequest": {
            String id = text(op, "entityID");
            Row callee = null;
            if (id != null && !id.isEmpty()) {
                callee = rowById(id);
                if (callee != null && !callee.type.equals("Member"))
                    callee = null;
            } else {
                String invite = required(op, "invite");
                for (Row r : allRows())
                    if (!r.type.equals("Room") && invite.equals(r.extension)) {
                        callee = r;
                        break;
                    }
            }
            if (callee == null)
                throw new Fault("soapenv:Client", "InvalidArgumentFault", "No one to call");
            if (callee.entityID.equals(me.entityID))
                throw new Fault("soapenv:Client", "InvalidArgumentFault", "Cannot call oneself");
            Answer answer = ok(done("DirectCallResponse"));
            CallListener listener = callListener;
            String userName = me.name, calleeId = callee.entityID;
            boolean online = "Online".equals(callee.memberStatus);
            if (listener != null)
                answer.after = () -> listener.directCall(userName, calleeId, online);
            return answer;
        }
        case "UpdatePasswordRequest": {
            me.password = required(op, "password");
            Answer answer = ok(done("UpdatePasswordResponse"));
            CallListener listener = callListener;
            String userName = me.name;
            if (listener != null)
                answer.after = () -> listener.passwordChanged(userName);
            return answer;
        }
        default:
            throw new Fault("soapenv:Client", "InvalidArgumentFault", "Unknown operation " + name);
        }
    }

    /** The room, when this user may change it: its owner, or anyone giving its moderator PIN. */
    private static RoomState moderatedRoom(User me, String id, String moderatorPin) throws Fault {
        RoomState room = room(id);
        if (room == null)
            throw new Fault("soapenv:Client", "InvalidArgumentFault", "No room " + id);
        boolean moderator = !room.moderatorPIN.isEmpty() && room.moderatorPIN.equals(moderatorPin);
        if (roomOwner(id) != me && !moderator)
            throw new Fault("soapenv:Server", "NotAllowedFault", "Not the owner or moderator of room " + id);
        return room;
    }

    /** Filter{EntityType, query, sortBy, dir, start, limit} of the request applied to rows. */
    private static List<Row> filter(List<Row> rows, Element op) {
        String type = text(op, "EntityType");
        String query = text(op, "query");
        Pattern pattern = null;
        if (query != null && !query.isEmpty()) {
            StringBuilder regex = new StringBuilder();
            for (char c : query.toCharArray())
                regex.append(c == '%' || c == '*' ? ".*" : Pattern.quote(String.valueOf(c)));
            pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }
        List<Row> kept = new ArrayList<>();
        for (Row r : rows) {
            if (type != null && !type.isEmpty() && !type.equals(r.type))
                continue;
            if (pattern != null && !pattern.matcher(r.displayName).find() && !pattern.matcher(r.name).find()
                    && !pattern.matcher(r.extension).find())
                continue;
            kept.add(r);
        }
        Comparator<Row> order = "extension".equals(text(op, "sortBy"))
                ? Comparator.comparing((Row r) -> r.extension)
                : Comparator.comparing((Row r) -> r.displayName, String.CASE_INSENSITIVE_ORDER);
        if ("DESC".equalsIgnoreCase(text(op, "dir")))
            order = order.reversed();
        kept.sort(order);
        return kept;
    }

    private static int number(Element op, String localName, int otherwise) {
        try {
            return Integer.parseInt(text(op, localName));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    // ---- answers ----

    private static Answer ok(String body) {
        return new Answer(200, body);
    }

    private static Answer fault(Fault f) {
        return new Answer(500, envelope("<soapenv:Fault><faultcode>" + f.code + "</faultcode><faultstring>"
                + escape(f.getMessage()) + "</faultstring><detail><ns1:" + f.type + " xmlns:ns1=\"" + USER_NS
                + "\"><ns1:ErrorMessage>" + escape(f.getMessage()) + "</ns1:ErrorMessage></ns1:" + f.type
                + "></detail></soapenv:Fault>"));
    }

    private static String envelope(String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + ENVELOPE_NS
                + "\"><soapenv:Body>" + content + "</soapenv:Body></soapenv:Envelope>";
    }

    private static String done(String response) {
        return envelope("<ns1:" + response + " xmlns:ns1=\"" + USER_NS + "\"><ns1:OK>OK</ns1:OK></ns1:" + response + ">");
    }

    private static String list(String response, User me, List<Row> rows, Element op, String host) {
        int start = Math.max(0, number(op, "start", 0));
        int limit = number(op, "limit", 0);
        int end = limit > 0 ? Math.min(rows.size(), start + limit) : rows.size();
        StringBuilder sb = new StringBuilder();
        sb.append("<ns1:").append(response).append(" xmlns:ns1=\"").append(USER_NS).append("\">");
        element(sb, "total", String.valueOf(rows.size()));
        for (int i = start; i < end; i++)
            entity(sb, me, rows.get(i), host);
        sb.append("</ns1:").append(response).append(">");
        return envelope(sb.toString());
    }

    private static void entity(StringBuilder sb, User me, Row r, String host) {
        sb.append("<ns1:Entity>");
        element(sb, "entityID", r.entityID);
        element(sb, "EntityType", r.type);
        if (r.participantID != null)
            element(sb, "participantID", r.participantID);
        element(sb, "ownerID", r.ownerID);
        element(sb, "extension", r.extension);
        element(sb, "displayName", r.displayName);
        element(sb, "emailAddress", r.email);
        element(sb, "tenant", data.tenant);
        element(sb, "MemberStatus", r.memberStatus);
        element(sb, "MemberMode", "Available");
        if (r.room != null)
            element(sb, "RoomStatus", occupied(r.entityID) ? "Occupied" : "Empty");
        element(sb, "appshare", "true");
        element(sb, "isInMyContacts", String.valueOf(me.contacts.contains(r.entityID)));
        if (r.room != null) {
            sb.append("<ns1:RoomMode>");
            element(sb, "roomURL", roomUrl(r.room, host));
            element(sb, "isLocked", String.valueOf(r.room.locked));
            element(sb, "hasPIN", String.valueOf(!r.room.pin.isEmpty()));
            element(sb, "roomPIN", roomOwner(r.entityID) == me ? r.room.pin : "");
            sb.append("</ns1:RoomMode>");
        }
        sb.append("</ns1:Entity>");
    }

    private static String myAccount(User me, String ns, String host) {
        RoomState room = me.room;
        StringBuilder sb = new StringBuilder();
        sb.append("<ns1:MyAccountResponse xmlns:ns1=\"").append(ns).append("\"><ns1:Entity>");
        element(sb, "entityID", me.entityID);
        element(sb, "participantID", participantIds.containsKey(me.name) ? participantIds.get(me.name) : "");
        element(sb, "EntityType", "Member");
        element(sb, "ownerID", me.entityID);
        element(sb, "displayName", me.displayName);
        element(sb, "extension", me.extension);
        element(sb, "emailAddress", me.email);
        element(sb, "tenant", data.tenant);
        element(sb, "MemberStatus", status(me));
        element(sb, "MemberMode", "Available");
        element(sb, "isInMyContacts", String.valueOf(me.contacts.contains(me.entityID)));
        element(sb, "roomStatus", occupied(me.entityID) ? "Occupied" : "Empty");
        element(sb, "roomURL", roomUrl(room, host));
        element(sb, "roomPIN", room.pin);
        element(sb, "hasPIN", String.valueOf(!room.pin.isEmpty()));
        element(sb, "moderatorPIN", room.moderatorPIN);
        element(sb, "isLocked", String.valueOf(room.locked));
        sb.append("</ns1:Entity></ns1:MyAccountResponse>");
        return envelope(sb.toString());
    }

    private static String roomUrl(RoomState room, String host) {
        return "https://" + host + "/flex.html?roomdirect.html&key=" + room.roomKey;
    }

    private static void element(StringBuilder sb, String name, String value) {
        sb.append("<ns1:").append(name).append('>').append(escape(value == null ? "" : value)).append("</ns1:")
                .append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
