/*
 * Runs the login screen. Launch extras decide whether to connect to the current server at once or
 * to show the AddServerFragment first. After that, a chain of asynchronous checks runs in turn:
 * server status and version, the auth modes the server allows, a credential login, and then either
 * a project-list request or a privilege check, before HomeActivity opens. Each step is a
 * LoginViewModel SingleLiveEvent or a HyperRequest whose callback starts the next step, and most
 * callbacks remove their observer after the first result. The three fragment references replace
 * one another through the getOrCreate methods, while flags such as cameFromLogout, proxyHandled
 * and backPressPending carry state between callbacks, resumes and back presses.
 */
package com.ralrerix.android.hyper.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.base.DossierSessionViewModel;

import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import app.component.Navigator;
import app.component.SingleLiveEvent;

import config.CredentialStore;
import config.FlagConstants;

import app.login.LoginResult;

import app.deeplink.DeepLinkObject;

import dossier.DossierException;
import dossier.SessionGate;
import dossier.SessionInfo;

import env.AppEnv;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import login.AuthMode;
import app.login.ServerSession;
import app.login.LoginViewModel;

import app.error.ErrorModal;
import app.error.ErrorStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calendar.prefs.AppSettings;
import calendar.prefs.CalendarPrefs;
import calendar.prefs.EventPrefs;

import app.hyper.request.DossierRequest;
import app.hyper.request.GetServerAuthModesService;
import app.hyper.request.HyperRequest;
import app.hyper.request.ProjectListRequest;
import app.hyper.request.SessionAuthService;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.entity.AuthModeEntity;
import app.entity.ServerInfo;

import app.util.MainThreadDispatcher;

