package app.calendar2;

import android.app.Application;

import app.calendar.CalendarDao;
import app.calendar.CardDao;

import com.ralrerix.android.hyper.calendar.CalendarViewModel;

import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;

import ua.a_2;

import z9.d_2;

/**
 * Provider of CalendarViewModel that builds a fresh instance on every get(), resolving each
 * dependency provider at that moment.
 */
public final class CalendarServiceFactory implements d_2<CalendarViewModel> {

    private final a_2<CalendarDao> sessionProvider;

    private final a_2<CardDao> apiProvider;

    private final a_2<Application> applicationProvider;

    private final a_2<GetServerStatusService> storeProvider;

    private final a_2<SessionAuthService> loginProvider;

    /**
     * Providers are kept unresolved here, so nothing is created until get() is called.
     */
    public CalendarServiceFactory(a_2<CalendarDao> sessionProvider, a_2<CardDao> apiProvider, a_2<Application> applicationProvider, a_2<GetServerStatusService> storeProvider, a_2<SessionAuthService> loginProvider) {

        this.sessionProvider = sessionProvider;
        this.apiProvider = apiProvider;
        this.applicationProvider = applicationProvider;
        this.storeProvider = storeProvider;
        this.loginProvider = loginProvider;
    }

    public static CalendarServiceFactory create(a_2<CalendarDao> sessionProvider, a_2<CardDao> apiProvider, a_2<Application> applicationProvider, a_2<GetServerStatusService> storeProvider, a_2<SessionAuthService> loginProvider) {

        return new CalendarServiceFactory(sessionProvider, apiProvider, applicationProvider, storeProvider, loginProvider);
    }

    /**
     * Argument order must match the CalendarViewModel constructor; the parameter names differ from
     * the provider field names.
     */
    public static CalendarViewModel newInstance(CalendarDao cardDataRepo, CardDao apiService, Application application, GetServerStatusService statusApiService, SessionAuthService authService) {

        return new CalendarViewModel(cardDataRepo, apiService, application, statusApiService, authService);
    }

    @Override
    public CalendarViewModel get() {

        // Each call asks every provider again, so the view model gets whatever instances those
        // providers hand out at that time.
        return newInstance(sessionProvider.get(), apiProvider.get(), applicationProvider.get(), storeProvider.get(), loginProvider.get());
    }
}
