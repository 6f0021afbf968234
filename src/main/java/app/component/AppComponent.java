/*
 * Component contract that injects a HyperApp; its Builder takes the Application and an
 * app.injection.AppComponent module before build.
 */
package app.component;

import android.app.Application;

import com.ralrerix.android.hyper.HyperApp;

public interface AppComponent {

  void inject(HyperApp commonLib);

  interface Builder {
    Builder application(Application application);

    Builder appModule(app.injection.AppComponent appModule);

    AppComponent build();
  }
}
