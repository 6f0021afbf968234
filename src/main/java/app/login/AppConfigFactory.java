/*
 * Builds LoginViewModel objects for Dagger from eight providers, one per constructor dependency.
 * create and the constructor only store the providers; get resolves each of them and hands the
 * results to newInstance, which calls the view model constructor. The providers are the only
 * state, are final and are set once.
 */
package app.login;

import android.app.Application;

import app.hyper.request.GetOIDCEndpointsService;
import app.hyper.request.GetServerAuthModesService;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.LoginRequest;
import app.hyper.request.OidcLoginService;
import app.hyper.request.SessionAuthService;

import app.calendar.CalendarDao;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * This class supplies LoginViewModel instances through the Factory interface. Each get() builds a new
 * view model from the current value of every provider.
 */
public final class AppConfigFactory implements Factory<LoginViewModel> {
    /**
     * None of the eight providers is null-checked here, so a null provider fails with a
     * NullPointerException only when get is first called.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<GetServerStatusService> getServerStatusServiceProvider;
    private final Provider<GetServerAuthModesService> getServerAuthModesServiceProvider;
    private final Provider<LoginRequest> loginRequestProvider;
    private final Provider<SessionAuthService> sessionAuthServiceProvider;
    private final Provider<CalendarDao> calendarDaoProvider;
    private final Provider<GetOIDCEndpointsService> getOidcEndpointsServiceProvider;
    private final Provider<OidcLoginService> oidcLoginServiceProvider;

    /**
     * No provider is called here, so no dependency is resolved until get runs.
     */
    public AppConfigFactory(Provider<Application> applicationProvider, Provider<GetServerStatusService> getServerStatusServiceProvider, Provider<GetServerAuthModesService> getServerAuthModesServiceProvider, Provider<LoginRequest> loginRequestProvider, Provider<SessionAuthService> sessionAuthServiceProvider, Provider<CalendarDao> calendarDaoProvider, Provider<GetOIDCEndpointsService> getOidcEndpointsServiceProvider, Provider<OidcLoginService> oidcLoginServiceProvider) {
        this.applicationProvider = applicationProvider;
        this.getServerStatusServiceProvider = getServerStatusServiceProvider;
        this.getServerAuthModesServiceProvider = getServerAuthModesServiceProvider;
        this.loginRequestProvider = loginRequestProvider;
        this.sessionAuthServiceProvider = sessionAuthServiceProvider;
        this.calendarDaoProvider = calendarDaoProvider;
        this.getOidcEndpointsServiceProvider = getOidcEndpointsServiceProvider;
        this.oidcLoginServiceProvider = oidcLoginServiceProvider;
    }

    /**
     * Returns a new factory on every call; nothing is cached between calls.
     */
    public static AppConfigFactory create(Provider<Application> applicationProvider, Provider<GetServerStatusService> getServerStatusServiceProvider, Provider<GetServerAuthModesService> getServerAuthModesServiceProvider, Provider<LoginRequest> loginRequestProvider, Provider<SessionAuthService> sessionAuthServiceProvider, Provider<CalendarDao> calendarDaoProvider, Provider<GetOIDCEndpointsService> getOidcEndpointsServiceProvider, Provider<OidcLoginService> oidcLoginServiceProvider) {
        return new AppConfigFactory(applicationProvider,getServerStatusServiceProvider,getServerAuthModesServiceProvider,loginRequestProvider,sessionAuthServiceProvider,calendarDaoProvider,getOidcEndpointsServiceProvider,oidcLoginServiceProvider);
    }

    /**
     * Builds a view model directly from already resolved dependencies, without providers; the
     * arguments go positionally to LoginViewModel's constructor, so their order must stay in step
     * with it.
     */
    public static LoginViewModel newInstance(Application application, GetServerStatusService getServerStatusService, GetServerAuthModesService getServerAuthModesService, LoginRequest loginRequest, SessionAuthService sessionAuthService, CalendarDao calendarDao, GetOIDCEndpointsService getOidcEndpointsService, OidcLoginService oidcLoginService) {
        return new LoginViewModel(application,getServerStatusService,getServerAuthModesService,loginRequest,sessionAuthService,calendarDao,getOidcEndpointsService,oidcLoginService);
    }

    @Override
    public LoginViewModel get() {
        // Java evaluates these arguments left to right, so the providers are called in field
        // order; whether each returns a new or shared instance depends on the provider.
        return newInstance(this.applicationProvider.get(), this.getServerStatusServiceProvider.get(), this.getServerAuthModesServiceProvider.get(), this.loginRequestProvider.get(), this.sessionAuthServiceProvider.get(), this.calendarDaoProvider.get(), this.getOidcEndpointsServiceProvider.get(), this.oidcLoginServiceProvider.get());
    }
}
