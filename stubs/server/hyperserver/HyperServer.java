// Stand-in for the app's Hyper server (see the class comment below); not part of the app.
package hyperserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Hyper (Library REST) server that the app signs in to and downloads cards from.
 * It reads its users, cards and settings from a data folder (server.json, users.json, cards.json)
 * and computes every answer from them: status, auth modes, OIDC endpoints, login (user and
 * password, guest, password change, OIDC tokens, the web sign-in page, which remembers a sign-in), session check, logout,
 * privileges, projects, the card list, card templates, cache info, paged card data (with instances),
 * deep-link search and the share preview image of a card's element.
 * Every request path starts with the server's library segment (e.g. /Library/api/status).
 * Start: java -cp gson-2.10.1.jar stubs/server/hyperserver/HyperServer.java stubs/server/data 8080
 */
public class HyperServer {
    private final JsonObject settings;
    private final JsonArray users;
    private final JsonArray cards;
    /**
     * Sessions live only in memory and never time out here: a token stays valid until DELETE
     * sessions or a restart, whereas a real server also ends idle sessions.
     */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> instances = new HashMap<>();
    /**
     * Remembered sign-ins have no expiry and the signIn cookie has no max age, so one lasts until
     * the browser drops the cookie or the server restarts.
     */
    private final Map<String, JsonObject> signIns = new HashMap<>();
    private HttpServer http;

    public HyperServer(Path dataDir) throws IOException {
        settings = read(dataDir.resolve("server.json")).getAsJsonObject();
        users = read(dataDir.resolve("users.json")).getAsJsonArray();
        cards = read(dataDir.resolve("cards.json")).getAsJsonArray();
    }

