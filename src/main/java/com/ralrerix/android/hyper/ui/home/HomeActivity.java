/*
 * Runs the signed-in home screen: a bottom bar with four tabs and several full pages, each a
 * fragment swapped into one container and tracked by a string tag that getTabIndex turns into a
 * number for restoring and routing navigation. On resume it checks the server session on a single
 * background thread. A failed check tries stored credentials, an OIDC token refresh or a WebView
 * login by auth mode, and each of those paths ends in onLoginSuccess when it works. The session
 * state in appSettings (0 after success, 1 after a first failure, 2 after falling back to in-app
 * prompts) drives the account badge and login buttons.
 */
package com.ralrerix.android.hyper.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.base.BaseActivity;
import app.base.DossierSessionViewModel;

import kotlin.Pair;

import app.calendar2.CalendarReaderKt;

import viewmodel.CalendarInfo;
import calendarsettings.CalendarFragment;

import app.card.CardView;
import app.card.CardViewModel;

import time.Clock;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.common.collect.ImmutableMap;
import com.ralrerix.android.hyper.HyperApp;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.calendar.CalendarChangedService;
import com.ralrerix.android.hyper.ui.login.LoginActivity;
import com.ralrerix.android.hyper.ui.login.SamlLoginFragment;
import com.ralrerix.android.hyper.ui.login.ServerErrorDialogs;
import com.ralrerix.android.hyper.ui.search.SearchActivity;
import com.ralrerix.android.hyper.widgetViews.DimensionUtils;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import cookies.CookieManager3;

import config.FlagConstants;
import config.CredentialStore;

import app.deeplink.DeepLinkObject;
import app.deeplink.ServerInfo;

import env.AppEnv;

import app.error.ErrorModal;
import app.error.ErrorStatus;

import app.calendar.events.EventFragment;
import app.calendar.events.EventViewModel;

import app.help.HelpFragment;

import home.cards.HomeFragment;
import home.cards.HomeView;
import home.cards.HomeViewModel;

import app.hyper.model.WidgetFormatHolder;
import app.ui.component.HeaderComponent;
import com.ralrerix.android.hyper.barcode.ScannerActivity;
import com.ralrerix.android.hyper.widget.card.TorviViaView2;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.login.LoginResult;

import app.logs.LogsFragment;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import calendar.prefs.AppSettings;
import calendar.prefs.CalendarPrefs;

import profile.ProfileFragment;

import recent.RecentCardsFragment;

import app.hyper.request.GetServerStatusService;
import app.hyper.request.HyperRequest;
import app.hyper.request.LoginRequest;
import app.hyper.request.OidcLoginService;
import app.hyper.request.SessionCheckService;

import app.calendar.ServerVersion;

import dossier.DossierException;
import dossier.SessionGate;

import snackbar.OfflineSnackBar;
import snackbar.SessionSnackBar;

import app.util.MainThreadDispatcher;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

/**
 * Implements HomeView so every fragment it creates can call back into it through
 * setListener(this); androidInjector exposes the Dagger injector for children.
 */
public class HomeActivity extends BaseActivity implements HasAndroidInjector, HomeView {
    DispatchingAndroidInjector<Object> androidInjector;
    ViewModelProvider.Factory viewModelFactory;
    GetServerStatusService sessionClient;
    /**
     * Source of the enabled calendar ids that syncSelectedItems pushes into both view models.
     */
    CalendarPrefs calendarPrefs;
    AppSettings appSettings;
    LoginRequest loginRequest;
    SessionGate serverSession;
    OidcLoginService tokenExchanger;
    SessionCheckService sessionTask;
    /**
     * Fetched from the ViewModelProvider in onCreate and again in setupViews; the same owner and
     * class give back the same instance.
     */
    HomeViewModel viewModel;

    private CustomAppBarLayout appBarLayout;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AHBottomNavigation bottomNavigation;
    private DrawerLayout drawerLayout;
    private FrameLayout fragmentContainer;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Typed CardViewModel; supplies the active flag passed to search and the card status updates
     * observed in setupViews.
     */
    private CardViewModel intentViewModel;
    private EventViewModel cardViewModel;

    /**
     * Tag of the fragment in fl_container, kept in step by replaceFragment; getTabIndex,
     * handleBack, onAfterConfig and the show methods branch on it. Empty until the first fragment
     * is placed, which getTabIndex maps to 0.
     */
    private String currentFragmentTag = "";
    /**
     * One thread, so fetchUserAsync calls run one after another and the synchronous session and
     * credential requests stay off the UI thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private BaseFragment currentFragment;

    private SessionSnackBar sessionTimeoutBar;
    private OfflineSnackBar offlineBar;
    /**
     * Starts at 7; read and written only through the synchronized accessors.
     */
    private int debugTapsLeft = 7;

    private WebView webView;
    private boolean debugModeOn = true;

    /**
     * Cleared when calendar permission is newly granted while the events tab shows; the next
     * selection of another tab reloads calendars and sets it back to true.
     */
    private boolean needsRefresh = true;

    /**
     * Lets fetchUserSettings forward a sharing deep link only on the first successful session
     * check of this activity instance.
     */
    private boolean firstLoad = true;

    /**
     * Returns from the recent-cards page to the home tab: it undoes the collapsed, locked app bar
     * and hidden bottom bar set by showRecentCards, then builds a fresh HomeFragment.
     */
    private void showHome() {

        Context context = HyperApp.config.localize(this);
        collapsingToolbar.setTitle(context.getResources().getString(R.string.HYPER_HOME));
        appBarLayout.setExpanded(true, true);
        appBarLayout.setEnableExpandAndCollapseByDraggingContent(true);
        bottomNavigation.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setCurrentFragmentTag("homeFragment");
        currentFragment = (HomeFragment.newInstance());
        currentFragment.setListener(this);
        replaceFragment(currentFragment, "homeFragment");

    }

    /**
     * Rebuilds the page named by the current tag. Tabs 0, 2 and 3 are selected on the bottom bar,
     * whose listener is onTabSelected; events and the full pages (4 recent cards, 5 calendars, 7
     * logs, 8 help) call their show methods directly. Example: tag "logsFragment" gives 7, so
     * showLogs builds a new LogsFragment. getTabIndex never returns 6, so no case handles it.
     */
    private void restoreTab() {
        switch (getTabIndex()) {
            case 0:
            case 2:
            case 3:
                bottomNavigation.setCurrentItem(getTabIndex());
                break;
            case 1:
                showEvents();
                break;
            case 4:
                showRecentCards();
                break;
            case 5:
                showCalendar();
                break;
            case 7:
                showLogs();
                break;
            case 8:
                showHelp();
                break;
        }
    }

