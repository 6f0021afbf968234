/*
 * A Dagger factory that builds a SearchViewModel from five providers. get() asks every provider on
 * each call, so whether instances are shared is decided by the providers, not here. The static
 * create and newInstance let callers build the factory or the view model without going through the
 * constructor.
 */
package app.search;

import android.app.Application;

import app.calendar.CalendarDao;
import app.calendar.CardDao;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;

import com.ralrerix.android.hyper.ui.search.SearchViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Supplies SearchViewModel instances; each get() builds a new view model from the current value of
 * every provider.
 */
public final class SearchViewModelFactory implements Factory<SearchViewModel> {
  /**
   * Providers are held instead of values so that each dependency is resolved when get() runs, not
   * when the factory is built.
   */
  private final Provider<Application> application;

  private final Provider<CalendarDao> calendarDao;

  private final Provider<CardDao> cardDao;

  private final Provider<GetServerStatusService> serverStatusService;

  private final Provider<SessionAuthService> sessionAuthService;

  public SearchViewModelFactory(Provider<Application> application,
      Provider<CalendarDao> calendarDao, Provider<CardDao> cardDao,
      Provider<GetServerStatusService> serverStatusService,
      Provider<SessionAuthService> sessionAuthService) {
    this.application = application;
    this.calendarDao = calendarDao;
    this.cardDao = cardDao;
    this.serverStatusService = serverStatusService;
    this.sessionAuthService = sessionAuthService;
  }

  @Override
  public SearchViewModel get() {
    // Providers are called in constructor order. A scoped provider returns its shared instance and
    // an unscoped one returns a new object.
    return newInstance(application.get(), calendarDao.get(), cardDao.get(), serverStatusService.get(),
        sessionAuthService.get());
  }

  /**
   * Equivalent to the constructor, offered as a static entry point.
   */
  public static SearchViewModelFactory create(Provider<Application> application,
      Provider<CalendarDao> calendarDao, Provider<CardDao> cardDao,
      Provider<GetServerStatusService> serverStatusService,
      Provider<SessionAuthService> sessionAuthService) {
    return new SearchViewModelFactory(application, calendarDao, cardDao, serverStatusService,
        sessionAuthService);
  }

  /**
   * Builds the view model directly from ready values, without touching any provider.
   */
  public static SearchViewModel newInstance(Application application, CalendarDao calendarDao,
      CardDao cardDao, GetServerStatusService serverStatusService,
      SessionAuthService sessionAuthService) {
    return new SearchViewModel(application, calendarDao, cardDao, serverStatusService,
        sessionAuthService);
  }
}
