/*
 * Robolectric tests of the login screens against a HyperServer serving the stub data, covering
 * adding a server, password, guest, web and OIDC login, logout, and session renewal in Home. The
 * field activity holds the current LoginActivity, and the helpers shown, view and text read the
 * fragment in its login container after idling the main looper, so activity must be set before
 * they are called. Work that a browser or web engine would do on a device is done by hand over
 * HTTP, and its cookies go into the cookie manager. waitFor polls for up to about 10 s, and
 * sessionCheck asks the server whether a token is still valid.
 */
package com.ralrerix.android.hyper.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.deeplink.DeepLinkObject;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import app.deeplink.DeepLinkType;
import app.calendar.CalendarDao;
import app.calendar.CardDataSetsRepoImpl;
import app.injection.HyperSdk;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.SplashActivity;
import com.ralrerix.android.hyper.ui.onboarding.OnboardingActivity;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hyper.ui.home.HomeActivityTest;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import dossier.SessionInfo;
import hyperserver.HyperServer;
import hyperserver.IdentityProvider;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import javax.net.ssl.HttpsURLConnection;
import config.CredentialStore;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import org.json.JSONObject;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The login screens, started as the app starts them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeActivityTest.App.class)
public class LoginFlowTest {
    private HyperServer server;
    private String url;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Serves the stub directory as it is; tests that need changed data start a server on a
        // serverData copy instead.
        server = new HyperServer(Paths.get("stubs/server/data"));
        // The port is chosen by the server and becomes part of the URL every test types or
        // registers.
        url = "http://127.0.0.1:" + server.start(0) + "/Library";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addServerShowsTheServersLoginModes() {
        addServer(url);
        Fragment shown = shown();
        assertTrue(shown instanceof LoginFragment);
        // The spinner must list exactly two login modes for this server.
        assertEquals(2, ((Spinner) view(R.id.login_auth_mode)).getCount());
        for (int id : new int[] {R.id.guestLoginButton, R.id.saml_login_view, R.id.mcv_oidc_login_button}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        // Adding a server also makes it the current one.
        assertEquals(url, MobileConfig.getInstance().getCurrentServer().getBaseURL());
    }

    @Test
    public void addServerErrors() {
        // Built without addServer, so the add-server form itself is under test.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView field = (TextView) view(R.id.login_add_server_et);
        assertFalse(view(R.id.add_server_continue_button).isEnabled());
        // Enter in the empty field leaves Continue as it is, without a progress.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(string(R.string.HYPER_CONTINUE), text(R.id.add_server_continue_button));
        assertEquals(View.GONE, view(R.id.continue_progress).getVisibility());
        field.setText("not a server");
        view(R.id.add_server_continue_button).performClick();
        waitFor(() -> text(R.id.errorMessage).equals(string(R.string.ENTER_VALID_URL)));
        // Stopping the server makes a well-formed URL unreachable. startsWith allows text to
        // follow the base message.
        server.stop();
        field.setText(url);
        view(R.id.add_server_continue_button).performClick();
        waitFor(() -> text(R.id.errorMessage).startsWith(string(R.string.SERVER_UNREACHABLE)));
    }

    @Test
    public void configLinkAddsAndSelectsTheServer() {
        // A CONFIG_URL deep link with the server in its url parameter; the remaining fields are
        // left empty.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("CONFIG_LINK", new DeepLinkObject(DeepLinkType.CONFIG_URL, "hypermobile://?url=" + url, "", "", 0, "", ""));
        activity = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        waitFor(() -> shown() instanceof LoginFragment);
        assertEquals(url, MobileConfig.getInstance().getCurrentServer().getBaseURL());
    }

    @Test
    public void logoutFromProfileEndsTheSessionAndShowsLogin() throws Exception {
        addServer(url);
        logIn("alice", "secret");
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the started intent that ends the wait.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Read before logout, because session() is null afterwards, and the token is still needed
        // for the server-side check.
        String token = session().getSessionId();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup().get();
        ((AHBottomNavigation) home.findViewById(R.id.navigation)).setCurrentItem(3);
        waitFor(() -> home.findViewById(R.id.tv_hyper_logout) != null);
        home.findViewById(R.id.tv_hyper_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started[0] = loginStartedBy(home);
        assertTrue(started[0].getBooleanExtra("CAME_FROM_LOGOUT", false));
        assertNull(session());
        // The session delete runs in the background on the app's shared request thread.
        long end = System.currentTimeMillis() + 20_000;
        while (sessionCheck(token) != 401 && System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Thread.sleep(100);
        }
        assertEquals(401, sessionCheck(token));
        // Starting Login with the logout intent must show the login form titled with the same
        // server URL.
        activity = Robolectric.buildActivity(LoginActivity.class, started[0]).setup().get();
        waitFor(() -> shown() instanceof LoginFragment);
        assertEquals(url, text(R.id.tv_login_title));
        // J1: a new start from the launcher, onboarding done, shows Login.
        Robolectric.buildActivity(OnboardingActivity.class).setup().get().findViewById(R.id.btn_onboarding).performClick();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper clock by 2 s, so the splash screen's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void demoLogsInAsGuestToTheFirstServer() throws Exception {
        // The first list entry is the one the demo logs in to, so pointing it at the local server
        // lets the guest login succeed.
        MobileConfig.getInstance().getServerList().set(0, MobileServerSettings.parse(url));
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        view(R.id.view_sample).performClick();
        Intent home = assertHomeOpenedWithSession();
        // The stand-in ends the guest session; Home, on resume, renews it.
        ActivityController<HomeActivity> shownHome = homeSynced(home);
        String ended = endSessionAtServer();
        shownHome.pause().resume();
        // A non-null session with a different id shows that the resume created a new session.
        waitFor(() -> session() != null && !ended.equals(session().getSessionId()));
    }

    /** J4: after a server refused as too old, the server the user types and logs in to is the current one. */
    @Test
    public void serverLoggedInToAfterATooOldOneIsTheCurrentOne() throws Exception {
        // A copy of the data with one text replaced, which makes the app refuse this server with
        // the newer-environment error.
        HyperServer old = new HyperServer(serverData("11.4.0100.0050", "10.4.0000.0000"));
        String oldUrl = "http://127.0.0.1:" + old.start(0) + "/Library";
        // The shipped list's first entry, which the app keeps for the demo, on this stand-in's port.
        MobileServerSettings first = MobileConfig.getInstance().getServerList().get(0);
        // Only the port changes: for a first entry on port P, ":P/" becomes the local server's
        // port, and host and path stay as shipped.
        MobileConfig.getInstance().getServerList().set(0, MobileServerSettings.parse(first.getBaseURL().replace(":" + first.getPort() + "/", ":" + Uri.parse(url).getPort() + "/")));
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) view(R.id.login_add_server_et)).setText(oldUrl);
        view(R.id.add_server_continue_button).performClick();
        waitFor(() -> text(R.id.errorMessage).startsWith(string(R.string.CONNECT_TO_NEWER_ENV_INLINE_ERROR)));
        // Stopped once refused, so the app cannot reach it again by mistake.
        old.stop();
        ((TextView) view(R.id.login_add_server_et)).setText(url);
        view(R.id.add_server_continue_button).performClick();
        waitFor(() -> shown() instanceof LoginFragment);
        logIn("alice", "secret");
        assertHomeOpenedWithSession();
        // The server typed after the refusal must be current, not the refused one.
        assertEquals(url, MobileConfig.getInstance().getCurrentServer().getBaseURL());
    }

