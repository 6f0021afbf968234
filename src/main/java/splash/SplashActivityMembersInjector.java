/*
 * Assigns the preference object directly to the activity's field, which must be public because
 * SplashActivity lives in another package.
 */
package splash;

import app.component.OnboardingSharedPreference;
import com.ralrerix.android.hyper.ui.SplashActivity;

/**
 * Sets the injected field of SplashActivity.
 */
public final class SplashActivityMembersInjector {
    public static void injectPreferences(SplashActivity instance, OnboardingSharedPreference preferences) {
        instance.onboardingSharedPreference = preferences;
    }
}