public class LoginActivity extends BaseActivity implements
                                                ServerSession,
                                                ChangePasswordFragment.Listener,
                                                HasAndroidInjector {

    /**
     * Built in setupViews from viewModelFactory and also handed out through getDataManager, so
     * every login, status and auth-mode request goes through this one instance.
     */
    LoginViewModel viewModel;

    /**
     * Read only once, in setupViews, so it must be assigned before that method runs.
     */
    ViewModelProvider.Factory viewModelFactory;

    EventPrefs eventPrefs;

    CalendarPrefs calendarPrefs;

    /**
     * One instance is reused for every privilege check. Each call sets a new dossier id and a new
     * listener, so the retry with id 16 replaces the listener of the first attempt.
     */
    DossierRequest serverRequest;

    /**
     * Started only by saveServerAndLogin. Any success moves on to attemptAutoLogin without reading
     * the response.
     */
    ProjectListRequest authRequest;

    /**
     * Holds the login flags that outlive this activity. The SAML-only, OIDC-only and guest-only
     * flags are set during the auth-mode step and consumed later by getOrCreateWelcomeFragment and
     * setupViews.
     */
    AppSettings loginState;

    GetServerAuthModesService dataApi;

    /**
     * Stores the session once the token arrives, and clears all sessions when privilege recovery
     * runs.
     */
    SessionGate sessionStore;

    SessionAuthService sessionAuthService;

    /**
     * Cleared together with both preference stores when a different user signs in.
     */
    Navigator loginTracker;

    DispatchingAndroidInjector<Object> androidInjector;

    /**
     * Each getOrCreate method nulls the other two references, so after any of them runs, only the
     * fragment it returns is still held here.
     */
    private AddServerFragment welcomeFragment;
    private LoginFragment settingsFragment;
    private ChangePasswordFragment authFragment;

    /**
     * Taken from the "loginApp" launch extra. It gates the user-change cleanup, the saved-SAML
     * branch and the choice of server URL passed to fragments.
     */
    private boolean loginAppMode;
    /**
     * Set to true only when setupViews finds the fixed demo address. isReady returns this value.
     */
    private boolean deepLinkPending;
    /**
     * Every SingleLiveEvent started here is added to this list, so onBackPressed can detach all
     * observers and stop late results from driving navigation.
     */
    List<Object> pendingRequests = new ArrayList<>();

    private OidcLoginHelper activityResultHandler;

    /**
     * attemptAutoLogin reads this only in login-app mode, and by then setupViews has already
     * replaced the default with the stored user name.
     */
    private String storedUsername = "#";
    /**
     * The server requested by launch extras, by a deep link or through setUrl. An empty value
     * means none was requested. isServerChanged compares it with the current server's base URL.
     */
    private String serverUrl = "";


    /**
     * Set by resetLoginFlags and setEnabled. isSecure returns it.
     */
    private boolean resetPending = false;
    /**
     * Starts from the CAME_FROM_LOGOUT extra and can be changed through setAutoLogin.
     * showHomeFragment clears it, which turns off the after-logout branches in handleAuthState.
     */
    private boolean cameFromLogout = false;
    /**
     * Set when setupViews consumes the guest-only startup flag. hasCredentials returns it.
     */
    private boolean showServerChooser = false;
    /**
     * Reset to true by resetLoginFlags and changed through setFragmentAnimated. isOffline returns
     * it.
     */
    private boolean fragmentAnimated = true;
    /**
     * Passed as the fullscreen value for the proxy fragment before it is set, so the first proxy
     * error after a successful status check gets false and later ones get true.
     */
    private boolean proxyHandled = false;

    /**
     * Set by the SAML and OIDC after-logout branches. The next back press or onResume consumes it
     * and returns to the AddServerFragment.
     */
    private boolean backPressPending = false;

    /**
     * Reset at the start of every privilege response, so a failed parse leaves it false and sends
     * the flow to the retry or recovery path.
     */
    boolean hasPrivilege = false;

    /**
     * Captured once, when the activity is created. Other methods call MobileConfig.getInstance()
     * directly, and both reach the same current server only while getInstance returns this same
     * object.
     */
    private MobileConfig mobileConfig = MobileConfig.getInstance();

    /**
     * cancelPendingCallbacks clears every message on this handler when the activity is destroyed.
     */
    private final Handler handler = new Handler();

    /**
     * Set first in handleAuthState and passed to the LoginFragment by getOrCreateSettingsFragment.
     * It stays null until the first auth-mode result arrives.
     */
    private AuthModeEntity lastResult = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * The server answered for a configuration being reloaded: its version and URL are recorded,
     * the credential is reset to empty with auth mode authModeGuest, the first server is made
     * current, and an empty-credential login is run with authModeGuest.
     */
    public void onServerInfoLoaded(ServerInfo serverInfo) {
        saveServerVersion(serverInfo.getVersion());
        saveWebVersion(serverInfo.getWebVersion());
        saveCredentials("", "".toCharArray(), FlagConstants.authModeGuest);
        MobileConfig.getInstance().setCurrentServerIndex(0);
        saveConfig();
        loginWithCredentials("", "".toCharArray(), FlagConstants.authModeGuest);
    }

    /**
     * A failed auth-mode check only detaches the observer, so the current screen stays as it is
     * and shows no error.
     */
    private void handleAuthResult(SingleLiveEvent pendingLogin, final String urlStr, LoginResult result) {
        pendingLogin.removeObservers(this);
        if(!result.isFailure()){
            handleAuthState((AuthModeEntity) result.getData(), urlStr);
        }
    }

    /**
     * Passing the base URL as the url makes onEnvironmentCheck parse it and save it again as the
     * current server.
     */
    private void connectWithBaseUrl(MobileServerSettings serverSettings) {
        connectToServer(serverSettings, serverSettings.getBaseURL());
    }

    /**
     * Recovery after a failed privilege or project check. When the code is authModeSaml, the
     * back stack is first popped back to the LoginFragment. Any live session for the current
     * server is then ended before the fragment gets result 1988. A certificate pinning failure is
     * reported as 1994 instead. Nothing happens when no LoginFragment is held.
     */
    private void handleServerErrorCode(int code) {
        if (settingsFragment != null) {
            if (code == FlagConstants.authModeSaml) {
                // showFragmentTransaction uses the class name as the back-stack name. Popping by
                // that name with flag 0 removes only the entries above LoginFragment.
                String name = settingsFragment.getClass().getName();
                runOnUiThread(() -> popToFragment(name));
            }
            MobileConfig mf = MobileConfig.getInstance();
            MobileServerSettings mobileServerSettings = mf.getCurrentServer();
            // When the current server still has a session, a server-side end-session request runs
            // first, and local sessions are cleared whether it succeeds or fails. Without a
            // session they are cleared at once.
            SessionInfo sessionInfo = sessionStore.getSessionManager().getSession(mobileServerSettings);
            if (null != sessionInfo) {
                sessionAuthService
                    .setSession(mobileServerSettings.getBaseURL(), sessionInfo.getSessionId())
                    .setListener(new HyperRequest.NoOpRequestListener() {
                        @Override
                        public void onSuccess(HyperRequest request, Object result) {
                            sessionStore.getSessionManager().clearAllSessions();
                            settingsFragment.handleLoginResult(1988);
                        }

                        @Override
                        public void onError(HyperRequest request, DossierException exception) {
                            sessionStore.getSessionManager().clearAllSessions();
                            int errorCode = 1988;
                            if (exception.message.contains("Certificate pinning failure")) {
                                errorCode = 1994;
                            }
                            settingsFragment.handleLoginResult(errorCode);
                        }
                    });
                sessionAuthService.start();
            } else {
                sessionStore.getSessionManager().clearAllSessions();
                settingsFragment.handleLoginResult(1988);
            }
        }
    }

    /**
     * This is only the failure path of a password change, so the ChangePasswordFragment reference
     * set by getOrCreateAuthFragment is expected to still be held.
     */
    private void forwardResultToFragment(LoginResult<JSONObject> loginResult) {
        authFragment.handleResult(loginResult);
    }

    /**
     * After a successful password change, the user goes back to the LoginFragment for the current
     * server and signs in again. The result itself is not read.
     */
    private void continueWithCurrentServer(LoginResult<JSONObject> loginResult) {
        showSettingsForCurrentServer();
    }

    private void dispatchLoginResult(LoginResult<JSONObject> loginResult) {
        if (loginResult.isFailure()) {
            forwardResultToFragment(loginResult);
        } else {
            continueWithCurrentServer(loginResult);
        }
    }

    /**
     * Clears stored data when a different user is signing in. This covers a new name under auth
     * mode authModeLdap or authModeStandard, and any non-empty stored name under authModeGuest. Because &&
     * binds tighter than ||, loginAppMode applies only to the first group. In that case, moving on
     * waits for checkBaseUrl. Otherwise HomeActivity opens at once.
     */
    private void attemptAutoLogin() {
        MobileConfig mf = MobileConfig.getInstance();
        CredentialStore credential = mf.getCurrentServer().getMobileCredential();
        // The outer parentheses put both alternatives under loginAppMode, so outside login-app
        // mode HomeActivity always opens directly. Example: loginAppMode is true, the stored name
        // is "a", and the credential is "b" with authModeStandard. The first group matches, so
        // data is cleared.
        if (loginAppMode
            && (!storedUsername.equals(credential.getUserName())
                && (credential.getAuthMode() == FlagConstants.authModeLdap || credential.getAuthMode() == FlagConstants.authModeStandard)
            || !storedUsername.equals("") && credential.getAuthMode() == FlagConstants.authModeGuest)) {
            // another user signs in: clear the previous user's stored data first
            eventPrefs.clear();
            calendarPrefs.clear();
            loginTracker.clearAll();
            // The result of checkBaseUrl reaches onLoginSucceeded one second later. A false value
            // makes onLoginSucceeded return, which leaves the user on the current screen.
            viewModel.checkBaseUrl()
                .observeOn(AndroidSchedulers.mainThread())
                .delay(1000L, TimeUnit.MILLISECONDS)
                .subscribe(result -> onLoginSucceeded((boolean) result));
        } else {
            onLoginSucceeded(true);
        }
    }

    private boolean isDemoServer() {
        // Compares serverUrl with one fixed address. A null serverUrl counts as not matching.
        return serverUrl != null && serverUrl.equals("https://demo.example:443/Library");
    }

    private boolean isDemoOrSkipped() {
        // When this is true, setupViews does not connect on its own and shows the
        // AddServerFragment instead.
        return isDemoServer() || isStartupFlagSet();
    }

    private boolean isStartupFlagSet() {
        return loginState.isGuestAuthenticationOnly();
    }

    private int getAuthMode() {
        return mobileConfig.getCurrentServer().getMobileCredential().getAuthMode();
    }

    /**
     * Saves the server as current and persists it before the request starts, so later steps read
     * it from MobileConfig. Example: the first call uses 267. For
     * {"projects":[{"isAllowed":false},{"isAllowed":true}]}, the key isUserLevelAllowed is
     * missing, so the loop finds privilege at index 1 and auto-login runs. If no project is
     * allowed, the call repeats once with 16. If that also fails, recovery starts.
     */
    private void saveServerAndCheckPrivileges(MobileServerSettings serverSettings, final Context appContext, int dossierId) {
        serverRequest.setDossierId(dossierId);
        MobileConfig.getInstance().addCurrentServer(serverSettings);
        mobileConfig.save(this);
        serverRequest.setListener(new HyperRequest.NoOpRequestListener() {
            @Override
            public void onSuccess(HyperRequest request, Object result) {
                try {
                    hasPrivilege = false;
                    // The result is cast to String. A JSONException is only logged, which leaves
                    // hasPrivilege false and takes the retry or recovery path.
                    JSONObject resultObject = new JSONObject((String) result);
                    // A true isUserLevelAllowed grants privilege at once. A missing or false value
                    // makes the code scan the projects.
                    if (!resultObject.has("isUserLevelAllowed") || !resultObject.optBoolean("isUserLevelAllowed")) {
                        JSONArray projs = resultObject.optJSONArray("projects");
                        // A missing "projects" array makes optJSONArray return null, and the loop
                        // then finds no privilege.
                        for (int i = 0; projs != null && i < projs.length(); i++) {
                            if (projs.optJSONObject(i).optBoolean("isAllowed")) {
                                hasPrivilege = true;
                                break;
                            }
                        }
                    } else {
                        hasPrivilege = true;
                    }
                } catch (JSONException e) {
                    HyperLog.error("Privilege parse exception");
                }
                if (hasPrivilege) {
                    attemptAutoLogin();
                } else {
                    // the first check failed, retry once with the fallback id
                    if (dossierId == 267) {
                        saveServerAndCheckPrivileges(serverSettings, appContext, 16);
                    } else {
                        handleServerErrorCode(serverSettings.getMobileCredential().getAuthMode());
                    }
                }
            }

            @Override
            public void onError(HyperRequest request, DossierException exception) {
                // A request error skips the retry with 16 and goes straight to recovery with the
                // credential's auth mode.
                super.onError(request, exception);
                handleServerErrorCode(serverSettings.getMobileCredential().getAuthMode());
            }
        });
        serverRequest.start();
    }

    private char[] getStoredPassword() {
        return mobileConfig.getCurrentServer().getMobileCredential().getPassword();
    }

    /**
     * completeLogin comes here when auto-login is requested but its version or auth-mode
     * conditions fail. The project-list request then only needs to succeed before auto-login runs.
     * Without auto-login, the privilege check starting with id 267 runs instead.
     */
    private void saveServerAndLogin(MobileServerSettings serverSettings, final Context appContext, boolean attemptAutoLogin) {
        if (attemptAutoLogin) {
            mobileConfig.addCurrentServer(serverSettings);
            mobileConfig.save(this);
            authRequest.setListener(new HyperRequest.NoOpRequestListener() {
                @Override
                public void onSuccess(HyperRequest request, Object result) {
                    attemptAutoLogin();
                }

                @Override
                public void onError(HyperRequest request, DossierException exception) {
                    super.onError(request, exception);
                    handleServerErrorCode(serverSettings.getMobileCredential().getAuthMode());
                }
            });
            authRequest.start();
        } else {
            saveServerAndCheckPrivileges(serverSettings, appContext, 267);
        }
    }

    private String getStoredUsername() {
        return mobileConfig.getCurrentServer().getMobileCredential().getUserName();
    }

    /**
     * Without a network, a visible LoginFragment gets no message. Otherwise any pending sharing
     * link is dropped, and the offline error is posted on the AddServerFragment, or that fragment
     * is shown if none is held.
     */
    private void connectToServer(MobileServerSettings serverSettings, final String url) {
        if (!isNetworkAvailable()) {
            if (!isSettingsFragmentShown()) {
                if (getIntent() != null && getIntent().hasExtra("SHARING_DEEP_LINK")) {
                    getIntent().removeExtra("SHARING_DEEP_LINK");
                }
                if (welcomeFragment != null) {
                    welcomeFragment.postError(getResources().getString(R.string.ERROR_NETWORK_NOT_REACHABLE_OFFLINE));
                } else {
                    showWelcomeFragmentForServer(serverSettings);
                }
            }
            return;
        }

        // On success, the checked server becomes current and is saved before version checking. On
        // failure, the sharing link is dropped so it is not opened after a later login.
        SingleLiveEvent pendingLogin = viewModel.checkServerStatus(serverSettings);
        pendingRequests.add(pendingLogin);
        pendingLogin.observe(this, (Observer<LoginResult>) loginResult -> {
            if(!loginResult.isFailure()){
                proxyHandled = false;
                MobileConfig.getInstance().addCurrentServer(serverSettings);
                saveConfig();
                onEnvironmentCheck((ServerInfo) loginResult.getData(), url);
            } else {
                if (getIntent() != null && getIntent().hasExtra("SHARING_DEEP_LINK")) {
                    getIntent().removeExtra("SHARING_DEEP_LINK");
                }
                handleConnectionError(loginResult.getError(), serverSettings);
            }
            pendingLogin.removeObservers(this);
        });
    }

    /**
     * Runs the same status check as connectToServer but continues to onServerInfoLoaded, which
     * starts a guest login instead of asking the server for its auth modes. updateAuthMode uses it
     * on reselect.
     */
    private void loadServerConfig(MobileServerSettings serverSettings) {
        SingleLiveEvent pendingLogin = viewModel.checkServerStatus(serverSettings);
        pendingRequests.add(pendingLogin);
        pendingLogin.observe(this,
            (Observer<LoginResult>) loginResult -> onSettingsLoaded(serverSettings, pendingLogin, loginResult));
    }

    /**
     * Called after HomeActivity starts and in onDestroy. prefillPasswords is called on the
     * ChangePasswordFragment before its reference is dropped.
     */
    private void clearFragmentReferences() {
        if (welcomeFragment != null) {
            welcomeFragment = null;
        }
        if (settingsFragment != null) {
            settingsFragment = null;
        }
        if (authFragment != null) {
            authFragment.prefillPasswords();
            authFragment = null;
        }
    }

    /**
     * The flags are reset before the AddServerFragment is shown without a server argument. In
     * showFragmentTransaction, that fragment type first pops the whole back stack.
     */
    private void showHomeFragment() {
        resetLoginFlags();
        showFragmentTransaction(getOrCreateWelcomeFragment(), null);
    }

    private void cancelPendingCallbacks() {
        // A null token removes every pending callback and message on the handler.
        handler.removeCallbacksAndMessages(null);
    }

    private void resetLoginFlags() {
        resetPending = true;
        cameFromLogout = false;
        fragmentAnimated = true;
    }

    /**
     * Popping inclusively from the first entry empties the stack. Example: with [AddServer, Login,
     * SamlLogin], popping entry 0 inclusively leaves nothing.
     */
    private void popBackStackToRoot() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void setCurrentResult(AuthModeEntity result) {
        lastResult = result;
    }

    /**
     * fullscreen and mode are set before any transaction, so the fragment has them when it is
     * attached.
     */
    private SamlLoginFragment createLoginFragment(boolean fullscreen, AuthMode mode) {
        SamlLoginFragment samlLoginFragment = new SamlLoginFragment();
        samlLoginFragment.setFullscreen(fullscreen);
        samlLoginFragment.setAuthMode(mode);
        return samlLoginFragment;
    }

    private void setDeepLinkPending(boolean pending) {
        deepLinkPending = pending;
    }

    /**
     * URLDecoder turns "%2F" into "/" and "+" into a space, so "a%2Fb" becomes "a/b". If the
     * charset is rejected, the input is returned unchanged.
     */
    private String decodeUrl(String url) {
        try {
            url = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            HyperLog.error("Decode URL exception");
        }
        return url;
    }

    private void setServerChooserActive(boolean active) {
        showServerChooser = active;
    }

    /**
     * Shows the ChangePasswordFragment. handleLoginFailure calls this for one specific server
     * code.
     */
    private void showLoginFragment() {
        showFragmentTransaction(getOrCreateAuthFragment(), null);
    }

    private void showSelectFragment() {
        // No transaction runs here. It only marks the LoginFragment for relogin, and
        // getOrCreateSettingsFragment drops the other two references.
        getOrCreateSettingsFragment().setRelogin(true);
    }

    private void saveConfig() {
        MobileConfig.getInstance().save(this);
    }

    /**
     * Changes only the credential of the current server in MobileConfig. Callers such as
     * onServerInfoLoaded call saveConfig afterwards.
     */
    private void saveCredentials(String username, char[] password, int authMode) {
        CredentialStore credentialStore = mobileConfig.getCurrentServer().getMobileCredential();
        credentialStore.setAuthMode(authMode);
        credentialStore.setUserName(username);
        credentialStore.setPassword(password);
    }

    private ChangePasswordFragment getOrCreateAuthFragment() {
        if (welcomeFragment != null) {
            welcomeFragment = null;
        }
        if (settingsFragment != null) {
            settingsFragment = null;
        }
        if (authFragment == null) {
            authFragment = new ChangePasswordFragment();
        }
        // The listener is set on every call, so a reused instance still reports back to this
        // activity.
        authFragment.setListener(this);
        return authFragment;
    }
    private LoginFragment getOrCreateSettingsFragment() {
        if (welcomeFragment != null) {
            welcomeFragment = null;
        }
        if (authFragment != null) {
            authFragment = null;
        }
        if (settingsFragment == null) {
            settingsFragment = new LoginFragment();
        }
        settingsFragment.setLoginController(this);
        // lastResult is null until handleAuthState has run, for example when connectInBackground
        // reaches here first.
        settingsFragment.setServerInfo(lastResult, loginAppMode);
        return settingsFragment;
    }

    public void setFragmentAnimated(boolean animated) {
        fragmentAnimated = animated;
    }

    private boolean isInvalidServerCode(JSONObject object) {
        // handleLoginFailure sends an error carrying exactly this code to the
        // ChangePasswordFragment instead of reporting it as a login error.
        return object.has("iServerCode") && object.optString("iServerCode").equals("-2147216960");
    }

    private AddServerFragment getOrCreateWelcomeFragment() {
        if (settingsFragment != null) {
            settingsFragment = null;
        }
        if (authFragment != null) {
            authFragment = null;
        }
        if (welcomeFragment == null) {
            welcomeFragment = new AddServerFragment();
        }
        // Each flag is used once. The SAML-only flag goes into setOffline and the OIDC-only flag
        // into setBlocked, and each is cleared, so only the next AddServerFragment is affected.
        // The OIDC flag is checked only when the SAML flag is not set.
        if (loginState.isSamlAuthenticationOnly()) {
            welcomeFragment.setOffline(true);
            loginState.setSamlAuthenticationOnly(false);
        } else {
            if (loginState.isOidcAuthenticationOnly()) {
                welcomeFragment.setBlocked(true);
                loginState.setOidcAuthenticationOnly(false);
            }
        }
        welcomeFragment.setViewModel(this);
        return welcomeFragment;
    }

    /**
     * Example: serverUrl equals the current base URL and loginAppMode is false. Neither condition
     * holds, so null is returned and the fragment gets no SERVER_NAME argument. In login-app mode,
     * an empty serverUrl also becomes null.
     */
    private String getServerUrlForLogin() {
        if (isServerChanged()) {
            return serverUrl;
        }
        if (loginAppMode && !isDemoOrSkipped()) {
            return serverUrl != null && serverUrl.isEmpty() ? null : serverUrl;
        }
        return null;
    }

    private void onLoginSucceeded(boolean success) {
        // Logged before the success check, so it also appears when checkBaseUrl returned false.
        HyperLog.info("Login attempt has succeeded.");
        if (!success) {
            return;
        }
        saveConfig();
        loginState.setLoggedOut(false);
        loginState.setPendingLogin(false);
        // Resets the logged-out, pending-login and session-state markers before sessionStore is
        // marked and its waiter released, so HomeActivity starts from a settled state.
        loginState.setSessionState(0);
        sessionStore.setStatus(1);
        sessionStore.releaseWaiter();
        Intent goToMain = new Intent(this, HomeActivity.class);
        // The new task replaces this one, so back from HomeActivity does not return to login.
        goToMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (getIntent() != null && getIntent().hasExtra("SHARING_DEEP_LINK")) {
            DeepLinkObject deepLinkObject = getIntent().getParcelableExtra("SHARING_DEEP_LINK");
            // The sharing link is forwarded only when it names the current server, and the extra
            // is removed either way so it cannot be applied twice.
            if (isSameServer(deepLinkObject)) {
                goToMain.putExtra("SHARING_DEEP_LINK", deepLinkObject);
            }
            getIntent().removeExtra("SHARING_DEEP_LINK");
        }
        startActivity(goToMain);
        clearFragmentReferences();
        finish();
    }

    private void showInvalidCredentials() {
        // The code goes to the LoginFragment only when it is both held and visible. Otherwise the
        // message appears on the AddServerFragment.
        if (settingsFragment != null && isSettingsFragmentShown()) {
            settingsFragment.handleLoginResult(2758);
        } else {
            welcomeFragment.postError(getResources().getString(R.string.INCORRECT_USERNAME_PASSWORD));
        }
    }

    private void showErrorCode(int code) {
        // When the LoginFragment is not visible, the code is dropped and nothing is shown.
        if (settingsFragment != null && isSettingsFragmentShown()) {
            settingsFragment.handleLoginResult(code);
        }
    }

    private boolean isSettingsFragmentShown() {
        return isFragmentVisible(LoginFragment.class);
    }

    private boolean isLogoutWithAuthMode(int authMode) {
        // The -1 default means a missing extra never matches any auth mode.
        int authModeWhenLogout = getIntent().getIntExtra("AUTH_MODE_WHEN_LOGOUT", -1);
        return cameFromLogout && authModeWhenLogout == authMode;
    }

    private boolean isServerChanged() {
        // Example: an empty serverUrl against any non-empty base URL counts as changed.
        return !serverUrl.equals(mobileConfig.getCurrentServer().getBaseURL());
    }

    /**
     * This case means no auth modes, OIDC access only, and neither guest nor SAML. A null auth
     * mode list never matches here or in isSamlOnly.
     */
    private boolean isOidcOnly(AuthModeEntity result) {
        return result.getAuthModes() != null && result.getAuthModes().isEmpty() &&
            result.hasOidc() && !result.hasGuest() && !result.hasSaml();
    }


    private boolean isFragmentVisible(Class<? extends Fragment> clazz) {
        // Only the exact class counts, so a subclass of the requested fragment does not match. A
        // fragment that is attached but hidden does not count either.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        return fragment != null && fragment.getClass().equals(clazz) && fragment.isVisible();
    }

    private boolean isCredentialFragmentShown() {
        return isFragmentVisible(SamlLoginFragment.class);
    }

    private boolean isSameServer(DeepLinkObject deepLinkObject) {
        MobileConfig mf = MobileConfig.getInstance();
        return mf.getCurrentServer().getBaseURL().equals(deepLinkObject.getServerUrl());
    }

    /**
     * The mirror of isOidcOnly, with SAML as the only way in.
     */
    private boolean isSamlOnly(AuthModeEntity result) {
        return result.getAuthModes() != null &&
            result.getAuthModes().isEmpty() &&
            !result.hasOidc() &&
            !result.hasGuest() &&
            result.hasSaml();
    }

    private void onSettingsLoaded(MobileServerSettings serverSettings, SingleLiveEvent pendingLogin, LoginResult result) {
        if(!result.isFailure()){
            MobileConfig.getInstance().addCurrentServer(serverSettings);
            saveConfig();
            // A successful reload hands over to onServerInfoLoaded, which resets to guest
            // credentials and logs in with them.
            onServerInfoLoaded((ServerInfo) result.getData());
        }else{
            handleConnectionError(result.getError(), serverSettings);
        }
        pendingLogin.removeObservers(this);
    }

    private void onCredentialResult(SingleLiveEvent pendingLogin, boolean attemptAutoLogin, LoginResult result) {

        // Removed first so the same event cannot run this handler twice.
        pendingLogin.removeObservers(this);
        if (result.isFailure()) {
            handleRequestError(result.getException());
            HyperLog.error("Login attempt has failed: " + result.getException());
        } else {
            JSONObject json = (JSONObject) result.getData();
            try {
                Map<String, Object> map = new HashMap<>();
                // The token field is required. A response without it throws, and the catch ends
                // the flow with no navigation and no message.
                map.put("X-MSTR-AuthToken", json.getString("X-MSTR-AuthToken"));
                if (json.has("mstrRememberMe")) {
                    // The remember-me value is added only when present. Otherwise map.get returns
                    // null, and addSession receives null.
                    map.put("mstrRememberMe", json.getString("mstrRememberMe"));
                }
                completeLogin(MobileConfig.getInstance().getCurrentServer(), map, attemptAutoLogin);
            } catch (JSONException e) {
                //ignored
            }
        }
    }

    private void popToFragment(String name) {
        // Flag 0 keeps the named entry and pops everything above it.
        getSupportFragmentManager().popBackStack(name, 0);
    }

    private void showWelcomeFragmentForServer(MobileServerSettings serverSettings) {
        showFragmentTransaction(getOrCreateWelcomeFragment(), serverSettings.getBaseURL());
    }

    @Override
    protected void setupViews() {
        viewModel = new ViewModelProvider(this, viewModelFactory).get(LoginViewModel.class);
        // Both launch flags default to false when the extras are missing.
        loginAppMode = getIntent() != null && getIntent().getBooleanExtra("loginApp", false);
        cameFromLogout = (getIntent() != null) && getIntent().getBooleanExtra("CAME_FROM_LOGOUT", false);
        loginState.setLoginMode(4);
        if (loginAppMode) {
            // The stored name is captured before any login can overwrite the credential, so
            // attemptAutoLogin can tell whether a different user signed in.
            storedUsername = MobileConfig.getInstance().getCurrentServer().getMobileCredential().getUserName();
        }
        if (getIntent() != null) {
            // For both link types, ALREADY_LOGGED_IN is consumed and the flow continues to the
            // connect decision. Without it, the link dialog opens and setupViews returns.
            // CONFIG_LINK is removed here, while SHARING_DEEP_LINK stays for onLoginSucceeded to
            // forward.
            if (getIntent().hasExtra("CONFIG_LINK")) {
                DeepLinkObject deepLinkObject = getIntent().getParcelableExtra("CONFIG_LINK");
                serverUrl = deepLinkObject.getServerUrl();
                getIntent().removeExtra("CONFIG_LINK");

                if (getIntent().hasExtra("ALREADY_LOGGED_IN")) {
                    getIntent().removeExtra("ALREADY_LOGGED_IN");
                } else {
                    handleDeepLink(deepLinkObject);
                    return;
                }
            } else if (getIntent().hasExtra("SERVER_URL")) {
                serverUrl = getIntent().getStringExtra("SERVER_URL");
                getIntent().removeExtra("SERVER_URL");
            } else if (getIntent().hasExtra("SHARING_DEEP_LINK")) {
                DeepLinkObject deepLinkObject = getIntent().getParcelableExtra("SHARING_DEEP_LINK");
                serverUrl = deepLinkObject.getServerUrl();
                if (getIntent().hasExtra("ALREADY_LOGGED_IN")) {
                    getIntent().removeExtra("ALREADY_LOGGED_IN");
                } else {
                    handleDeepLink(deepLinkObject);
                    return;
                }
            }

            // Outside login-app mode, connecting needs a non-empty serverUrl that equals the
            // current base URL. Example: loginAppMode is false and serverUrl is "". The second
            // term fails, so the AddServerFragment is shown. In login-app mode, only the demo or
            // guest-only check can prevent connecting.
            if (!isDemoOrSkipped() && (loginAppMode || !serverUrl.equals("")) && (loginAppMode || !isServerChanged())) {
                connectToServer(mobileConfig.getCurrentServer(), mobileConfig.getCurrentServer().getBaseURL());
            } else {
                if (isDemoServer()) {
                    setDeepLinkPending(true);
                }
                // The guest-only flag is consumed here and turned into the server-chooser flag
                // that hasCredentials returns.
                if (loginState.isGuestAuthenticationOnly()) {
                    setServerChooserActive(true);
                    loginState.setGuestAuthenticationOnly(false);
                }

                showFragmentTransaction(getOrCreateWelcomeFragment(), getServerUrlForLogin());
            }
        }

        HyperLog.info("LoginActivity view has been initialized.");
    }

    @Override
    public void disconnect() {
        showHomeFragment();
    }

    public void connectInBackground(MobileServerSettings serverSettings) {
        showSelectFragment();
        // Posting defers the connection until the current main-thread work has finished.
        MainThreadDispatcher.post(() -> connectWithBaseUrl(serverSettings));
    }

    @Override
    public DossierSessionViewModel getDataManager() {
        return viewModel;
    }

    @Override
    public boolean isAuthenticated() {
        // Returns cameFromLogout, which setAutoLogin also sets.
        return cameFromLogout;
    }

    /**
     * The branches are checked in priority order: a saved SAML credential in login-app mode, then
     * SAML-only access or a return from a SAML logout, then OIDC-only access or a return from an
     * OIDC logout, then guest-only access, then auth mode flagValue64 auto-login. Everything else
     * goes to the LoginFragment. backPressPending makes the next back press or resume go to the
     * home screen.
     */
    public void handleAuthState(AuthModeEntity result, final String urlStr) {
        // Stored first so that any LoginFragment built in the branches below receives this result.
        setCurrentResult(result);
        // An after-logout branch needs both things: the logout extra names that auth mode, and the
        // server still offers it.
        boolean afterSamlLogout = isLogoutWithAuthMode(FlagConstants.authModeSaml) && result.hasSaml();
        boolean afterOidcLogout = isLogoutWithAuthMode(FlagConstants.authModeOidc) && result.hasOidc();
        // A saved SAML credential in login-app mode takes this branch even when the server also
        // offers other modes. The fragment is not fullscreen and gets urlStr as its server
        // argument.
        if (loginAppMode && MobileConfig.getInstance().getCurrentServer().getMobileCredential().getAuthMode() == FlagConstants.authModeSaml) {
            saveCredentials("", "".toCharArray(), FlagConstants.authModeSaml);
            SamlLoginFragment samlLoginFragment = createLoginFragment(false, AuthMode.SAML);
            runOnUiThread(() -> showFragmentWithUrl(samlLoginFragment, urlStr));
        } else if (isSamlOnly(result) || afterSamlLogout) {
            loginState.setSamlAuthenticationOnly(true);
            saveCredentials("", "".toCharArray(), FlagConstants.authModeSaml);
            // The fragment is fullscreen only outside login-app mode, and it is shown without a
            // server argument.
            SamlLoginFragment samlLoginFragment = createLoginFragment(!loginAppMode, AuthMode.SAML);
            runOnUiThread(() -> showFragment(samlLoginFragment));
            backPressPending = afterSamlLogout;
        } else if (isOidcOnly(result) || afterOidcLogout) {
            loginState.setOidcAuthenticationOnly(true);
            saveCredentials("", "".toCharArray(), FlagConstants.authModeOidc);
            // save2 starts the OIDC login. Its result comes back through onActivityResult with
            // request code 8.
            save2();
            backPressPending = afterOidcLogout;
        } else {
            // A server that allows only guest access sets the startup flag and logs in with
            // authModeGuest and empty credentials.
            if (result.getAuthModes() != null && result.getAuthModes().size() == 0
                && !result.hasOidc() && result.hasGuest() && !result.hasSaml()) {
                loginState.setGuestAuthenticationOnly(true);
                // isReselect false makes updateAuthMode check the network and then run an
                // empty-credential guest login.
                updateAuthMode(FlagConstants.authModeGuest, false);
            } else {
                if (result.getAuthMode() == FlagConstants.flagValue64) {
                    // This auth mode skips the login request and goes straight to the user-change
                    // check and HomeActivity.
                    attemptAutoLogin();
                } else {
                    runOnUiThread(() -> showSettingsWithUrl(urlStr));
                }
            }
        }
    }

    @Override
    public boolean isReady() {
        return deepLinkPending;
    }

    public void handleRequestError(DossierException e) {
        // A missing exception is ignored, so the screen stays unchanged.
        if(e == null){
            return;
        }
        // Message checks come before status codes. Example: a 503 whose message contains "Unable
        // to resolve host" shows the network error, not 1993.
        if (e.message != null && e.message.contains("Unable to resolve host")) {
            showNetworkError();
        } else if (e.message != null && e.message.contains("Certificate pinning failure")) {
                // Reports 1994 to the LoginFragment whether or not it is visible.
                settingsFragment.handleLoginResult(1994);
        } else if (e.statusCode == 403) {
            handleForbiddenError(e);
        } else if (e.statusCode == 503) {
                showErrorCode(1993);
        } else {
            handleLoginFailure(e);
        }
    }

    @Override
    public boolean isOffline() {
        // Returns fragmentAnimated, which resetLoginFlags sets to true and setFragmentAnimated
        // changes.
        return fragmentAnimated;
    }

    public void handleConnectionError(ErrorModal error, MobileServerSettings serverSettings) {
        ErrorStatus type = error.getErrorStatus();
        // A proxy error opens a SamlLoginFragment in proxy mode for the failing server, whatever
        // screen is currently shown.
        if (type.equals(ErrorStatus.PROXY)) {
            SamlLoginFragment samlLoginFragment = createLoginFragment(proxyHandled, AuthMode.PROXY);
            samlLoginFragment.setServerSettings(serverSettings);
            runOnUiThread(() -> showProxyFragment(samlLoginFragment, serverSettings));
            proxyHandled = true;
        } else {
            // With the AddServerFragment visible, the error is shown inline and as a dialog.
            // Dialog type 11 is the default, and 12 is used for certificate pinning. Otherwise the
            // fragment is marked as having an error pending and shown again.
            if (welcomeFragment != null && getSupportFragmentManager().findFragmentByTag(welcomeFragment.getClass().getName()) != null
                && getSupportFragmentManager().findFragmentByTag(welcomeFragment.getClass().getName()).isVisible()) {
                String message = getResources().getString(R.string.SERVER_UNREACHABLE) + " " +
                    getResources().getString(R.string.HYPER_LEARN_MORE_ERROR_HANDLING);
                int dialogType = 11;
                if (type.equals(ErrorStatus.CERTIFICATE_PINNING_ERROR)) {
                    message = getResources().getString(R.string.ERROR_CERTIFICATE_PINNING_LABEL);
                    dialogType = 12;
                }
                welcomeFragment.postError(message);
                ServerErrorDialogs.showSimpleDialog(this, dialogType, new ServerErrorDialogs.SimpleDialogCallback() {
                    @Override
                    public void onConfirm() {
                    }
                });
                return;
            }
            if (welcomeFragment != null) {
                welcomeFragment.markErrorPending();
            }
            runOnUiThread(() -> showWelcomeFragmentForServer(serverSettings));
        }
    }

    public void handleDeepLink(DeepLinkObject deepLinkObject) {
        // On selection, the AddServerFragment opens with the chosen server, or without one if the
        // URL is empty. Cancel removes whichever link extra is present, checking the sharing link
        // first, and clears serverUrl before the AddServerFragment opens.
        ServerErrorDialogs.handleServerError(this, deepLinkObject, 1,
                new ServerErrorDialogs.ServerErrorListener() {
                    @Override
                    public void onServerSelected(DeepLinkObject updatedDeepLink) {
                        showFragmentTransaction(getOrCreateWelcomeFragment(),
                                updatedDeepLink.getServerUrl() != null && !updatedDeepLink.getServerUrl().isEmpty() ? updatedDeepLink.getServerUrl() : null);
                    }

                    @Override
                    public void onCancel() {
                        if (getIntent() != null) {
                            if (getIntent().hasExtra("SHARING_DEEP_LINK")) {
                                getIntent().removeExtra("SHARING_DEEP_LINK");
                                setUrl("");
                            } else if (getIntent().hasExtra("CONFIG_LINK")) {
                                getIntent().removeExtra("CONFIG_LINK");
                                setUrl("");
                            }
                        }
                        showFragmentTransaction(getOrCreateWelcomeFragment(), null);
                    }
                });
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * The session is stored before either path runs. Direct auto-login needs server version
     * 11.1.0200.0 or later, and is not used for auth modes authModeSaml and authModeOidc,
     * which go through saveServerAndLogin.
     */
    public void completeLogin(MobileServerSettings serverSettings, Map<String, ? extends Object> map, boolean attemptAutoLogin) {
        Context appContext = getApplicationContext();

        // The session is stored before any privilege check, so when a check fails,
        // handleServerErrorCode finds it and ends it on the server.
        sessionStore.getSessionManager().addSession(serverSettings, (String) map.get("X-MSTR-AuthToken"), (String) map.get("mstrRememberMe"));
        // The version tested here is the web version, while loginWithCredentials decides
        // attemptAutoLogin from the server version.
        if (attemptAutoLogin && isMinVersionSatisfied(getWebVersion(), "11.1.0200.0")
            && (serverSettings.getMobileCredential().getAuthMode() != FlagConstants.authModeSaml
            && serverSettings.getMobileCredential().getAuthMode() != FlagConstants.authModeOidc)) {
            attemptAutoLogin();
        } else {
            saveServerAndLogin(serverSettings, appContext, attemptAutoLogin);
        }
    }

    @Override
    public void connect(MobileServerSettings serverSettings, String url) {
        connectToServer(serverSettings, url);
    }

    private void showNetworkError() {
        if (settingsFragment != null && isSettingsFragmentShown()) {
            // Reports 1975 to the visible LoginFragment, or otherwise posts the offline message on
            // the AddServerFragment.
            settingsFragment.handleLoginResult(1975);
        } else {
            welcomeFragment.postError(getResources().getString(R.string.ERROR_NETWORK_NOT_REACHABLE_OFFLINE));
        }
    }

    private void handleLoginFailure(DossierException e) {
        try {
            // A message that is not JSON lands in the catch block and is shown as invalid
            // credentials.
            JSONObject error_json = new JSONObject(e.message);
            String iServerCode = error_json.optString("iServerCode");
            // The branches run in order. Example: with iServerCode "-2147221571" and status 500,
            // the third branch shows 1995 before the status check is reached. Any code not listed
            // ends in invalid credentials.
            if (iServerCode.equals("-2147216959") || iServerCode.equals("-2147213792") ||
                error_json.has("message") && error_json.optString("message").contains("You don't have permission to connect to this server")) {
                showInvalidCredentials();
            } else if (isInvalidServerCode(error_json)) {
                // The configuration is saved before the ChangePasswordFragment replaces the
                // current screen.
                saveConfig();
                showLoginFragment();
            } else if (iServerCode.equals("-2147221571")) {
                showErrorCode(1995);
            } else if (e.statusCode == 500) {
                showErrorCode(1993);
            } else {
                showInvalidCredentials();
            }
        } catch (JSONException ex) {
            HyperLog.error("Log in fail exception");
            showInvalidCredentials();
        }
    }

    private void handleForbiddenError(DossierException exception) {
        try {
            JSONObject errorJson = new JSONObject(exception.message);
            // Only the ERR014 body is handled. Any other 403 body produces no message.
            if (errorJson.has("code") && errorJson.optString("code").equals("ERR014")) {
                if (settingsFragment != null && isSettingsFragmentShown()) {
                    settingsFragment.handleLoginResult(1988);
                } else {
                    welcomeFragment.postError(getResources().getString(R.string.NO_PRIVILEGE_DETAILS));
                }
            }
        } catch (JSONException e) {
            HyperLog.error("403 error parse exception");
        }
    }

    private void showSettingsForCurrentServer() {
        // Passes the current server's base URL as the fragment's SERVER_NAME argument.
        showFragmentTransaction(getOrCreateSettingsFragment(), mobileConfig.getCurrentServer().getBaseURL());
    }


    public void onEnvironmentCheck(ServerInfo serverInfo, final String url) {
        // Both versions are saved before the range check, so the later login step reads the
        // versions of this server.
        saveServerVersion(serverInfo.getVersion());
        saveWebVersion(serverInfo.getWebVersion());

        // When the check fails and the AddServerFragment is held, the keyboard is hidden and an
        // inline error plus dialog 10 are shown. Without that fragment the method just returns,
        // and no auth-mode check runs.
        if (!isVersionInRange(getWebVersion(), (getServerVersion()), "11.1.0.0")) {
            if (welcomeFragment != null) {
                hideKeyboard();
                welcomeFragment.postError(getResources().getString(R.string.CONNECT_TO_NEWER_ENV_INLINE_ERROR) + " " +
                    getResources().getString(R.string.HYPER_LEARN_MORE_ERROR_HANDLING));
                ServerErrorDialogs.showSimpleDialog(LoginActivity.this, 10, new ServerErrorDialogs.SimpleDialogCallback() {
                    @Override
                    public void onConfirm() {
                    }
                });
            }
            return;
        }

        // A non-empty url is parsed and saved as the current server, replacing the server that
        // connectToServer stored just before.
        if (!TextUtils.isEmpty(url)) {
            MobileServerSettings reqObj = MobileServerSettings.parse(url);
            MobileConfig.getInstance().addCurrentServer(reqObj);
            MobileConfig.getInstance().save(getApplicationContext());
        }

        SingleLiveEvent pendingLogin = viewModel.checkLoginAuthMode();
        pendingRequests.add(pendingLogin);
        pendingLogin.observe(this,
            (Observer<LoginResult>) authModeEntityResult -> handleAuthResult(pendingLogin, url, authModeEntityResult));
    }

    @Override
    public void updateAuthMode(int authMode, boolean isReselect) {
        // Offline, the error goes to whichever of the AddServerFragment and LoginFragment is found
        // by tag and visible. If neither is, nothing is shown.
        if (!isNetworkAvailable()) {
            if (welcomeFragment != null && getSupportFragmentManager().findFragmentByTag(welcomeFragment.getClass().getName()) != null && getSupportFragmentManager().findFragmentByTag(welcomeFragment.getClass().getName()).isVisible()) {
                welcomeFragment.postError(getResources().getString(R.string.ERROR_NETWORK_NOT_REACHABLE_OFFLINE));
            } else if (settingsFragment != null && getSupportFragmentManager().findFragmentByTag(settingsFragment.getClass().getName()) != null && getSupportFragmentManager().findFragmentByTag(settingsFragment.getClass().getName()).isVisible()) {
                settingsFragment.handleLoginResult(1975);
            }
            return;
        }
        if (isReselect) {
            // Reselect goes back to the first saved server and reloads it, which leads through
            // onServerInfoLoaded to a guest login.
            mobileConfig.setCurrentServerIndex(0);
            loadServerConfig(mobileConfig.getCurrentServer());
        } else {
            saveCredentials("", "".toCharArray(), authMode);
            loginWithCredentials("", "".toCharArray(), authMode);
        }
    }

    private void loginWithCredentials(String username, char[] password, int authMode) {
        // The same flag goes to the login request and, through onCredentialResult, to
        // completeLogin, which uses it to choose between direct auto-login and a server-side
        // check.
        boolean attemptAutoLogin = isMinVersionMet(getServerVersion(), "11.1.0200.0");
        SingleLiveEvent pendingLogin = viewModel.login(username,
            password,
            authMode,
            attemptAutoLogin);
        pendingRequests.add(pendingLogin);
        pendingLogin.observe(this,
            (Observer<LoginResult>) loginResult -> onCredentialResult(pendingLogin, attemptAutoLogin, loginResult));
    }

    private void showFragmentWithUrl(SamlLoginFragment fragment, final String url) {
        showFragmentTransaction(fragment, url);
    }


    private void showFragment(SamlLoginFragment fragment) {
        showFragmentTransaction(fragment, null);
    }

    private void showSettingsWithUrl(final String serverSettings) {
        showFragmentTransaction(getOrCreateSettingsFragment(), serverSettings);
    }

    private void showProxyFragment(SamlLoginFragment fragment, MobileServerSettings serverSettings) {
        showFragmentTransaction(fragment, serverSettings.getBaseURL());
    }

    /**
     * Each fragment class has one tag, so an older instance with the same tag is removed before
     * the new one replaces the container. When a server string is given, it is decoded and parsed
     * into the SERVER_NAME argument, and a parse that returns null stores "".
     */
    void showFragmentTransaction(Fragment fragment, String serverSettings) {
        hideKeyboard();
        String tag = fragment.getClass().getName();
        if(serverSettings != null ){
            MobileServerSettings url = MobileServerSettings.parse(decodeUrl(serverSettings));
            Bundle bundle = new Bundle();
            bundle.putString("SERVER_NAME", url != null ? url.getBaseURL() : "");
            fragment.setArguments(bundle);
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment oldFragment = fm.findFragmentByTag(tag);

        if (oldFragment != null) {
            fm.beginTransaction().remove(oldFragment).commit();
        }
        if (fragment instanceof AddServerFragment) {
            // Popping to the root first makes the AddServerFragment the only back-stack entry, so
            // the next back press reaches the count-of-one branch in onBackPressed and closes the
            // activity.
            popBackStackToRoot();
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Animations are set only for enter and pop-enter. The outgoing fragment has none.
        fragmentTransaction.setCustomAnimations(R.anim.fragment_enter, 0, R.anim.fragment_pop_enter, 0);
        fragmentTransaction.replace(R.id.login_fragment_container,fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    @Override
    public void clearSession() {
        // Runs the login again with the stored user name, password and auth mode of the current
        // server.
        CredentialStore credential = mobileConfig.getCurrentServer().getMobileCredential();
        loginWithCredentials(credential.getUserName(), credential.getPassword(), credential.getAuthMode());
    }

    @Override
    public void setUrl(String url) {
        serverUrl = url;
    }

    @Override
    protected void onAfterConfig() {
        // After the configuration changes, a held LoginFragment is asked to update its edit-server
        // control.
        if (settingsFragment != null) {
            settingsFragment.updateEditServerVisibility();
        }

    }

    public void refreshLoginFragment() {
        // Used after the OIDC flow to hide the LoginFragment's OIDC progress indicator, when that
        // fragment is held.
        if (settingsFragment != null) {
            settingsFragment.hideOidcProgress();
        }
    }

    @Override
    public void reload() {
        hideKeyboard();
        finish();
    }

    @Override
    public String getUrl() {
        return serverUrl;
    }

    @Override
    public void save2() {
        // Each call creates a new helper, so onActivityResult delivers to the most recently
        // started login.
        activityResultHandler = new OidcLoginHelper(this);
        activityResultHandler.startLogin();
    }

    @Override
    public void setAutoLogin(boolean enabled) {
        cameFromLogout = enabled;
    }

    @Override
    public void storeCredentials(String username, char[] password, int authMode) {
        loginWithCredentials(username, password, authMode);
    }

    @Override
    public void onPasswordSubmitted(char[] newPass) {
        // The stored user name and password serve as the current credentials, and the auth mode
        // comes from the current server.
        boolean attemptAutoLogin = isMinVersionMet(getServerVersion(), "11.1.0200.0");
        SingleLiveEvent pendingLogin = viewModel.changePassword(getStoredUsername(),
            getStoredPassword(),
            newPass,
            getAuthMode(),
            attemptAutoLogin);
        pendingRequests.add(pendingLogin);

        // The observer is attached only when isDispatched reports false, and it stays attached
        // after the result.
        if (!pendingLogin.isDispatched()) {
            pendingLogin.observe(this, (Observer<LoginResult>) loginResult -> dispatchLoginResult(loginResult));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8 with data reaches the OIDC helper. Every other case, including other
        // request codes, just logs.
        if (requestCode == 8 && data != null) {
            activityResultHandler.onAuthorizationResult(data);
        } else {
            HyperLog.error("Data from intent is null");
        }
    }

    @Override
    public void onBackPressed() {
        // Detaching every pending observer first means a request that finishes after this back
        // press no longer moves the screen.
        for (SingleLiveEvent liveEvent : (List<SingleLiveEvent>) (List<?>)pendingRequests) {
            liveEvent.removeObservers(this);
        }
        // The checks run in order: a pending logout return, a single back-stack entry, a visible
        // SamlLoginFragment, and an unlocked app. If the app is locked and none of the first three
        // applies, the back press does nothing.
        if (backPressPending) {
            backPressPending = false;
            showHomeFragment();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else if (isCredentialFragmentShown()) {
            super.onBackPressed();
        } else if (!AppEnv.isLocked()) {
            showHomeFragment();
        }
    }

    @Override
    public boolean isSecure() {
        return resetPending;
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are cancelled and fragment references dropped before the base class
        // tears down.
        cancelPendingCallbacks();
        clearFragmentReferences();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The after-logout branches set this flag right after starting SAML or OIDC login, so
        // coming back to this activity shows the AddServerFragment.
        if (backPressPending) {
            backPressPending = false;
            showHomeFragment();
        }
    }

    @Override
    public boolean hasCredentials() {
        // Returns showServerChooser, which setupViews sets when it consumes the guest-only flag.
        return showServerChooser;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Sets resetPending, the same flag that isSecure returns and resetLoginFlags sets to true.
        resetPending = enabled;
    }
}
