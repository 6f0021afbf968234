/*
 * Tracks one SessionInfo per server, keyed by a name:port/path string, and persists the sessions
 * with their cookies as a single JSON string in encrypted preferences. The constructor loads that
 * cache, first moving any copy left in default preferences into the encrypted ones. Restoring puts
 * each session back in the map and each cookie list back into the shared cookie store.
 * saveSessions rebuilds the cache from the configured server list, and handleSetCookies edits the
 * stored string in place when responses set new cookies. The map is guarded by its own monitor,
 * while loading and saving share a separate lock.
 */
package dossier;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.collect.ImmutableMap;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import app.injection.HyperSdk;
import cookies.CookieStore;
import cookies.CookieStoreManager;

public class DossierSessionManager {
    private Context context;

    /**
     * Builds the map key: name "host", port 443 and path "lib" give "host:443/lib". Null settings
     * give "", which no stored session uses because putSession rejects empty keys.
     */
    private static String serverKey(MobileServerSettings mobileServerSettings) {
        if (mobileServerSettings == null) {
            return "";
        }
        return mobileServerSettings.getName() + ":" + mobileServerSettings.getPort() + "/" + mobileServerSettings.getPath();
    }

    /**
     * Cuts at the first colon, so "host:8080" gives "host". Text without a colon comes back whole,
     * and null gives "".
     */
    public static String stripPort(String serverNameAndPort) {
        if (serverNameAndPort != null) {
            int indexOf = serverNameAndPort.indexOf(":");
            if (indexOf >= 0 && indexOf < serverNameAndPort.length()) {
                return serverNameAndPort.substring(0, indexOf);
            }
            return serverNameAndPort;
        }
        return "";
    }

    private String getCleanupCache() {
        return sessionPrefs.getString("session_cleanup_cache", "");
    }

    /**
     * Returns the text between the first mustCookie and the next semicolon: "a=1;
     * mstrRememberMe=xyz; p=/" with "mstrRememberMe=" gives "xyz", since the first substring
     * leaves "xyz; p=/". An empty input is returned unchanged.
     */
    public static String extractCookieValue(String tempVar, String mustCookie) {
        if (!"".equals(tempVar)) {
            tempVar = tempVar.substring(tempVar.indexOf(mustCookie) + mustCookie.length());
            tempVar = tempVar.substring(0, tempVar.indexOf(";"));
        }
        return tempVar;
    }

    /**
     * Parses jsonCookies as an array of Set-Cookie strings and saves them in the shared store
     * under serverUrl; stripPort only checks that a host part exists. On a malformed entry the
     * loop stops, but cookies parsed before it are still saved.
     */
    public static void storeCookies(String serverUrl, String jsonCookies) {
        String server = stripPort(serverUrl);
        if (jsonCookies != null && jsonCookies.length() > 0 && server != null && server.length() > 0) {
            ArrayList<Cookie> cookies = new ArrayList<>();
            try {
                JSONArray listArray = new JSONArray(jsonCookies);
                for (int index = 0; index < listArray.length(); index++) {
                    String cookieString = listArray.getString(index);
                    cookies.add(Cookie.parse(HttpUrl.parse(serverUrl), cookieString));
                }
            } catch (JSONException e) { }
            if (cookies.size() > 0) {
                CookieStoreManager.getCookieStore().saveCookies(HttpUrl.parse(serverUrl), cookies);
            }
        }
    }

    /**
     * Guarded by synchronizing on the map itself, not on lock.
     */
    private final HashMap<String, SessionInfo> sessionsByServer = new HashMap<>();
    private final HashMap<String, DossierException> errorsByServer = new HashMap<>();
    private androidx.security.crypto.EncryptedSharedPreferences sessionPrefs;
    /**
     * Keeps loadSessions and saveSessions from running at the same time.
     */
    private final Object lock = new Object();

    protected DossierSessionManager(Context context, androidx.security.crypto.EncryptedSharedPreferences encryptedSessionSharedPreferences) {
        this.context = context;
        sessionPrefs = encryptedSessionSharedPreferences;
        // Loading here means the map is already filled when the manager is handed out.
        loadSessions();
    }

    /**
     * A null or empty id or key is ignored, and a null remember-me value is stored as "". A later
     * put for the same key replaces the earlier session. shouldSave false lets restoreSessions
     * fill the map without writing the cache back for every entry.
     */
    private void putSession(String server, String sesionId, String identityToken, String mstrRememberMe, boolean shouldSave) {
        if (sesionId == null || sesionId.isEmpty() || server == null || server.isEmpty()) {
            return;
        }

        SessionInfo sessionInfo = new SessionInfo("", sesionId, identityToken, mstrRememberMe == null ? "" : mstrRememberMe);

        synchronized (sessionsByServer) {
            sessionsByServer.put(server, sessionInfo);
        }
        if (shouldSave) {
            saveSessions();
        }
    }

