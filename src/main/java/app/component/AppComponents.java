/*
 * Builds the app's dependency graph with the Dagger library. A builder takes an Application and an
 * app.injection.AppComponent, and HyperAppComponent wires every provider once, in its constructor.
 * Activities, services and fragments are injected by looking up their class in a class-to-builder
 * map held by a DispatchingAndroidInjector; each builder makes a small injector that sets that
 * object's fields. Values come from three places: the app.injection.AppComponent, asked again on
 * each request; static provide methods that take the PrefsProvider instance; and one memoized view
 * model factory that serves ten view model classes. The Application itself receives a worker
 * factory keyed by CalendarEventsWorker.
 */
package app.component;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.ListenableWorker;

import app.base.BaseActivity;
import app.base.BaseActivityInjector;
import app.calendar.CalendarDao;
import app.calendar.CardDao;
import app.calendar.events.EventFragment;
import app.calendar.events.EventFragmentMembersInjector;
import app.calendar.events.EventFragmentViewModel;
import app.calendar.events.EventFragmentViewModelFactory;
import app.calendar.events.EventViewModel;
import app.calendar.events.EventViewModelFactory;
import app.card.CardView;
import app.card.CardViewMembersInjector;
import app.card.CardViewModel;
import app.card.CardViewModelFactory;
import app.help.HelpFragment;
import app.help.LifecycleBinder;
import app.hyper.request.GetOIDCEndpointsService;
import app.hyper.request.GetServerAuthModesService;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.LoginRequest;
import app.hyper.request.OidcLoginService;
import app.hyper.request.SessionAuthService;
import app.logs.LogsFragment;
import app.logs.FactoryInjector;
import app.logs.LogsFragmentViewModel;
import app.logs.ServiceFactory;
import app.login.AppConfigFactory;
import app.login.LoginViewModel;
import app.search.SearchViewModelFactory;
import calendar.prefs.CalendarPrefs;
import calendar.prefs.EventPrefs;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import home.cards.HomeFragment;
import home.cards.HomeFragmentFields;
import home.cards.HomeViewModel;
import home.cards.HomeViewModel_Factory;
import javax.inject.Provider;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import onboarding.OnboardingActivityMembersInjector;
import profile.ProfileFragment;
import profile.ProfileFragmentMembersInjector;
import profile.ProfileViewModel;
import profile.ProfileViewModelFactory;
import settings.SettingsFragment;
import settings.SettingsFragmentMembersInjector;
import settings.SettingsViewModel;
import settings.SettingsViewModelFactory;
import slider.SliderFragmentMembersInjector;
import splash.SplashActivityMembersInjector;
import viewmodel.FactoryAssigner;
import viewmodel.ViewModelHost;

import com.google.common.collect.ImmutableMap;
import com.ralrerix.android.hyper.HyperApp;
import com.ralrerix.android.hyper.HyperAppAccessors;
import com.ralrerix.android.hyper.barcode.ScannerActivity;
import com.ralrerix.android.hyper.calendar.CalendarChangedService;
import com.ralrerix.android.hyper.calendar.CalendarEventActivity;
import com.ralrerix.android.hyper.calendar.CalendarEventsWorker;
import com.ralrerix.android.hyper.calendar.CalendarService;
import com.ralrerix.android.hyper.calendar.CalendarSyncHelper;
import com.ralrerix.android.hyper.calendar.CalendarViewModel;
import com.ralrerix.android.hyper.ui.SplashActivity;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hyper.ui.home.HomeActivity_MembersInjector;
import com.ralrerix.android.hyper.ui.login.LoginActivity;
import com.ralrerix.android.hyper.ui.login.LoginActivity_MembersInjector;
import com.ralrerix.android.hyper.ui.onboarding.OnboardingActivity;
import com.ralrerix.android.hyper.ui.search.SearchActivity;
import com.ralrerix.android.hyper.ui.search.SearchActivityFieldSetters;
import com.ralrerix.android.hyper.ui.search.SearchViewModel;
import com.ralrerix.android.hyper.ui.slider.SliderFragment;

import java.util.Map;

/**
 * Static entry point with builder() as its only public member; the builder it returns must get
 * both setters before build() will succeed.
 */
public final class AppComponents {

  /**
   * Returns a new, empty ComponentBuilder on every call, so builders are never shared and every
   * build() makes a separate graph with its own providers.
   */
  public static AppComponent.Builder builder() {
    return new ComponentBuilder();
  }

  /**
   * Collects the two required inputs. The setters may be called in any order, and a second call to
   * the same setter replaces the earlier value.
   */
  private static final class ComponentBuilder implements AppComponent.Builder {
    /**
     * Stays null until appModule(...) is called; build() refuses to run while it is null.
     */
    private app.injection.AppComponent appModule;

    private Application application;

