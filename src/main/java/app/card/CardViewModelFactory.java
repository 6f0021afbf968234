/*
 * Holds providers for the CalendarDao, the application, the server status service and the session
 * service. It passes their values to CardViewModel in that order, with the repository first,
 * unlike EventFragmentViewModelFactory. create is a static twin of the constructor.
 */
package app.card;

import android.app.Application;

import app.calendar.CalendarDao;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get reads every provider again and builds a new CardViewModel.
 */
public final class CardViewModelFactory implements Factory<CardViewModel> {
  private final Provider<CalendarDao> repositoryProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<GetServerStatusService> statusProvider;

  private final Provider<SessionAuthService> sessionProvider;

  public CardViewModelFactory(Provider<CalendarDao> repositoryProvider,
      Provider<Application> applicationProvider, Provider<GetServerStatusService> statusProvider,
      Provider<SessionAuthService> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.applicationProvider = applicationProvider;
    this.statusProvider = statusProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CardViewModel get() {
    // The order must match CardViewModel's constructor. All four types differ, so a wrong order
    // fails to compile.
    return new CardViewModel(repositoryProvider.get(), applicationProvider.get(), statusProvider.get(), sessionProvider.get());
  }

  public static CardViewModelFactory create(Provider<CalendarDao> repositoryProvider,
      Provider<Application> applicationProvider, Provider<GetServerStatusService> statusProvider,
      Provider<SessionAuthService> sessionProvider) {
    return new CardViewModelFactory(repositoryProvider, applicationProvider, statusProvider, sessionProvider);
  }
}