    /**
     * Drops only the in-memory entry; the persisted cache keeps it until the next saveSessions.
     */
    private void removeSession(MobileServerSettings mobileServerSettings, boolean shouldRemoveCookie) {
        if (mobileServerSettings == null) {
            return;
        }

        String sessionKey = serverKey(mobileServerSettings);
        synchronized (sessionsByServer) {
            sessionsByServer.remove(sessionKey);
        }
        if (shouldRemoveCookie) {
            CookieStoreManager.clearCookies(mobileServerSettings);
        }
    }

    /**
     * Expects an object mapping each server URL to its token, cookie and optional identity token,
     * as saveSessions writes it. The remember-me value is read from the cookie text. The key is
     * normalised from the URL plus a trailing slash so that it matches serverKey. A JSON error
     * stops the loop and keeps the entries restored before it.
     */
    private void restoreSessions(String cache) {
        try {
            JSONObject object = new JSONObject(cache);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String serverUrl = keys.next();
                JSONObject object1 = object.getJSONObject(serverUrl);
                String sessionId = object1.getString("X-MSTR-AuthToken");
                String cookies = object1.optString("cookie", null);
                String identityToken = object1.optString("X-MSTR-IdentityToken", null);
                String mstrRememberMeValue = "";
                if (cookies.contains("mstrRememberMe=")) {
                    mstrRememberMeValue = extractCookieValue(cookies, "mstrRememberMe=");
                }
                if (sessionId != null) {
                    String sessionKey = normalizeServerUrl(serverUrl + "/");
                    putSession(sessionKey, sessionId, identityToken, mstrRememberMeValue, false);
                    storeCookies(serverUrl, cookies);
                }
            }
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    private void saveCleanupCache(String sessionString) {
        sessionPrefs.edit().putString("session_cleanup_cache", sessionString).apply();
    }

    /**
     * Needs a MobileServerSettings under "server"; without that key the result holds only an
     * "error" entry with a DossierException. A found session gives its token and remember-me
     * value, and when i is 1 the lookup is tried once more. With no session the result is an empty
     * mutable map.
     */
    public Map<String, Object> getAuthHeaders(Map<String, Object> params, int i) {
        if (!params.containsKey("server")) {
            return ImmutableMap.of("error", new DossierException("server is null"));
        }

        MobileServerSettings server = (MobileServerSettings) params.get("server");
        SessionInfo session = getSession(server);
        if (session != null) {
            return ImmutableMap.of("X-MSTR-AuthToken", session.getSessionId(), "mstrRememberMe", session.getMstrRememberMe());
        } else if (i == 1) {
            session = getSession(server);
            if (session != null) {
                return ImmutableMap.of("X-MSTR-AuthToken", session.getSessionId(), "mstrRememberMe", session.getMstrRememberMe());
            }
        }

        return new HashMap<>();
    }

    public SessionInfo getSession(MobileServerSettings mobileServerSettings) {
        if (mobileServerSettings == null) {
            return null;
        }
        String mobileServerKey = serverKey(mobileServerSettings);
        synchronized (sessionsByServer) {
            return sessionsByServer.get(mobileServerKey);
        }
    }

    /**
     * Also clears the server's cookies; the persisted cache is not rewritten here.
     */
    public void clearSession(Map<String, Object> connectionParameters) {
        removeSession((MobileServerSettings) connectionParameters.get("server"), true);
    }

    /**
     * Saves at once, so the cache is rewritten with the new session and the server's current
     * cookies; no identity token is stored.
     */
    public void addSession(MobileServerSettings mobileServerSettings, String sesionId, String mstrRememberMe) {
        if (sesionId == null || sesionId.isEmpty()) {
            return;
        }
        if (mobileServerSettings == null) {
            return;
        }
        String sessionKey = serverKey(mobileServerSettings);
        putSession(sessionKey, sesionId, null, mstrRememberMe, true);
    }

    /**
     * Only servers in the current config list are cleared, each with its cookies, and then the
     * cache is rewritten from what remains.
     */
    public void clearAllSessions() {
        ArrayList<MobileServerSettings> servers = MobileConfig.getInstance().getServerList();
        Iterator<MobileServerSettings> iterator = servers.iterator();

        while (iterator.hasNext()) {
            MobileServerSettings mobileServerSettings = iterator.next();
            removeSession(mobileServerSettings, true);
        }
        saveSessions();
    }

    /**
     * Returns early once the map holds any entry, so only the first call loads. A cache in default
     * preferences takes precedence over the encrypted one: it is restored, copied across and then
     * removed, so the move happens once.
     */
    public void loadSessions() {
        synchronized (lock) {

            if (sessionsByServer != null && sessionsByServer.size() > 0) {
                return;
            }

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String legacyCache = sharedPref.getString("session_cleanup_cache", null);
            String newCache = getCleanupCache();

            // A cache left in the default preferences is moved into the encrypted ones
            if (legacyCache != null && legacyCache.length() > 0) {
                restoreSessions(legacyCache);
                saveCleanupCache(legacyCache);
                sharedPref.edit()
                        .remove("session_cleanup_cache")
                        .apply();
            } else if (!newCache.equals("")) {
                restoreSessions(newCache);
            }
        }
    }

    /**
     * Rebuilds the whole cache, so sessions for servers not in the config list are dropped from
     * it. Each entry is keyed by the base URL and holds the token, the identity token when set,
     * and the store's cookies as strings. A JSON error skips only that server.
     */
    public void saveSessions() {
        synchronized (lock) {
            ArrayList<MobileServerSettings> servers = MobileConfig.getInstance().getServerList();
            CookieStore cookieManager = CookieStoreManager.getCookieStore();
            JSONObject cache = new JSONObject();


            for (int i = 0; i < servers.size(); i++) {
                MobileServerSettings mobileServerSettings = servers.get(i);
                SessionInfo sessionInfo = getSession(mobileServerSettings);

                if (sessionInfo != null && sessionInfo.getSessionId() != null) {
                    String serverUrl = mobileServerSettings.getBaseURL();

                    try {
                        List<Cookie> serverCookies = cookieManager.loadCookies(HttpUrl.parse(serverUrl));
                        JSONArray cookieCache = new JSONArray();

                        if (serverCookies != null) {
                            for (int i2 = 0; i2 < serverCookies.size(); i2++) {
                                cookieCache.put(i2, serverCookies.get(i2).toString());
                            }
                        }

                        JSONObject serverCache = new JSONObject();

                        serverCache.put("X-MSTR-AuthToken", sessionInfo.getSessionId());

                        if (sessionInfo.getIdentityToken() != null) {
                            serverCache.put("X-MSTR-IdentityToken", sessionInfo.getIdentityToken());
                        }

                        serverCache.put("cookie", cookieCache);

                        cache.put(serverUrl, serverCache);
                    } catch (JSONException e) {
                        HyperLog.error("Error parsing JSON");
                    }
                }
            }

            saveCleanupCache(cache.toString());
        }
    }

    /**
     * Parses the URL into settings and returns their serverKey, or returns the input unchanged
     * when parsing yields null.
     */
    public static String normalizeServerUrl(String serverUrl) {
        MobileServerSettings mobileServerSettings;
        mobileServerSettings = MobileServerSettings.parse(serverUrl);

        if (mobileServerSettings != null) {
            String normalizedUrl = serverKey(mobileServerSettings);
            return normalizedUrl;
        } else {
            return serverUrl;
        }
    }

    /**
     * Runs only when the response sets cookies and a non-empty cache exists. For remember-me and
     * JSESSIONID cookies, the old value found in the cache text is replaced by the new one: a
     * cached "JSESSIONID=old;" and a header "JSESSIONID=new; Path=/" leave "JSESSIONID=new;". A
     * device id cookie is passed to the device info instead.
     */
    public void handleSetCookies(Response<ResponseBody> response) {
        List<String> cookies = response.headers().toMultimap().get("set-cookie");

        if (cookies != null) {
            String cleanupCache = getCleanupCache();

            // Replace the cached cookie values with the ones sent by the server
            if (!cleanupCache.equals("{}") && !cleanupCache.equals("")) {
                String newCache = cleanupCache;

                Iterator<String> iterator = cookies.iterator();

                while (iterator.hasNext()) {
                    String cookie = iterator.next();

                    if (cookie.contains("mstrRememberMe")) {
                        cookie = extractCookieValue(cookie, "mstrRememberMe=");
                        if (cleanupCache.contains("mstrRememberMe=")) {
                            // String.replace swaps every copy of the old value, including any
                            // copies in other servers' entries.
                            newCache = newCache.replace(extractCookieValue(cleanupCache, "mstrRememberMe="), cookie);
                        }
                    } else if (cookie.contains("JSESSIONID")) {
                        cookie = extractCookieValue(cookie, "JSESSIONID=");
                        if (cleanupCache.contains("JSESSIONID=")) {
                            newCache = newCache.replace(extractCookieValue(cleanupCache, "JSESSIONID="), cookie);
                        }
                    } else if (cookie.contains("MSTRDEVICEID")) {
                        cookie = extractCookieValue(cookie, "MSTRDEVICEID=");
                        HyperSdk.getAppComponent().getDeviceInfo().setDeviceId(cookie);
                    }
                }

                saveCleanupCache(newCache);
            }
        }
    }
}