    /** J2: signed in, a link to another server: Home asks, and Connect leads to Login for that server. */
    @Test
    public void configLinkToAnotherServerAtHomeLeadsToItsLogin() throws Exception {
        // A second server from the same data, so the link names a different URL the app can still
        // reach.
        HyperServer other = new HyperServer(Paths.get("stubs/server/data"));
        String otherUrl = "http://127.0.0.1:" + other.start(0) + "/Library";
        addServer(url);
        logIn("alice", "secret");
        Intent home = assertHomeOpenedWithSession();
        String token = session().getSessionId();
        home.putExtra("CONFIG_LINK", new DeepLinkObject(DeepLinkType.CONFIG_URL, "hypermobile://?url=" + otherUrl, "", "", 0, "", ""));
        HomeActivity shownHome = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity = Robolectric.buildActivity(LoginActivity.class, loginStartedBy(shownHome)).setup().get();
        waitFor(() -> shown() instanceof LoginFragment);
        assertEquals(otherUrl, MobileConfig.getInstance().getCurrentServer().getBaseURL());
        assertEquals(otherUrl, text(R.id.tv_login_title));
        // Switching servers ends the first server's session, which then answers 401.
        waitFor(() -> sessionCheck(token) == 401);
        other.stop();
    }

    @Test
    public void standardLoginOpensHomeWithTheSession() {
        addServer(url);
        // Disabled until both credential fields have text; logIn asserts it becomes enabled.
        assertFalse(view(R.id.login_button).isEnabled());
        ((Spinner) view(R.id.login_auth_mode)).setSelection(0);
        logIn("alice", "secret");
        assertHomeOpenedWithSession();
    }

