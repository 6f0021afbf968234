// Stand-in for the OIDC identity provider that the app signs in with (see the class comment below); not part of the app.
package hyperserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the OIDC identity provider named by the server's OIDC endpoints (server.json "oidc").
 * HTTPS only, as the app's OIDC client requires, with a certificate for 127.0.0.1 made by keytool at
 * start (sslContext() trusts it). The users and passwords are the server's (users.json).
 * GET /idp/authorize shows a sign-in form; its POST checks the user and redirects to the client's
 * redirect URI with a one-time code (or error=access_denied). POST /idp/token exchanges the code
 * (PKCE S256 checked) or a refresh token for tokens: an access token and an id_token signed with
 * HS256 whose aud is the client id, nonce the authorization request's, iat now and exp in an hour,
 * and preferred_username the user's name (which the server's OIDC login takes).
 * It also stands in for the hosted trial service that the app asks at
 * https://{prod|stg|dev}.cloud-one.example (the certificate names these too), sending an access
 * token that this provider issued in x-mstr-mcitoken: GET /api/users names the token's user and
 * e-mail (users.json); GET /api/environments lists the environments of environments.json, each with
 * its expirationTime. Like a licence server's stand-in, it always answers that the trial has ended
 * (a day ago); only a test's own call to setDaysLeft sets days left.
 * Start: java -cp gson-2.10.1.jar stubs/server/hyperserver/IdentityProvider.java stubs/server/data 8443
 */
public class IdentityProvider {
    private final JsonArray users;
    private final Map<String, Map<String, String>> codes = new HashMap<>();
    private final Map<String, Map<String, String>> refreshTokens = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final JsonArray environments;
    private final KeyStore store;
    private Integer daysLeft;
    /**
     * The HS256 key is random per start and is given to no client or key endpoint, so nothing
     * outside can verify the id_token signature, whereas a provider lets clients fetch or share
     * its keys.
     */
    private final byte[] signingKey = new byte[32];
    private final SSLContext ssl;
    private HttpsServer https;
    private String issuer;

    public IdentityProvider(Path dataDir) throws IOException, GeneralSecurityException, InterruptedException {
        users = JsonParser.parseString(Files.readString(dataDir.resolve("users.json"))).getAsJsonArray();
        environments = JsonParser.parseString(Files.readString(dataDir.resolve("environments.json"))).getAsJsonArray();
        new SecureRandom().nextBytes(signingKey);
        // A new key pair and self-signed certificate each start, valid for two days: a trust store
        // from writeTrustStore or a context from sslContext fits only this instance, and after two
        // days of running the certificate has expired, where a provider serves a renewed one from
        // a known authority.
        store = selfSignedKeyStore();
        ssl = sslContext(store);
    }

    public static void main(String[] args) throws Exception {
        new IdentityProvider(Path.of(args[0])).start(Integer.parseInt(args[1]));
    }

