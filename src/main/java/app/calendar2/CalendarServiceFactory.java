/*
 * Builds CalendarViewModel instances for Dagger from five providers. Each get() pulls one fresh
 * value from every provider and hands them, in constructor order, to newInstance, which calls the
 * CalendarViewModel constructor. create is a static shorthand for the constructor. Nothing is
 * cached here, so whether two view models share a dependency depends only on how each provider
 * behaves.
 */
package app.calendar2;

import android.app.Application;

import app.calendar.CalendarDao;
import app.calendar.CardDao;

import com.ralrerix.android.hyper.calendar.CalendarViewModel;

import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CalendarServiceFactory implements Factory<CalendarViewModel> {

    private final Provider<CalendarDao> sessionProvider;

    private final Provider<CardDao> apiProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<GetServerStatusService> storeProvider;

    private final Provider<SessionAuthService> loginProvider;

    public CalendarServiceFactory(Provider<CalendarDao> sessionProvider, Provider<CardDao> apiProvider, Provider<Application> applicationProvider, Provider<GetServerStatusService> storeProvider, Provider<SessionAuthService> loginProvider) {

        this.sessionProvider = sessionProvider;
        this.apiProvider = apiProvider;
        this.applicationProvider = applicationProvider;
        this.storeProvider = storeProvider;
        this.loginProvider = loginProvider;
    }

    public static CalendarServiceFactory create(Provider<CalendarDao> sessionProvider, Provider<CardDao> apiProvider, Provider<Application> applicationProvider, Provider<GetServerStatusService> storeProvider, Provider<SessionAuthService> loginProvider) {

        return new CalendarServiceFactory(sessionProvider, apiProvider, applicationProvider, storeProvider, loginProvider);
    }

    /**
     * Takes values that are already resolved, so code that holds the five dependencies directly
     * can build a view model without any providers.
     */
    public static CalendarViewModel newInstance(CalendarDao cardDataRepo, CardDao apiService, Application application, GetServerStatusService statusApiService, SessionAuthService authService) {

        return new CalendarViewModel(cardDataRepo, apiService, application, statusApiService, authService);
    }

    @Override
    public CalendarViewModel get() {

        // Keep each provider in the slot of its type: the field names do not match what they
        // supply (sessionProvider gives the CalendarDao, storeProvider the GetServerStatusService,
        // loginProvider the SessionAuthService).
        return newInstance(sessionProvider.get(), apiProvider.get(), applicationProvider.get(), storeProvider.get(), loginProvider.get());
    }
}