    private void showRecentCards() {
        // Skipped when recent cards already shows, so repeated calls keep the existing fragment
        // and its state.
        if (!currentFragmentTag.equals("recentCardsFragment")) {

            Context context = HyperApp.config.localize(this);
            collapsingToolbar.setTitle(context.getResources().getString(
                    R.string.RECENTLY_VIEWED_HISTORY));
            // Collapse and lock the app bar, hide the bottom bar and show the up arrow while this
            // full page is open; handleBack restores the tab chrome through showHome.
            appBarLayout.setExpanded(false, true);
            appBarLayout.setEnableExpandAndCollapseByDraggingContent(false);
            bottomNavigation.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setCurrentFragmentTag("recentCardsFragment");
            currentFragment = (RecentCardsFragment.newInstance());
            currentFragment.setListener(this);
            replaceFragment(currentFragment, "recentCardsFragment");

        }
    }

    private void showCalendar() {

        // Skipped when the calendar page already shows; handleBack leaves this page for the
        // account tab.
        if (!currentFragmentTag.equals("calendarFragment")) {
            Context context = HyperApp.config.localize(this);
            collapsingToolbar.setTitle(context.getResources().getString(
                    R.string.HYPER_ENABLE_CALENDARS));
            appBarLayout.setExpanded(false, true);
            appBarLayout.setEnableExpandAndCollapseByDraggingContent(false);
            bottomNavigation.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setCurrentFragmentTag("calendarFragment");
            currentFragment = (CalendarFragment.Companion.newInstance());
            currentFragment.setListener(this);
            replaceFragment(currentFragment, "calendarFragment");

        }
    }

    /**
     * Does nothing while bottomNavigation is still null; otherwise the selection is handed to
     * MainThreadDispatcher.runOnMainThread.
     */
    private void scheduleTabSelect(final int index) {
        if (bottomNavigation != null) {
            MainThreadDispatcher.runOnMainThread((Runnable) () -> {
                setCurrentTab(index);
            });
        }
    }

    /**
     * Unlike the other tabs it hides the app bar entirely, and does so even when the events
     * fragment is already showing; onTabSelected shows the bar again on any later tab selection.
     */
    private void showEvents() {

        if (!getCurrentFragmentTag().equals("eventFragment")) {
            currentFragment = EventFragment.Companion.newInstance();
            currentFragment.setListener(this);
            replaceFragment(currentFragment, "eventFragment");
        }
        setAppBarHidden(true);
    }

    /**
     * With the bar gone the container drops ScrollingViewBehavior, so it is no longer laid out
     * below and scrolled with the app bar; showing the bar again sets a fresh behavior.
     */
    private void setAppBarHidden(boolean hidden) {
        appBarLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fragmentContainer.getLayoutParams();
        if (hidden) {
            params.setBehavior(null);
        } else {
            params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
    }


    /**
     * flag is the server's auth mode from fetchUserSettings; loadWebLogin uses it to pick the
     * login URL.
     */
    private void loginWithMethod(final int flag) {
        loginAfterSafeBrowsing(flag);
    }

    /**
     * Brings the stored permission flag in line with the actual READ_CALENDAR grant, reloads
     * calendars unless the events page shows, and on a new grant updates the page that depends on
     * it. Example: granted while on events (tab 1), the fragment refreshes its permission views
     * and needsRefresh goes false, so calendars load on the next switch away.
     */
    private void refreshCalendarPermission() {
        boolean hadAccess = featureFlags.isReadCalendarPermission();
        boolean hasAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        if (hadAccess != hasAccess) {
            featureFlags.setReadCalendarPermission(hasAccess);
        }
        if (isNotEventFragment()) {
            loadCalendars();
        }
        if (hasAccess && !hadAccess) {
            switch (getTabIndex()) {
                case 1:
                    needsRefresh = false;
                    ((EventFragment) currentFragment).updatePermissionViews();
                    break;
                case 3:
                    ((ProfileFragment) currentFragment).updateCalendarsText();
                    break;
            }
        }
    }

    /**
     * Where the WebView supports it, Safe Browsing is started first and the web login opens from
     * its callback; otherwise the web login opens at once.
     */
    private void loginAfterSafeBrowsing(final int flag) {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
            WebViewCompat.startSafeBrowsing(HyperApp.getInstance(), (safe) -> {
                loginAfterSafeCheck(flag, safe);
            });
        } else {
            openWebLogin(flag);
        }
    }

    /**
     * Pushes the enabled calendar ids from calendarPrefs into both view models, then reloads card
     * dates for them.
     */
    private void syncSelectedItems() {
        Set<Integer> allItems = calendarPrefs.getEnabledIds();
        viewModel.setCheckedIds(allItems);
        cardViewModel.setSelectedIds(allItems);
        reloadCardsInBackground();
    }


    private void configureServer() {
        viewModel.setServerUrl(MobileConfig.getInstance().getCurrentServer().getBaseURL());
        viewModel.setConfig(isMinVersionSatisfied(getWebVersion(), "11.2.0.0")?ServerVersion.ABOVE_WEB_VERSION_11_2:ServerVersion.DEFAULT);
    }

    /**
     * NEW_TASK with CLEAR_TASK replaces this activity's task, so back from the login screen cannot
     * return here.
     */
    private void openLoginClearTop() {
        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
        loginIntent.putExtra("loginApp", true);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
    }

    /**
     * Opens login on top of this activity, which stays in the back stack.
     */
    private void openLogin() {
        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
        loginIntent.putExtra("loginApp", true);
        startActivity(loginIntent);
    }

    /**
     * Stops observing after the first result, so each relogin call handles one login result. A
     * proxy error restarts login in a new task, a pinning error shows the certificate dialog, and
     * other errors show a simple dialog.
     */
    private void handleLoginState(LoginResult e) {
        viewModel.getResultSource().removeObservers(this);
        if (e.isFailure()) {
            ErrorModal errInfo = e.getError();
            if (errInfo.getErrorStatus().equals(ErrorStatus.PROXY)) {
                runOnUiThread(() -> {
                    openLoginClearTop();
                });
            } else if (errInfo.getErrorStatus().equals(ErrorStatus.CERTIFICATE_PINNING_ERROR)) {
                showLoginDialogAsync();
            } else {
                ServerErrorDialogs.SimpleDialogCallback defaultCallback = new ServerErrorDialogs.SimpleDialogCallback() {
                    @Override
                    public void onConfirm() {
                    }
                };
                ServerErrorDialogs.showSimpleDialog(this, 11, defaultCallback);
            }
        } else {
            // A successful status result still opens the login screen, here on top of the current
            // task.
            runOnUiThread(() -> {
                openLogin();
            });
        }
    }

    /**
     * The toolbar up arrow takes the same route as system back, so full pages return to home or
     * account through handleBack.
     */
    private void onNavigationClick (View v) {
        onBackPressed();
    }