    @Test
    public void wrongPasswordIsShown() {
        addServer(url);
        logIn("alice", "nope");
        waitFor(() -> text(R.id.errorMessage).equals(string(R.string.INCORRECT_USERNAME_PASSWORD)));
        // A refused password must not leave a session.
        assertNull(session());
    }

    @Test
    public void offlineBarShowsOnlyWhenOffline() {
        addServer(url);
        View bar = view(R.id.placeSnackBar).findViewById(R.id.snack_bar_message);
        assertFalse(bar.isShown());
        // With no active network the app counts as offline, so the guest click shows the offline
        // bar instead of logging in.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        view(R.id.view_guest).performClick();
        waitFor(bar::isShown);
        assertNull(session());
    }

    @Test
    public void guestLoginOpensHome() {
        addServer(url);
        view(R.id.view_guest).performClick();
        assertHomeOpenedWithSession();
    }

    @Test
    public void expiredPasswordIsChangedThenUsed() {
        addServer(url);
        logIn("bob", "old");
        // This user's password is treated as expired, so login leads to the change-password form
        // instead of Home.
        waitFor(() -> shown() instanceof ChangePasswordFragment);
        ((TextView) view(R.id.et_password)).setText("new");
        // The button stays disabled until both fields match.
        assertFalse(view(R.id.tv_change_password_button).isEnabled());
        ((TextView) view(R.id.et_confirm_password)).setText("new");
        assertTrue(view(R.id.tv_change_password_button).isEnabled());
        // The first field changed after a match: the two differ again.
        ((TextView) view(R.id.et_password)).setText("newer");
        assertFalse(view(R.id.tv_change_password_button).isEnabled());
        ((TextView) view(R.id.et_password)).setText("new");
        // After the change the form returns to Login, where the new password must work.
        view(R.id.tv_change_password_button).performClick();
        waitFor(() -> shown() instanceof LoginFragment);
        logIn("bob", "new");
        assertHomeOpenedWithSession();
    }

