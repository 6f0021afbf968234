package app.login;

import android.app.Application;

import app.hyper.request.GetOidcEndpointsService;
import app.hyper.request.GetServerAuthModesService;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.LoginRequest;
import app.hyper.request.OidcLoginService;
import app.hyper.request.SessionAuthService;

import app.calendar.CalendarDao;

import ua.a_2;

import z9.d_2;

/**
 * This class supplies LoginViewModel instances through the d_2 interface. Each get() builds a new
 * view model from the current value of every provider.
 */
public final class AppConfigFactory implements d_2<LoginViewModel> {
    private final a_2<Application> applicationProvider;
    private final a_2<GetServerStatusService> getServerStatusServiceProvider;
    private final a_2<GetServerAuthModesService> getServerAuthModesServiceProvider;
    private final a_2<LoginRequest> loginRequestProvider;
    private final a_2<SessionAuthService> sessionAuthServiceProvider;
    private final a_2<CalendarDao> calendarDaoProvider;
    private final a_2<GetOidcEndpointsService> getOidcEndpointsServiceProvider;
    private final a_2<OidcLoginService> oidcLoginServiceProvider;

    /**
     * The providers are stored and are not called here, so none of the dependencies are resolved
     * until get() runs.
     */
    public AppConfigFactory(a_2<Application> applicationProvider, a_2<GetServerStatusService> getServerStatusServiceProvider, a_2<GetServerAuthModesService> getServerAuthModesServiceProvider, a_2<LoginRequest> loginRequestProvider, a_2<SessionAuthService> sessionAuthServiceProvider, a_2<CalendarDao> calendarDaoProvider, a_2<GetOidcEndpointsService> getOidcEndpointsServiceProvider, a_2<OidcLoginService> oidcLoginServiceProvider) {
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
     * This static factory takes the same eight providers in the same order as the constructor and
     * simply forwards them.
     */
    public static AppConfigFactory create(a_2<Application> applicationProvider, a_2<GetServerStatusService> getServerStatusServiceProvider, a_2<GetServerAuthModesService> getServerAuthModesServiceProvider, a_2<LoginRequest> loginRequestProvider, a_2<SessionAuthService> sessionAuthServiceProvider, a_2<CalendarDao> calendarDaoProvider, a_2<GetOidcEndpointsService> getOidcEndpointsServiceProvider, a_2<OidcLoginService> oidcLoginServiceProvider) {
        return new AppConfigFactory(applicationProvider,getServerStatusServiceProvider,getServerAuthModesServiceProvider,loginRequestProvider,sessionAuthServiceProvider,calendarDaoProvider,getOidcEndpointsServiceProvider,oidcLoginServiceProvider);
    }

    /**
     * The argument order must match the LoginViewModel constructor exactly. Several of these
     * parameters have distinct service types, so a mismatch fails at compile time rather than at
     * run time.
     */
    public static LoginViewModel newInstance(Application application, GetServerStatusService getServerStatusService, GetServerAuthModesService getServerAuthModesService, LoginRequest loginRequest, SessionAuthService sessionAuthService, CalendarDao calendarDao, GetOidcEndpointsService getOidcEndpointsService, OidcLoginService oidcLoginService) {
        return new LoginViewModel(application,getServerStatusService,getServerAuthModesService,loginRequest,sessionAuthService,calendarDao,getOidcEndpointsService,oidcLoginService);
    }

    @Override
    public LoginViewModel get() {
        // Every call to get() asks all eight providers again, and there is no caching in this
        // class.
        return newInstance(this.applicationProvider.get(), this.getServerStatusServiceProvider.get(), this.getServerAuthModesServiceProvider.get(), this.loginRequestProvider.get(), this.sessionAuthServiceProvider.get(), this.calendarDaoProvider.get(), this.getOidcEndpointsServiceProvider.get(), this.oidcLoginServiceProvider.get());
    }
}
