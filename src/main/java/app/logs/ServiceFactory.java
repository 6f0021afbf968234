/*
 * Builds LogsFragmentViewModel instances for Dagger from three providers: an Application, a
 * GetServerStatusService and a SessionAuthService. The constructor and create only store the
 * providers, and nothing is resolved until get() runs. get() then pulls one value from each
 * provider and passes them to newInstance. Callers that already hold the three dependencies can
 * call newInstance directly.
 */
package app.logs;

import android.app.Application;

import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;

import javax.inject.Provider;

import dagger.internal.Factory;

@SuppressWarnings("WeakerAccess")
public final class ServiceFactory implements Factory<LogsFragmentViewModel> {

  private final Provider<Application> applicationProvider;
  private final Provider<GetServerStatusService> settingsProvider;
  private final Provider<SessionAuthService> loggerProvider;

  public ServiceFactory(
      Provider<Application> applicationProvider,
      Provider<GetServerStatusService> settingsProvider,
      Provider<SessionAuthService> loggerProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.loggerProvider = loggerProvider;
  }

  public static ServiceFactory create(
      Provider<Application> applicationProvider,
      Provider<GetServerStatusService> settingsProvider,
      Provider<SessionAuthService> loggerProvider) {
    return new ServiceFactory(applicationProvider, settingsProvider, loggerProvider);
  }

  public static LogsFragmentViewModel newInstance(
      Application application,
      GetServerStatusService settings,
      SessionAuthService logger) {
    return new LogsFragmentViewModel(application, settings, logger);
  }

  @Override
  public LogsFragmentViewModel get() {
    // Each call constructs a new view model, fetching the provider values in constructor-argument
    // order.
    return newInstance(
        applicationProvider.get(),
        settingsProvider.get(),
        loggerProvider.get());
  }
}
