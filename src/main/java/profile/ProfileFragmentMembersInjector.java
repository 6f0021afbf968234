package profile;

import androidx.lifecycle.ViewModelProvider;

import app.component.Navigator;

import calendar.prefs.AppSettings;
import calendar.prefs.CalendarPrefs;
import calendar.prefs.EventPrefs;

import dossier.SessionGate;

/**
 * Static setters, one for each of the seven injected ProfileFragment fields, each writing a single
 * package-private field directly. The two AppSettings fields, profileManager and sessionCache, are
 * told apart only by which method is called, so swapping those calls would give each field the
 * other's instance.
 */
public final class ProfileFragmentMembersInjector {
  public static void injectPresenter(ProfileFragment instance, CalendarPrefs presenter) {
    // Stores the CalendarPrefs in loginPresenter; logout clears it.
    instance.loginPresenter = presenter;
  }

  public static void injectCredentialStore(ProfileFragment instance, SessionGate credentialStore) {
    instance.credentialStore = credentialStore;
  }

  public static void injectOptionsStore(ProfileFragment instance, EventPrefs optionsStore) {
    instance.optionsStore = optionsStore;
  }

  public static void injectProfileManager(ProfileFragment instance, AppSettings profileManager) {
    instance.profileManager = profileManager;
  }

  public static void injectSessionCache(ProfileFragment instance, AppSettings sessionCache) {
    // Separate from injectProfileManager even though both take AppSettings; logout clears this
    // one.
    instance.sessionCache = sessionCache;
  }

  public static void injectSessionStore(ProfileFragment instance, Navigator sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void injectViewModelFactory(ProfileFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
