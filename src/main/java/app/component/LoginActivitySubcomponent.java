/*
 * Dagger Android injector for LoginActivity, whose Builder serves as its AndroidInjector.Factory.
 */
package app.component;

import dagger.android.AndroidInjector;
import com.ralrerix.android.hyper.ui.login.LoginActivity;

public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
  interface Builder extends AndroidInjector.Factory<LoginActivity> {}
}