    @Test
    public void webLoginTakesTheSessionCookieAndHomeRepeatsItHidden() throws Exception {
        addServer(url);
        // Both patches are installed before the web login view exists, since the web view and
        // cookie manager are obtained when it is created.
        safeBrowsingReadyAtOnce();
        cookiesReplaceTheirName();
        view(R.id.saml_login_button_container).performClick();
        waitFor(() -> shown() instanceof SamlLoginFragment);
        SSOHTMLFormView form = (SSOHTMLFormView) view(R.id.sso_html_form_view);
        waitFor(() -> form.getOrigin() != null);
        String page = form.getOrigin();
        // The form must load the server's login dialog page with loginMode 1048576, followed by
        // further query parameters.
        assertTrue(page, page.startsWith(url + "/auth/login-dialog.jsp?loginMode=1048576&"));
        signInOnPage(page);
        // Called by hand because no page loads here; the client then reads the session cookie that
        // signInOnPage stored.
        form.webViewClient.onPageFinished(null, page);
        Intent started = assertHomeOpenedWithSession();
        // The stand-in ends the session; Home, on resume, signs in again in a web view it does not show,
        // where the page remembers the user's sign-in.
        ActivityController<HomeActivity> shownHome = homeSynced(started);
        String ended = endSessionAtServer();
        HomeActivity home = shownHome.pause().resume().get();
        // Home keeps its hidden web view in a private field, read by reflection once Home has
        // created it.
        waitFor(() -> ReflectionHelpers.getField(home, "webView") != null);
        ShadowWebView hidden = shadowOf((android.webkit.WebView) ReflectionHelpers.getField(home, "webView"));
        assertEquals(page, hidden.getLastLoadedUrl());
        // Replays the page and its redirects with the stored cookies, so the server recognises the
        // earlier sign-in and the client sees every hop.
        load(hidden, page);
        waitFor(() -> session() != null && !ended.equals(session().getSessionId()));
        // 200 from userInfo shows the new session is valid at the server.
        assertEquals(200, sessionCheck(session().getSessionId()));
    }

