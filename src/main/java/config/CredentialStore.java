package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import app.util.StreamReader;
import com.ralrerix.android.hypersdk.logging.HyperLog;

/**
 * The {@code CredentialStore} class manages encrypted credential storage
 * using an encrypted shared preferences instance. This class handles 
 * reading, writing, and resetting user credentials, as well as migrating 
 * legacy unencrypted credentials.
 * 
 * <p>The class follows the singleton pattern.
 * 
 * <p>Notes:
 * <ul>
 * <li>Credentials are stored in encrypted preferences.</li>
 * </ul>
 */

public class CredentialStore {
    private static CredentialStore instance;
    private static final String fileKey = "com.ralrerix.android.hypersdk.mobile.credentials";
    /**
     * This stays null until migrateCredentials runs successfully. Until then, every getter returns
     * its default and every setter does nothing.
     */
    private static EncryptedSharedPreferences encryptedPrefs;
    private static final char[] emptyChars = "".toCharArray();

    /**
     * Initializes the encrypted shared preferences.
     * <p>Creates an encrypted storage instance for credentials.
     */
    private static Boolean initEncryptedPrefs(Context context) {
        KeyGenParameterSpec spec = MasterKeys.AES256_GCM_SPEC;
        try {
            encryptedPrefs = (EncryptedSharedPreferences) EncryptedSharedPreferences.create("credentials",
                    MasterKeys.getOrCreate(spec), context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            HyperLog.error(e.toString());
            return false;
        }
        return true;
    }

    /**
     * Resets all stored credentials to their default values.
     */
    public static void resetCredentials() {
        // Each setter writes and commits on its own, so a reset takes four separate writes and is
        // not atomic.
        CredentialStore credentialStore = getInstance();
        credentialStore.setUserName("");
        credentialStore.setPassword(emptyChars);
        credentialStore.setAuthMode(FlagConstants.authModeStandard);
        credentialStore.setOidcAuthState("");
    }

    /**
     * Forgets the signed-in user's OIDC authorization state.
     */
    public static void resetAuthUserInfo() {
        getInstance().setOidcAuthState("");
    }

    /**
     * Removes legacy unencrypted credentials if they exist.
     */
    private static void removeLegacyCredentials(Context appCtx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appCtx);
        if (!preferences.getString(encodeBase64(fileKey), "").equals("")) {
            preferences.edit().remove(encodeBase64(fileKey)).apply();
        }
    }

    private static String decodeBase64(String str) {
        return new String(Base64.decode(str, 0));
    }

