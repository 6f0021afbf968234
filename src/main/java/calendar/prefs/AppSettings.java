/*
 * Stores app settings in one private SharedPreferences file, chosen by the name given to the
 * constructor, through a single Editor shared by every write. Each setter puts one key and writes
 * it out at once: commit writes synchronously on the calling thread, while apply updates memory at
 * once and writes to disk later. Getters supply a default when a key is absent: false for most
 * booleans, "" for strings, 0 for the session state and -1 for the download value. isFlag and
 * isLoggedOut default to true instead. The "logged_out" key is written by two setters, and
 * contains/add/remove treat arbitrary keys as a set of ids in the same file.
 */
package calendar.prefs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Generic application settings class. Contains common methods for simple
 * operations with shared/app preferences
 */

public class AppSettings {
	int counter = 0;
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	public AppSettings(Context context, String name) {
		this.context = context;
		// MODE_PRIVATE keeps the file to this app; instances built with the same name read and
		// write the same data.
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public void setLoginMode(int loginMode) {
		editor.putInt("loginMode", loginMode);
		editor.commit();
	}

	public void setPendingLogin(boolean pendingLogin) {
		editor.putBoolean("pendingLogin", pendingLogin);
		editor.commit();
	}

	public void setSessionState(int state) {
		editor.putInt("sessionState", state);
		editor.commit();
	}

	public void setShortName(String shortName) {
		editor.putString("shortName", shortName);
		editor.commit();
	}

	/**
	 * Stores false rather than removing the key, because isFlag defaults to true: a removed flag
	 * would read as set again.
	 */
	public void clearFlag(String prefName) {
		editor.putBoolean(prefName, false);
		editor.apply();
	}

	public void setWServerVersion(String wServerVersion) {
		editor.putString("wServerVersion", wServerVersion);
		editor.commit();
	}

	/**
	 * An unset flag reads true, so a flag is on until clearFlag is called.
	 */
	public boolean isFlag(String prefName) {
		return preferences.getBoolean(prefName, true);
	}

	public void clear() {
		// Removes every key in this file, so afterwards isLoggedOut, isFlag and isCalendarEnabled
		// read true again and the other getters return their defaults.
		editor.clear().apply();
	}

	public int getDownloadRequired() {
		return preferences.getInt("downloadRequired", -1);
	}

	public String getFullName() {
		return preferences.getString("fullName", "");
	}

	public boolean isGuestAuthenticationOnly() {
		return preferences.getBoolean("guestAuthenticationOnly", false);
	}

	public boolean hasRecentCards() {
		return preferences.getBoolean("hasRecentCards", false);
	}

	public boolean isCacheUpToDate() {
		return preferences.getBoolean("cacheUpToDate", false);
	}

	public boolean isNewRecentCards() {
		return preferences.getBoolean("newRecentCards", false);
	}

	public boolean isOidcAuthenticationOnly() {
		return preferences.getBoolean("oidcAuthenticationOnly", false);
	}

	public boolean isSamlAuthenticationOnly() {
		return preferences.getBoolean("samlAuthenticationOnly", false);
	}

	public int getSessionState() {
		return preferences.getInt("sessionState", 0);
	}

	public String getShortName() {
		return preferences.getString("shortName", "");
	}

	public String getWServerVersion() {
		return preferences.getString("wServerVersion", "");
	}

	public String getIServerVersion() {
		return preferences.getString("iServerVersion", "");
	}

	public boolean isLoggedOut() {
		// Defaults to true, so an empty file, for example after clear(), reads as logged out.
		return preferences.getBoolean("logged_out", true);
	}

	/**
	 * Same write as setSessionState(0); 0 is also what getSessionState returns when the key is
	 * absent.
	 */
	public void resetSessionState() {
		editor.putInt("sessionState", 0);
		editor.commit();
	}

	public void setFlag(String flagName) {
		editor.putBoolean(flagName, true);
		editor.apply();
	}

	public void setDownloadRequired(int value) {
		editor.putInt("downloadRequired", value);
		editor.apply();
	}

	public void setFullName(String fullName) {
		editor.putString("fullName", fullName);
		editor.commit();
	}

	public void setGuestAuthenticationOnly(boolean guestAuthenticationOnly) {
		editor.putBoolean("guestAuthenticationOnly", guestAuthenticationOnly);
		editor.commit();
	}

	public void setHasRecentCards(boolean hasRecentCards) {
		editor.putBoolean("hasRecentCards", hasRecentCards);
		editor.apply();
	}

	public void setCacheUpToDate(boolean cacheUpToDate) {
		editor.putBoolean("cacheUpToDate", cacheUpToDate);
		editor.apply();
	}

	public void setIServerVersion(String iServerVersion) {
		editor.putString("iServerVersion", iServerVersion);
		editor.commit();
	}

	public void setLoggedOut(boolean isLoggedOut) {
		editor.putBoolean("logged_out", isLoggedOut);
		editor.commit();
	}

	public void setNewRecentCards(boolean newCard) {
		editor.putBoolean("newRecentCards", newCard);
		editor.apply();
	}

	public void setOidcAuthenticationOnly(boolean oidcAuthenticationOnly) {
		editor.putBoolean("oidcAuthenticationOnly", oidcAuthenticationOnly);
		editor.commit();
	}

	public void setSamlAuthenticationOnly(boolean samlAuthenticationOnly) {
		editor.putBoolean("samlAuthenticationOnly", samlAuthenticationOnly);
		editor.commit();
	}

	/**
	 * Whether the card download has finished and calendar matching runs; reads true until set.
	 */
	public boolean isCalendarEnabled() {
		return preferences.getBoolean("calendarEnabled", true);
	}

	public void setCalendarEnabled(boolean calendarEnabled) {
		editor.putBoolean("calendarEnabled", calendarEnabled);
		editor.apply();
	}

	public void setUserId(String userId) {
		editor.putString("userId", userId);
		editor.apply();
	}

	/**
	 * Used as a set of ids: an id is in it once added, until removed.
	 */
	public boolean contains(String id) {
		// Checks any key in the file, so an id equal to a settings key such as "userName" is
		// reported as present.
		return preferences.contains(id);
	}

	public void add(String id) {
		editor.putBoolean(id, true);
		editor.apply();
	}

	/**
	 * Removes whatever key is given, settings keys included, and uses apply, so the disk write
	 * happens later.
	 */
	public void remove(String id) {
		editor.remove(id);
		editor.apply();
	}

	public void setUserName(String userName) {
		editor.putString("userName", userName);
		editor.commit();
	}

	public String getUserName() {
		return preferences.getString("userName", "");
	}

	/**
	 * The first letters of the first and the last word of the user name, in upper case.
	 */
	public String getUserInitials() {
		// Trimming first stops a leading space from yielding an empty first word: "  ada  mary
		// lovelace " gives ["ada","mary","lovelace"], then "a" plus "l", returned as "AL".
		String[] words = getUserName().trim().split("\\s+");
		// An empty or blank name splits to [""], so the result is ""; a single word such as "cher"
		// gives just "C".
		String initials = words[0].isEmpty() ? "" : words[0].substring(0, 1);
		if (words.length > 1) {
			initials += words[words.length - 1].substring(0, 1);
		}
		return initials.toUpperCase();
	}

	/**
	 * Auto-login is off while logged out: the same key that isLoggedOut reads, so Splash shows Login.
	 */
	public void setAutoLoginDisabled(boolean disabled) {
		// Writes the same "logged_out" key as setLoggedOut, so the later of the two calls decides
		// what isLoggedOut returns.
		editor.putBoolean("logged_out", disabled);
		editor.commit();
	}

	public void setAutoLoggedOut(boolean loggedOut) {
		editor.putBoolean("autoLoggedOut", loggedOut);
		editor.commit();
	}

	public void setAutoLogoutShown(boolean shown) {
		editor.putBoolean("autoLogoutShown", shown);
		editor.commit();
	}

	/**
	 * Whether the app runs in the background, as the system ranks its process: none of its
	 * screens is in front.
	 */
	public boolean isInBackground() {
		ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
		// Fills processInfo with the calling process's own state as the system ranks it.
		ActivityManager.getMyMemoryState(processInfo);
		// Larger importance values rank lower, so any rank after foreground, such as visible or
		// service, counts as background.
		return processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}
}
