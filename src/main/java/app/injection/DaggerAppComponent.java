/*
 * Wires the app's object graph from provider objects. The initialize method creates every provider
 * once, in dependency order, and the AppComponent accessors then read from those providers. Two
 * HTTP stacks share the base URL, the cookie jar, the Gson converter and most interceptors. The
 * first chains an OkHttpClient, a Retrofit and a HyperAPI without an auth interceptor. The second
 * chain's client also gets an AuthTokenInterceptor built from the SessionGate. Providers wrapped
 * in DoubleCheck yield one cached instance per component, while the others go back to their
 * factory on every get, and a component can be obtained only through builder().
 */
package app.injection;

import android.app.Application;
import android.content.Context;

import app.auth.AuthMode;
import app.auth.OidcEndpoints;
import app.auth.ServerStatus;

import app.http.cache.CachedClientFactory;
import cache.ChuckerCollectorProvider;

import app.calendar.AuthStatusRepo;
import calendar.AuthStatusRepoFactory;
import app.calendar.CalendarDao;
import app.calendar.CalendarEventRepository;
import app.calendar.CalendarRepositoryFactory;
import app.calendar.CardDao;
import app.calendar.CardDataSetsRepo;
import app.calendar.CardDataSetsRepoImpl;
import app.calendar.CardDataSetsRepoImplFactory;
import app.calendar.CardDataSource;
import app.calendar.ClientInfoProviderFactory;
import app.calendar.HyperDataSourceFactory;
import app.calendar.HyperViewModel;
import app.calendar.HyperViewModelFactory;
import app.calendar.OIDCEndpointsRepo;
import app.calendar.RecurringEventsManagerFactory;
import app.calendar.ReportExecutionManager;
import calendar.ReportExecutionManagerFactory;
import app.calendar.ServerStatusRepo;
import calendar.ServerStatusRepoFactory;
import app.calendar.StatusRepo;

import cookies.CookieStore;

import dossier.CurrentUserProvider;
import dossier.CurrentUserProviderFactory;
import dossier.DossierSessionManager;
import dossier.DossierSessionManagerFactory;
import dossier.DossierSessionModule;
import dossier.SessionGate;
import dossier.SessionGateFactory;

import app.error.NetworkModule_ProvideServiceFactory;
import app.error.ErrorUtil;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.google.gson.Gson;
import com.google.gson.TypeAdapterFactory;

import network.ApiServiceProvider;
import network.ApplicationProvider;
import network.BaseUrlProvider;
import network.ChuckerInterceptorFactory;
import app.network.ChuckerInterceptorProvider;
import network.ContextModule;
import network.ContextModuleProvider;
import network.CookieManagerProvider;
import network.CookieStoreProvider;
import network.EncryptedPrefsProvider;
import network.GsonConfigProvider;
import network.GsonConverterFactoryProvider;
import network.GsonModule;
import network.GsonProvider;
import network.NetworkModule;
import network.OkHttpClientProvider;
import network.RetrofitProvider;
import network.SecondApiServiceProvider;
import network.SecondOkHttpClientProvider;
import network.SecondRetrofitProvider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import app.pinning.AuthTokenInterceptor;
import app.pinning.AuthTokenInterceptorFactory;
import app.pinning.CookieJarAdapter;
import app.pinning.CookieJarAdapterFactory;
import app.pinning.DefaultSupplierFactory;
import app.pinning.DossierSupplierFactory;
import app.pinning.ServerUrlInterceptorFactory;

import androidx.security.crypto.EncryptedSharedPreferences;