    /**
     * The web engine's part, which Robolectric's web view leaves out: each request is shown to the app's
     * client, then fetched with the cookies the cookie manager holds; the answer's cookies are kept and its
     * redirect followed.
     */
    private void load(ShadowWebView view, String page) throws Exception {
        CookieManager cookies = CookieManager.getInstance();
        // Each hop's Location is resolved against the current URL, so relative redirects work; the
        // loop ends at the first answer without Location.
        for (URL at = new URL(page); at != null; ) {
            Uri asked = Uri.parse(at.toString());
            // The proxy answers every WebResourceRequest method with the URI, which is what getUrl
            // needs.
            view.getWebViewClient().shouldInterceptRequest(null, (android.webkit.WebResourceRequest) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[] {android.webkit.WebResourceRequest.class}, (proxy, method, args) -> asked));
            HttpURLConnection get = (HttpURLConnection) at.openConnection();
            // Redirects are followed by the loop, not by the connection, so each hop's cookies are
            // stored before the next request.
            get.setInstanceFollowRedirects(false);
            get.setRequestProperty("Cookie", cookies.getCookie(at.toString()));
            // Sends the request and waits for the answer before the headers are read.
            get.getResponseCode();
            keepCookies(get, at.toString());
            at = get.getHeaderField("Location") == null ? null : new URL(at, get.getHeaderField("Location"));
        }
    }

    private static void keepCookies(HttpURLConnection answer, String url) {
        // The status line's header name is null; equalsIgnoreCase(null) is false, so it is
        // skipped, and Set-Cookie matches in any case.
        answer.getHeaderFields().forEach((name, values) -> {
            if ("Set-Cookie".equalsIgnoreCase(name)) values.forEach(cookie -> CookieManager.getInstance().setCookie(url, cookie));
        });
    }

    /**
     * Shows Home and waits for its card sync: a request of the sync that met an ended session could
     * clear the session Home renews meanwhile (the app's requests share one session per server).
     */
    private ActivityController<HomeActivity> homeSynced(Intent home) {
        // setup() runs the full start of Home, which starts its card sync.
        ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class, home).setup();
        CalendarDao cards = HyperSdk.getAppComponent().calendarDao();
        // Done means loading is explicitly FALSE and no sync task is active in the shared pool.
        waitFor(() -> Boolean.FALSE.equals(cards.observeLoading().getValue()) && CardDataSetsRepoImpl.threadPool.getActiveCount() == 0);
        return shown;
    }

    /** Ends the app's session at the stand-in, as the server does when it times out; returns its id. */
    private String endSessionAtServer() throws Exception {
        String ended = session().getSessionId();
        HttpURLConnection delete = (HttpURLConnection) new URL(url + "/api/sessions").openConnection();
        delete.setRequestMethod("DELETE");
        delete.setRequestProperty("X-MSTR-AuthToken", ended);
        // The server answers 204 when it deletes the session for that token.
        assertEquals(204, delete.getResponseCode());
        return ended;
    }

    /** The page's part: the user signs in on the stand-in's form; the web engine keeps the cookies of its answer. */
    private static void signInOnPage(String page) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The form fields the server's login page accepts; a 200 answer carries the sign-in
            // cookies.
            out.write("username=alice&password=secret".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // The cookies are stored under the page URL, so load() later sends them with that page.
        keepCookies(post, page);
    }

    @Test
    public void oidcLoginOpensHomeWhichRefreshesAnEndedSession() throws Exception {
        IdentityProvider idp = new IdentityProvider(Paths.get("stubs/server/data"));
        // HttpsURLConnection then trusts the provider's certificate, both for the test's own
        // requests and for the app's.
        HttpsURLConnection.setDefaultSSLSocketFactory(idp.sslContext().getSocketFactory());
        String idpUrl = "https://127.0.0.1:" + idp.start(0);
        // The server's OIDC endpoints name the provider's port.
        server.stop();
        // The server data's OIDC endpoints name the provider's address, replaced here with that of
        // the provider just started.
        server = new HyperServer(serverData("https://127.0.0.1:8443", idpUrl));
        url = "http://127.0.0.1:" + server.start(0) + "/Library";
        // Without a browsing activity on the device, the OIDC client would have nothing to open.
        installBrowser();
        addServer(url);
        // A refused sign-in at the provider leaves the login form, its OIDC button ready again.
        Intent[] authorization = new Intent[1];
        AuthorizationRequest request = authorizeWithOidc(authorization);
        // The redirect after the wrong password carries an error, which is turned into AppAuth's
        // error result for the activity.
        shadowOf(activity).receiveResult(authorization[0], Activity.RESULT_OK,
                AuthorizationException.fromOAuthRedirect(signInAtProvider(request, "wrong")).toIntent());
        // The OIDC button is enabled again only after the error has been handled.
        waitFor(() -> view(R.id.mcv_oidc_login_button).isEnabled());
        assertNull(session());
        request = authorizeWithOidc(authorization);
        shadowOf(activity).receiveResult(authorization[0], Activity.RESULT_OK,
                new AuthorizationResponse.Builder(request).fromUri(signInAtProvider(request, "secret")).build().toIntent());
        Intent home = assertHomeOpenedWithSession();
        // The stand-in ends the session and the access token has run out: Home, on resume, refreshes
        // the tokens at the provider and trades them for a new session.
        ActivityController<HomeActivity> shownHome = homeSynced(home);
        String ended = endSessionAtServer();
        CredentialStore credentials = CredentialStore.getInstance();
        JSONObject state = new JSONObject(credentials.getOidcAuthState());
        // expires_at 0 makes the stored access token count as expired, so the resume must refresh
        // it at the provider.
        state.getJSONObject("mLastTokenResponse").put("expires_at", 0);
        credentials.setOidcAuthState(state.toString());
        shownHome.pause().resume();
        waitFor(() -> session() != null && !ended.equals(session().getSessionId()));
        assertEquals(200, sessionCheck(session().getSessionId()));
        // A later expiry time than now proves the tokens were refreshed and stored.
        assertTrue(AuthState.jsonDeserialize(credentials.getOidcAuthState()).getAccessTokenExpirationTime() > System.currentTimeMillis());
        idp.stop();
    }

    /** J31: an owner of a trial environment signs in with OIDC; the trial service (the provider's stand-in) says it ended. */
    @Test
    public void endedTrialAfterOidcLoginOffersLogOutToLogin() throws Exception {
        // The names the app builds resolve to a loopback address of this run, where the stand-ins listen on the ports the app names.
        String address = "127.19." + (int) (Math.random() * 254 + 1) + "." + (int) (Math.random() * 254 + 1);
        Files.writeString(Paths.get(System.getProperty("jdk.net.hosts.file")), address + " trial.cloud-one.example prod.cloud-one.example\n");
        IdentityProvider idp = new IdentityProvider(Paths.get("stubs/server/data"));
        Path trust = Files.createTempFile("trust", ".p12");
        idp.writeTrustStore(trust);
        // The JVM-wide trust store and its password let connections that do not use the default
        // socket factory trust the provider too.
        System.setProperty("javax.net.ssl.trustStore", trust.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        HttpsURLConnection.setDefaultSSLSocketFactory(idp.sslContext().getSocketFactory());
        // Fixed ports are used because the app builds these host and port names itself.
        idp.start("prod.cloud-one.example", 8443);
        server.stop();
        server = new HyperServer(serverData("127.0.0.1:8443", "prod.cloud-one.example:8443"));
        server.start("trial.cloud-one.example", 8080);
        installBrowser();
        addServer("http://trial.cloud-one.example:8080/Library");
        Intent[] authorization = new Intent[1];
        AuthorizationRequest request = authorizeWithOidc(authorization);
        shadowOf(activity).receiveResult(authorization[0], Activity.RESULT_OK,
                new AuthorizationResponse.Builder(request).fromUri(signInAtProvider(request, "secret")).build().toIntent());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, assertHomeOpenedWithSession()).setup().get();
        // Home must show the ended-trial dialog on its own after login.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ended = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.trial_expired_dialog_title), shadowOf(ended).getTitle().toString());
        // The negative button logs out, which must lead to Login.
        ended.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        loginStartedBy(home);
        System.clearProperty("javax.net.ssl.trustStore");
        idp.stop();
    }

    /** Presses the OIDC button; the app opens the provider's page with the request it returns. */
    private AuthorizationRequest authorizeWithOidc(Intent[] authorization) throws Exception {
        view(R.id.mcv_oidc_login_button).performClick();
        waitFor(() -> (authorization[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // AppAuth's own screen stands see-through around the browser and through a rotation.
        android.content.pm.ActivityInfo info = activity.getPackageManager().getActivityInfo(authorization[0].getComponent(), 0);
        android.content.res.Resources.Theme theme = activity.getResources().newTheme();
        theme.applyStyle(info.getThemeResource(), true);
        // Its theme must be translucent, and the entry must handle orientation changes itself.
        assertTrue(theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        assertTrue((info.configChanges & android.content.pm.ActivityInfo.CONFIG_ORIENTATION) != 0);
        // The request travels as JSON in the authRequest extra; it is deserialised so the test can
        // sign in with it.
        return AuthorizationRequest.jsonDeserialize(authorization[0].getStringExtra("authRequest"));
    }

    /** The browser's part: the user signs in on the provider's page, which redirects back to the app. */
    private static Uri signInAtProvider(AuthorizationRequest request, String password) throws Exception {
        HttpsURLConnection post = (HttpsURLConnection) new URL(request.toUri().toString()).openConnection();
        // Redirects stay off so that the 302 to the app's redirect URI is returned rather than
        // followed.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("username=alice&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // A 302 is expected for both passwords; on a refusal the Location carries the error.
        assertEquals(302, post.getResponseCode());
        return Uri.parse(post.getHeaderField("Location"));
    }

    /** A browser on the device, for the OIDC client to open the provider's page in. */
    private static void installBrowser() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[] {new Signature("00")};
        // The signature only makes the package look installed with one signature.
        packages.installPackage(browser);
        ComponentName activity = new ComponentName(browser.packageName, "org.example.browser.Browser");
        packages.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        // A VIEW, BROWSABLE filter for http and https makes the activity count as a browser when
        // the OIDC client looks for one.
        packages.addIntentFilterForActivity(activity, filter);
    }

    /** The web platform's part that Robolectric's cookie manager leaves out: a cookie set replaces the one of its name, and one set expired removes it. */
    private static void cookiesReplaceTheirName() {
        ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", new android.webkit.RoboCookieManager() {
            @Override
            public void setCookie(String url, String value) {
                // The name is the text before the first "=". For example, setting "a=1" and then
                // "a=2" leaves only "a=2", whatever URL either was set for.
                String name = value.split("=", 2)[0].trim();
                ((java.util.List<?>) ReflectionHelpers.getField(this, "store")).removeIf(c -> name.equals(ReflectionHelpers.callInstanceMethod(c, "getName")));
                super.setCookie(url, value);
            }
        });
    }

    /** The web view platform's part, which Robolectric's web view leaves out: safe browsing reports ready. */
    @SuppressWarnings("unchecked")
    private static void safeBrowsingReadyAtOnce() throws Exception {
        Class<?> statics = Class.forName("android.webkit.WebViewFactoryProvider$Statics");
        // Every method of the proxy returns null except initSafeBrowsing, whose callback gets true
        // at once.
        Object ready = Proxy.newProxyInstance(statics.getClassLoader(), new Class<?>[] {statics}, (proxy, method, args) -> {
            if (method.getName().equals("initSafeBrowsing")) {
                ((ValueCallback<Boolean>) args[1]).onReceiveValue(true);
            }
            return null;
        });
        Class<?> factory = Class.forName("android.webkit.WebViewFactoryProvider");
        // The factory proxy returns the statics proxy for getStatics and null for every other
        // method.
        ReflectionHelpers.setStaticField(ShadowWebView.class, "webViewFactoryProvider", Proxy.newProxyInstance(
                factory.getClassLoader(), new Class<?>[] {factory}, (proxy, method, args) -> method.getName().equals("getStatics") ? ready : null));
    }

    private void addServer(String serverUrl) {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh LoginActivity with no server chosen must show the add-server form.
        assertTrue(shown() instanceof AddServerFragment);
        ((TextView) view(R.id.login_add_server_et)).setText(serverUrl);
        view(R.id.add_server_continue_button).performClick();
        waitFor(() -> shown() instanceof LoginFragment);
    }

    private void logIn(String user, String password) {
        ((TextView) view(R.id.edt_login_auth_user)).setText(user);
        ((TextView) view(R.id.edt_login_auth_pass)).setText(password);
        // Fails early if the button is still disabled with both fields filled.
        assertTrue(view(R.id.login_button).isEnabled());
        view(R.id.login_button).performClick();
    }

    private Intent assertHomeOpenedWithSession() {
        Intent[] home = new Intent[1];
        // The polled intent is kept so the caller can start Home with it.
        waitFor(() -> (home[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        // Login must finish once Home starts.
        waitFor(activity::isFinishing);
        assertNotNull(session());
        return home[0];
    }

    private SessionInfo session() {
        // The session the app holds for the current server, or null when there is none.
        return HyperSdk.getAppComponent().sessionGate().getSessionManager().getSession(MobileConfig.getInstance().getCurrentServer());
    }

    private Fragment shown() {
        // Idles first, so pending fragment transactions are committed before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
    }

    private View view(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the shown fragment has no view yet.
        return shown().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Runs the main looper until the condition holds; requests run on their own threads meanwhile. */
    private int sessionCheck(String token) {
        // Returns the status of userInfo for the token: 200 while the session lives, 401 once it
        // has ended. IOException becomes an AssertionError so the method fits waitFor conditions.
        try {
            HttpURLConnection check = (HttpURLConnection) new URL(url + "/api/sessions/userInfo").openConnection();
            check.setRequestProperty("X-MSTR-AuthToken", token);
            return check.getResponseCode();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The Login screen that the activity starts next, past a permission prompt it may show first. */
    private static Intent loginStartedBy(Activity from) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents without a component or
        // for another screen are dropped until Login is found.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null
                && LoginActivity.class.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }

    /** A copy of the stand-in's data with one text replaced in its files. */
    private static Path serverData(String text, String replacement) throws Exception {
        Path data = Files.createTempDirectory("server");
        // Only these three files are copied, with the text replaced in each one; the server is
        // started on the copy directory.
        for (String file : new String[] {"server.json", "users.json", "cards.json"}) {
            Files.writeString(data.resolve(file), Files.readString(Paths.get("stubs/server/data", file)).replace(text, replacement));
        }
        return data;
    }

    static void waitFor(BooleanSupplier condition) {
        // 1000 rounds of 10 ms give about 10 s. The condition is tested after each idle, so work
        // posted to the main looper runs before every check.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}
