/*
 * Assigns the preference object straight to the activity's field. The field must be public,
 * because the injector lives in another package.
 */
package onboarding;

import app.component.OnboardingSharedPreference;
import com.ralrerix.android.hyper.ui.onboarding.OnboardingActivity;

/**
 * Sets the injected field of OnboardingActivity.
 */
public final class OnboardingActivityMembersInjector {
    public static void injectPreferences(OnboardingActivity instance, OnboardingSharedPreference preferences) {
        instance.onboardingSharedPreference = preferences;
    }
}