    /**
     * Shared end of the credential, OIDC and web-login paths. It is reached from WebView request
     * interception and from the session check's executor thread, so view changes go through
     * runOnUiThread or MainThreadDispatcher while settings and the session manager are updated on
     * the caller's thread. Session state 0 clears the state-2 fallback.
     */
    public void onLoginSuccess(final MobileServerSettings server, final Map<String, Object> loginParams) {

        runOnUiThread(()->{clearBadge();});
        appSettings.setSessionState(0);

        getApplicationContext();
        // mstrRememberMe is null when the map lacks it, as with the OIDC and web-login paths,
        // which pass only the token.
        serverSession.getSessionManager().addSession(server, (String) loginParams.get("X-MSTR-AuthToken"), (String) loginParams.get("mstrRememberMe"));
        serverSession.setStatus(1);
        serverSession.releaseWaiter();

        if (bottomNavigation != null) {
            // Reselects the tab for the current page so it is rebuilt with the new session.
            MainThreadDispatcher.runOnMainThread(() -> {restoreTabSelection();});
        }

        runOnUiThread(()->
        {onServerSelected();});
        // Same version test as configureServer, applied once the new session is stored.
        viewModel.setConfig(isMinVersionSatisfied(getWebVersion(), "11.2.0.0")?ServerVersion.ABOVE_WEB_VERSION_11_2:ServerVersion.DEFAULT);
    }

    private void refreshCacheOnly(Pair x) {
         // Any card status update marks every date with the updatecacheonly state.
         cardViewModel.setAllDateStates("updatecacheonly");
    }

    private void loginAfterSafeCheck(int fLag, Boolean safeState) {
        openWebLogin(fLag);
    }

    /**
     * Logs in through a WebView for the current server and detects success by inspecting each
     * intercepted request for an iSession cookie; a timer ends the attempt after 2000 ms.
     */
    private void loadWebLogin(final int flag) {
        // Expires any existing iSession cookie for the base URL first, so a cookie left from an
        // earlier session cannot be taken as a new login.
        CookieManager.getInstance().setCookie(MobileConfig.getInstance().getCurrentServer().getBaseURL() + "/", "iSession=; Expires=Wed, 31 Dec 1999 23:59:59 GMT");

        webView = new WebView(this);
        // Shared by the interceptor and the timer: true until an iSession cookie is found, so the
        // success path runs once and the timer can tell whether login finished.
        AtomicBoolean loggingIn = new AtomicBoolean(true);

        // The auth-mode flag chooses the URL through SamlLoginFragment.loginUrlFor.
        webView.loadUrl(SamlLoginFragment.loginUrlFor(this, flag));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSafeBrowsingEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // After success every later request passes straight through.
                if (!loggingIn.get())
                    return null;
                // WebView calls shouldInterceptRequest off the UI thread, so the cookie copy and
                // check are serialized on the activity.
                synchronized (HomeActivity.this) {
                    String urlString = request.getUrl().toString();

                    // Copies the cookies CookieManager3 holds for this URL into the WebView's
                    // cookie store, so the page sees the HTTP client's cookies.
                    List<Cookie> cookies = CookieManager3.getCookies(urlString);

                    if (cookies != null) {
                        for (Cookie cookie : cookies) {
                            CookieManager.getInstance().setCookie(urlString, cookie.toString());
                        }
                    }

                    CookieManager3.saveCookies(HttpUrl.parse(urlString), (cookies));

                    // Reads the store again and takes an iSession cookie as the session token.
                    List<Cookie> iSessionCookies = CookieManager3.getCookies(urlString);

                    if (iSessionCookies != null && loggingIn.get()) {
                        for (Cookie cookie : iSessionCookies) {
                            if ("iSession".equals(cookie.name())) {
                                try {

                                    JSONObject loginParams = new JSONObject();
                                    // Cleared before the success calls, so the timer and any
                                    // concurrent request see the login as done.
                                    loggingIn.set(false);
                                    loginParams.put("X-MSTR-AuthToken", cookie.value());
                                    final MobileServerSettings currentServer = loginRequest.getServer();
                                    onLoginSuccess(currentServer, ImmutableMap.of(
                                            "X-MSTR-AuthToken", cookie.value()));
                                    // WebView methods need the UI thread, so the page is blanked
                                    // there.
                                    runOnUiThread(() -> clearWebView());

                                    // WebViewClient's default returns null, so the WebView loads
                                    // this request itself.
                                    return super.shouldInterceptRequest(view, request);
                                } catch (Exception e) {
                                    // A failure here is only logged; loggingIn is already false,
                                    // so the timer will not redirect to login.
                                    HyperLog.error("htmlRedirectLoginTry exception: " + e.getMessage());
                                }
                            }
                        }
                    }

                    // No iSession cookie yet: null lets the WebView fetch the request normally.
                    return null;
                }
            }
            
