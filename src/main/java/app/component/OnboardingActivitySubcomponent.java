/*
 * Dagger Android injector for OnboardingActivity, whose Builder serves as its
 * AndroidInjector.Factory.
 */
package app.component;

import dagger.android.AndroidInjector;
import com.ralrerix.android.hyper.ui.onboarding.OnboardingActivity;

public
interface OnboardingActivitySubcomponent extends AndroidInjector<OnboardingActivity> {
  interface Builder extends AndroidInjector.Factory<OnboardingActivity> {}
}
