/*
 * Holds the app's list of mobile server settings and which one is current. init loads this as JSON
 * from default shared preferences or, when nothing is saved there, from a bundled raw resource.
 * init also sets up the separate preferences file that getLoginLocale reads; before init runs,
 * getInstance creates an empty instance and getLoginLocale falls back to the device locale. save
 * writes the whole object back as JSON under the same key, so the next init restores it. Element 0
 * of the server list is handled apart: addCurrentServer never appends a server equal to it, and
 * getAllServers leaves it out.
 */
package com.ralrerix.android.hypersdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util.JsonMapper;
import app.util.StreamReader;

import com.ralrerix.android.hyper.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The class MobileConfig is used to store
 * user added settings for hyper.
 */
public class MobileConfig {

    public static final String LOGGED_OUT = "logged_out";
    public static final String PERSISTENT = "hyper";

    private static final String LOGIN_LOCALE = "login_locale";
    private static MobileConfig instance;
    private static final String MOBILE_CONFIG = "com.ralrerix.android.hypersdk.mobile.config";
    private static SharedPreferences persistentSharedPreferences;
    /**
     * Position of the current server in servers; getCurrentServer indexes with it directly.
     */
    private int index = 0;
    private ArrayList<MobileServerSettings> servers = new ArrayList<MobileServerSettings>();
    private static String getCurrentLocale() {

        return Locale.getDefault().toLanguageTag();
    }

    /**
     * @return an instance of MobileConfig class
     */
    public static MobileConfig getInstance() {
        if (instance == null) {
            synchronized (MobileConfig.class) {
                instance = new MobileConfig();
            }
        }

        return instance;
    }

    /**
     * @return login locale stored in Shared Preferences; if not, return current locale.
     */
    public static String getLoginLocale() {
        // Before init has run there are no preferences, so the device locale is returned without
        // being saved.
        if (persistentSharedPreferences == null) {
            return getCurrentLocale();
        }

        // A missing logged_out flag counts as logged out.
        boolean isLoggedOut = persistentSharedPreferences.getBoolean(
                LOGGED_OUT, true);
        if (!isLoggedOut) {
            return persistentSharedPreferences.getString(LOGIN_LOCALE,
                    getCurrentLocale());
        }

        // While logged out, the device locale is saved with a synchronous commit and returned.
        // Example: with en-US while logged out, en-US is stored; once the flag is false, calls
        // return en-US even if the device switches to fr-FR.
        String currentLocale = getCurrentLocale();

        SharedPreferences.Editor editor = persistentSharedPreferences.edit();
        editor.putString(LOGIN_LOCALE, currentLocale);
        editor.commit();

        return currentLocale;
    }

    /**
     * Initialize MobileConfig object from the raw stream config resource.
     * @param context
     */
    public static void init(Context context) {
        final InputStream rawConfig = context.getResources().
                openRawResource(R.raw.mobile_config);
        String data = StreamReader.readStream(rawConfig);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        persistentSharedPreferences = context.getSharedPreferences(PERSISTENT, Context.MODE_PRIVATE);
        // Saved JSON takes precedence, and the bundled resource text is only the default.
        String ret = prefs.getString(MOBILE_CONFIG, data);
        JsonMapper mapper = JsonMapper.getInstance();
        // Replaces any existing instance wholesale, including its servers and index.
        instance = mapper.fromJson(ret, MobileConfig.class);
    }

    /**
     * Matching uses equals, which compares toString JSON. Example with servers [A,B,C]: adding C
     * sets index 2 without appending, adding D appends it and sets index 3, and adding A (equal to
     * element 0) changes nothing, not even index; null is ignored.
     */
    public void addCurrentServer(MobileServerSettings server) {
        if (server != null) {
            if (!server.equals(servers.get(0))) {
                for (int i = 1; i < servers.size(); i++) {
                    if (server.equals(servers.get(i))) {
                        index = i;
                        return;
                    }
                }
                index = servers.size();
                servers.add(server);
            }
        }
    }

    public ArrayList<MobileServerSettings> getAllServers() {
        // Copies everything after element 0; for example [A,B,C] gives [B,C].
        return new ArrayList<>(servers.subList(1, servers.size()));
    }

    public MobileServerSettings getCurrentServer() {
        return servers.get(getCurrentServerIndex());
    }

    public int getCurrentServerIndex() {
        return index;
    }

    /**
     * Returns the live list, so a caller's changes alter this config.
     */
    public ArrayList<MobileServerSettings> getServerList() {
        return servers;
    }

    public void save(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        JsonMapper mapper = JsonMapper.getInstance();
        String ret = null;
        ret = mapper.toJson(this);

        // apply writes to disk asynchronously, but reads from these preferences see the new value
        // at once.
        prefs.edit()
                .putString(com.ralrerix.android.hypersdk.config.MobileConfig.MOBILE_CONFIG, ret)
                .apply();
    }

    public void setCurrentServerIndex(final int index) {
        this.index = index;
    }
}