    public static void main(String[] args) throws IOException {
        new HyperServer(Path.of(args[0])).start(Integer.parseInt(args[1]));
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file));
    }

    /** Starts on the port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        return start("127.0.0.1", port);
    }

    /** Starts on the address that the host name resolves to and the port, and returns the port. */
    public int start(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static class Answer extends Exception {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Answer error(int status, String code, String message, String iServerCode) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        if (iServerCode != null) {
            e.addProperty("iServerCode", iServerCode);
        }
        return new Answer(status, e.toString());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            body = route(ex);
            if (body == null) {
                status = 204;
            }
        } catch (Answer a) {
            status = a.status;
            body = a.body;
        } catch (RuntimeException e) {
            status = 400;
            body = error(400, "ERR001", "Bad request: " + e, null).body;
        }
        // JSON in UTF-8, named with its charset as servers do. Pages and images set their own.
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        // Links in the data to the stand-in itself (such as images) name it as {stand-in}.
        if (body != null) {
            body = body.replace("{stand-in}", "http://127.0.0.1:" + http.getAddress().getPort());
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Routing is synchronized, so requests are answered one at a time, and the maps are only
     * touched under this lock.
     */
    private synchronized String route(HttpExchange ex) throws Answer, IOException {
        String[] p = ex.getRequestURI().getPath().split("/");
        // p[0] is empty, p[1] the library segment, p[2] "api" (or "auth" for the web login page)
        if (p.length == 4 && p[2].equals("auth")) {
            return webLogin(ex, p[1]);
        }
        if (p.length < 4 || !p[2].equals("api")) {
            throw error(404, "ERR004", "Not found", null);
        }
        String path = String.join("/", java.util.Arrays.copyOfRange(p, 3, p.length));
        String method = ex.getRequestMethod();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        switch (method + " " + path) {
            case "GET status":
                return obj("webVersion", settings.get("webVersion"), "iServerVersion", settings.get("iServerVersion"));
            case "GET auth/modes": {
                JsonObject saml = new JsonObject();
                saml.addProperty("isUsher", settings.get("usher").getAsBoolean());
                return obj("modes", settings.get("modes"), "dm", settings.get("defaultMode"),
                        "inactiveModes", new JsonArray(), "saml", saml);
            }
            case "GET auth/oidc/endpoints": {
                JsonArray iams = new JsonArray();
                iams.add(settings.get("oidc"));
                return obj("iams", iams);
            }
            case "POST auth/login":
                return login(ex, JsonParser.parseString(body(ex)).getAsJsonObject());
            case "POST auth/oidc/login":
                return oidcLogin(ex, JsonParser.parseString(body(ex)).getAsJsonObject());
            default:
                break;
        }
        if (path.startsWith("hyper/projects/") && path.endsWith("/image")) {
            return image(ex, card(p[7]), q.get("elementId"));
        }
        JsonObject session = session(ex);
        JsonObject user = session.getAsJsonObject("user");
        if (method.equals("DELETE") && path.equals("sessions")) {
            sessions.remove(ex.getRequestHeaders().getFirst("X-MSTR-AuthToken"));
            return null;
        }
        if (path.equals("sessions/userInfo")) {
            return obj("id", user.get("id"), "name", user.get("name"), "fullName", user.get("fullName"));
        }
        if (path.startsWith("privileges")) {
            return privileges(user, p.length > 4 ? Integer.parseInt(p[4]) : -1);
        }
        if (path.equals("projects")) {
            return settings.get("projects").toString();
        }
        if (path.equals("hyper/cards")) {
            return cardList(q);
        }
        if (path.startsWith("hyper/caches/")) {
            JsonObject card = card(p[5].split(",")[0]);
            // Only the first of the comma-separated card ids is answered, so cacheInfos always
            // holds one entry whatever the request lists, and lastUpdateTime is the card's
            // dateModified.
            return obj("cacheInfos", array(obj2("cacheId", cacheId(card), "lastUpdateTime", card.get("dateModified").getAsString())));
        }
        JsonObject card = card(p[5]);
        if (p.length == 6) {
            return template(card);
        }
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "-1"));
        if (p[6].equals("search")) {
            return search(card, JsonParser.parseString(body(ex)).getAsJsonObject(), offset, limit);
        }
        String instanceId = p.length > 7 ? p[7] : null;
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
            instances.put(instanceId, card.get("id").getAsString());
        } else if (!card.get("id").getAsString().equals(instances.get(instanceId))) {
            throw error(404, "ERR004", "Instance not found", null);
        }
        return page(card, card.getAsJsonArray("rows"), instanceId, offset, limit);
    }

    private String login(HttpExchange ex, JsonObject params) throws Answer {
        int mode = params.get("loginMode").getAsInt();
        if (!settings.getAsJsonArray("modes").contains(params.get("loginMode"))) {
            throw error(401, "ERR003", "Login mode not allowed", "-2147216959");
        }
        JsonObject user = null;
        for (JsonElement u : users) {
            JsonObject candidate = u.getAsJsonObject();
            boolean guest = candidate.has("guest") && candidate.get("guest").getAsBoolean();
            if (mode == 8 ? guest : !guest && candidate.get("name").getAsString().equals(params.get("username").getAsString())) {
                user = candidate;
            }
        }
        if (user == null || mode != 8 && !user.get("password").getAsString().equals(params.get("password").getAsString())) {
            throw error(401, "ERR003", "Wrong user name or password", "-2147216959");
        }
        boolean change = params.has("changePassword") && params.get("changePassword").getAsBoolean();
        if (change) {
            // The new password and the cleared expiry live only in memory; users.json is never
            // written, so a restart brings the old password and passwordExpired back, unlike a
            // server that keeps the change.
            user.addProperty("password", params.get("newPassword").getAsString());
            user.addProperty("passwordExpired", false);
        } else if (user.has("passwordExpired") && user.get("passwordExpired").getAsBoolean()) {
            throw error(401, "ERR003", "The password has expired", "-2147216960");
        }
        newSession(ex, user);
        return null;
    }

    private String newSession(HttpExchange ex, JsonObject user) {
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.add("user", user);
        sessions.put(token, session);
        ex.getResponseHeaders().set("X-MSTR-AuthToken", token);
        return token;
    }

    private JsonObject user(String name) throws Answer {
        for (JsonElement u : users) {
            if (u.getAsJsonObject().get("name").getAsString().equals(name)) {
                return u.getAsJsonObject();
            }
        }
        throw error(401, "ERR003", "Unknown user " + name, "-2147216959");
    }

    /** OIDC tokens for a session: the user is the id token's preferred_username (its signature is the IdP's concern). */
    private String oidcLogin(HttpExchange ex, JsonObject token) throws Answer {
        String[] jwt = token.get("id_token").getAsString().split("\\.");
        if (jwt.length < 2 || token.get("access_token").getAsString().isEmpty()) {
            throw error(401, "ERR003", "Invalid OIDC token", "-2147216959");
        }
        // The payload is decoded without checking aud or exp, which a server that accepts OIDC
        // tokens checks, so a token of any client or age signs in here.
        JsonObject claims = JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        newSession(ex, user(claims.get("preferred_username").getAsString()));
        return null;
    }

    /**
     * The web (SAML / proxy) sign-in page: a form; a valid post sets the iSession cookie the app waits for and,
     * as a sign-in provider does, a signIn cookie by which it remembers the sign-in. A later GET that carries a
     * remembered sign-in gets a new session cookie at once and is sent back to the page, which then shows who
     * is signed in.
     */
    private String webLogin(HttpExchange ex, String library) throws Answer, IOException {
        ex.getResponseHeaders().set("Content-Type", "text/html");
        // Cookies are name=value pairs as a query's are, split by ";".
        Map<String, String> cookies = query(String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())).replaceAll(";\\s*", "&"));
        JsonObject user = signIns.get(cookies.get("signIn"));
        JsonObject session = sessions.get(cookies.get("iSession"));
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, String> form = query(body(ex));
            user = user(form.get("username"));
            if (!user.has("password") || !user.get("password").getAsString().equals(form.get("password"))) {
                throw new Answer(401, "<html><body>Wrong user name or password</body></html>");
            }
            String signIn = UUID.randomUUID().toString();
            signIns.put(signIn, user);
            ex.getResponseHeaders().add("Set-Cookie", "signIn=" + signIn + "; Path=/" + library + "/auth");
            ex.getResponseHeaders().add("Set-Cookie", "iSession=" + newSession(ex, user) + "; Path=/" + library);
            return "<html><body>Signed in as " + user.get("name").getAsString() + "</body></html>";
        }
        if (session != null) {
            return "<html><body>Signed in as " + session.getAsJsonObject("user").get("name").getAsString() + "</body></html>";
        }
        if (user != null) {
            ex.getResponseHeaders().add("Set-Cookie", "iSession=" + newSession(ex, user) + "; Path=/" + library);
            ex.getResponseHeaders().set("Location", ex.getRequestURI().toString());
            throw new Answer(302, "");
        }
        return "<html><body><form method=\"post\"><input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }

    /** The share preview of a card's element: an SVG with the element's name and metric values. */
    private static String image(HttpExchange ex, JsonObject card, String elementId) throws Answer {
        for (JsonElement r : card.getAsJsonArray("rows")) {
            JsonObject element = r.getAsJsonObject().getAsJsonObject("element");
            if (element.get("id").getAsString().startsWith("h" + elementId + ";")) {
                StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"400\" height=\"200\" viewBox=\"0 0 400 200\">");
                int y = 30;
                svg.append("<text x=\"10\" y=\"").append(y).append("\">").append(card.get("name").getAsString())
                        .append(": ").append(element.get("name").getAsString()).append("</text>");
                for (Map.Entry<String, JsonElement> m : r.getAsJsonObject().getAsJsonObject("metrics").entrySet()) {
                    y += 30;
                    svg.append("<text x=\"10\" y=\"").append(y).append("\">").append(m.getKey()).append(" ")
                            .append(m.getValue().getAsJsonObject().get("fv").getAsString()).append("</text>");
                }
                ex.getResponseHeaders().set("Content-Type", "image/svg+xml");
                return svg.append("</svg>").toString();
            }
        }
        throw error(404, "ERR004", "Element " + elementId + " not found", null);
    }

    private JsonObject session(HttpExchange ex) throws Answer {
        JsonObject session = sessions.get(ex.getRequestHeaders().getFirst("X-MSTR-AuthToken"));
        if (session == null) {
            throw error(401, "ERR009", "The session is not valid", null);
        }
        return session;
    }

    private String privileges(JsonObject user, int id) {
        JsonArray held = user.has("privileges") ? user.getAsJsonArray("privileges") : new JsonArray();
        if (id == -1) {
            return obj("privileges", held);
        }
        // Every project gets the same answer, the user-level one, so a privilege cannot differ
        // between projects here as a real server's per-project answers can.
        boolean allowed = held.contains(new com.google.gson.JsonPrimitive(id));
        JsonArray projects = new JsonArray();
        for (JsonElement project : settings.getAsJsonArray("projects")) {
            projects.add(obj2("id", project.getAsJsonObject().get("id").getAsString(), "isAllowed", allowed));
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("isUserLevelAllowed", allowed);
        result.add("projects", projects);
        return result.toString();
    }

    private String cardList(Map<String, String> q) {
        boolean certifiedOnly = Boolean.parseBoolean(q.get("certifiedOnly"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "-1"));
        JsonArray result = new JsonArray();
        for (JsonElement c : cards) {
            JsonObject card = c.getAsJsonObject();
            boolean certified = card.get("certified").getAsBoolean();
            if ((certifiedOnly && !certified) || (limit >= 0 && result.size() >= limit)) {
                continue;
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"id", "name", "description", "projectId", "dateCreated", "dateModified", "owner"}) {
                info.add(key, card.get(key));
            }
            info.addProperty("type", 55);
            info.addProperty("subtype", 14081);
            info.addProperty("version", cacheId(card));
            // dateCertified is simply the card's dateModified, and the version is the same hash as
            // cacheId.
            info.add("certifiedInfo", obj2("certified", certified, "dateCertified", card.get("dateModified").getAsString()));
            result.add(info);
        }
        JsonObject list = new JsonObject();
        list.addProperty("totalItems", result.size());
        list.add("result", result);
        return list.toString();
    }

    private JsonObject card(String id) throws Answer {
        for (JsonElement c : cards) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        throw error(404, "ERR004", "Card " + id + " not found", null);
    }

    private static String cacheId(JsonObject card) {
        // The cache id is a hash of dateModified and the rows, so it changes only when cards.json
        // changes and the server restarts, never because a cache was refreshed.
        return Integer.toHexString((card.get("dateModified").getAsString() + card.get("rows")).hashCode());
    }

    private static String template(JsonObject card) {
        JsonObject t = new JsonObject();
        for (String key : new String[]{"id", "name", "description", "projectId", "template"}) {
            t.add(key, card.get(key));
        }
        return t.toString();
    }

    /** The rows [offset, offset + limit) of the card's data, with the card's definition and paging. */
    private static String page(JsonObject card, JsonArray rows, String instanceId, int offset, int limit) {
        int total = rows.size();
        int end = limit < 0 ? total : Math.min(total, offset + limit);
        JsonArray children = new JsonArray();
        for (int i = offset; i < end; i++) {
            children.add(rows.get(i));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("total", total);
        paging.addProperty("current", children.size());
        paging.addProperty("offset", offset);
        paging.addProperty("limit", limit < 0 ? total : limit);
        paging.addProperty("prev", Math.max(0, offset - Math.max(limit, 0)));
        paging.addProperty("next", end);
        JsonObject root = new JsonObject();
        root.add("children", children);
        JsonObject data = new JsonObject();
        data.add("paging", paging);
        data.add("root", root);
        JsonObject result = new JsonObject();
        result.add("id", card.get("id"));
        result.add("name", card.get("name"));
        result.addProperty("instanceId", instanceId);
        result.addProperty("cacheId", cacheId(card));
        result.add("definition", card.get("definition"));
        result.add("data", data);
        return result.toString();
    }

    /** The card's rows whose element is one of the filter's element ids. */
    private static String search(JsonObject card, JsonObject filter, int offset, int limit) {
        JsonArray ids = new JsonArray();
        for (JsonElement condition : filter.getAsJsonObject("operator").getAsJsonArray("conditions")) {
            JsonObject c = condition.getAsJsonObject();
            if (c.has("elements") && !c.get("elements").isJsonNull()) {
                for (JsonElement e : c.getAsJsonArray("elements")) {
                    ids.add(e.getAsJsonObject().get("id"));
                }
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement row : card.getAsJsonArray("rows")) {
            if (ids.contains(row.getAsJsonObject().getAsJsonObject("element").get("id"))) {
                found.add(row);
            }
        }
        // Search opens no instance: its page carries an empty instanceId.
        return page(card, found, "", offset, limit);
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : new Gson().toJsonTree(kv[i + 1]));
        }
        return o.toString();
    }

    private static JsonObject obj2(String k1, Object v1, String k2, Object v2) {
        return JsonParser.parseString(obj(k1, v1, k2, v2)).getAsJsonObject();
    }
}