import app.hyper.request.CardCacheRequest;
import app.hyper.request.CardCacheRequestFactory;
import app.hyper.request.CardDetailRequest;
import app.hyper.request.CardDetailRequestFactory;
import app.hyper.request.DeepLinkSearchService;
import app.hyper.request.DossierRequest;
import app.hyper.request.GetOIDCEndpointsService;
import app.hyper.request.GetServerAuthModesService;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.HyperAPI;
import app.hyper.request.HyperRequestFactory;
import app.hyper.request.LoginRequest;
import app.hyper.request.OidcLoginService;
import app.hyper.request.ProjectListRequest;
import app.hyper.request.ReportInstanceRequest;
import app.hyper.request.ReportInstanceRequestFactory;
import app.hyper.request.ReportPageRequest;
import app.hyper.request.ReportPageRequestFactory;
import app.hyper.request.ReportTemplateRequestFactory;
import app.hyper.request.ServerInfoRequest;
import app.hyper.request.ServerInfoRequestFactory;
import app.hyper.request.SessionAuthService;
import app.hyper.request.SessionCheckService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The raw (Provider) casts below assign a provider of an implementation type to a field typed by
 * its interface, which the compiler flags as unchecked; this annotation silences those warnings.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {

    /**
     * Cached Application taken from the ContextModule; it feeds the view model, the
     * recurring-events repository and the card data source.
     */
    private Provider<Application> applicationProvider;

    /**
     * Not wrapped in DoubleCheck; each get asks HyperRequestFactory, which was given the
     * authenticated API and the session gate, and only the current-user provider reads it.
     */
    private Provider<SessionCheckService> sessionCheckServiceProvider;

    private Provider<CurrentUserProvider> currentUserProviderProvider;

    private Provider<ServerInfoRequest> serverInfoRequestProvider;

    private Provider<CardDetailRequest> cardDetailRequestProvider;

    private Provider<CardCacheRequest> cardCacheRequestProvider;

    private Provider<ReportPageRequest> reportPageRequestProvider;

    private Provider<ReportInstanceRequest> reportInstanceRequestProvider;

    private Provider<DeepLinkSearchService> deepLinkSearchServiceProvider;

    /**
     * Not wrapped in DoubleCheck; it combines the report page, report instance, card cache and
     * template request providers.
     */
    private Provider<ReportExecutionManager> reportExecutionManagerProvider;

    /**
     * Unwrapped implementation factory, reached only through cardDataSetsRepoProvider, which
     * caches one instance behind the CardDataSetsRepo interface.
     */
    private Provider<CardDataSetsRepoImpl> cardDataSetsRepoImplProvider;

    private Provider<CardDataSetsRepo> cardDataSetsRepoProvider;

    private Provider<CalendarEventRepository> calendarEventRepositoryProvider;

    private Provider<HyperViewModel> hyperViewModelProvider;

    /**
     * Holds one cached HyperViewModel, served as the CalendarDao.
     */
    private Provider<CalendarDao> calendarDaoProvider;

    private Provider<CardDataSource> cardDataSourceProvider;

    /**
     * Holds one cached CardDataSource, served as the CardDao.
     */
    private Provider<CardDao> cardDaoProvider;

    private Provider<AuthStatusRepo> authStatusRepoProvider;

    private Provider<StatusRepo<AuthMode>> statusRepoOfAuthModeProvider;

    private Provider<OIDCEndpointsRepo> oidcEndpointsProviderProvider;

    private Provider<StatusRepo<OidcEndpoints>> statusRepoOfOidcEndpointsProvider;

    /**
     * Built from encrypted preferences and Gson; this is the store that cookieStore() returns,
     * separate from cookieManagerProvider.
     */
    private Provider<CookieStore> cookieStoreProvider;

    /**
     * One cached HttpUrl given to both Retrofit providers.
     */
    private Provider<HttpUrl> baseUrlProvider;

    /**
     * Also typed CookieStore but built from NetworkModule alone; it backs the cookie jar adapter
     * that both OkHttpClient providers receive.
     */
    private Provider<CookieStore> cookieManagerProvider;

    private Provider<CookieJarAdapter> cookieJarAdapterProvider;

    private Provider<Context> contextProvider;

    private Provider<CachedClientFactory> cachedClientFactoryProvider;

    private Provider<Interceptor> chuckerInterceptorProvider;

    /**
     * This interceptor and the next two are cached and passed to both OkHttpClient providers.
     */
    private Provider<Interceptor> dossierSupplierProvider;

    private Provider<Interceptor> serverUrlInterceptorProvider;

    private Provider<Interceptor> defaultSupplierProvider;

    /**
     * Client without the auth interceptor; it backs retrofitProvider and hyperApiProvider.
     */
    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<TypeAdapterFactory> gsonFactoryProvider;

    private Provider<Gson> gsonConfigProvider;

    private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

    private Provider<Retrofit> retrofitProvider;

    /**
     * API on the plain client, used by the server-status, auth-mode and OIDC repositories and by
     * loginRequest and oidcLoginService.
     */
    private Provider<HyperAPI> hyperApiProvider;

    private Provider<ServerStatusRepo> serverStatusRepoProvider;

    private Provider<StatusRepo<ServerStatus>> statusRepoOfServerStatusProvider;

    private Provider<ErrorUtil> errorUtilProvider;

    private Provider<EncryptedSharedPreferences> encryptedSharedPreferencesProvider;

    private Provider<DossierSessionManager> dossierSessionManagerProvider;

    /**
     * One cached SessionGate, shared by the auth interceptor, every request factory, the request
     * accessors and sessionGate().
     */
    private Provider<SessionGate> sessionGateProvider;

    private Provider<AuthTokenInterceptor> authTokenInterceptorProvider;

    private Provider<Interceptor> authInterceptorProvider;

    /**
     * Client that adds authInterceptorProvider to the same cookie jar and interceptors the plain
     * client gets.
     */
    private Provider<OkHttpClient> authOkHttpClientProvider;

    private Provider<Retrofit> authRetrofitProvider;

    /**
     * API on the authenticated client, used by every request factory and by sessionAuthService,
     * sessionCheckService, projectListRequest and dossierRequest.
     */
    private Provider<HyperAPI> authHyperApiProvider;

    /**
     * Created once with the component and returned unchanged by every getDeviceInfo call.
     */
    private final DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * Private, so a component exists only through the builder; all wiring finishes in initialize
     * before the object is returned.
     */
    private DaggerAppComponent(
            NetworkModule networkModuleParam,
            ChuckerInterceptorProvider chuckerModuleParam,
            ContextModule contextModuleParam,
            GsonModule gsonModuleParam,
            app.error.NetworkModule cleanModuleParam,
            DossierSessionModule infrastructureModuleParam,
            CalendarRepositoryFactory managerModuleParam) {
        initialize(
                networkModuleParam,
                chuckerModuleParam,
                contextModuleParam,
                gsonModuleParam,
                cleanModuleParam,
                infrastructureModuleParam,
                managerModuleParam);
    }

    /**
     * Returns a fresh builder on each call; builders share no state.
     */
    public static AppComponentBuilder builder() {
        return new DaggerAppComponentBuilder();
    }

    /**
     * Each field is assigned after the fields it depends on, because every create call captures
     * the field values current at that moment. Moving a line above its dependencies would hand the
     * factory a null provider. DoubleCheck.provider makes the first get create the instance and
     * later gets return that same instance.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
            final NetworkModule networkModuleParam,
            final ChuckerInterceptorProvider chuckerModuleParam,
            final ContextModule contextModuleParam,
            final GsonModule gsonModuleParam,
            final app.error.NetworkModule cleanModuleParam,
            final DossierSessionModule infrastructureModuleParam,
            final CalendarRepositoryFactory managerModuleParam) {

        this.baseUrlProvider = DoubleCheck.provider(BaseUrlProvider.create(networkModuleParam));

        this.cookieManagerProvider = DoubleCheck.provider(CookieManagerProvider.create(networkModuleParam));
        // Not wrapped in DoubleCheck, so each get goes back to the factory, which holds the cached
        // cookie manager provider.
        this.cookieJarAdapterProvider = CookieJarAdapterFactory.create(cookieManagerProvider);
        this.contextProvider = DoubleCheck.provider(ContextModuleProvider.create(contextModuleParam));
        // The collector factory depends on the cached context; only the Chucker interceptor built
        // from it is cached, not the factory.
        this.cachedClientFactoryProvider = ChuckerCollectorProvider.create(contextProvider);
        this.chuckerInterceptorProvider =
                DoubleCheck.provider(ChuckerInterceptorFactory.create(chuckerModuleParam, cachedClientFactoryProvider));
        // These interceptors take no inputs; the raw casts expose each cached instance as a plain
        // Interceptor.
        this.dossierSupplierProvider = (Provider) DoubleCheck.provider(DossierSupplierFactory.getInstance());

        this.serverUrlInterceptorProvider = (Provider) DoubleCheck.provider(ServerUrlInterceptorFactory.getInstance());

        this.defaultSupplierProvider = (Provider) DoubleCheck.provider(DefaultSupplierFactory.getInstance());
        // The plain client gets the cookie jar plus the Chucker, dossier, server-URL and default
        // interceptors, and no auth interceptor.
        this.okHttpClientProvider =
                DoubleCheck.provider(
                        OkHttpClientProvider.create(
                                networkModuleParam,
                                cookieJarAdapterProvider,
                                chuckerInterceptorProvider,
                                dossierSupplierProvider,
                                serverUrlInterceptorProvider,
                                defaultSupplierProvider));
        // Gson chain: a type adapter factory, then Gson configured with it, then the converter
        // factory built from that Gson; none of the three is wrapped in DoubleCheck.
        this.gsonFactoryProvider = GsonProvider.create(gsonModuleParam);
        this.gsonConfigProvider = GsonConfigProvider.create(gsonModuleParam, gsonFactoryProvider);
        this.gsonConverterFactoryProvider = GsonConverterFactoryProvider.create(gsonModuleParam, gsonConfigProvider);
        // Retrofit on the plain client, with the cached base URL and the Gson converter.
        this.retrofitProvider =
                DoubleCheck.provider(
                        RetrofitProvider.create(
                                networkModuleParam, baseUrlProvider, okHttpClientProvider, gsonConverterFactoryProvider));
        this.hyperApiProvider =
                DoubleCheck.provider(ApiServiceProvider.create(networkModuleParam, retrofitProvider));
        // The raw cast binds the server status repository to StatusRepo<ServerStatus> and caches
        // it, so every getServerStatusService call receives the same repo.
        this.serverStatusRepoProvider = ServerStatusRepoFactory.create(hyperApiProvider);
        this.statusRepoOfServerStatusProvider = (Provider) DoubleCheck.provider(serverStatusRepoProvider);
        // ErrorUtil is built from the Gson provider and cached; the three status-service accessors
        // share it.
        this.errorUtilProvider = DoubleCheck.provider(NetworkModule_ProvideServiceFactory.create(cleanModuleParam, gsonConfigProvider));
        // Encrypted preferences need the context and feed both the session manager and the cookie
        // store.
        this.encryptedSharedPreferencesProvider =
                DoubleCheck.provider(
                        EncryptedPrefsProvider.create(contextModuleParam, contextProvider));
        // The session manager and the gate must be built before the auth interceptor, which is
        // created from the gate provider.
        this.dossierSessionManagerProvider =
                DoubleCheck.provider(
                        DossierSessionManagerFactory.create(
                                infrastructureModuleParam, contextProvider, encryptedSharedPreferencesProvider));
        this.sessionGateProvider =
                DoubleCheck.provider(SessionGateFactory.create(infrastructureModuleParam, dossierSessionManagerProvider));

        // Unwrapped interceptor factory; the next field caches its single instance as a plain
        // Interceptor.
        this.authTokenInterceptorProvider = AuthTokenInterceptorFactory.create(sessionGateProvider);
        this.authInterceptorProvider = (Provider) DoubleCheck.provider(authTokenInterceptorProvider);
        // Same arguments as the plain client, with the auth interceptor inserted between the
        // server-URL and default interceptors in the argument list.
        this.authOkHttpClientProvider =
                DoubleCheck.provider(
                        SecondOkHttpClientProvider.create(
                                networkModuleParam,
                                cookieJarAdapterProvider,
                                chuckerInterceptorProvider,
                                dossierSupplierProvider,
                                serverUrlInterceptorProvider,
                                authInterceptorProvider,
                                defaultSupplierProvider));
        // The second Retrofit and API sit on the authenticated client and share the base URL and
        // converter with the first.
        this.authRetrofitProvider =
                DoubleCheck.provider(
                        SecondRetrofitProvider.create(
                                networkModuleParam, baseUrlProvider, authOkHttpClientProvider, gsonConverterFactoryProvider));
        this.authHyperApiProvider =
                DoubleCheck.provider(SecondApiServiceProvider.create(networkModuleParam, authRetrofitProvider));
        // Comes from the same ContextModule as contextProvider but is cached separately, as the
        // Application type.
        this.applicationProvider = DoubleCheck.provider(ApplicationProvider.create(contextModuleParam));
        this.sessionCheckServiceProvider =
                HyperRequestFactory.create(authHyperApiProvider, sessionGateProvider);
        // Cached, and built from the unwrapped session-check provider.
        this.currentUserProviderProvider =
                DoubleCheck.provider(
                        CurrentUserProviderFactory.create(infrastructureModuleParam, sessionCheckServiceProvider));
        // This provider and the next five are unwrapped, and each is created from the
        // authenticated API and the session gate.
        this.serverInfoRequestProvider =
                ServerInfoRequestFactory.create(authHyperApiProvider, sessionGateProvider);
        this.cardDetailRequestProvider =
                CardDetailRequestFactory.create(authHyperApiProvider, sessionGateProvider);
        this.cardCacheRequestProvider =
                CardCacheRequestFactory.create(authHyperApiProvider, sessionGateProvider);
        this.reportPageRequestProvider =
                ReportPageRequestFactory.create(authHyperApiProvider, sessionGateProvider);
        this.reportInstanceRequestProvider =
                ReportInstanceRequestFactory.create(authHyperApiProvider, sessionGateProvider);
        // The template-request factory is what supplies the DeepLinkSearchService binding.
        this.deepLinkSearchServiceProvider =
                ReportTemplateRequestFactory.create(authHyperApiProvider, sessionGateProvider);
        this.reportExecutionManagerProvider =
                ReportExecutionManagerFactory.create(
                        contextProvider,
                        reportPageRequestProvider,
                        reportInstanceRequestProvider,
                        cardCacheRequestProvider,
                        deepLinkSearchServiceProvider);
        // The card data sets implementation draws on the current user, server info, card detail,
        // card cache and execution manager providers.
        this.cardDataSetsRepoImplProvider =
                CardDataSetsRepoImplFactory.create(
                        contextProvider,
                        currentUserProviderProvider,
                        serverInfoRequestProvider,
                        cardDetailRequestProvider,
                        cardCacheRequestProvider,
                        reportExecutionManagerProvider);
        // The raw cast caches the implementation as the CardDataSetsRepo interface, and the view
        // model factory receives this cached provider.
        this.cardDataSetsRepoProvider = (Provider) DoubleCheck.provider(cardDataSetsRepoImplProvider);
        // The recurring-events repository is cached and built from the manager module and the
        // application.
        this.calendarEventRepositoryProvider =
                DoubleCheck.provider(
                        RecurringEventsManagerFactory.create(managerModuleParam, applicationProvider));
        // Unwrapped view model factory; calendarDaoProvider caches one instance and serves it as
        // the CalendarDao.
        this.hyperViewModelProvider =
                HyperViewModelFactory.create(
                        applicationProvider, cardDataSetsRepoProvider, calendarEventRepositoryProvider);
        this.calendarDaoProvider = (Provider) DoubleCheck.provider(hyperViewModelProvider);
        this.cardDataSourceProvider =
                ClientInfoProviderFactory.create(applicationProvider);
        this.cardDaoProvider = (Provider) DoubleCheck.provider(cardDataSourceProvider);
        // The auth-mode and OIDC repositories are built on the plain API, and each is cached
        // behind its StatusRepo type.
        this.authStatusRepoProvider = AuthStatusRepoFactory.create(hyperApiProvider);
        this.statusRepoOfAuthModeProvider = (Provider) DoubleCheck.provider(authStatusRepoProvider);
        this.oidcEndpointsProviderProvider =
                HyperDataSourceFactory.create(hyperApiProvider);
        this.statusRepoOfOidcEndpointsProvider = (Provider) DoubleCheck.provider(oidcEndpointsProviderProvider);
        // Built from encrypted preferences and Gson, and not connected to the cookie manager
        // behind the cookie jar.
        this.cookieStoreProvider =
                DoubleCheck.provider(
                        CookieStoreProvider.create(
                                networkModuleParam, encryptedSharedPreferencesProvider, gsonConfigProvider));
    }

    /**
     * Returns a new service on each call, but the repo, the ErrorUtil and the server-URL
     * interceptor passed in are cached. The interceptor is the same object that both client
     * providers can obtain.
     */
    @Override
    public GetServerStatusService getServerStatusService() {
        return new GetServerStatusService(
                statusRepoOfServerStatusProvider.get(), errorUtilProvider.get(), serverUrlInterceptorProvider.get());
    }

    @Override
    public GetOIDCEndpointsService getOidcEndpointsService() {
        return new GetOIDCEndpointsService(statusRepoOfOidcEndpointsProvider.get(), errorUtilProvider.get());
    }

    @Override
    public GetServerAuthModesService getServerAuthModesService() {
        return new GetServerAuthModesService(statusRepoOfAuthModeProvider.get(), errorUtilProvider.get());
    }

    /**
     * Returns a new request on each call. It passes the plain-API provider itself rather than its
     * value, so resolving the API is left to the request.
     */
    @Override
    public LoginRequest loginRequest() {
        return new LoginRequest(hyperApiProvider, sessionGateProvider.get());
    }

    @Override
    public OidcLoginService oidcLoginService() {
        return new OidcLoginService(hyperApiProvider, sessionGateProvider.get());
    }

    /**
     * Same shape as loginRequest, but on the authenticated API provider.
     */
    @Override
    public SessionAuthService sessionAuthService() {
        return new SessionAuthService(authHyperApiProvider, sessionGateProvider.get());
    }

    /**
     * Cached, so every call returns the same CardDao instance.
     */
    @Override
    public CardDao cardDao() {
        return cardDaoProvider.get();
    }

    @Override
    public CalendarDao calendarDao() {
        return calendarDaoProvider.get();
    }

    /**
     * Unlike the other session requests, this passes the resolved authenticated API, so the call
     * itself builds the authenticated HTTP stack if it does not exist yet.
     */
    @Override
    public SessionCheckService sessionCheckService() {
        return new SessionCheckService(authHyperApiProvider.get(), sessionGateProvider.get());
    }

    @Override
    public ProjectListRequest projectListRequest() {
        return new ProjectListRequest(authHyperApiProvider, sessionGateProvider.get());
    }

    @Override
    public DossierRequest dossierRequest() {
        return new DossierRequest(authHyperApiProvider, sessionGateProvider.get());
    }

    @Override
    public SessionGate sessionGate() {
        return sessionGateProvider.get();
    }

    /**
     * Returns the cookie store built from encrypted preferences, not the one behind the cookie
     * jar.
     */
    @Override
    public CookieStore cookieStore() {
        return cookieStoreProvider.get();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Only the ContextModule can be set; build creates every other module with its no-argument
     * constructor.
     */
    private static final class DaggerAppComponentBuilder implements AppComponentBuilder {
        private NetworkModule networkModule;

        private ChuckerInterceptorProvider chuckerModule;

        private ContextModule contextModule;

        private GsonModule gsonModule;

        private app.error.NetworkModule cleanModule;

        private DossierSessionModule infrastructureModule;

        private CalendarRepositoryFactory managerModule;

        /**
         * checkNotNull rejects null at once; calling this again replaces the earlier module.
         */
        @Override
        public DaggerAppComponentBuilder contextModule(ContextModule contextModule) {
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        /**
         * Each build call creates a separate component with its own cached singletons, although
         * later calls reuse the default modules that an earlier call stored in these fields.
         */
        @Override
        public AppComponent build() {
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (chuckerModule == null) {
                this.chuckerModule = new ChuckerInterceptorProvider();
            }
            // Throws IllegalStateException when contextModule was never set, so no component is
            // built without a context.
            Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
            if (gsonModule == null) {
                this.gsonModule = new GsonModule();
            }
            if (cleanModule == null) {
                this.cleanModule = new app.error.NetworkModule();
            }
            if (infrastructureModule == null) {
                this.infrastructureModule = new DossierSessionModule();
            }
            if (managerModule == null) {
                this.managerModule = new CalendarRepositoryFactory();
            }
            return new DaggerAppComponent(
                    networkModule,
                    chuckerModule,
                    contextModule,
                    gsonModule,
                    cleanModule,
                    infrastructureModule,
                    managerModule);
        }
    }
}
