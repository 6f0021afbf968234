/*
 * Dagger factory that builds a new HomeViewModel from six providers, drawing a fresh value from
 * each provider on every get call. The static create method wraps the providers. The static
 * newInstance method calls the constructor directly, so injection code that already holds the six
 * values can skip the providers.
 */
package home.cards;

import android.app.Application;

import app.calendar.CalendarDao;
import app.calendar.CardDao;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;
import dagger.internal.Factory;
import javax.inject.Provider;

import calendar.prefs.CalendarPrefs;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<CalendarDao> repositoryProvider;

  private final Provider<CardDao> remoteServiceProvider;

  private final Provider<GetServerStatusService> settingsProvider;

  /**
   * Supplies the SessionAuthService that becomes the view model's fifth constructor argument.
   */
  private final Provider<SessionAuthService> loggerProvider;

  private final Provider<CalendarPrefs> cacheProvider;

  public HomeViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CalendarDao> repositoryProvider, Provider<CardDao> remoteServiceProvider,
      Provider<GetServerStatusService> settingsProvider,
      Provider<SessionAuthService> loggerProvider, Provider<CalendarPrefs> cacheProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.remoteServiceProvider = remoteServiceProvider;
    this.settingsProvider = settingsProvider;
    this.loggerProvider = loggerProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are called in constructor order: application, CalendarDao, CardDao,
    // GetServerStatusService, SessionAuthService, CalendarPrefs. No instance is cached, so each
    // call yields a separate view model.
    return newInstance(applicationProvider.get(), repositoryProvider.get(), remoteServiceProvider.get(), settingsProvider.get(), loggerProvider.get(), cacheProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<CalendarDao> repositoryProvider, Provider<CardDao> remoteServiceProvider,
      Provider<GetServerStatusService> settingsProvider,
      Provider<SessionAuthService> loggerProvider, Provider<CalendarPrefs> cacheProvider) {
    return new HomeViewModel_Factory(applicationProvider, repositoryProvider, remoteServiceProvider, settingsProvider, loggerProvider, cacheProvider);
  }

  public static HomeViewModel newInstance(Application app, CalendarDao db, CardDao users,
      GetServerStatusService defaultSettings, SessionAuthService loginManager,
      CalendarPrefs local) {
    // Arguments are passed in the same order as the HomeViewModel constructor declares them.
    return new HomeViewModel(app, db, users, defaultSettings, loginManager, local);
  }
}
