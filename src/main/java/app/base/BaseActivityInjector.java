/*
 * Static setters, each writing one dependency field of a BaseActivity. Because the fields are
 * package-private, this class must stay in the same package as BaseActivity. Each setter only
 * assigns its argument and does nothing else. The settings and userSettings setters take the same
 * AppSettings type, so the caller alone decides which instance lands in which field. The instance
 * given to setSettings backs the server versions and login flags, while the one given to
 * setUserSettings is the one clearSessionData wipes entirely.
 */
package app.base;

import app.calendar.CalendarDao;
import app.component.FeatureFlags;
import app.component.Navigator;
import dossier.SessionGate;
import dagger.android.DispatchingAndroidInjector;
import calendar.prefs.AppSettings;
import calendar.prefs.CalendarPrefs;
import calendar.prefs.EventPrefs;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;

public final class BaseActivityInjector {
    public static void setCameraHelper(BaseActivity baseActivity, CalendarPrefs calendarPrefs) {
        baseActivity.cameraHelper = calendarPrefs;
    }

    public static void setServerStore(BaseActivity baseActivity, CalendarDao calendarDao) {
        baseActivity.serverStore = calendarDao;
    }

    public static void setAccountManager(BaseActivity baseActivity, SessionAuthService sessionAuthService) {
        baseActivity.accountManager = sessionAuthService;
    }

    public static void setEventBus(BaseActivity baseActivity, DispatchingAndroidInjector<Object> resultBus) {
        baseActivity.eventBus = resultBus;
    }

    public static void setConfigStore(BaseActivity baseActivity, SessionGate sessionGate) {
        baseActivity.configStore = sessionGate;
    }

    public static void setCacheManager(BaseActivity baseActivity, EventPrefs eventPrefs) {
        baseActivity.cacheManager = eventPrefs;
    }

    public static void setSessionManager(BaseActivity baseActivity, GetServerStatusService getServerStatusService) {
        baseActivity.sessionManager = getServerStatusService;
    }

    public static void setFeatureFlags(BaseActivity baseActivity, FeatureFlags featureFlags) {
        // featureFlags is the only public field among these; the others can only be set from this
        // package.
        baseActivity.featureFlags = featureFlags;
    }

    public static void setSettings(BaseActivity baseActivity, AppSettings appSettings) {
        baseActivity.settings = appSettings;
    }

    public static void setUserSettings(BaseActivity baseActivity, AppSettings appSettings) {
        baseActivity.userSettings = appSettings;
    }

    public static void setNavigator(BaseActivity baseActivity, Navigator navigator) {
        baseActivity.navigator = navigator;
    }
}