    /** A key store with a new key and certificate for 127.0.0.1 and the trial service's names, made by the JDK's keytool. */
    private static KeyStore selfSignedKeyStore() throws IOException, GeneralSecurityException, InterruptedException {
        Path file = Files.createTempFile("idp", ".p12");
        Files.delete(file);
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "idp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:prod.cloud-one.example,dns:stg.cloud-one.example,dns:dev.cloud-one.example", "-storetype", "PKCS12",
                "-keystore", file.toString(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file.toFile())) {
            store.load(in, "changeit".toCharArray());
        }
        Files.delete(file);
        return store;
    }

    private static SSLContext sslContext(KeyStore store) throws GeneralSecurityException {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    /** Serves and trusts the provider's certificate. */
    public SSLContext sslContext() {
        return ssl;
    }

    /** Writes a PKCS12 trust store (password changeit) holding the certificate, for clients that read javax.net.ssl.trustStore. */
    public void writeTrustStore(Path file) throws IOException, GeneralSecurityException {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("idp", store.getCertificate("idp"));
        try (OutputStream out = Files.newOutputStream(file)) {
            trust.store(out, "changeit".toCharArray());
        }
    }

    /** Starts on the port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        return start("127.0.0.1", port);
    }

    /** Starts on the address that the host name resolves to and the port, and returns the port. */
    public int start(String host, int port) throws IOException {
        https = HttpsServer.create(new InetSocketAddress(host, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/idp/", this::handle);
        https.createContext("/api/", this::handle);
        https.start();
        issuer = "https://" + host + ":" + https.getAddress().getPort() + "/idp";
        return https.getAddress().getPort();
    }

    /** For a test only: the trial ends in this many days (a started day counts whole). */
    public void setDaysLeft(int days) {
        daysLeft = days;
    }

    public void stop() {
        https.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        boolean post = ex.getRequestMethod().equals("POST");
        Map<String, String> body = post ? form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : Map.of();
        JsonObject tokenUser = user(accessTokens.get(ex.getRequestHeaders().getFirst("x-mstr-mcitoken")));
        try {
            if (path.equals("/idp/authorize") && !post) {
                send(ex, 200, "text/html", "<html><body><form method=\"post\"><input name=\"username\">"
                        + "<input name=\"password\" type=\"password\"><button type=\"submit\">Sign in</button></form></body></html>");
            } else if (path.equals("/idp/authorize")) {
                authorize(ex, query, body);
            } else if (path.equals("/idp/token") && post) {
                send(ex, 200, "application/json", token(body));
            } else if (path.startsWith("/api/") && tokenUser == null) {
                send(ex, 401, "application/json", "{\"error\":\"invalid_token\"}");
            } else if (path.equals("/api/users") && !post) {
                JsonObject answer = new JsonObject();
                answer.addProperty("Name", tokenUser.get("fullName").getAsString());
                answer.addProperty("Email", tokenUser.has("email") ? tokenUser.get("email").getAsString() : "");
                send(ex, 200, "application/json", answer.toString());
            } else if (path.equals("/api/environments") && !post) {
                send(ex, 200, "application/json", environments().toString());
            } else {
                send(ex, 404, "application/json", "{\"error\":\"not_found\"}");
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, "application/json", "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    /** The sign-in form's post: a known user with the right password gets a code, anyone else access_denied. */
    private void authorize(HttpExchange ex, Map<String, String> request, Map<String, String> form) throws IOException {
        JsonObject user = user(form.get("username"));
        String answer;
        if (user != null && user.has("password") && user.get("password").getAsString().equals(form.get("password"))) {
            String code = UUID.randomUUID().toString();
            Map<String, String> grant = new HashMap<>(request);
            grant.put("username", user.get("name").getAsString());
            codes.put(code, grant);
            answer = "code=" + code;
        } else {
            answer = "error=access_denied&error_description=" + URLEncoder.encode("Wrong user name or password", StandardCharsets.UTF_8);
        }
        if (request.containsKey("state")) {
            answer += "&state=" + URLEncoder.encode(request.get("state"), StandardCharsets.UTF_8);
        }
        // client_id, response_type and redirect_uri are taken as given: the browser goes to
        // whatever redirect_uri the request names, while a provider only redirects to a URI
        // registered for the client.
        ex.getResponseHeaders().set("Location", request.get("redirect_uri") + "?" + answer);
        send(ex, 302, "text/html", "");
    }

    private String token(Map<String, String> form) {
        Map<String, String> grant;
        if ("authorization_code".equals(form.get("grant_type"))) {
            // Codes have no lifetime and end only when exchanged, and a code is used up even when
            // the checks below fail; providers also expire unused codes within minutes.
            grant = codes.remove(form.get("code"));
            if (grant == null || !grant.get("client_id").equals(form.get("client_id"))
                    || !grant.get("redirect_uri").equals(form.get("redirect_uri"))
                    || grant.containsKey("code_challenge") && !grant.get("code_challenge").equals(s256(form.get("code_verifier")))) {
                throw new IllegalArgumentException("invalid_grant");
            }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            grant = refreshTokens.get(form.get("refresh_token"));
            if (grant == null || !grant.get("client_id").equals(form.get("client_id"))) {
                throw new IllegalArgumentException("invalid_grant");
            }
            grant = new HashMap<>(grant);
            grant.remove("nonce");
        } else {
            throw new IllegalArgumentException("unsupported_grant_type");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", issuer);
        claims.addProperty("sub", user(grant.get("username")).get("id").getAsString());
        claims.addProperty("aud", grant.get("client_id"));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        claims.addProperty("preferred_username", grant.get("username"));
        if (grant.containsKey("nonce")) {
            claims.addProperty("nonce", grant.get("nonce"));
        }
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, grant);
        String accessToken = UUID.randomUUID().toString();
        // Access tokens stay valid until restart although expires_in says an hour; /api checks
        // only that the token is known.
        accessTokens.put(accessToken, grant.get("username"));
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", accessToken);
        tokens.addProperty("token_type", "Bearer");
        tokens.addProperty("expires_in", 3600);
        tokens.addProperty("refresh_token", refreshToken);
        tokens.addProperty("id_token", jwt(claims));
        if (grant.containsKey("scope")) {
            tokens.addProperty("scope", grant.get("scope"));
        }
        return tokens.toString();
    }

    /** The environments with the time each trial ends: a day ago, or as the test set, counted from now. */
    private JsonObject environments() {
        long day = 24L * 60 * 60 * 1000;
        long end = daysLeft == null ? System.currentTimeMillis() - day : System.currentTimeMillis() + (daysLeft - 1) * day + day / 2;
        JsonArray list = new JsonArray();
        for (JsonElement e : environments) {
            JsonObject environment = e.getAsJsonObject().deepCopy();
            // Every environment gets the same expirationTime, replacing any that environments.json
            // holds: with no setDaysLeft it is now minus a day; with 3 days left, now plus 2.5
            // days; with 1, now plus half a day.
            environment.addProperty("expirationTime", end);
            list.add(environment);
        }
        JsonObject answer = new JsonObject();
        answer.add("environments", list);
        return answer;
    }

    private String jwt(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return signed + "." + b64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.US_ASCII)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String s256(String verifier) {
        if (verifier == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject user(String name) {
        for (JsonElement u : users) {
            if (u.getAsJsonObject().get("name").getAsString().equals(name)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