            private void clearWebView() {
                webView.loadUrl("about:blank");
                webView.stopLoading();
            }
        });

        // Fires once after 2000 ms: it blanks the WebView and, if no iSession cookie arrived,
        // falls back through redirectToLogin(false). Example: a cookie seen at 1500 ms clears
        // loggingIn, so at 2000 ms only the blanking runs.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the WebView call is handed to
                // MainThreadDispatcher.
                MainThreadDispatcher.runOnMainThread(() -> clearBlankWebView());
                if (loggingIn.get()) {
                    redirectToLogin(false);
                }
            }

            private void clearBlankWebView() {
                webView.loadUrl("about:blank");

            }
        };
        timer.schedule(timerTask, 2000);
    }


    private void selectCardsTab() {
        // Position 2 is the cards item in addNavigationItems' order.
        bottomNavigation.setCurrentItem(2);
    }

    private void restoreCurrentTab() {
        restoreTab();
    }

    private void onServerSelected() {
        // Starts login to whatever server MobileConfig currently holds.
        loginToServer(MobileConfig.getInstance().getCurrentServer());
    }

    private void setDeepLinkFlag(Boolean event) {
        // Mirrors the online-status LiveData into intentViewModel's active flag, which showSearch
        // and onCardDropped pass on to search.
        intentViewModel.setActive(event);
    }

    private void clearBadge() {
        // Empty badge text hides the account-tab notification.
        setBadgeVisible(false);
    }


    private void restoreTabSelection() {
        // Selects the bottom-bar position equal to getTabIndex for the current tag.
        bottomNavigation.setCurrentItem(getTabIndex());
    }

    /**
     * Builds the fragment for a bottom-bar position (0 home, 1 events, 2 cards, 3 account, as
     * added in addNavigationItems) and returns true when the position is handled. context is the
     * localized one captured in setupBottomNavigation, so titles come from HyperApp.config's
     * localization.
     */
    private boolean onTabSelected(Context context, int position, boolean wasSelected) {
        // Any selection first shows the app bar again, since showEvents is the only caller that
        // hides it.
        setAppBarHidden(false);
        // Deferred calendar reload from refreshCalendarPermission: done on the first selection of
        // a tab other than events.
        if (!needsRefresh && position != 1) {
            loadCalendars();
            needsRefresh = true;
        }
        switch (position) {
            case 0:
                // Home is rebuilt even when it is already showing if a card was viewed since it
                // loaded its recent cards; the other tabs rebuild only when switching to them.
                if (!getCurrentFragmentTag().equals("homeFragment") || appSettings.isNewRecentCards()) {
                    collapsingToolbar.setTitle(context.getResources().getString(R.string.HYPER_HOME));
                    appBarLayout.setExpanded(true, false);
                    currentFragment = (HomeFragment.newInstance());
                    currentFragment.setListener(this);
                    replaceFragment(currentFragment, "homeFragment");
                }
                return true;
            case 1:
                showEvents();
                return true;
            case 2:
                if (!getCurrentFragmentTag().equals("cardFragment")) {
                    collapsingToolbar.setTitle(context.getResources().getString(R.string.CARDS));
                    appBarLayout.setExpanded(true, false);
                    currentFragment = (CardView.newInstance());
                    // Session state 2 means the user fell back to in-app login prompts; hideEmpty
                    // then shows the offline bar or dismisses the session bar.
                    if (appSettings.getSessionState() == 2) {
                        hideEmpty();
                    }
                    currentFragment.setListener(this);
                    replaceFragment(currentFragment, "cardFragment");
                }
                return true;
            case 3:
                if (!getCurrentFragmentTag().equals("profileFragment")) {
                    collapsingToolbar.setTitle(context.getResources().getString(R.string.HYPER_ACCOUNT));
                    appBarLayout.setExpanded(true, false);
                    currentFragment = (ProfileFragment.newInstance());
                    ((ProfileFragment) currentFragment).setShowLoginButtons((appSettings.getSessionState() == 2));
                    currentFragment.setListener(this);
                    replaceFragment(currentFragment, "profileFragment");
                }
                return true;
        }
        // Positions outside 0-3 are not handled.
        return false;
    }

    private void showLoginDialog() {
        ServerErrorDialogs.showCertificatePinningDialog(this);
    }

    private static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    private static void onDialogOk(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Observes the home view model's loading LiveData: false turns the calendar feature on, posts
     * permission true to observers and queues CalendarChangedService; true turns the feature off.
     */
    private void onCalendarPermissionChanged(Boolean s) {
        if (!s) {
            appSettings.setCalendarEnabled(true);
            cardViewModel.getPermissionLiveData().postValue(true);
            CalendarChangedService.Companion.enqueueWork(this, new Intent(this, CalendarChangedService.class));
        } else {
            appSettings.setCalendarEnabled(false);
        }
    }


    private void onCardFilterChanged(Boolean s) {
        // Any done-state change resyncs the selected calendar ids and reloads card dates.
        syncSelectedItems();
    }

    /**
     * The tag is set before committing because commit runs the transaction later; getTabIndex and
     * the show methods see the new page at once.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        setCurrentFragmentTag(tag);
        transaction.replace(R.id.fl_container, fragment, tag);
        transaction.commit();
    }

    /**
     * Hands loadWebLogin to MainThreadDispatcher.runOnMainThread: the session check reaches this
     * from the executor thread, and a WebView needs the UI thread.
     */
    private void openWebLogin(final int flag) {
        MainThreadDispatcher.runOnMainThread((Runnable) () -> {
            loadWebLogin(flag);
        });
    }

    /**
     * True when the view model has no selected items; openCalendars then shows the no-calendars
     * dialog instead of the calendar page.
     */
    private boolean hasNoAccounts() {
        return viewModel.getSelectedItems().isEmpty();
    }

    /**
     * refreshCalendarPermission skips its calendar reload while the events page shows.
     */
    private boolean isNotEventFragment() {
        return !getCurrentFragmentTag().equals("eventFragment");
    }


    /**
     * OIDC path of the session check: it loads the saved AuthState, gets fresh tokens through
     * AppAuth, saves the state back, then exchanges the tokens for an iSession token through
     * tokenExchanger, whose success ends in onLoginSuccess. A refresh error, an exchange failure
     * or a stored state that fails to parse each lead to redirectToLogin(false).
     */
    private void refreshAuthToken() {
        try {

            AuthState authState = AuthState.jsonDeserialize(CredentialStore.getInstance().getOidcAuthState());

            final AuthorizationService authService = new AuthorizationService(this);
            authState.performActionWithFreshTokens(authService, new AuthState.AuthStateAction() {
                @Override
                public void execute(String accessToken, String refreshedIdToken, AuthorizationException e) {
                    // The AuthorizationService serves only this refresh, so it is disposed as soon
                    // as the callback runs.
                    authService.dispose();

                    // Persist the updated auth state
                    CredentialStore.getInstance().setOidcAuthState(authState.jsonSerializeString());

                    if (e != null) {
                        HyperLog.error("Exchange refresh token for new auth tokens failed: " + e.getMessage());
                        redirectToLogin(false);
                    } else {
                        TokenResponse ro = authState.getLastTokenResponse();
                        Long at = authState.getAccessTokenExpirationTime();

                        // If the last token response or the expiry time is missing, nothing
                        // further happens: no exchange and no redirect.
                        if (ro != null && at != null) {
                            String idToken = ro.idToken;
                            // Seconds left, from the expiry time and the app clock: an expiry
                            // 3,600,000 ms after now gives 3600; an expiry already passed gives a
                            // negative count.
                            long expireInSecs = (at - Clock.getInstance().currentTimeMillis()) / 1000;

                            // Passed to setOidcResponse in this order: access token, ID token from
                            // the last response, seconds to expiry, then the ID token from the
                            // refresh callback.
                            List<String> results = new ArrayList<>(4);
                            results.add(accessToken);
                            results.add(idToken);
                            results.add(Long.toString(expireInSecs));
                            results.add(refreshedIdToken);
                            // True for servers at 11.1.0200.0 or later, the same test
                            // loginWithCredentials makes.
                            Boolean postOAuthTokenThroughHeader = isMinVersionMet(getServerVersion(), "11.1.0200.0");

                            tokenExchanger.setOidcResponse(results, postOAuthTokenThroughHeader, ro.scope);
                            // Asynchronous, unlike the session check and the credential login.
                            tokenExchanger.setAsync(true);
                            tokenExchanger.setListener(new HyperRequest.NoOpRequestListener() {
                                @Override
                                public void onSuccess(HyperRequest request, Object data) {
                                    HyperLog.info("iSession token exchanged successfully.");
                                    String iSessionToken = data.toString();
                                    onLoginSuccess(request.getServer(), ImmutableMap.of(
                                            "X-MSTR-AuthToken", iSessionToken));
                                }

                                @Override
                                public void onFailure(HyperRequest request, DossierException error) {
                                    HyperLog.error("Failure to get iSession token: " + error.toString());
                                    redirectToLogin(false);
                                }
                            });
                            tokenExchanger.retry();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            HyperLog.error("Getting AuthState failed: " + e.getMessage());
            redirectToLogin(false);
        }
    }

    private void publishSettings() {
        // Seeds the permission LiveData with the stored calendar setting so observers start from
        // it.
        cardViewModel.getPermissionLiveData().postValue(appSettings.isCalendarEnabled());
    }

    /**
     * Adds home, events, cards, account in that order, so positions 0-3 line up with getTabIndex
     * and onTabSelected. Titles here come from the activity's own resources, not the localized
     * context.
     */
    private void addNavigationItems() {
        AHBottomNavigationItem navHome = new AHBottomNavigationItem(getResources().getString(
                R.string.HYPER_HOME), R.drawable.nav_home);

        AHBottomNavigationItem navCards = new AHBottomNavigationItem(getResources().getString(
                R.string.CARDS), R.drawable.nav_cards);

        AHBottomNavigationItem navAccount = new AHBottomNavigationItem(getResources().getString(
                R.string.HYPER_ACCOUNT), R.drawable.nav_account);

        AHBottomNavigationItem navEvents = new AHBottomNavigationItem(getResources().getString(
                R.string.ANDROID_CALENDAR_ACTIVITY_ACTIONBAR_TITLE), R.drawable.nav_calendar);

        bottomNavigation.addItem(navHome);
        bottomNavigation.addItem(navEvents);
        bottomNavigation.addItem(navCards);
        bottomNavigation.addItem(navAccount);
    }

    private void setupBottomNavigation() {
        Context context = HyperApp.config.localize(this);
        bottomNavigation = findViewById(R.id.navigation);
        configureNavigationBehavior();
        styleBottomNavigation();
        addNavigationItems();
        // Item 0 is selected before the listener is registered, so no fragment is built here;
        // restoreTab, posted from onResume, picks the first page.
        bottomNavigation.setCurrentItem(0);
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            return onTabSelected(context, position, wasSelected);
        });
    }

    /**
     * Checks in order: an open end drawer closes; recent cards returns to home; calendars, help
     * and logs return to the account page; any other page, including each tab, finishes the
     * activity.
     */
    private void handleBack() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else if (getCurrentFragmentTag().equals("recentCardsFragment")) {
            showHome();
        } else if (getCurrentFragmentTag().equals("calendarFragment") ||
                getCurrentFragmentTag().equals("helpFragment") ||
                getCurrentFragmentTag().equals("logsFragment")
        ) {
            showProfile();
        } else {
            finish();
        }
    }

    /**
     * Shared chrome for help and logs: collapsed, undraggable app bar, no bottom bar and an up
     * arrow; the caller then places the fragment.
     */
    private void showTitledPage(final String name) {
        collapsingToolbar.setTitle(name);
        appBarLayout.setExpanded(false, true);
        appBarLayout.setEnableExpandAndCollapseByDraggingContent(false);
        bottomNavigation.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * A stored downloadRequired of 4 marks the server as configured, so configureServer runs only
     * when that value differs, not on every resume. The value is written right away, while
     * configureServer is queued through MainThreadDispatcher.execute.
     */
    private void ensureServerConfigured() {
        if (appSettings.getDownloadRequired() != 4) {
            MainThreadDispatcher.execute((Runnable) () -> {
                configureServer();
            });
            appSettings.setDownloadRequired(4);
        }
    }

    private void styleBottomNavigation() {
        bottomNavigation.setAccentColor(getColorCompat(R.color.contrastBlue));
        bottomNavigation.setInactiveColor(getColorCompat(R.color.secondaryText));
        // Active and inactive title sizes, with titles shown on all items.
        bottomNavigation.setTitleTextSize(11f, 9f);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
    }

    /**
     * Checks the server session synchronously on the caller's thread. fetchUserAsync runs it on the
     * single-thread executor. On success it stores the user and may forward a sharing deep link.
     * On failure it chooses silent re-login, the certificate dialog, or the login screen.
     */
    private void fetchUserSettings() {

        // Offline, a user who has not logged out skips the check; a logged-out user is sent to
        // login in a new task.
        if(!isNetworkAvailable()){
            if (!appSettings.isLoggedOut())
                return;
            redirectToLogin(true);
        }
        sessionTask.setAsync(false);
        sessionTask.setListener(new HyperRequest.NoOpRequestListener() {
            @Override
            public void onSuccess(HyperRequest request, Object data) {
                // A good check resets the session state to 0.
                appSettings.setSessionState(0);
                try {
                    JSONObject loginResult = new JSONObject((String) (data));
                    // User id and name come from the response JSON through ServerInfo; a parse
                    // failure only logs and updates the session or offline bar.
                    ServerInfo serverInfo = new ServerInfo("");
                    serverInfo.updateFrom(loginResult);
                    appSettings.setUserId(serverInfo.getUserId());
                    appSettings.setUserName(serverInfo.getUserName());
                } catch (JSONException e) {
                    HyperLog.error("Parse user exception");
                    hideEmpty();
                }

                // setFlagSet(true) from a search result in onActivityResult makes the next good
                // check skip the version config once and clear the flag.
                if(!isFlagSet()){
                    viewModel.setConfig(isMinVersionSatisfied(getWebVersion(), "11.2.0.0")?ServerVersion.ABOVE_WEB_VERSION_11_2:ServerVersion.DEFAULT);
                }else {
                    setFlagSet(false);
                }
                if (firstLoad) {
                    firstLoad = false;
                    // The link is removed from the intent before search starts, so it is not
                    // forwarded again; search reports back to onActivityResult under request code
                    // 2758.
                    if (getIntent() != null && getIntent().hasExtra("SHARING_DEEP_LINK")) {
                        final DeepLinkObject linkObject = getIntent().getParcelableExtra("SHARING_DEEP_LINK");
                        getIntent().removeExtra("SHARING_DEEP_LINK");
                        Intent searchIntent = new Intent(HyperApp.getInstance(), SearchActivity.class);
                        searchIntent.putExtra("SHARING_DEEP_LINK_SEARCH", linkObject);
                        searchIntent.putExtra("come_from_sharing", true);
                        startActivityForResult(searchIntent, 2758);
                        overridePendingTransition(R.anim.bottom_in, R.anim.no_anim);
                    }
                }
            }

            @Override
            public void onFailure(HyperRequest request, DossierException ex) {
                final MobileServerSettings currentServer = MobileConfig.getInstance().getCurrentServer();

                // The first failure after a good check moves state 0 to 1; states 1 and 2 are
                // kept.
                if(appSettings.getSessionState()==0)
                        appSettings.setSessionState(1);
                // A user still logged in and not in state 2 gets a recovery chosen by the error:
                // an HTML response goes to login, a pinning failure shows the dialog, and
                // otherwise stored credentials, an OIDC refresh or the web login by auth mode is
                // tried. In state 2 only the account badge is shown.
                if(!appSettings.isLoggedOut()) {
                    if ( appSettings.getSessionState() != 2) {
                        if (ex.message.contains("Unexpected HTML response from server.")) {
                            redirectToLogin(false);
                        } else if (ex.message.contains("Certificate pinning failure")) {
                            showLoginDialogAsync();
                        } else {
                            if (currentServer.hasCredentials()) {
                                CredentialStore credentials = MobileConfig.getInstance().getCurrentServer().getMobileCredential();

                                loginWithCredentials(
                                        credentials.getUserName(),
                                        credentials.getPassword(),
                                        credentials.getAuthMode());

                            } else if (currentServer.getMobileCredential().getAuthMode() == FlagConstants.authModeOidc) {

                                refreshAuthToken();

                            }else{
                                int authMode = currentServer.getMobileCredential().getAuthMode();
                                loginWithMethod (authMode);
                            }
                        }
                    } else {
                        runOnUiThread(() -> setBadgeVisible(true));
                    }
                }else
                {
                    redirectToLogin(true);
                }
            }
        });
        sessionTask.retry();
    }

    /**
     * Replaces the notification on bottom-bar item 3, the account tab: text "1" shows it and empty
     * text hides it.
     */
    private void setBadgeVisible(boolean visible) {
        AHNotification loginBadge = new AHNotification.Builder()
                .setBackgroundColor(getResources().getColor(R.color.warningRed))
                .setText(visible ? "1" : "")
                .setTextColor(getResources().getColor(R.color.warningRed))
                .build();
        bottomNavigation.setNotificationTextColor(getResources().getColor(R.color.warningRed));
        bottomNavigation.setNotification(loginBadge, 3);
    }

    /**
     * Both bars attach to placeSnackBar with 5000 as their duration; the session bar's action runs
     * relogin through onLoginActionClick.
     */
    private void setupSnackBars() {
        sessionTimeoutBar = SessionSnackBar.make((ViewGroup) findViewById(R.id.placeSnackBar), 5000);

        SessionSnackBar.Builder sessionTimeoutBarBuilder = new SessionSnackBar.Builder()
                .setTitle(getResources().getString(R.string.HYPER_LOG_IN))
                .setMessage(getResources().getString(R.string.HYPER_SESSION_TIME_OUT))
                .setAction(v ->  onLoginActionClick(v));
        sessionTimeoutBar.apply(sessionTimeoutBarBuilder);

        offlineBar = OfflineSnackBar.make((ViewGroup) findViewById(R.id.placeSnackBar), 5000);

        OfflineSnackBar.Builder offlineBarBuilder = new OfflineSnackBar.Builder()
                .setIcon(getResources().getString(R.string.icon_offline))
                .setMessage(getResources().getString(R.string.ERROR_NETWORK_NOT_REACHABLE_OFFLINE_SNACK_BAR));
        offlineBar.apply(offlineBarBuilder);
    }


    private void showLoginDialogAsync() {
        runOnUiThread(() -> {
            showLoginDialog();
        });
    }

    private void loadCalendars() {
        // Reads the device calendars; a null result leaves the view model's list unchanged.
        List<CalendarInfo> calendars = CalendarReaderKt.getCalendars(this);
        if (calendars != null) {
            viewModel.updateList(calendars);
        }
    }

    private void showNoCalendarsDialog() {
        // Cancel and OK both just dismiss the dialog.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getResources().getString(R.string.dialog_title_no_calendars))
                .setMessage(getResources().getString(R.string.dialog_content_no_calendars))
                .setOnCancelListener(HomeActivity::dismissDialog)
                .setPositiveButton(getResources().getString(R.string.HYPER_OK), HomeActivity::onDialogOk)
                .create().show();
    }

    private int getColorCompat(int id) {
        return ContextCompat.getColor(this, id);
    }

    private void reloadCardsInBackground() {
        // Queues reloadCards through MainThreadDispatcher.execute rather than calling it directly.
        MainThreadDispatcher.execute((Runnable) () -> {
            reloadCards();
        });
    }

    @Override
    public void openCalendars() {
        // With no selected items the dialog explains there are no calendars; otherwise the
        // calendar page opens.
        if (hasNoAccounts()) {
            showNoCalendarsDialog();
        } else {
            showCalendar();
        }
    }

    @Override
    public DossierSessionViewModel getDataManager() {
        return viewModel;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    public String getCurrentFragmentTag() {
        return currentFragmentTag;
    }

    @Override
    public int getSelectedCount() {
        // Count of calendars checked in the view model.
        return viewModel.getCheckedCount();
    }

    /**
     * Synchronized together with getDebugTapsLeft, so the count can be read and written from
     * different threads.
     */
    @Override
    public synchronized void setDebugTapsLeft(int tapsLeft) {
        debugTapsLeft = tapsLeft;
    }

    @Override
    public void setDebugModeOn(boolean on) {
        debugModeOn = on;
    }

    @Override
    public void showRecentCardsPage(int page) {
        // Stores the page first; if recent cards already shows, showRecentCards keeps that
        // fragment and only the stored page changes.
        viewModel.setPage(page);
        showRecentCards();
    }

    public void dismissSessionBar() {
        // Needs setupSnackBars to have created the bar.
        sessionTimeoutBar.dismiss();
    }

    /**
     * Order matters: view models come before the observers and publishSettings that use them,
     * appSettings before publishSettings, and the snack bars before any hideEmpty call. The paused
     * flag set here matches pause().
     */
    @Override
    protected void setupViews() {
        AndroidInjection.inject(this);
        ViewModelProvider provider = new ViewModelProvider(this, viewModelFactory);
        viewModel = provider.get(HomeViewModel.class);
        intentViewModel = provider.get(CardViewModel.class);
        cardViewModel = provider.get(EventViewModel.class);
        cardViewModel.getCardDatesLiveData().observe(this, this::applyCardsOnline);
        cardViewModel.getCardDatesFlow().observe(this, this::applyCardsCached);
        appSettings = new AppSettings(getApplicationContext(), "hyper");
        appSettings.setFlag("paused");
        publishSettings();
        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setEnableExpandAndCollapseByDraggingToolbar(false);
        toolbar = findViewById(R.id.toolbar);
        coordinatorLayout = findViewById(R.id.parentLayout);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        collapsingToolbar.setExpandedTitleMarginStart(DimensionUtils.dpToPx(24));
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener( v -> onNavigationClick(v));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer cannot be swiped open; only openEndDrawer opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setupBottomNavigation();
        fragmentContainer = findViewById(R.id.fl_container);
        setupSnackBars();
        observeCalendarPermission();
        observeCardFilter();
        intentViewModel.getCardStatusUpdates().observe(this, (x) -> refreshCacheOnly(x));
        // Registers the back callback that routes to handleBack.
        getOnBackPressedDispatcher().addCallback(this, getResultRegistry());
        HyperLog.info("HomeActivity view has been initialized.");
    }

    @Override
    public void hideEmpty() {
        // Offline shows the offline bar; online dismisses the session-timeout bar.
        if(!isNetworkAvailable()){
            showOfflineBar();
        }else {
            dismissSessionBar();
        }
    }

    @Override
    public boolean isDebugModeOn() {
        return debugModeOn;
    }

    @Override
    public OnBackPressedCallback getResultRegistry() {
        // Builds a new, enabled callback on each call; the one added in setupViews is the
        // registered one.
        return new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        };
    }


    @Override
    public void showOfflineBar() {
        offlineBar.show();
    }

    @Override
    protected void onAfterConfig() {
        // The casts rely on the tag: home updates scanner visibility from AppEnv, logs refreshes
        // its share menu item, other pages do nothing.
        if (getCurrentFragmentTag().equals("homeFragment")) {
            ((HomeFragment) currentFragment).updateScannerVisibility(AppEnv.isScannerDisabled() ? View.GONE : View.VISIBLE);
        } else if (getCurrentFragmentTag().equals("logsFragment")) {
            ((LogsFragment) currentFragment).refreshShareMenuItem();
        }
    }

    @Override
    public Boolean getStatus() {
        // True only in session state 2.
        return appSettings.getSessionState() == 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    private void observeCalendarPermission() {
        viewModel.getLoadingData().observe(this, this::onCalendarPermissionChanged);
    }

    @Override
    public synchronized int getDebugTapsLeft() {
        return debugTapsLeft;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }


    /**
     * The token is required: without it getString throws, the error is logged and null is
     * returned, which makes loginWithCredentials redirect. Example: {"X-MSTR-AuthToken":"t"} gives
     * a one-entry map; adding mstrRememberMe adds a second entry.
     */
    private Map<String, Object> buildLoginParams(final JSONObject loginData) {
        final ImmutableMap.Builder<String, Object> mapBuilder = ImmutableMap.builder();
        try {
            mapBuilder.put("X-MSTR-AuthToken", loginData.getString("X-MSTR-AuthToken"));

            if (loginData.has("mstrRememberMe")) {
                mapBuilder.put("mstrRememberMe", loginData.getString("mstrRememberMe"));
            }
            return mapBuilder.build();
        } catch (JSONException e) {
            HyperLog.error("Log in parameter retrieval exception");
        }
        return null;
    }

    private void observeCardFilter() {
        getViewModel().getDoneState().observe(this, this::onCardFilterChanged);
    }

    /**
     * Synchronous like the session check, so it runs on the executor thread when reached from
     * fetchUserSettings. The password array is overwritten after either result; an unparsable
     * success response is only logged. The header flag uses the same 11.1.0200.0 test as
     * refreshAuthToken.
     */
    public void loginWithCredentials(final String username, final char[] passwords, final int authMode) {
        final boolean postOAuthTokenThroughHeader = isMinVersionMet(getServerVersion(), "11.1.0200.0");

        loginRequest.setCredentials(username, passwords, null, authMode, postOAuthTokenThroughHeader);
        loginRequest.setAsync(false);

        loginRequest.setListener(new HyperRequest.NoOpRequestListener() {
            @Override
            public void onSuccess(HyperRequest request, Object data) {
                if (passwords != null) {
                    Arrays.fill(passwords, '0'); // clear
                }
                try {
                    final JSONObject loginResult = new JSONObject((String) (data));
                    final Map<String, Object> loginParams = buildLoginParams(loginResult);
                    if (loginParams != null) {
                        onLoginSuccess(request.getServer(), loginParams);
                    } else {
                        redirectToLogin(false);
                    }
                } catch (JSONException e) {
                    HyperLog.error("Log in result parse exception");
                }
            }

            @Override
            public void onFailure(HyperRequest request, DossierException ex) {
                if (passwords != null) {
                    Arrays.fill(passwords, '0'); // clear
                }

                HyperLog.error("Log In Failure: " + ex.toString());
                redirectToLogin(false);
            }
        });
        loginRequest.retry();
    }

    @Override
    public boolean isReady() {
        // True when the view model has no selected items, the same test as hasNoAccounts.
        return viewModel.getSelectedItems().isEmpty();
    }

    @Override
    public void navigateAfterLogout(int authMode) {
        // The calendar feature is turned off and observers told before leaving for the logout
        // login screen.
        appSettings.setCalendarEnabled(false);
        cardViewModel.getPermissionLiveData().postValue(false);
        navigateToLogoutLogin(MobileConfig.getInstance().getCurrentServer().getBaseURL(), authMode);
    }

    @Override
    public void onCardDropped(ClipData item) {
        // Only the first clip item's text is used; a null or empty clip, or blank text, does
        // nothing.
        if (item != null && item.getItemCount() > 0) {
            final ClipData.Item item0 = item.getItemAt(0);
            if (item0 != null && !TextUtils.isEmpty(item0.getText())) {
                openSearch(item0.getText(), intentViewModel.isActive());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2758 is the request code fetchUserSettings uses for the sharing search. The cards tab is
        // chosen only when back_to_where equals Integer 2; any other value or type, such as a
        // Long, returns to home.
        if (requestCode == 2758 && resultCode == Activity.RESULT_OK && data != null) {
            setFlagSet(true);
            if (data.hasExtra("back_to_where") && data.getExtras().get("back_to_where").equals(2))
            {
                scheduleTabSelect(2);
            } else {
                scheduleTabSelect(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle state) {
        // The view model is ready before handleIntent and super.onCreate run.
        AndroidInjection.inject(this);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(HomeViewModel.class);
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        super.onCreate(state);
    }

    @Override
    protected void onDestroy() {
        // The bars are created in setupViews, so they are released only if they exist.
        if (sessionTimeoutBar != null) {
            sessionTimeoutBar.release();
        }

        if (offlineBar != null) {
            offlineBar.release();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Switches to the cards tab only when back_to_where is Integer 2 and extra_go_to_events is
        // absent or false; the activity's stored intent is not replaced.
        if (intent != null && !intent.getBooleanExtra("extra_go_to_events", false)
                && intent.hasExtra("back_to_where") && intent.getExtras().get("back_to_where").equals(2)) {
            if (bottomNavigation != null) {
                MainThreadDispatcher.runOnMainThread((Runnable) () -> {
                    selectCardsTab();
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getResultRegistry();
    }

    @Override
    protected void onResume() {
        HyperLog.info("OnResume Home Activity");
        // Before super.onResume: the tab restore is posted, the session check queued on the
        // executor, online status observed, calendar permission synced and the server configured
        // if needed.
        if (bottomNavigation != null) {
            MainThreadDispatcher.runOnMainThread((Runnable) () -> {
                restoreCurrentTab();
            });
        }
        fetchUserAsync();
        intentViewModel.getOnlineStatus().observe(this, event -> setDeepLinkFlag(event));
        refreshCalendarPermission();
        ensureServerConfigured();
        super.onResume();
    }


    @Override
    public void pause() {
        appSettings.setFlag("paused");
    }

    @Override
    public void onOutsideTouch() {
        // Removes the dim set by setHeaderExpanded(true).
        setHeaderExpanded(false);
    }

    /**
     * Clears every stored session, then takes the first matching case: a CONFIG_LINK or
     * SHARING_DEEP_LINK in the intent is forwarded to login in a new task; doNotClear true opens
     * login in a new task; otherwise the user stays here with the account badge and session state
     * 2, which later session checks and tabs read. Example: a timed-out web login with no deep
     * link calls this with false, so home stays and the badge shows.
     */
    public void redirectToLogin(final boolean doNotClear) {
        MainThreadDispatcher.runOnMainThread(new Runnable() {
            private void refreshTabBadge() {
                bottomNavigation.setCurrentItem(getTabIndex());
                setBadgeVisible(true);
            }

            @Override
            public void run() {
                serverSession.getSessionManager().clearAllSessions();
                Intent loginSelIntent = new Intent(getApplicationContext(), LoginActivity.class);
                if (getIntent() != null && getIntent().hasExtra("CONFIG_LINK")) {
                    // Session state is reset whenever the user leaves for login.
                    appSettings.resetSessionState();
                    loginSelIntent.putExtra("CONFIG_LINK", (DeepLinkObject) getIntent().getParcelableExtra("CONFIG_LINK"));
                    loginSelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginSelIntent);

                } else if (getIntent() != null && getIntent().hasExtra("SHARING_DEEP_LINK")) {
                    appSettings.resetSessionState();
                    final DeepLinkObject linkObject = getIntent().getParcelableExtra("SHARING_DEEP_LINK");
                    // Removed so the sharing link is forwarded only once.
                    getIntent().removeExtra("SHARING_DEEP_LINK");
                    loginSelIntent.putExtra("SHARING_DEEP_LINK", linkObject);
                    loginSelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginSelIntent);
                } else if (doNotClear) {
                    appSettings.resetSessionState();
                    loginSelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginSelIntent);
                } else {
                    if (bottomNavigation != null) {
                        MainThreadDispatcher.runOnMainThread(() -> {
                            refreshTabBadge();
                        });
                    }
                    // On the cards tab the session or offline bar is updated too.
                    if (getTabIndex() == 2) {
                        hideEmpty();
                    }
                    appSettings.setSessionState(2);
                }
            }
        });
    }

    public void configureNavigationBehavior() {
        // Keeps the bottom bar in place instead of sliding it away on scroll.
        bottomNavigation.setBehaviorTranslationEnabled(false);
    }

    @Override
    public void showHelp() {
        // Unlike recent cards and calendars, help is rebuilt even when it already shows.
        showTitledPage(HyperApp.config.localize(this).getResources().getString(R.string.HYPER_HELP_LEGAL));
        currentFragment = HelpFragment.Companion.newInstance();
        currentFragment.setListener(this);
        replaceFragment(currentFragment, "helpFragment");
    }

    @Override
    public void setHeaderExpanded(boolean expanded) {
        // Dims the whole drawer layout with a foreground color while expanded; false sets a
        // transparent one.
        drawerLayout.setForeground(new ColorDrawable(getResources().
                getColor(expanded ? R.color.shadowBlack32 : R.color.transparent, null)));
    }

    @Override
    public HomeViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void showSearch() {
        // Passes intentViewModel's active flag on to search.
        openSearchWithStatus(intentViewModel.isActive());
    }

    @Override
    public void fetchUserAsync() {
        // Calls queue on the single-thread executor, so checks never overlap.
        executor.execute(() -> {
            fetchUserInBackground();
        });
    }

    @Override
    public void openEndDrawer() {
        // The only way to open the drawer, since setupViews locks it closed.
        drawerLayout.openDrawer(Gravity.END);
    }


    @Override
    public void reset() {
        // Same route as system back through handleBack.
        onBackPressed();
    }

    /**
     * Home, the initial empty tag and any unknown tag all give 0. Values 0-3 match bottom-bar
     * positions; 4, 5, 7 and 8 name full pages for restoreTab and refreshCalendarPermission.
     */
    public int getTabIndex() {
        switch (getCurrentFragmentTag()) {
            case "calendarFragment":
                return 5;
            case "recentCardsFragment":
                return 4;
            case "cardFragment":
                return 2;
            case "eventFragment":
                return 1;
            case ("profileFragment"):
                return 3;

            case "helpFragment":
                return 8;
            case "logsFragment":
                return 7;

        }
        return 0;
    }

    private void onLoginActionClick(View view) {
        // The session bar's login action.
        relogin();
    }

    @Override
    public void showLogs() {

        // Rebuilt even when logs already shows; back returns to the account page.
        showTitledPage(HyperApp.config.localize(this).getResources().getString(R.string.HYPER_VIEW_LOGS));
        currentFragment = LogsFragment.Companion.newInstance();
        currentFragment.setListener(this);
        replaceFragment(currentFragment, "logsFragment");

    }

    /**
     * Restores the tab chrome that showTitledPage and showCalendar removed, then rebuilds the
     * account page.
     */
    private void showProfile() {
        Context context = HyperApp.config.localize(this);
        collapsingToolbar.setTitle(context.getResources().getString(R.string.HYPER_ACCOUNT));
        appBarLayout.setExpanded(true, true);
        appBarLayout.setEnableExpandAndCollapseByDraggingContent(true);
        bottomNavigation.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setCurrentFragmentTag("profileFragment");
        currentFragment = (ProfileFragment.newInstance());
        currentFragment.setListener(this);
        replaceFragment(currentFragment, "profileFragment");
    }

    @Override
    public void relogin() {
        // Offline returns early after updating the bars. Online, a new status LiveData is stored
        // and observed; handleLoginState takes its first result.
        if (!isNetworkAvailable()) {
            hideEmpty();
            return;
        }
        viewModel.setResultSource(viewModel.loadServerStatus(MobileConfig.getInstance().getCurrentServer()));

        Observer<LoginResult> ret = e -> handleLoginState(e);
        viewModel.getResultSource().observe(this, ret);
    }

    private void reloadCards() {
        // Loads dates for all events through the event view model.
        cardViewModel.loadDatesForAllEvents();
    }

    private void setCurrentTab(int index) {
        // Selects a bottom-bar position; scheduleTabSelect hands calls here through
        // MainThreadDispatcher.
        bottomNavigation.setCurrentItem(index);
    }

    private void fetchUserInBackground() {
        // Runs on the executor thread through fetchUserAsync.
        fetchUserSettings();
    }

    private void applyCardsOnline(List value) {
        // Dates from the live source are added with true, those from the cached flow in
        // applyCardsCached with false.
        cardViewModel.addAvailableDates(value, true);
    }

    private void applyCardsCached(List value) {
        cardViewModel.addAvailableDates(value, false);
    }

    @Override
    public void startScannerActivity() {
        // Starts the barcode scanner on top of this activity.
        startActivity(new Intent(this, ScannerActivity.class));
    }

    @Override
    public void switchView() {
        // Rebuilds the page for the current tag, as on resume.
        restoreTab();
    }

    /**
     * A card header tapped on a page of this activity: shown expanded, as for any card.
     */
    @Override
    public void addCard(String spaceId, HeaderComponent header, int resId, WidgetFormatHolder formatHolder, TorviViaView2 cardView2, Integer scopeKey) {
        bindHeader(spaceId, header, resId, formatHolder, cardView2, scopeKey);
    }

    /**
     * Only changes the tag; the fragment shown is not touched.
     */
    public void setCurrentFragmentTag(final String currentTag) {
        this.currentFragmentTag = currentTag;
    }
}
