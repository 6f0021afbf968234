/*
 * Static setters that write HomeFragment's package-private dependency fields. They let code in
 * this package supply the settings, the preferences and the view-model factory from outside the
 * fragment.
 */
package home.cards;

import androidx.lifecycle.ViewModelProvider;

import app.component.FeatureFlags;
import app.component.OnboardingSharedPreference;

import calendar.prefs.AppSettings;

public final class HomeFragmentFields {
    public static void setPermissionState(HomeFragment instance, OnboardingSharedPreference value) {
        instance.permissionState = value;
    }

    public static void setPermissionPrefs(HomeFragment instance, FeatureFlags value) {
        instance.permissionPrefs = value;
    }

    /**
     * userSettings must be set before initViews runs, because initViews calls isCalendarEnabled on
     * it.
     */
    public static void setUserSettings(HomeFragment instance, AppSettings value) {
        instance.userSettings = value;
    }

    public static void setViewModelFactory(HomeFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }
}