    private static String encodeBase64(String str) {
        return Base64.encodeToString(str.getBytes(), 0);
    }
    /**
     * Reads legacy unencrypted credentials from shared preferences,
     * falling back to the bundled raw resource when none are stored.
     */
    private static String readLegacyCredentials(Context appCtx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appCtx);
        // Both the preference key and its value are stored Base64-encoded. A missing entry decodes
        // to an empty string.
        String credentials = decodeBase64(preferences.getString(encodeBase64(fileKey), ""));
        if (credentials.isEmpty()) {
            // When nothing is stored, the bundled default credentials resource is returned
            // instead, so migration always writes some JSON.
            return StreamReader.readStream(appCtx.getResources().openRawResource(com.ralrerix.android.hyper.R.raw.default_credentials));
        }
        return credentials;
    }

    /**
     * Returns the singleton instance of the class, creating it on first use.
     * 
     * @return The singleton instance of {@code CredentialStore}.
     */
    public static CredentialStore getInstance() {
        // The null check is outside the lock and is not repeated inside it, so two threads racing
        // here can each create an instance.
        if (instance == null) {
            synchronized(CredentialStore.class) {
                instance = new CredentialStore();
            }
        }
        return instance;
    }

    /**
     * Reads legacy unencrypted credentials and migrate to encrypted storage.
     */
    public static void migrateCredentials(Context appCtx) {
        // Migration is skipped when encryption setup fails or the encrypted store already holds
        // credentials, so an earlier migration is never overwritten.
        if (!initEncryptedPrefs(appCtx) || encryptedPrefs.contains(fileKey)) return;
        String credentialsString = readLegacyCredentials(appCtx);
        // The encrypted copy is written before the legacy entry is removed, which keeps the legacy
        // data in place until it has a new home.
        encryptedPrefs.edit().putString(fileKey, credentialsString).apply();
        removeLegacyCredentials(appCtx);
    }

    /**
     * Retrieves the stored authentication mode.
     * 
     * @return The authentication mode, or {@code 1} if not found or decryption fails.
     */
    public int getAuthMode() {
        if (encryptedPrefs == null) {
            return 1;
        }
        try {
            // This parses the whole credentials JSON on every call. A missing key or an empty
            // stored string throws JSONException, which gives the default of 1.
            return Integer.parseInt(new JSONObject(encryptedPrefs.getString(fileKey, "")).getString("am"));
        } catch (JSONException unused) {
            HyperLog.error("Error decrypting authentication mode from json.");
            return 1;
        }
    }

    /**
     * Retrieves the stored database key.
     * 
     * @return The database key as a character array, or an empty array if not found or decryption fails.
     */
    public char[] getDatabaseKey() {
        if (encryptedPrefs == null) {
            return "".toCharArray();
        }
        try {
            return new JSONObject(encryptedPrefs.getString(fileKey, "")).getString("databaseKey").toCharArray();
        } catch (JSONException unused) {
            HyperLog.error("Error decrypting database key or no key found.");
            return "".toCharArray();
        }
    }

    /**
     * Retrieves the stored OIDC authentication state.
     * 
     * @return The OIDC authentication state string, or an empty string if not found or decryption fails.
     */
    public String getOidcAuthState() {
        if (encryptedPrefs == null) {
            return "";
        }
        try {
            return new JSONObject(encryptedPrefs.getString(fileKey, "")).getString("oidcAuthState");
        } catch (JSONException unused) {
            HyperLog.error("Error decrypting oidcAuthState.");
            return "";
        }
    }

    /**
     * Retrieves the stored password.
     * 
     * @return The password as a character array, or an empty array if not found or decryption fails.
     */
    public char[] getPassword() {
        if (encryptedPrefs == null) {
            return emptyChars;
        }
        try {
            return new JSONObject(encryptedPrefs.getString(fileKey, "")).getString("ps").toCharArray();
        } catch (JSONException unused) {
            HyperLog.error("Error decrypting password.");
            return emptyChars;
        }
    }

    /**
     * Retrieves the stored username.
     * 
     * @return The username, or an empty string if not found or decryption fails.
     */
    public String getUserName() {
        if (encryptedPrefs == null) {
            return "";
        }
        try {
            return new JSONObject(encryptedPrefs.getString(fileKey, "")).getString("lo");
        } catch (JSONException unused) {
            HyperLog.error("Error decrypting user name.");
            return "";
        }
    }


    /**
     * Encrypts and stores the authentication mode.
     */
    public void setAuthMode(int authMode) {
        if (encryptedPrefs == null) return;

        SharedPreferences.Editor edit = encryptedPrefs.edit();
        try {
            // Each setter reads the full JSON, changes one field and writes it back, so the other
            // fields are kept. If the stored string is empty, parsing fails and nothing is saved.
            JSONObject jSONObject = new JSONObject(encryptedPrefs.getString(fileKey, ""));
            jSONObject.put("am", authMode);
            edit.putString(fileKey, jSONObject.toString());
            edit.commit();
        } catch (JSONException unused) {
            HyperLog.error("Failed to encrypt authentication mode.");
        }
    }

    /**
     * Encrypts and stores the database key.
     * <p>The given array is overwritten afterwards.
     */
    public void setDatabaseKey(char[] databaseKey) {
        if (encryptedPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = encryptedPrefs.edit();
        try {
            JSONObject jSONObject = new JSONObject(encryptedPrefs.getString(fileKey, ""));
            jSONObject.put("databaseKey", java.lang.String.valueOf(databaseKey));
            edit.putString(fileKey, jSONObject.toString());
            edit.commit();
        } catch (JSONException e) {
            HyperLog.error("Failed to encrypt database key.");
        } finally {
            // The caller's array is zeroed even when saving fails, so it must not be reused after
            // this call.
            Arrays.fill(databaseKey, '0');
        }
    }

    /**
     * Encrypts and stores the OIDC authentication state.
     */
    public void setOidcAuthState(String str) {
        if (encryptedPrefs == null) {
            return;
        }
        SharedPreferences.Editor edit = encryptedPrefs.edit();
        try {
            JSONObject jSONObject = new JSONObject(encryptedPrefs.getString(fileKey, ""));
            jSONObject.put("oidcAuthState", str);
            edit.putString(fileKey, jSONObject.toString());
            edit.commit();
        } catch (JSONException unused) {
            HyperLog.error("Failed to encrypt oidcAuthState.");
        }
    }

    /**
     * Encrypts and stores the password.
     */
    public void setPassword(char[] password) {
        if (encryptedPrefs == null) return;

        SharedPreferences.Editor edit = encryptedPrefs.edit();
        try {
            JSONObject jSONObject = new JSONObject(encryptedPrefs.getString(fileKey, ""));
            jSONObject.put("ps", java.lang.String.valueOf(password));
            edit.putString(fileKey, jSONObject.toString());
            edit.commit();
            // Unlike setDatabaseKey, the array is zeroed only after a successful commit. If a
            // JSONException occurs, the password stays in the caller's array.
            Arrays.fill(password, '0');
        } catch (JSONException unused) {
            HyperLog.error("Failed to encrypt password.");
        }
    }

    /**
     * Encrypts and stores the username.
     */
    public void setUserName(String userName) {
        if (encryptedPrefs == null) return;

        SharedPreferences.Editor edit = encryptedPrefs.edit();
        try {
            JSONObject jSONObject = new JSONObject(encryptedPrefs.getString(fileKey, ""));
            jSONObject.put("lo", userName);
            edit.putString(fileKey, jSONObject.toString());
            edit.commit();
        } catch (JSONException unused) {
            HyperLog.error("Failed to encrypt username.");
        }
    }
}
