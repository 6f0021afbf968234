package home.cards;

import android.app.Application;

import app.calendar.CalendarDao;
import app.calendar.CardDao;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;
import inject.ValueProvider;
import internal.ObjectFactory;

import calendar.prefs.CalendarPrefs;

/**
 * Each get reads every provider again and builds a new HomeViewModel, so no instance is shared
 * between calls.
 */
public final class HomeViewModel_Factory implements ObjectFactory<HomeViewModel> {
  private final ValueProvider<Application> applicationProvider;

  private final ValueProvider<CalendarDao> repositoryProvider;

  private final ValueProvider<CardDao> remoteServiceProvider;

  private final ValueProvider<GetServerStatusService> settingsProvider;

  private final ValueProvider<SessionAuthService> loggerProvider;

  private final ValueProvider<CalendarPrefs> cacheProvider;

  public HomeViewModel_Factory(ValueProvider<Application> applicationProvider,
      ValueProvider<CalendarDao> repositoryProvider, ValueProvider<CardDao> remoteServiceProvider,
      ValueProvider<GetServerStatusService> settingsProvider,
      ValueProvider<SessionAuthService> loggerProvider, ValueProvider<CalendarPrefs> cacheProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.remoteServiceProvider = remoteServiceProvider;
    this.settingsProvider = settingsProvider;
    this.loggerProvider = loggerProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public HomeViewModel get() {
    return newInstance(applicationProvider.get(), repositoryProvider.get(), remoteServiceProvider.get(), settingsProvider.get(), loggerProvider.get(), cacheProvider.get());
  }

  /**
   * Equivalent to the constructor, kept as a static entry point.
   */
  public static HomeViewModel_Factory create(ValueProvider<Application> applicationProvider,
      ValueProvider<CalendarDao> repositoryProvider, ValueProvider<CardDao> remoteServiceProvider,
      ValueProvider<GetServerStatusService> settingsProvider,
      ValueProvider<SessionAuthService> loggerProvider, ValueProvider<CalendarPrefs> cacheProvider) {
    return new HomeViewModel_Factory(applicationProvider, repositoryProvider, remoteServiceProvider, settingsProvider, loggerProvider, cacheProvider);
  }

  /**
   * Arguments pass straight through in constructor order: application, calendar DAO, card DAO,
   * server status service, session auth service, prefs.
   */
  public static HomeViewModel newInstance(Application app, CalendarDao db, CardDao users,
      GetServerStatusService defaultSettings, SessionAuthService loginManager,
      CalendarPrefs local) {
    return new HomeViewModel(app, db, users, defaultSettings, loginManager, local);
  }
}