    @Override
    public AppComponent build() {
      // appModule is checked before application, so when both are missing the
      // IllegalStateException names app.injection.AppComponent. Nothing is constructed until both
      // checks pass.
      Preconditions.checkBuilderRequirement(appModule, app.injection.AppComponent.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Every built component gets a new PrefsProvider, so two components never share one.
      return new HyperAppComponent(new PrefsProvider(), appModule, application);
    }

    @Override
    public ComponentBuilder application(Application application) {
      // A null argument throws NullPointerException here, at the call, instead of surfacing later
      // in build(). Returning this allows the calls to be chained.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ComponentBuilder appModule(app.injection.AppComponent appModule) {
      // Same null rule as application(...). The object stored here is kept by the component and
      // asked again every time one of the values it serves is needed.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Holds every provider for one graph. The constructor fills them all through initialize(), and
   * no later code assigns them again. The nested builders and injectors reach back into this
   * object for appModule, networkModule, calendarScopeMap() and viewModelFactoryProvider.
   */
  private static final class HyperAppComponent implements AppComponent {
    /**
     * The PrefsProvider instance that the static provide methods take as their argument. Those
     * methods are called afresh for each field an injector sets, so whether two fields share one
     * object depends on them.
     */
    private final PrefsProvider networkModule;

    /**
     * Inside the anonymous Provider classes in initialize(), this would mean the provider itself,
     * so they use self to hand the component to each builder they create.
     */
    private final HyperAppComponent self = this;

    /**
     * This field and the next eighteen each yield a fresh subcomponent builder per get().
     * viewModelFactoryMap() files each one under the activity, service or fragment class that its
     * injector fills.
     */
    private Provider<CalendarServiceSubcomponent.Builder> calendarServiceInjectorProvider;

    private Provider<CalendarChangedServiceSubcomponent.Builder> calendarChangedServiceInjectorProvider;

    private Provider<SearchActivitySubcomponent.Builder> searchActivityInjectorProvider;

    private Provider<LoginActivitySubcomponent.Builder> loginActivityInjectorProvider;

    private Provider<CalendarEventActivitySubcomponent.Builder> calendarEventActivityInjectorProvider;

    private Provider<HomeActivitySubcomponent.Builder> homeActivityInjectorProvider;

    private Provider<OptionSubcomponent.Builder> hyperActivityInjectorProvider;

    private Provider<ScannerActivitySubcomponent.Builder> scannerActivityInjectorProvider;

    private Provider<SplashActivitySubcomponent.Builder> splashActivityInjectorProvider;

    private Provider<OnboardingActivitySubcomponent.Builder> onboardingActivityInjectorProvider;

    private Provider<ProfileSubcomponent.Builder> calendarEventsFragmentInjectorProvider;

    private Provider<ChartSubcomponent.Builder> sliderFragmentInjectorProvider;

    private Provider<DetailSubcomponent.Builder> cardFragmentInjectorProvider;

    private Provider<MapSubcomponent.Builder> cardViewInjectorProvider;

    private Provider<PlanSubcomponent.Builder> homeFragmentInjectorProvider;

    private Provider<SliderFragmentSubcomponent.Builder> sliderInjectorProvider;

    private Provider<ServiceSubcomponent.Builder> searchFragmentInjectorProvider;

    private Provider<ReportSubcomponent.Builder> dialogInjectorProvider;

    private Provider<ListSubcomponent.Builder> viewModelInjectorProvider;

    /**
     * Serves CalendarDao from appModule. Most view model providers below take it, and each get()
     * goes back to appModule.
     */
    private Provider<CalendarDao> networkServiceProvider;

    /**
     * CalendarPrefs taken from networkModule. The worker factory provider and the HomeViewModel
     * provider are its only users.
     */
    private Provider<CalendarPrefs> calendarProviderProvider;

    /**
     * Factory for CalendarEventsWorker; it is the single value in workerFactoryMap().
     */
    private Provider<CalendarEventsWorker.Factory> calendarWorkerFactoryProvider;

    /**
     * Wraps the Application passed to the builder, so every get() returns that same object.
     */
    private Provider<Application> applicationProvider;

    /**
     * Serves CardDao from appModule. It feeds the HomeViewModel, SearchViewModel,
     * CalendarViewModel and SettingsViewModel providers.
     */
    private Provider<CardDao> authServiceProvider;

    /**
     * Serves GetServerStatusService. It feeds every view model provider except the one for
     * EventFragmentViewModel.
     */
    private Provider<GetServerStatusService> sessionProvider;

    /**
     * Serves SessionAuthService. It has the same reach as sessionProvider and also leaves out
     * EventFragmentViewModel.
     */
    private Provider<SessionAuthService> preferencesProvider;

    /**
     * HomeViewModel provider. This field and the other view model providers are not wrapped in
     * DoubleCheck, and they become the values of viewModelMapProvider.
     */
    private Provider<HomeViewModel> loginRepositoryProvider;

    private Provider<CardViewModel> calendarRepositoryProvider;

    private Provider<SearchViewModel> searchRepositoryProvider;

    private Provider<CalendarViewModel> eventRepositoryProvider;

    private Provider<ProfileViewModel> homeRepositoryProvider;

    /**
     * The four login-side services from here to crashReporterProvider feed only the LoginViewModel
     * provider.
     */
    private Provider<GetServerAuthModesService> dataProvider;

    private Provider<LoginRequest> cacheProvider;

    private Provider<GetOIDCEndpointsService> storageProvider;

    private Provider<OidcLoginService> crashReporterProvider;

    private Provider<LoginViewModel> sliderRepositoryProvider;

    private Provider<SettingsViewModel> barcodeRepositoryProvider;

    /**
     * EventPrefs here and FeatureFlags below come from networkModule. Only the EventViewModel
     * provider uses them.
     */
    private Provider<EventPrefs> analyticsProvider;

    private Provider<FeatureFlags> loggerProvider;

    private Provider<EventViewModel> searchViewModelProvider;

    private Provider<EventFragmentViewModel> eventFragmentViewModelProvider;

    private Provider<LogsFragmentViewModel> loginViewModelProvider;

    /**
     * Maps each of the ten view model classes to its provider. The view model factory is the only
     * consumer of this map here.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

    /**
     * Memoized in initialize(), so every injector that calls get() receives the same
     * ViewModelFactory for as long as this component exists.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Queried directly by the injectors for each value they set from it. A null result throws
     * NullPointerException through checkNotNullFromComponent at that moment.
     */
    private final app.injection.AppComponent appModule;

    private HyperAppComponent(PrefsProvider networkModule, app.injection.AppComponent appModuleParam,
        Application application) {
      // Both module fields are set before initialize() runs. initialize() itself works from its
      // parameters, but every injector created later reads these fields.
      this.appModule = appModuleParam;
      this.networkModule = networkModule;
      initialize(networkModule, appModuleParam, application);
    }

    /**
     * Builds a new class-keyed map and a new DispatchingAndroidInjector on each call, so no two
     * callers share one. The second, empty map means no builder is registered under a class-name
     * string.
     */
    private DispatchingAndroidInjector<Object> calendarScopeMap() {
      return DispatchingAndroidInjector_Factory.newInstance(viewModelFactoryMap(), ImmutableMap.of());
    }

    /**
     * Also built new on each call. The map it wraps holds a single entry, for
     * CalendarEventsWorker.
     */
    private DelegatingWorkerFactory workerFactory() {
      return new DelegatingWorkerFactory(workerFactoryMap());
    }

    /**
     * Order matters here. Each create(...) call captures the provider objects it is handed, so
     * every dependency must be assigned above its first use; a field not yet assigned would be
     * passed along as null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final PrefsProvider networkModule, final app.injection.AppComponent appModuleParam,
        final Application application) {
      // Each get() makes a new CalendarServiceFactory bound to self. Builders keep no state
      // besides the component, so making a new one per request costs little.
      this.calendarServiceInjectorProvider = new Provider<CalendarServiceSubcomponent.Builder>() {
        @Override
        public CalendarServiceSubcomponent.Builder get() {
          return new CalendarServiceFactory(self);
        }};
      // Same pattern, for CalendarChangedService.
      this.calendarChangedServiceInjectorProvider = new Provider<CalendarChangedServiceSubcomponent.Builder>() {
        @Override
        public CalendarChangedServiceSubcomponent.Builder get() {
          return new CalendarChangedServiceFactory(self);
        }};
      // Same pattern, for SearchActivity.
      this.searchActivityInjectorProvider = new Provider<SearchActivitySubcomponent.Builder>() {
        @Override
        public SearchActivitySubcomponent.Builder get() {
          return new SearchActivityFactory(self);
        }};
      // Same pattern, for LoginActivity. Its injector sets the most fields of any here.
      this.loginActivityInjectorProvider = new Provider<LoginActivitySubcomponent.Builder>() {
        @Override
        public LoginActivitySubcomponent.Builder get() {
          return new LoginActivityFactory(self);
        }};
      // Same pattern, for CalendarEventActivity.
      this.calendarEventActivityInjectorProvider = new Provider<CalendarEventActivitySubcomponent.Builder>() {
        @Override
        public CalendarEventActivitySubcomponent.Builder get() {
          return new CalendarEventActivityFactory(self);
        }};
      // Same pattern, for HomeActivity.
      this.homeActivityInjectorProvider = new Provider<HomeActivitySubcomponent.Builder>() {
        @Override
        public HomeActivitySubcomponent.Builder get() {
          return new HomeActivityFactory(self);
        }};
      // Filed under BaseActivity in viewModelFactoryMap(). The HyperScannerFactory it returns
      // builds the injector that sets only the eleven BaseActivity fields.
      this.hyperActivityInjectorProvider = new Provider<OptionSubcomponent.Builder>() {
        @Override
        public OptionSubcomponent.Builder get() {
          return new HyperScannerFactory(self);
        }};
      // Same pattern, for ScannerActivity.
      this.scannerActivityInjectorProvider = new Provider<ScannerActivitySubcomponent.Builder>() {
        @Override
        public ScannerActivitySubcomponent.Builder get() {
          return new ScannerActivityFactory(self);
        }};
      // Same pattern, for SplashActivity, whose injector sets only one value.
      this.splashActivityInjectorProvider = new Provider<SplashActivitySubcomponent.Builder>() {
        @Override
        public SplashActivitySubcomponent.Builder get() {
          return new SplashActivityFactory(self);
        }};
      // Same pattern, for OnboardingActivity.
      this.onboardingActivityInjectorProvider = new Provider<OnboardingActivitySubcomponent.Builder>() {
        @Override
        public OnboardingActivitySubcomponent.Builder get() {
          return new OnboardingActivityFactory(self);
        }};
      // Filed under HomeFragment. The OnboardingFactory it returns builds OnboardingInjector,
      // which sets HomeFragment fields.
      this.calendarEventsFragmentInjectorProvider = new Provider<ProfileSubcomponent.Builder>() {
        @Override
        public ProfileSubcomponent.Builder get() {
          return new OnboardingFactory(self);
        }};
      // Filed under CardView. The CalendarEventsFactory it returns builds an injector that sets
      // only the CardView view model factory.
      this.sliderFragmentInjectorProvider = new Provider<ChartSubcomponent.Builder>() {
        @Override
        public ChartSubcomponent.Builder get() {
          return new CalendarEventsFactory(self);
        }};
      // Filed under ProfileFragment; ViewFactory builds ViewInjector for it.
      this.cardFragmentInjectorProvider = new Provider<DetailSubcomponent.Builder>() {
        @Override
        public DetailSubcomponent.Builder get() {
          return new ViewFactory(self);
        }};
      // Filed under SettingsFragment; BarcodeFactory builds BarcodeInjector for it.
      this.cardViewInjectorProvider = new Provider<MapSubcomponent.Builder>() {
        @Override
        public MapSubcomponent.Builder get() {
          return new BarcodeFactory(self);
        }};
      // Filed under EventFragment; HomeFragmentFactory builds HomeFragmentInjector for it.
      this.homeFragmentInjectorProvider = new Provider<PlanSubcomponent.Builder>() {
        @Override
        public PlanSubcomponent.Builder get() {
          return new HomeFragmentFactory(self);
        }};
      // Filed under SliderFragment; SliderFragmentFactory builds SliderFragmentInjector.
      this.sliderInjectorProvider = new Provider<SliderFragmentSubcomponent.Builder>() {
        @Override
        public SliderFragmentSubcomponent.Builder get() {
          return new SliderFragmentFactory(self);
        }};
      // Filed under ViewModelHost; SliderDataFactory builds SliderDataInjector.
      this.searchFragmentInjectorProvider = new Provider<ServiceSubcomponent.Builder>() {
        @Override
        public ServiceSubcomponent.Builder get() {
          return new SliderDataFactory(self);
        }};
      // Filed under HelpFragment; CardViewFactory builds CardViewModelInjector.
      this.dialogInjectorProvider = new Provider<ReportSubcomponent.Builder>() {
        @Override
        public ReportSubcomponent.Builder get() {
          return new CardViewFactory(self);
        }};
      // Filed under LogsFragment. The CalendarEventsWorkerFactory named here is the nested builder
      // that yields HyperViewModelInjector, not the fully qualified calendar-package class used
      // for calendarWorkerFactoryProvider below.
      this.viewModelInjectorProvider = new Provider<ListSubcomponent.Builder>() {
        @Override
        public ListSubcomponent.Builder get() {
          return new CalendarEventsWorkerFactory(self);
        }};
      // These providers hold only the the SDK component. They ask it again on every get(), so whether
      // repeated calls return the same object depends on the SDK component.
      this.networkServiceProvider = new CalendarDaoProvider(appModuleParam);
      // Built from the same PrefsProvider instance that the constructor stores in networkModule,
      // so the providers and the injectors work from one object.
      this.calendarProviderProvider = AuthRepositoryProvider.create(networkModule);
      // Needs networkServiceProvider and calendarProviderProvider, which is why those two are
      // assigned on the lines just above.
      this.calendarWorkerFactoryProvider = com.ralrerix.android.hyper.calendar.CalendarEventsWorkerFactory.create(networkServiceProvider, calendarProviderProvider);
      // InstanceFactory rejects null, and the builder has already made sure the Application is not
      // null.
      this.applicationProvider = InstanceFactory.create(application);
      this.authServiceProvider = new CardDaoProvider(appModuleParam);
      this.sessionProvider = new ServerStatusServiceProvider(appModuleParam);
      this.preferencesProvider = new SessionAuthServiceProvider(appModuleParam);
      // HomeViewModel takes six providers, all assigned above. Arguments are matched by position,
      // so their order must follow the create signature of HomeViewModel_Factory.
      this.loginRepositoryProvider = HomeViewModel_Factory.create(applicationProvider, networkServiceProvider, authServiceProvider, sessionProvider, preferencesProvider, calendarProviderProvider);
      // CardViewModel takes the CalendarDao provider first and the Application second, the reverse
      // of most of its neighbours, so argument lists cannot be copied between these lines.
      this.calendarRepositoryProvider = CardViewModelFactory.create(networkServiceProvider, applicationProvider, sessionProvider, preferencesProvider);
      this.searchRepositoryProvider = SearchViewModelFactory.create(applicationProvider, networkServiceProvider, authServiceProvider, sessionProvider, preferencesProvider);
      // CalendarViewModel is built by a class in the app.calendar2 package. That class is distinct
      // from the nested CalendarServiceFactory builder above.
      this.eventRepositoryProvider = app.calendar2.CalendarServiceFactory.create(networkServiceProvider, authServiceProvider, applicationProvider, sessionProvider, preferencesProvider);
      // ProfileViewModel takes four providers, with SessionAuthService ahead of
      // GetServerStatusService.
      this.homeRepositoryProvider = ProfileViewModelFactory.create(applicationProvider, networkServiceProvider, preferencesProvider, sessionProvider);
      // Four more appModule-backed providers. They are used only at the LoginViewModel line below.
      this.dataProvider = new AuthModesServiceProvider(appModuleParam);
      this.cacheProvider = new LoginRequestProvider(appModuleParam);
      this.storageProvider = new OidcEndpointsServiceProvider(appModuleParam);
      this.crashReporterProvider = new OidcLoginServiceProvider(appModuleParam);
      // LoginViewModel takes eight providers, the most of any view model here, and they include
      // all four login services.
      this.sliderRepositoryProvider = AppConfigFactory.create(applicationProvider, sessionProvider, dataProvider, cacheProvider, preferencesProvider, networkServiceProvider, storageProvider, crashReporterProvider);
      this.barcodeRepositoryProvider = SettingsViewModelFactory.create(applicationProvider, networkServiceProvider, authServiceProvider, sessionProvider, preferencesProvider);
      // EventPrefs from networkModule, used only by the EventViewModel provider.
      this.analyticsProvider = SessionRepositoryProvider.create(networkModule);
      // FeatureFlags from networkModule, also used only by the EventViewModel provider.
      this.loggerProvider = DatabaseProvider.create(networkModule);
      this.searchViewModelProvider = EventViewModelFactory.create(applicationProvider, networkServiceProvider, preferencesProvider, sessionProvider, networkServiceProvider, analyticsProvider, loggerProvider);
      // EventFragmentViewModel needs only the Application and CalendarDao.
      this.eventFragmentViewModelProvider = EventFragmentViewModelFactory.create(applicationProvider, networkServiceProvider);
      // LogsFragmentViewModel is created through ServiceFactory from the logs package, with three
      // providers.
      this.loginViewModelProvider = ServiceFactory.create(applicationProvider, sessionProvider, preferencesProvider);
      // The capacity of 10 matches the ten put calls. Building the map only stores providers, so
      // no view model is created until the factory asks for one.
      this.viewModelMapProvider = ((MapProviderFactory.Builder) MapProviderFactory.builder(10))
          .put(HomeViewModel.class, loginRepositoryProvider)
          .put(CardViewModel.class, calendarRepositoryProvider)
          .put(SearchViewModel.class, searchRepositoryProvider)
          .put(CalendarViewModel.class, eventRepositoryProvider)
          .put(ProfileViewModel.class, homeRepositoryProvider)
          .put(LoginViewModel.class, sliderRepositoryProvider)
          .put(SettingsViewModel.class, barcodeRepositoryProvider)
          .put(EventViewModel.class, searchViewModelProvider)
          .put(EventFragmentViewModel.class, eventFragmentViewModelProvider)
          .put(LogsFragmentViewModel.class, loginViewModelProvider)
          .build();
      // The view model factory is created once and then reused.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryProvider.create(viewModelMapProvider));
    }

    /**
     * Entry point for the Application object; it sets the two members filled by injectApp and
     * nothing else.
     */
    @Override
    public void inject(HyperApp hyperApp) {
      injectApp(hyperApp);
    }

    /**
     * Returns the same instance. Each call builds a fresh dispatching injector and a fresh worker
     * factory, so a second inject call hands the app new objects.
     */
    private HyperApp injectApp(HyperApp instance) {
      // Gives the app the dispatching injector over all nineteen builder providers.
      HyperAppAccessors.setDataSource(instance, calendarScopeMap());
      // Gives the app the worker factory that covers CalendarEventsWorker.
      HyperAppAccessors.setWorkerFactory(instance, workerFactory());
      return instance;
    }

    /**
     * Holds nineteen entries, matching the expected size. The dispatching injector matches an
     * object's exact runtime class, so a subclass of a listed type finds no entry unless it is
     * listed itself.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> viewModelFactoryMap(
    ) {
      // The raw Provider casts let each typed builder provider share one value type. Nothing
      // checks the pairing when the code compiles, so each key must sit next to the provider whose
      // builder accepts that class; a wrong pairing shows up only when that class is injected.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(19).put(CalendarService.class, ((Provider) calendarServiceInjectorProvider)).put(CalendarChangedService.class, ((Provider) calendarChangedServiceInjectorProvider)).put(SearchActivity.class, ((Provider) searchActivityInjectorProvider)).put(LoginActivity.class, ((Provider) loginActivityInjectorProvider)).put(CalendarEventActivity.class, ((Provider) calendarEventActivityInjectorProvider)).put(HomeActivity.class, ((Provider) homeActivityInjectorProvider)).put(BaseActivity.class, ((Provider) hyperActivityInjectorProvider)).put(ScannerActivity.class, ((Provider) scannerActivityInjectorProvider)).put(SplashActivity.class, ((Provider) splashActivityInjectorProvider)).put(OnboardingActivity.class, ((Provider) onboardingActivityInjectorProvider)).put(HomeFragment.class, ((Provider) calendarEventsFragmentInjectorProvider)).put(CardView.class, ((Provider) sliderFragmentInjectorProvider)).put(ProfileFragment.class, ((Provider) cardFragmentInjectorProvider)).put(SettingsFragment.class, ((Provider) cardViewInjectorProvider)).put(EventFragment.class, ((Provider) homeFragmentInjectorProvider)).put(SliderFragment.class, ((Provider) sliderInjectorProvider)).put(ViewModelHost.class, ((Provider) searchFragmentInjectorProvider)).put(HelpFragment.class, ((Provider) dialogInjectorProvider)).put(LogsFragment.class, ((Provider) viewModelInjectorProvider)).build();
    }

    /**
     * Keyed by worker class. The raw cast on the single value mirrors the casts in
     * viewModelFactoryMap().
     */
    private Map<Class<? extends ListenableWorker>, Provider<WorkerFactory>> workerFactoryMap(
    ) {
      // ImmutableMap.of with one pair; supporting another worker class means adding a pair here.
      return ImmutableMap.<Class<? extends ListenableWorker>, Provider<WorkerFactory>>of(CalendarEventsWorker.class, ((Provider) calendarWorkerFactoryProvider));
    }

    /**
     * Every builder below has this shape: keep the component, reject a null target in create, and
     * return a new injector. No builder caches the injector it creates.
     */
    private static final class CalendarServiceFactory implements CalendarServiceSubcomponent.Builder {
      private final HyperAppComponent component;

      CalendarServiceFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public CalendarServiceSubcomponent create(CalendarService service) {
        // Throws NullPointerException on a null service before any injector exists.
        Preconditions.checkNotNull(service);
        return new CalendarServiceInjector(component, service);
      }

      }

    /**
     * Builder for CalendarChangedService, with the same shape as CalendarServiceFactory.
     */
    private static final class CalendarChangedServiceFactory implements CalendarChangedServiceSubcomponent.Builder {
      private final HyperAppComponent component;

      CalendarChangedServiceFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public CalendarChangedServiceSubcomponent create(CalendarChangedService service) {
        // The same null check, so a null service never reaches the injector.
        Preconditions.checkNotNull(service);
        return new CalendarChangedServiceInjector(component, service);
      }

      }

    /**
     * Builder for SearchActivity.
     */
    private static final class SearchActivityFactory implements SearchActivitySubcomponent.Builder {
      private final HyperAppComponent component;

      SearchActivityFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public SearchActivitySubcomponent create(SearchActivity activity) {
        Preconditions.checkNotNull(activity);
        return new SearchActivityInjector(component, activity);
      }

      }

    /**
     * Builder for LoginActivity.
     */
    private static final class LoginActivityFactory implements LoginActivitySubcomponent.Builder {
      private final HyperAppComponent component;

      LoginActivityFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public LoginActivitySubcomponent create(LoginActivity activity) {
        Preconditions.checkNotNull(activity);
        return new LoginActivityInjector(component, activity);
      }

      }

    /**
     * Builder for CalendarEventActivity.
     */
    private static final class CalendarEventActivityFactory implements CalendarEventActivitySubcomponent.Builder {
      private final HyperAppComponent component;

      CalendarEventActivityFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public CalendarEventActivitySubcomponent create(CalendarEventActivity activity) {
        Preconditions.checkNotNull(activity);
        return new CalendarEventActivityInjector(component, activity);
      }

      }

    /**
     * Builder for HomeActivity.
     */
    private static final class HomeActivityFactory implements HomeActivitySubcomponent.Builder {
      private final HyperAppComponent component;

      HomeActivityFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public HomeActivitySubcomponent create(HomeActivity activity) {
        Preconditions.checkNotNull(activity);
        return new HomeActivityInjector(component, activity);
      }

      }

    /**
     * Accepts a BaseActivity and returns HyperScannerInjector.
     */
    private static final class HyperScannerFactory implements OptionSubcomponent.Builder {
      private final HyperAppComponent component;

      HyperScannerFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public OptionSubcomponent create(BaseActivity activity) {
        Preconditions.checkNotNull(activity);
        return new HyperScannerInjector(component, activity);
      }

      }

    /**
     * Builder for ScannerActivity.
     */
    private static final class ScannerActivityFactory implements ScannerActivitySubcomponent.Builder {
      private final HyperAppComponent component;

      ScannerActivityFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public ScannerActivitySubcomponent create(ScannerActivity activity) {
        Preconditions.checkNotNull(activity);
        return new ScannerActivityInjector(component, activity);
      }

      }

    /**
     * Builder for SplashActivity.
     */
    private static final class SplashActivityFactory implements SplashActivitySubcomponent.Builder {
      private final HyperAppComponent component;

      SplashActivityFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public SplashActivitySubcomponent create(SplashActivity activity) {
        Preconditions.checkNotNull(activity);
        return new SplashActivityInjector(component, activity);
      }

      }

    /**
     * Builder for OnboardingActivity.
     */
    private static final class OnboardingActivityFactory implements OnboardingActivitySubcomponent.Builder {
      private final HyperAppComponent component;

      OnboardingActivityFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public OnboardingActivitySubcomponent create(OnboardingActivity activity) {
        Preconditions.checkNotNull(activity);
        return new OnboardingActivityInjector(component, activity);
      }

      }

    /**
     * Accepts a HomeFragment and returns OnboardingInjector.
     */
    private static final class OnboardingFactory implements ProfileSubcomponent.Builder {
      private final HyperAppComponent component;

      OnboardingFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public ProfileSubcomponent create(HomeFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new OnboardingInjector(component, fragment);
      }

      }

    /**
     * Accepts a CardView and returns CalendarEventsInjector.
     */
    private static final class CalendarEventsFactory implements ChartSubcomponent.Builder {
      private final HyperAppComponent component;

      CalendarEventsFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public ChartSubcomponent create(CardView cardView) {
        Preconditions.checkNotNull(cardView);
        return new CalendarEventsInjector(component, cardView);
      }

      }

    /**
     * Accepts a ProfileFragment and returns ViewInjector.
     */
    private static final class ViewFactory implements DetailSubcomponent.Builder {
      private final HyperAppComponent component;

      ViewFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public DetailSubcomponent create(ProfileFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new ViewInjector(component, fragment);
      }

      }

    /**
     * Accepts a SettingsFragment and returns BarcodeInjector.
     */
    private static final class BarcodeFactory implements MapSubcomponent.Builder {
      private final HyperAppComponent component;

      BarcodeFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public MapSubcomponent create(SettingsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new BarcodeInjector(component, fragment);
      }

      }

    /**
     * Accepts an EventFragment and returns HomeFragmentInjector.
     */
    private static final class HomeFragmentFactory implements PlanSubcomponent.Builder {
      private final HyperAppComponent component;

      HomeFragmentFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public PlanSubcomponent create(EventFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new HomeFragmentInjector(component, fragment);
      }

      }

    /**
     * Builder for SliderFragment.
     */
    private static final class SliderFragmentFactory implements SliderFragmentSubcomponent.Builder {
      private final HyperAppComponent component;

      SliderFragmentFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public SliderFragmentSubcomponent create(SliderFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SliderFragmentInjector(component, fragment);
      }

      }

    /**
     * Accepts a ViewModelHost and returns SliderDataInjector.
     */
    private static final class SliderDataFactory implements ServiceSubcomponent.Builder {
      private final HyperAppComponent component;

      SliderDataFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public ServiceSubcomponent create(ViewModelHost host) {
        Preconditions.checkNotNull(host);
        return new SliderDataInjector(component, host);
      }

      }

    /**
     * Accepts a HelpFragment and returns CardViewModelInjector.
     */
    private static final class CardViewFactory implements ReportSubcomponent.Builder {
      private final HyperAppComponent component;

      CardViewFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public ReportSubcomponent create(HelpFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new CardViewModelInjector(component, fragment);
      }

      }

    /**
     * Accepts a LogsFragment and returns HyperViewModelInjector.
     */
    private static final class CalendarEventsWorkerFactory implements ListSubcomponent.Builder {
      private final HyperAppComponent component;

      CalendarEventsWorkerFactory(HyperAppComponent hyperAppComponent) {
        this.component = hyperAppComponent;
      }

      @Override
      public ListSubcomponent create(LogsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new HyperViewModelInjector(component, fragment);
      }

      }

    /**
     * Sets two fields on a CalendarService. The constructor keeps only the component, and the
     * service is passed in again through inject.
     */
    private static final class CalendarServiceInjector implements CalendarServiceSubcomponent {
      private final HyperAppComponent component;

      private final CalendarServiceInjector self = this;

      private CalendarServiceInjector(HyperAppComponent component, CalendarService calendarService) {
        this.component = component;
      }

      /**
       * Reads calendarDao from appModule and CalendarPrefs from networkModule at call time, so
       * each injection gets whatever those sources return at that moment.
       */
      private CalendarService injectCalendarService(CalendarService instance) {
        // A null calendarDao stops the injection with NullPointerException before either field is
        // set.
        app.calendar2.CalendarServiceInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(component.appModule.calendarDao()));
        app.calendar2.CalendarServiceInjector.injectListener(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        return instance;
      }

      /**
       * Delegates to the helper and discards the returned instance.
       */
      @Override
      public void inject(CalendarService instance) {
        injectCalendarService(instance);
      }

      }

    /**
     * Sets the same two values as CalendarServiceInjector, through the CalendarChangedService
     * setters.
     */
    private static final class CalendarChangedServiceInjector implements CalendarChangedServiceSubcomponent {
      private final HyperAppComponent component;

      private final CalendarChangedServiceInjector self = this;

      private CalendarChangedServiceInjector(HyperAppComponent component,
          CalendarChangedService calendarChangedService) {
        this.component = component;
      }

      /**
       * The session is checked first, so a null calendarDao leaves the listener unset as well.
       */
      private CalendarChangedService injectCalendarChangedService(CalendarChangedService instance) {
        app.calendar2.CalendarChangedServiceInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(component.appModule.calendarDao()));
        app.calendar2.CalendarChangedServiceInjector.injectListener(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        return instance;
      }

      @Override
      public void inject(CalendarChangedService instance) {
        injectCalendarChangedService(instance);
      }

      }

    /**
     * Injector for SearchActivity.
     */
    private static final class SearchActivityInjector implements SearchActivitySubcomponent {
      private final HyperAppComponent component;

      private final SearchActivityInjector self = this;

      private SearchActivityInjector(HyperAppComponent component, SearchActivity searchActivity) {
        this.component = component;
      }

      /**
       * Sets the eleven BaseActivity fields first and then two of its own, thirteen values per
       * injection.
       */
      private SearchActivity injectSearchActivity(SearchActivity instance) {
        // Each calendarScopeMap() call builds a separate dispatching injector, so this activity
        // gets one of its own.
        BaseActivityInjector.setEventBus(instance, component.calendarScopeMap());
        // From here on, each appModule getter is called once per field. A null from any of them
        // aborts the injection part way through and leaves the earlier fields already set.
        BaseActivityInjector.setSessionManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.getServerStatusService()));
        BaseActivityInjector.setAccountManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionAuthService()));
        BaseActivityInjector.setServerStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.calendarDao()));
        // The five networkModule-backed values here are produced by fresh provide calls for each
        // injection.
        BaseActivityInjector.setFeatureFlags(instance, DatabaseProvider.provideDatabase(component.networkModule));
        BaseActivityInjector.setCameraHelper(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        BaseActivityInjector.setCacheManager(instance, SessionRepositoryProvider.provideSessionRepository(component.networkModule));
        BaseActivityInjector.setNavigator(instance, AnalyticsProvider.provideAnalytics(component.networkModule));
        BaseActivityInjector.setConfigStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionGate()));
        BaseActivityInjector.setSettings(instance, NetworkStoreProvider.provideNetworkStore(component.networkModule));
        BaseActivityInjector.setUserSettings(instance, CacheStoreProvider.provideCacheStore(component.networkModule));
        // The shared memoized factory; the cast to ViewModelProvider.Factory is checked at run
        // time.
        SearchActivityFieldSetters.setViewModelFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        // A new CalendarSyncHelper per injection, not shared with the helper given to
        // CalendarEventActivity.
        SearchActivityFieldSetters.setCalendarManager(instance, new CalendarSyncHelper());
        return instance;
      }

      @Override
      public void inject(SearchActivity instance) {
        injectSearchActivity(instance);
      }

      }

    /**
     * Injector for LoginActivity.
     */
    private static final class LoginActivityInjector implements LoginActivitySubcomponent {
      private final HyperAppComponent component;

      private final LoginActivityInjector self = this;

      private LoginActivityInjector(HyperAppComponent component, LoginActivity loginActivity) {
        this.component = component;
      }

      /**
       * Sets eleven BaseActivity fields and then eleven LoginActivity fields, 22 in all.
       */
      private LoginActivity injectLoginActivity(LoginActivity instance) {
        BaseActivityInjector.setEventBus(instance, component.calendarScopeMap());
        BaseActivityInjector.setSessionManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.getServerStatusService()));
        BaseActivityInjector.setAccountManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionAuthService()));
        BaseActivityInjector.setServerStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.calendarDao()));
        BaseActivityInjector.setFeatureFlags(instance, DatabaseProvider.provideDatabase(component.networkModule));
        BaseActivityInjector.setCameraHelper(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        BaseActivityInjector.setCacheManager(instance, SessionRepositoryProvider.provideSessionRepository(component.networkModule));
        BaseActivityInjector.setNavigator(instance, AnalyticsProvider.provideAnalytics(component.networkModule));
        BaseActivityInjector.setConfigStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionGate()));
        BaseActivityInjector.setSettings(instance, NetworkStoreProvider.provideNetworkStore(component.networkModule));
        BaseActivityInjector.setUserSettings(instance, CacheStoreProvider.provideCacheStore(component.networkModule));
        // These three LoginActivity values repeat the provide calls behind setCacheManager,
        // setCameraHelper and setNavigator, so whether each pair holds one object depends on those
        // methods.
        LoginActivity_MembersInjector.injectConfig(instance, SessionRepositoryProvider.provideSessionRepository(component.networkModule));
        LoginActivity_MembersInjector.injectCalendarPrefs(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        LoginActivity_MembersInjector.injectTracker(instance, AnalyticsProvider.provideAnalytics(component.networkModule));
        LoginActivity_MembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        // sessionAuthService() is asked a second time here, after setAccountManager.
        LoginActivity_MembersInjector.injectSessionAuthService(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionAuthService()));
        // A second calendarScopeMap() call, so this field and the event bus set above hold two
        // different dispatching injectors over the same builders.
        LoginActivity_MembersInjector.injectDispatcher(instance, component.calendarScopeMap());
        // This and the next three values come straight from appModule, and each throws
        // NullPointerException on a null result.
        LoginActivity_MembersInjector.injectDossierRequest(instance, Preconditions.checkNotNullFromComponent(component.appModule.dossierRequest()));
        LoginActivity_MembersInjector.injectLoader(instance, Preconditions.checkNotNullFromComponent(component.appModule.projectListRequest()));
        LoginActivity_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionGate()));
        LoginActivity_MembersInjector.injectAuth(instance, Preconditions.checkNotNullFromComponent(component.appModule.getServerAuthModesService()));
        // The same NetworkStore provide call that filled setSettings, made again.
        LoginActivity_MembersInjector.injectAppSettings(instance, NetworkStoreProvider.provideNetworkStore(component.networkModule));
        return instance;
      }

      @Override
      public void inject(LoginActivity instance) {
        injectLoginActivity(instance);
      }

      }

    /**
     * Injector for CalendarEventActivity.
     */
    private static final class CalendarEventActivityInjector implements CalendarEventActivitySubcomponent {
      private final HyperAppComponent component;

      private final CalendarEventActivityInjector self = this;

      private CalendarEventActivityInjector(HyperAppComponent component,
          CalendarEventActivity calendarEventActivity) {
        this.component = component;
      }

      /**
       * Sets eleven BaseActivity fields plus three calendar-event fields.
       */
      private CalendarEventActivity injectCalendarEventActivity(CalendarEventActivity instance) {
        BaseActivityInjector.setEventBus(instance, component.calendarScopeMap());
        BaseActivityInjector.setSessionManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.getServerStatusService()));
        BaseActivityInjector.setAccountManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionAuthService()));
        BaseActivityInjector.setServerStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.calendarDao()));
        BaseActivityInjector.setFeatureFlags(instance, DatabaseProvider.provideDatabase(component.networkModule));
        BaseActivityInjector.setCameraHelper(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        BaseActivityInjector.setCacheManager(instance, SessionRepositoryProvider.provideSessionRepository(component.networkModule));
        BaseActivityInjector.setNavigator(instance, AnalyticsProvider.provideAnalytics(component.networkModule));
        BaseActivityInjector.setConfigStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionGate()));
        BaseActivityInjector.setSettings(instance, NetworkStoreProvider.provideNetworkStore(component.networkModule));
        BaseActivityInjector.setUserSettings(instance, CacheStoreProvider.provideCacheStore(component.networkModule));
        app.calendar2.CalendarEventActivityInjector.injectViewModel(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        // A fresh CalendarSyncHelper, as in SearchActivity.
        app.calendar2.CalendarEventActivityInjector.injectCalendarState(instance, new CalendarSyncHelper());
        // The third SessionRepository provide call in this injection, after setCacheManager.
        app.calendar2.CalendarEventActivityInjector.injectEventListener(instance, SessionRepositoryProvider.provideSessionRepository(component.networkModule));
        return instance;
      }

      @Override
      public void inject(CalendarEventActivity instance) {
        injectCalendarEventActivity(instance);
      }

      }

    /**
     * Injector for HomeActivity.
     */
    private static final class HomeActivityInjector implements HomeActivitySubcomponent {
      private final HyperAppComponent component;

      private final HomeActivityInjector self = this;

      private HomeActivityInjector(HyperAppComponent component, HomeActivity homeActivity) {
        this.component = component;
      }

      /**
       * Sets eleven BaseActivity fields plus eight HomeActivity fields.
       */
      private HomeActivity injectHomeActivity(HomeActivity instance) {
        BaseActivityInjector.setEventBus(instance, component.calendarScopeMap());
        BaseActivityInjector.setSessionManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.getServerStatusService()));
        BaseActivityInjector.setAccountManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionAuthService()));
        BaseActivityInjector.setServerStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.calendarDao()));
        BaseActivityInjector.setFeatureFlags(instance, DatabaseProvider.provideDatabase(component.networkModule));
        BaseActivityInjector.setCameraHelper(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        BaseActivityInjector.setCacheManager(instance, SessionRepositoryProvider.provideSessionRepository(component.networkModule));
        BaseActivityInjector.setNavigator(instance, AnalyticsProvider.provideAnalytics(component.networkModule));
        BaseActivityInjector.setConfigStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionGate()));
        BaseActivityInjector.setSettings(instance, NetworkStoreProvider.provideNetworkStore(component.networkModule));
        BaseActivityInjector.setUserSettings(instance, CacheStoreProvider.provideCacheStore(component.networkModule));
        HomeActivity_MembersInjector.injectCalendarPrefs(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        HomeActivity_MembersInjector.injectLoginRequest(instance, Preconditions.checkNotNullFromComponent(component.appModule.loginRequest()));
        // Again a separate dispatching injector from the one set as the event bus.
        HomeActivity_MembersInjector.injectDispatcher(instance, component.calendarScopeMap());
        HomeActivity_MembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        // getServerStatusService() is read a second time here, after setSessionManager.
        HomeActivity_MembersInjector.injectServerStatusService(instance, Preconditions.checkNotNullFromComponent(component.appModule.getServerStatusService()));
        // sessionCheckService() is used by no other injector or provider here.
        HomeActivity_MembersInjector.injectSessionCheckService(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionCheckService()));
        HomeActivity_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionGate()));
        HomeActivity_MembersInjector.injectOidcLoginService(instance, Preconditions.checkNotNullFromComponent(component.appModule.oidcLoginService()));
        return instance;
      }

      @Override
      public void inject(HomeActivity instance) {
        injectHomeActivity(instance);
      }

      }

    /**
     * Injector for BaseActivity.
     */
    private static final class HyperScannerInjector implements OptionSubcomponent {
      private final HyperAppComponent component;

      private final HyperScannerInjector self = this;

      private HyperScannerInjector(HyperAppComponent component, BaseActivity baseActivity) {
        this.component = component;
      }

      /**
       * Sets only the eleven BaseActivity fields. It is reached only for objects whose runtime
       * class is exactly BaseActivity.
       */
      private BaseActivity injectBaseActivity(BaseActivity instance) {
        BaseActivityInjector.setEventBus(instance, component.calendarScopeMap());
        BaseActivityInjector.setSessionManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.getServerStatusService()));
        BaseActivityInjector.setAccountManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionAuthService()));
        BaseActivityInjector.setServerStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.calendarDao()));
        BaseActivityInjector.setFeatureFlags(instance, DatabaseProvider.provideDatabase(component.networkModule));
        BaseActivityInjector.setCameraHelper(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        BaseActivityInjector.setCacheManager(instance, SessionRepositoryProvider.provideSessionRepository(component.networkModule));
        BaseActivityInjector.setNavigator(instance, AnalyticsProvider.provideAnalytics(component.networkModule));
        BaseActivityInjector.setConfigStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionGate()));
        BaseActivityInjector.setSettings(instance, NetworkStoreProvider.provideNetworkStore(component.networkModule));
        BaseActivityInjector.setUserSettings(instance, CacheStoreProvider.provideCacheStore(component.networkModule));
        return instance;
      }

      @Override
      public void inject(BaseActivity instance) {
        injectBaseActivity(instance);
      }

      }

    /**
     * Injector for ScannerActivity.
     */
    private static final class ScannerActivityInjector implements ScannerActivitySubcomponent {
      private final HyperAppComponent component;

      private final ScannerActivityInjector self = this;

      private ScannerActivityInjector(HyperAppComponent component, ScannerActivity scannerActivity) {
        this.component = component;
      }

      /**
       * Sets the same eleven fields as the BaseActivity injector and no scanner-specific values.
       */
      private ScannerActivity injectScannerActivity(ScannerActivity instance) {
        BaseActivityInjector.setEventBus(instance, component.calendarScopeMap());
        BaseActivityInjector.setSessionManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.getServerStatusService()));
        BaseActivityInjector.setAccountManager(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionAuthService()));
        BaseActivityInjector.setServerStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.calendarDao()));
        BaseActivityInjector.setFeatureFlags(instance, DatabaseProvider.provideDatabase(component.networkModule));
        BaseActivityInjector.setCameraHelper(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        BaseActivityInjector.setCacheManager(instance, SessionRepositoryProvider.provideSessionRepository(component.networkModule));
        BaseActivityInjector.setNavigator(instance, AnalyticsProvider.provideAnalytics(component.networkModule));
        BaseActivityInjector.setConfigStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionGate()));
        BaseActivityInjector.setSettings(instance, NetworkStoreProvider.provideNetworkStore(component.networkModule));
        BaseActivityInjector.setUserSettings(instance, CacheStoreProvider.provideCacheStore(component.networkModule));
        return instance;
      }

      @Override
      public void inject(ScannerActivity instance) {
        injectScannerActivity(instance);
      }

      }

    /**
     * Injector for SplashActivity.
     */
    private static final class SplashActivityInjector implements SplashActivitySubcomponent {
      private final HyperAppComponent component;

      private final SplashActivityInjector self = this;

      private SplashActivityInjector(HyperAppComponent component, SplashActivity splashActivity) {
        this.component = component;
      }

      /**
       * SplashActivity gets a single preferences value and none of the BaseActivity fields.
       */
      private SplashActivity injectSplashActivity(SplashActivity instance) {
        // The same PreferencesProvider call also serves OnboardingActivity and HomeFragment.
        SplashActivityMembersInjector.injectPreferences(instance, PreferencesProvider.providePreferences(component.networkModule));
        return instance;
      }

      @Override
      public void inject(SplashActivity instance) {
        injectSplashActivity(instance);
      }

      }

    /**
     * Injector for OnboardingActivity.
     */
    private static final class OnboardingActivityInjector implements OnboardingActivitySubcomponent {
      private final HyperAppComponent component;

      private final OnboardingActivityInjector self = this;

      private OnboardingActivityInjector(HyperAppComponent component,
          OnboardingActivity onboardingActivity) {
        this.component = component;
      }

      /**
       * Like SplashActivity, only one preferences field is set here.
       */
      private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
        OnboardingActivityMembersInjector.injectPreferences(instance, PreferencesProvider.providePreferences(component.networkModule));
        return instance;
      }

      @Override
      public void inject(OnboardingActivity instance) {
        injectOnboardingActivity(instance);
      }

      }

    /**
     * Injector for HomeFragment.
     */
    private static final class OnboardingInjector implements ProfileSubcomponent {
      private final HyperAppComponent component;

      private final OnboardingInjector self = this;

      /**
       * Keeps only the component; the fragment is passed in again through inject.
       */
      private OnboardingInjector(HyperAppComponent component, HomeFragment homeFragment) {
        this.component = component;
      }

      /**
       * This fragment takes its values from the shared view model factory and the network module
       * only; nothing here reads the SDK component.
       */
      private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragmentFields.setViewModelFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        HomeFragmentFields.setPermissionState(instance, PreferencesProvider.providePreferences(component.networkModule));
        HomeFragmentFields.setUserSettings(instance, NetworkStoreProvider.provideNetworkStore(component.networkModule));
        HomeFragmentFields.setPermissionPrefs(instance, DatabaseProvider.provideDatabase(component.networkModule));
        return instance;
      }

      @Override
      public void inject(HomeFragment instance) {
        injectHomeFragment(instance);
      }

      }

    /**
     * Injector for ProfileFragment.
     */
    private static final class ViewInjector implements DetailSubcomponent {
      private final HyperAppComponent component;

      private final ViewInjector self = this;

      private ViewInjector(HyperAppComponent component, ProfileFragment profileFragment) {
        this.component = component;
      }

      /**
       * Six of the seven values come from the network module or the shared factory. Only the
       * credential store is read from app.injection.AppComponent.
       */
      private ProfileFragment injectProfileFragment(ProfileFragment instance) {
        ProfileFragmentMembersInjector.injectProfileManager(instance, NetworkStoreProvider.provideNetworkStore(component.networkModule));
        ProfileFragmentMembersInjector.injectSessionCache(instance, CacheStoreProvider.provideCacheStore(component.networkModule));
        ProfileFragmentMembersInjector.injectOptionsStore(instance, SessionRepositoryProvider.provideSessionRepository(component.networkModule));
        ProfileFragmentMembersInjector.injectPresenter(instance, AuthRepositoryProvider.provideAuthRepository(component.networkModule));
        ProfileFragmentMembersInjector.injectSessionStore(instance, AnalyticsProvider.provideAnalytics(component.networkModule));
        ProfileFragmentMembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        // Because the appModule value comes last, a null sessionGate() throws NullPointerException
        // after the other six fields are already set.
        ProfileFragmentMembersInjector.injectCredentialStore(instance, Preconditions.checkNotNullFromComponent(component.appModule.sessionGate()));
        return instance;
      }

      @Override
      public void inject(ProfileFragment instance) {
        injectProfileFragment(instance);
      }

      }

    /**
     * Injector for SliderFragment.
     */
    private static final class SliderFragmentInjector implements SliderFragmentSubcomponent {
      private final HyperAppComponent component;

      private final SliderFragmentInjector self = this;

      private SliderFragmentInjector(HyperAppComponent component, SliderFragment sliderFragment) {
        this.component = component;
      }

      /**
       * Sets the single view model factory field and nothing else.
       */
      private SliderFragment injectSliderFragment(SliderFragment instance) {
        SliderFragmentMembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        return instance;
      }

      @Override
      public void inject(SliderFragment instance) {
        injectSliderFragment(instance);
      }

      }

    /**
     * Injector for EventFragment.
     */
    private static final class HomeFragmentInjector implements PlanSubcomponent {
      private final HyperAppComponent component;

      private final HomeFragmentInjector self = this;

      private HomeFragmentInjector(HyperAppComponent component, EventFragment eventFragment) {
        this.component = component;
      }

      /**
       * Sets only the shared view model factory.
       */
      private EventFragment injectEventFragment(EventFragment instance) {
        EventFragmentMembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        return instance;
      }

      @Override
      public void inject(EventFragment instance) {
        injectEventFragment(instance);
      }

      }

    /**
     * Injector for CardView, a view that is filed in the same class map as the activities and
     * fragments.
     */
    private static final class CalendarEventsInjector implements ChartSubcomponent {
      private final HyperAppComponent component;

      private final CalendarEventsInjector self = this;

      private CalendarEventsInjector(HyperAppComponent component, CardView cardView) {
        this.component = component;
      }

      /**
       * Sets only the shared view model factory.
       */
      private CardView injectCardView(CardView instance) {
        CardViewMembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        return instance;
      }

      @Override
      public void inject(CardView instance) {
        injectCardView(instance);
      }

      }

    /**
     * Injector for SettingsFragment.
     */
    private static final class BarcodeInjector implements MapSubcomponent {
      private final HyperAppComponent component;

      private final BarcodeInjector self = this;

      private BarcodeInjector(HyperAppComponent component, SettingsFragment settingsFragment) {
        this.component = component;
      }

      /**
       * Sets only the shared view model factory.
       */
      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragmentMembersInjector.injectViewModelFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        return instance;
      }

      @Override
      public void inject(SettingsFragment instance) {
        injectSettingsFragment(instance);
      }

      }

    /**
     * Injector for HelpFragment.
     */
    private static final class CardViewModelInjector implements ReportSubcomponent {
      private final HyperAppComponent component;

      private final CardViewModelInjector self = this;

      private CardViewModelInjector(HyperAppComponent component, HelpFragment helpFragment) {
        this.component = component;
      }

      private HelpFragment injectHelpFragment(HelpFragment instance) {
        // The value passed to setLifecycleOwner is the view model factory, the same object every
        // other injector receives.
        LifecycleBinder.setLifecycleOwner(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        return instance;
      }

      @Override
      public void inject(HelpFragment instance) {
        injectHelpFragment(instance);
      }

      }

    /**
     * Injector for ViewModelHost.
     */
    private static final class SliderDataInjector implements ServiceSubcomponent {
      private final HyperAppComponent component;

      private final SliderDataInjector self = this;

      private SliderDataInjector(HyperAppComponent component, ViewModelHost viewModelHost) {
        this.component = component;
      }

      private ViewModelHost injectViewModelHost(ViewModelHost instance) {
        // FactoryAssigner receives the shared view model factory and nothing else.
        FactoryAssigner.setFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        return instance;
      }

      @Override
      public void inject(ViewModelHost instance) {
        injectViewModelHost(instance);
      }

      }

    /**
     * Injector for LogsFragment.
     */
    private static final class HyperViewModelInjector implements ListSubcomponent {
      private final HyperAppComponent component;

      private final HyperViewModelInjector self = this;

      private HyperViewModelInjector(HyperAppComponent component, LogsFragment logsFragment) {
        this.component = component;
      }

      private LogsFragment injectLogsFragment(LogsFragment instance) {
        // FactoryInjector receives the shared view model factory.
        FactoryInjector.injectFactory(instance, ((ViewModelProvider.Factory) component.viewModelFactoryProvider.get()));
        return instance;
      }

      @Override
      public void inject(LogsFragment instance) {
        injectLogsFragment(instance);
      }

      }

    /**
     * Reads app.injection.AppComponent on every get(); nothing is cached in this provider. The same pattern
     * holds for the appModule-backed providers below.
     */
    private static final class CalendarDaoProvider implements Provider<CalendarDao> {
      private final app.injection.AppComponent appModule;

      CalendarDaoProvider(app.injection.AppComponent appModuleParam) {
        this.appModule = appModuleParam;
      }

      @Override
      public CalendarDao get() {
        // A null from calendarDao() throws NullPointerException on this get(), which may happen
        // long after build() succeeded.
        return Preconditions.checkNotNullFromComponent(appModule.calendarDao());
      }
    }

    /**
     * Like CalendarDaoProvider, but it asks appModule.cardDao().
     */
    private static final class CardDaoProvider implements Provider<CardDao> {
      private final app.injection.AppComponent appModule;

      CardDaoProvider(app.injection.AppComponent appModuleParam) {
        this.appModule = appModuleParam;
      }

      @Override
      public CardDao get() {
        // A null is reported only here, on get(), not at build time.
        return Preconditions.checkNotNullFromComponent(appModule.cardDao());
      }
    }

    /**
     * Serves appModule.getServerStatusService() on each get(), with the same null rule.
     */
    private static final class ServerStatusServiceProvider implements Provider<GetServerStatusService> {
      private final app.injection.AppComponent appModule;

      ServerStatusServiceProvider(app.injection.AppComponent appModuleParam) {
        this.appModule = appModuleParam;
      }

      @Override
      public GetServerStatusService get() {
        return Preconditions.checkNotNullFromComponent(appModule.getServerStatusService());
      }
    }

    /**
     * Serves appModule.sessionAuthService() on each get(); injectors that need this service call
     * the getter directly instead.
     */
    private static final class SessionAuthServiceProvider implements Provider<SessionAuthService> {
      private final app.injection.AppComponent appModule;

      SessionAuthServiceProvider(app.injection.AppComponent appModuleParam) {
        this.appModule = appModuleParam;
      }

      @Override
      public SessionAuthService get() {
        return Preconditions.checkNotNullFromComponent(appModule.sessionAuthService());
      }
    }

    /**
     * Serves appModule.getServerAuthModesService(). Among the providers it feeds only
     * LoginViewModel, and LoginActivity also reads the getter directly.
     */
    private static final class AuthModesServiceProvider implements Provider<GetServerAuthModesService> {
      private final app.injection.AppComponent appModule;

      AuthModesServiceProvider(app.injection.AppComponent appModuleParam) {
        this.appModule = appModuleParam;
      }

      @Override
      public GetServerAuthModesService get() {
        return Preconditions.checkNotNullFromComponent(appModule.getServerAuthModesService());
      }
    }

    /**
     * Serves appModule.loginRequest(). It feeds LoginViewModel, and HomeActivity also reads the
     * getter directly.
     */
    private static final class LoginRequestProvider implements Provider<LoginRequest> {
      private final app.injection.AppComponent appModule;

      LoginRequestProvider(app.injection.AppComponent appModuleParam) {
        this.appModule = appModuleParam;
      }

      @Override
      public LoginRequest get() {
        return Preconditions.checkNotNullFromComponent(appModule.loginRequest());
      }
    }

    /**
     * Serves appModule.getOidcEndpointsService(). Its only user is the LoginViewModel provider.
     */
    private static final class OidcEndpointsServiceProvider implements Provider<GetOIDCEndpointsService> {
      private final app.injection.AppComponent appModule;

      OidcEndpointsServiceProvider(app.injection.AppComponent appModuleParam) {
        this.appModule = appModuleParam;
      }

      @Override
      public GetOIDCEndpointsService get() {
        return Preconditions.checkNotNullFromComponent(appModule.getOidcEndpointsService());
      }
    }

    /**
     * Serves appModule.oidcLoginService() for LoginViewModel; HomeActivity also reads the getter
     * directly.
     */
    private static final class OidcLoginServiceProvider implements Provider<OidcLoginService> {
      private final app.injection.AppComponent appModule;

      OidcLoginServiceProvider(app.injection.AppComponent appModuleParam) {
        this.appModule = appModuleParam;
      }

      @Override
      public OidcLoginService get() {
        return Preconditions.checkNotNullFromComponent(appModule.oidcLoginService());
      }
    }
  }

}
