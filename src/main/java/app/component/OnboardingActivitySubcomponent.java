package app.component;

import androidinject.Injector;
import com.ralrerix.android.hyper.ui.onboarding.OnboardingActivity;

/**
 * Injector for the onboarding activity, built through its nested builder.
 */
public
interface OnboardingActivitySubcomponent extends Injector<OnboardingActivity> {
  interface Builder extends Injector.Factory<OnboardingActivity> {}
}
