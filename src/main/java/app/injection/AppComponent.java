/*
 * Declares the accessors the app uses to obtain services, requests, DAOs and shared objects from
 * its dependency graph. Whether each call yields a new object or a cached one is left to the
 * implementation. The nested builder takes a ContextModule, and build produces the component;
 * DaggerAppComponent's builder refuses to build until that module has been set.
 */
package app.injection;

import app.calendar.CalendarDao;
import app.calendar.CardDao;
import cookies.CookieStore;
import dossier.SessionGate;
import network.ContextModule;
import app.hyper.request.DossierRequest;
import app.hyper.request.GetOIDCEndpointsService;
import app.hyper.request.GetServerAuthModesService;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.LoginRequest;
import app.hyper.request.OidcLoginService;
import app.hyper.request.ProjectListRequest;
import app.hyper.request.SessionAuthService;
import app.hyper.request.SessionCheckService;

public interface AppComponent {

    SessionGate sessionGate();

    GetServerStatusService getServerStatusService();

    GetOIDCEndpointsService getOidcEndpointsService();

    GetServerAuthModesService getServerAuthModesService();

    LoginRequest loginRequest();

    OidcLoginService oidcLoginService();

    SessionAuthService sessionAuthService();

    CardDao cardDao();

    CalendarDao calendarDao();

    SessionCheckService sessionCheckService();

    ProjectListRequest projectListRequest();

    DossierRequest dossierRequest();

    CookieStore cookieStore();

    DeviceInfo getDeviceInfo();

    interface AppComponentBuilder {
        AppComponentBuilder contextModule(ContextModule contextModule);

        AppComponent build();
    }
}
