/*
 * Builds the app's preference stores, each bound to HyperApp.getInstance(). Every call constructs
 * a fresh instance, and nothing is cached here.
 */
package app.component

import calendar.prefs.AppSettings
import calendar.prefs.CalendarPrefs
import calendar.prefs.EventPrefs
import com.ralrerix.android.hyper.HyperApp

class PrefsProvider {

    fun provideUsageStore(): CalendarPrefs {
        return CalendarPrefs(HyperApp.getInstance())
    }

    fun provideSessionStore(): EventPrefs {
        return EventPrefs(HyperApp.getInstance())
    }

    fun provideOnboardingPrefs(): OnboardingSharedPreference {
        return OnboardingSharedPreference(HyperApp.getInstance())
    }

    fun providePermissionPrefs(): FeatureFlags {
        return FeatureFlags(HyperApp.getInstance())
    }

    fun provideHyperPrefs(): AppSettings {
        // This and provideCardMgtPrefs build the same AppSettings type and differ only in the name
        // argument passed.
        return AppSettings(HyperApp.getInstance(), "hyper")
    }

    fun provideCardMgtPrefs(): AppSettings {
        return AppSettings(HyperApp.getInstance(), "card_mgt_shown_success")
    }

    fun provideTrialPrefs(): Navigator {
        return Navigator(HyperApp.getInstance())
    }

}
