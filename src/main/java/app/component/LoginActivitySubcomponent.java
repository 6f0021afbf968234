package app.component;

import androidinject.Injector;
import com.ralrerix.android.hyper.ui.login.LoginActivity;

/**
 * Injector for the login activity, built through its nested builder.
 */
public interface LoginActivitySubcomponent extends Injector<LoginActivity> {
  interface Builder extends Injector.Factory<LoginActivity> {}
}
