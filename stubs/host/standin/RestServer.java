/*
 * Stand-in for the REST schedule server of webservice.ApiClient: under
 * http://127.0.0.1:8089/admin/services/rest/base/ it answers POST authenticate (sets the JSESSIONID
 * cookie the later calls must carry), GET date (Jalali yyyy/MM/dd), GET time (HH:mm:ss),
 * GET users/{id}/schedules?from&to&mibevoUserName and PUT schedules/{groupId}/status, from the
 * classpath resource schedules.json (accounts, meetings, their groups' participants). Meeting days
 * are given there as offsets from the server's today, so the data stays current.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RestServer {

    static final int PORT = 8089;
    static final String PREFIX = "/admin/services/rest/base/";

    // ---- data file (schedules.json) ----
    static final class Account {
        String id, username, password;
    }

    static final class Participant {
        String name, userName;
        boolean starred;
    }

    static final class Group {
        long groupId;
        List<Participant> participants = new ArrayList<>();
    }

    static final class Meeting {
        long id, groupId, hostId;
        String name, moderatorName, ownerName, startTime, endTime, url, pin;
        int type;
        /** days from the server's today */
        int day, endDay;
    }

    static final class Data {
        String timeZone;
        List<Account> accounts = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Meeting> meetings = new ArrayList<>();
    }

    private static Data data;
    /** JSESSIONID -> account */
    private static final Map<String, Account> sessions = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static HttpServer server;

    private RestServer() {
    }

    public static synchronized void start() {
        if (server != null)
            return;
        try {
            load();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            s.createContext(PREFIX, RestServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "rest-standin");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("REST stand-in could not start", e);
        }
    }

    public static synchronized void reset() {
        load();
    }

    /** The base URL ApiClient must be given (system property calvotra.api.url). */
    public static String url() {
        return "http://127.0.0.1:" + PORT + PREFIX;
    }

    private static synchronized void load() {
        InputStream in = RestServer.class.getClassLoader().getResourceAsStream("schedules.json");
        if (in == null)
            throw new IllegalStateException("classpath resource schedules.json not found");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        sessions.clear();
    }

    // ---- HTTP ----

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        int status;
        JsonObject answer;
        String cookie = null;
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            String method = exchange.getRequestMethod();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            synchronized (RestServer.class) {
                Matcher schedules = Pattern.compile("users/\\d+/schedules").matcher(path);
                Matcher groupStatus = Pattern.compile("schedules/(\\d+)/status").matcher(path);
                Account account = sessions.get(sessionId(exchange.getRequestHeaders().getFirst("Cookie")));
                if (!path.equals("authenticate") && !path.equals("date") && !path.equals("time")
                        && !schedules.matches() && !groupStatus.matches()) {
                    status = 404;
                    answer = error("No such service: " + path);
                } else if (!method.equals(path.equals("authenticate") ? "POST"
                        : groupStatus.matches() ? "PUT" : "GET")) {
                    status = 405;
                    answer = error(method + " not allowed on " + path);
                } else if (path.equals("authenticate")) {
                    account = authenticate(new String(body, StandardCharsets.UTF_8));
                    if (account == null) {
                        status = 401;
                        answer = error("Wrong username or password");
                    } else {
                        cookie = newSession(account);
                        status = 200;
                        answer = success();
                        JsonObject result = new JsonObject();
                        result.addProperty("id", account.id);
                        result.addProperty("username", account.username);
                        answer.add("result", result);
                    }
                } else if (account == null) {
                    status = 401;
                    answer = error("Not authenticated");
                } else if (path.equals("date")) {
                    status = 200;
                    answer = value(jalali(today()));
                } else if (path.equals("time")) {
                    status = 200;
                    answer = value(now().toLocalTime().withNano(0).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
                    JsonObject result = new JsonObject();
                    result.addProperty("id", account.id);
                    answer.add("result", result);
                } else if (schedules.matches()) {
                    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                    int from = dateKey(query.get("from"));
                    int to = dateKey(query.get("to"));
                    String user = query.get("mibevoUserName");
                    if (from < 0 || to < 0 || user == null || user.isEmpty()) {
                        status = 400;
                        answer = error("from, to (yyyy/MM/dd) and mibevoUserName are required");
                    } else {
                        status = 200;
                        JsonArray items = meetings(from, to, user);
                        answer = success();
                        JsonObject value = new JsonObject();
                        value.add("value", items);
                        answer.add("data", value);
                    }
                } else {
                    Group group = group(Long.parseLong(groupStatus.group(1)));
                    if (group == null) {
                        status = 404;
                        answer = error("No schedule group " + groupStatus.group(1));
                    } else {
                        status = 200;
                        JsonArray participants = new JsonArray();
                        for (Participant p : group.participants) {
                            JsonObject item = new JsonObject();
                            item.addProperty("name", p.name);
                            item.addProperty("starred", p.starred);
                            participants.add(item);
                        }
                        answer = success();
                        JsonObject d = new JsonObject();
                        d.add("participants", participants);
                        answer.add("data", d);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = error(String.valueOf(e));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        if (cookie != null)
            exchange.getResponseHeaders().set("Set-Cookie", "JSESSIONID=" + cookie + "; Path=/admin; HttpOnly");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static Account authenticate(String body) {
        JsonObject credentials;
        try {
            credentials = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        String username = string(credentials, "username"), password = string(credentials, "password");
        for (Account a : data.accounts)
            if (a.username.equals(username) && a.password.equals(password))
                return a;
        return null;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String newSession(Account account) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 16; i++)
            id.append(String.format("%02X", random.nextInt(256)));
        sessions.put(id.toString(), account);
        return id.toString();
    }

    private static String sessionId(String cookieHeader) {
        if (cookieHeader == null)
            return null;
        for (String part : cookieHeader.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("JSESSIONID"))
                return pair[1];
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null)
            return map;
        for (String part : raw.split("&")) {
            String[] pair = part.split("=", 2);
            map.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length < 2 ? "" : URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "SUCCESS");
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ERROR");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject value(String value) {
        JsonObject o = success();
        JsonObject d = new JsonObject();
        d.addProperty("value", value);
        o.add("data", d);
        return o;
    }

    private static Group group(long groupId) {
        for (Group g : data.groups)
            if (g.groupId == groupId)
                return g;
        return null;
    }

    // ---- meetings ----

    /** The user's meetings that touch the days from..to (yyyyMMdd Jalali keys), by start. */
    private static JsonArray meetings(int from, int to, String userName) {
        LocalDate today = today();
        LocalDateTime now = now();
        List<Meeting> chosen = new ArrayList<>();
        for (Meeting m : data.meetings) {
            Group g = group(m.groupId);
            boolean member = false;
            if (g != null)
                for (Participant p : g.participants)
                    member |= userName.equals(p.userName);
            int start = dateKey(jalali(today.plusDays(m.day))), end = dateKey(jalali(today.plusDays(m.endDay)));
            if (member && start <= to && end >= from)
                chosen.add(m);
        }
        chosen.sort(Comparator.comparingInt((Meeting m) -> m.day).thenComparing(m -> m.startTime));
        JsonArray items = new JsonArray();
        for (Meeting m : chosen) {
            LocalDateTime begins = today.plusDays(m.day).atTime(LocalTime.parse(m.startTime));
            LocalDateTime ends = today.plusDays(m.endDay).atTime(LocalTime.parse(m.endTime));
            JsonObject item = new JsonObject();
            item.addProperty("id", m.id);
            item.addProperty("groupId", m.groupId);
            item.addProperty("hostId", m.hostId);
            item.addProperty("name", m.name);
            item.addProperty("moderatorName", m.moderatorName);
            item.addProperty("ownerName", m.ownerName);
            item.addProperty("time", m.startTime);
            item.addProperty("date", jalali(today.plusDays(m.day)));
            item.addProperty("endDate", jalali(today.plusDays(m.endDay)));
            item.addProperty("startTime", m.startTime);
            item.addProperty("endTime", m.endTime);
            item.addProperty("url", m.url);
            item.addProperty("pin", m.pin);
            item.addProperty("type", m.type);
            item.addProperty("started", !now.isBefore(begins));
            item.addProperty("ended", !now.isBefore(ends));
            items.add(item);
        }
        return items;
    }

    private static ZoneId zone() {
        return data.timeZone == null ? ZoneId.systemDefault() : ZoneId.of(data.timeZone);
    }

    private static LocalDateTime now() {
        return LocalDateTime.now(zone());
    }

    private static LocalDate today() {
        return LocalDate.now(zone());
    }

    /** yyyy/MM/dd (ASCII or Persian digits, parts padded or not) as yyyyMMdd, or -1. */
    private static int dateKey(String date) {
        if (date == null)
            return -1;
        StringBuilder ascii = new StringBuilder();
        for (char c : date.trim().toCharArray())
            ascii.append(c >= '\u06F0' && c <= '\u06F9' ? (char) ('0' + c - '\u06F0')
                    : c >= '\u0660' && c <= '\u0669' ? (char) ('0' + c - '\u0660') : c);
        String[] parts = ascii.toString().split("/");
        try {
            if (parts.length != 3)
                return -1;
            int y = Integer.parseInt(parts[0]), m = Integer.parseInt(parts[1]), d = Integer.parseInt(parts[2]);
            return m < 1 || m > 12 || d < 1 || d > 31 ? -1 : y * 10000 + m * 100 + d;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The Jalali (Persian calendar) date of a Gregorian date, as yyyy/MM/dd. */
    static String jalali(LocalDate date) {
        int[] monthStarts = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
        int gy = date.getYear(), gm = date.getMonthValue(), gd = date.getDayOfMonth();
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStarts[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        // ASCII digits whatever the default locale of this JVM (the app sets its own, e.g. fa).
        return String.format(Locale.ROOT, "%04d/%02d/%02d", jy, jm, jd);
    }
}
