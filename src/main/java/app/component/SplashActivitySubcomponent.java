package app.component;

import androidinject.Injector;
import com.ralrerix.android.hyper.ui.SplashActivity;

/**
 * Injector for the splash activity, built through its nested builder.
 */
public interface SplashActivitySubcomponent extends Injector<SplashActivity> {
  interface Builder extends Injector.Factory<SplashActivity> {}
}
