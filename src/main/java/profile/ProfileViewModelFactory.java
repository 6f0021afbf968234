/*
 * Dagger factory for ProfileViewModel that keeps four providers: an Application, a CalendarDao, a
 * SessionAuthService and a GetServerStatusService. Each get call asks every provider for a value
 * and builds a new view model through newInstance. create wraps the providers, and newInstance
 * builds directly from values that are already resolved.
 */
package profile;

import android.app.Application;

import app.calendar.CalendarDao;

import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfileViewModelFactory implements Factory<ProfileViewModel> {
  private final Provider<Application> application;

  private final Provider<CalendarDao> networkConfig;

  private final Provider<SessionAuthService> userRepository;

  private final Provider<GetServerStatusService> settingsStore;

  public ProfileViewModelFactory(Provider<Application> application,
      Provider<CalendarDao> networkConfig, Provider<SessionAuthService> userRepository,
      Provider<GetServerStatusService> settingsStore) {
    this.application = application;
    this.networkConfig = networkConfig;
    this.userRepository = userRepository;
    this.settingsStore = settingsStore;
  }

  @Override
  public ProfileViewModel get() {
    // The providers are read on every call, so how much is shared between view models depends on
    // the providers' own scoping.
    return newInstance(application.get(), networkConfig.get(), userRepository.get(), settingsStore.get());
  }

  public static ProfileViewModelFactory create(Provider<Application> application,
      Provider<CalendarDao> networkConfig, Provider<SessionAuthService> userRepository,
      Provider<GetServerStatusService> settingsStore) {
    return new ProfileViewModelFactory(application, networkConfig, userRepository, settingsStore);
  }

  public static ProfileViewModel newInstance(Application application, CalendarDao networkConfig,
      SessionAuthService userRepository, GetServerStatusService settingsStore) {
    // The arguments keep the constructor's order: the application, then the CalendarDao, then the
    // SessionAuthService, then the GetServerStatusService.
    return new ProfileViewModel(application, networkConfig, userRepository, settingsStore);
  }
}
