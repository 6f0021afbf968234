/*
 * Sets up dependency injection when the app starts. setUp initializes the HyperSdk singleton,
 * builds the component from the SDK's app component and the application, and injects the app. It
 * then registers activity lifecycle callbacks so that each created activity goes through
 * injectAndroidSupport. That method injects activities that implement HasAndroidInjector. For any
 * FragmentActivity, it also hooks fragment callbacks that inject each Injectable fragment when it
 * is created.
 */
package app.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;
import app.injection.HyperSdk;
import com.ralrerix.android.hyper.HyperApp;
import dagger.android.support.AndroidSupportInjection;

public class AppInitializer {
  private static void injectAndroidSupport(Activity activity) {
    // Activities without HasAndroidInjector skip activity injection but can still get fragment
    // injection below.
    if (activity instanceof HasAndroidInjector) {
      AndroidInjection.inject(activity);
    }

    // The callbacks are registered with recursive set to true, so fragments in child fragment
    // managers are injected too.
    if (activity instanceof FragmentActivity) {
      ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(FragmentManager fragmentManager, Fragment fragment, Bundle savedInstanceState) {
          // Fragments that do not implement Injectable pass through untouched.
          if (fragment instanceof Injectable) {
            AndroidSupportInjection.inject(fragment);
          }
        }
      }, true);
    }

  }

  public static void setUp(HyperApp app) {
    // Initialize the SDK, then build the app component and inject the app.
    HyperSdk.getInstance().init(app);
    AppComponents.builder()
            .appModule(HyperSdk.getAppComponent())
            .application(app)
            .build()
            .inject(app);

    // Only onActivityCreated does work, so injection runs once per activity instance, including an
    // activity re-created after a configuration change.
    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        injectActivity(activity);
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }

  /**
   * Package-visible entry point used by the lifecycle callback; it simply delegates.
   */
  static void injectActivity(Activity activity) {
    injectAndroidSupport(activity);
  }
}
