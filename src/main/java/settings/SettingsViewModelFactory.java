/*
 * Builds a SettingsViewModel from five providers it holds from construction on. get() calls each
 * provider's get() and passes the results in the constructor's order. Nothing is cached, so every
 * get() yields a new view model built from whatever the providers return at that moment.
 */
package settings;

import android.app.Application;

import app.calendar.CalendarDao;
import app.calendar.CardDao;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
  private final Provider<Application> application;

  private final Provider<CalendarDao> calendarDao;

  private final Provider<CardDao> cardDao;

  private final Provider<GetServerStatusService> serverStatusService;

  private final Provider<SessionAuthService> sessionAuthService;

  public SettingsViewModelFactory(Provider<Application> application, Provider<CalendarDao> calendarDao,
      Provider<CardDao> cardDao, Provider<GetServerStatusService> serverStatusService,
      Provider<SessionAuthService> sessionAuthService) {
    this.application = application;
    this.calendarDao = calendarDao;
    this.cardDao = cardDao;
    this.serverStatusService = serverStatusService;
    this.sessionAuthService = sessionAuthService;
  }

  @Override
  public SettingsViewModel get() {
    // The order must follow SettingsViewModel's parameters, with the server-status service before
    // the session service; ProfileViewModel takes the same two services the other way round.
    return new SettingsViewModel(application.get(), calendarDao.get(), cardDao.get(),
        serverStatusService.get(), sessionAuthService.get());
  }

  /**
   * Static entry point for the graph; it does the same as the constructor.
   */
  public static SettingsViewModelFactory create(Provider<Application> application,
      Provider<CalendarDao> calendarDao, Provider<CardDao> cardDao,
      Provider<GetServerStatusService> serverStatusService,
      Provider<SessionAuthService> sessionAuthService) {
    return new SettingsViewModelFactory(application, calendarDao, cardDao, serverStatusService,
        sessionAuthService);
  }
}
