/*
 * Declares what a server session must offer: connecting with MobileServerSettings, disconnecting,
 * reporting its state, and storing its URL, credentials, auth mode flags and auto-login setting.
 */
package app.login;

import com.ralrerix.android.hypersdk.config.MobileServerSettings;

public interface ServerSession {

    boolean isAuthenticated();
    boolean isOffline();
    void connect(MobileServerSettings mobileServerSettings, String str);
    void disconnect();
    void updateAuthMode(int authMode, boolean enabled);
    void clearSession();
    void reload();
    boolean isReady();
    String getUrl();
    void save2();
    void setUrl(String url);
    boolean isSecure();
    void setAutoLogin(boolean enabled);
    void storeCredentials(String userName, char[] password, int authMode);
    void setEnabled(boolean enabled);
    boolean hasCredentials();
}
