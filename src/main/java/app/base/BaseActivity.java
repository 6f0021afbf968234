/*
 * Base screen for the app's activities. It injects dependencies, inflates the subclass layout and
 * locks orientation on phones. On every resume it checks whether a configured URL points at a
 * server other than the active one, then runs the subclass hook onAfterConfig. It routes config
 * and sharing deep links either to the search screen or to a server-switch dialog. Switching
 * servers clears local session data and restarts at the login screen. It also compares dotted
 * version strings, prompts for camera, storage and calendar permissions, and hides window content
 * while paused.
 */
package app.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.ralrerix.android.hyper.HyperApp;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.barcode.ScannerActivity;
import com.ralrerix.android.hyper.ui.login.LoginActivity;
import com.ralrerix.android.hyper.ui.login.ServerErrorDialogs;
import com.ralrerix.android.hyper.ui.search.SearchActivity;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;

import app.calendar.CalendarDao;
import app.component.FeatureFlags;
import app.component.Navigator;
import app.component.SingleLiveEvent;
import config.CredentialStore;
import config.ServerUrl;
import app.deeplink.DeepLinkObject;
import app.deeplink.DeepLinkType;
import dossier.CurrentServerSettings;
import dossier.SessionGate;
import dossier.SessionInfo;
import env.AppEnv;
import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import kotlin.Unit;
import app.login.LoginResult;
import calendar.prefs.AppSettings;
import calendar.prefs.CalendarPrefs;
import calendar.prefs.EventPrefs;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;
import app.entity.ServerInfo;
import app.share.ShareCardHelper;
import app.header.ExpandableHeaderInterface;
import app.header.HeaderPopupFactory;
import app.hyper.model.WidgetFormatHolder;
import app.ui.ZoomDialog;
import app.ui.component.HeaderComponent;
import com.ralrerix.android.hyper.widget.card.TorviViaView2;
import app.trial.DeepLinkTextFormatter;
import app.trial.TrialCountdown;

public abstract class BaseActivity extends AppCompatActivity implements ExpandableHeaderInterface, BaseShareCardPopup.OutsideTouchListener {
    /**
     * Package-private so BaseActivityInjector, in the same package, can assign them. They are
     * assigned once AndroidInjection.inject runs in onCreate. settings and userSettings are
     * separate AppSettings instances: clearSessionData wipes userSettings whole but only resets
     * flags on settings.
     */
    DispatchingAndroidInjector<Object> eventBus;
    GetServerStatusService sessionManager;
    SessionAuthService accountManager;
    CalendarDao serverStore;
    public FeatureFlags featureFlags;
    CalendarPrefs cameraHelper;
    EventPrefs cacheManager;
    Navigator navigator;
    SessionGate configStore;
    AppSettings settings;
    AppSettings userSettings;
    /**
     * A plain boolean only read and written through isFlagSet and setFlagSet. It starts false on
     * each new instance.
     */
    private boolean flagSet = false;

    public void saveWebVersion(String str) {
        this.settings.setWServerVersion(str);
    }

    protected boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection comes before super.onCreate so the injected fields are set before any
        // superclass or restored-state code can reach them.
        AndroidInjection.inject(this);
        super.onCreate(bundle);
        setContentView(getLayoutId());
        DataBindingUtil.setContentView(this, getLayoutId());
        // Orientation is fixed before setupViews, so subclasses build their views in the final
        // orientation.
        lockPhoneOrientation();
        setupViews();
    }

    public boolean isSharingLinkAllowed(DeepLinkObject deepLinkObject) {
        // Compares the link's server URL with the active server's base URL, unmodified.
        // handleConfigLink first strips a prefix through ServerErrorDialogs.stripHyperPrefix.
        return isServerSupported(ServerUrl.parse(deepLinkObject.getServerUrl()));
    }

    public void handleConfigLink(DeepLinkObject deepLinkObject, Boolean bool) {
        // A link to the active server goes to openConfigLink. A link to any other server, or one
        // whose URL does not parse (parse giving null), gets the server-switch dialog.
        if (isServerSupported(ServerUrl.parse(ServerErrorDialogs.stripHyperPrefix(deepLinkObject.getServerUrl())))) {
            openConfigLink(deepLinkObject, bool);
        } else {
            showConfigDialog(deepLinkObject);
        }
    }

    /**
     * Shows the config dialog at most once per intent: the dialog flag is set to false and the
     * splash extra removed before the dialog opens, so a later resume with the same intent skips
     * it. onAfterConfig always runs, whether or not there is a config URL.
     */
    private Unit handleConfigUrl() {
        if (AppEnv.hasConfigUrl()) {
            String configUrl = AppEnv.getConfigUrl();
            DeepLinkObject create = DeepLinkTextFormatter.DeepLinkCodec.parseDeepLink(DeepLinkType.CONFIG_URL, configUrl);
            // The dialog opens only if all three hold: the config URL names a server other than
            // the active one; CONFIG_URL_DIALOG_FLAG is absent or true; and
            // CAME_FROM_SPLASH_ACTIVITY is absent or false.
            if (!isSharingLinkAllowed(create) && getIntent().getBooleanExtra("CONFIG_URL_DIALOG_FLAG", true) && !getIntent().getBooleanExtra("CAME_FROM_SPLASH_ACTIVITY", false)) {
                getIntent().putExtra("CONFIG_URL_DIALOG_FLAG", false);
                getIntent().removeExtra("CAME_FROM_SPLASH_ACTIVITY");
                showConfigDialog(create);
            }
        }
        onAfterConfig();
        return Unit.INSTANCE;
    }

    private void lockPhoneOrientation() {
        // Tablets keep whatever orientation the system chooses; only devices whose isTablet
        // resource is false get a fixed orientation.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(1);
        }
    }

    public void handleIntent(Intent intent) {
        // A config link wins over a sharing link when both extras are present. Each extra is
        // removed before it is handled, so handing in the same Intent again does nothing.
        if (intent != null) {
            boolean booleanExtra = intent.getBooleanExtra("LEAVING_CONFIG_URL_RESTRICTED", false);
            if (intent.hasExtra("CONFIG_LINK")) {
                DeepLinkObject deepLinkObject = (DeepLinkObject) intent.getParcelableExtra("CONFIG_LINK");
                intent.removeExtra("CONFIG_LINK");
                handleConfigLink(deepLinkObject, booleanExtra);
            } else if (intent.hasExtra("SHARING_DEEP_LINK")) {
                DeepLinkObject sharingLink = (DeepLinkObject) intent.getParcelableExtra("SHARING_DEEP_LINK");
                intent.removeExtra("SHARING_DEEP_LINK");
                // A sharing link for the active server opens search with the link attached and
                // returns. Any other server falls through to the server-switch dialog.
                if (isSharingLinkAllowed(sharingLink)) {
                    Intent searchIntent = new Intent(this, SearchActivity.class);
                    searchIntent.putExtra("SHARING_DEEP_LINK_SEARCH", sharingLink);
                    searchIntent.putExtra("come_from_sharing", true);
                    startActivityForResult(searchIntent, 2758);
                    overridePendingTransition(R.anim.bottom_in, R.anim.no_anim);
                    return;
                }
                showConfigDialog(sharingLink);
            }
        }
    }

    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0;
    }

    public boolean isCapabilityEnabled() {
        return this.featureFlags.isReadCalendarPermission();
    }

    public boolean hasStoragePermissions() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when there is no input method service, it is not active, or nothing has
        // focus with a window token.
        if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
    }

    /**
     * Returns false for a null or empty str, otherwise whether str >= str2. For example, ("2.1",
     * "2.0.9") pads "2.1" to 2.1.0 and returns true. A null or empty str2, or any non-numeric
     * part, throws from compareVersionStrings.
     */
    public boolean isMinVersionMet(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str != null && compareVersionStrings(str, str2) >= 0;
    }

    public void refresh() {
        // Uses request code 2, the same code openCameraSettings uses for its settings screen.
        requestPermissions(new String[]{"android.permission.CAMERA"}, 2);
    }

    public void openScanner() {
        startActivity(ScannerActivity.Companion.createIntent(this));
    }

    public void openSearch(CharSequence charSequence, boolean z) {
        Intent intent = new Intent(this, SearchActivity.class);
        if (!TextUtils.isEmpty(charSequence)) {
            intent.putExtra("extra_query_text", charSequence);
        }
        intent.putExtra("EXTRA_CARD_AVAILABLE_STATUS", z);
        // Request code 2758 is also used when a sharing link opens search in handleIntent, so both
        // results come back under one code.
        startActivityForResult(intent, 2758);
        overridePendingTransition(R.anim.bottom_in, R.anim.no_anim);
    }

    public void openSearchWithStatus(boolean z) {
        openSearch(null, z);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Every resource and system-service lookup in this activity goes through the context
        // returned by HyperApp.config.wrap.
        super.attachBaseContext(HyperApp.config.wrap(context));
    }

    public boolean isServerSupported(ServerUrl serverUrl) {
        // A null serverUrl counts as unsupported. Otherwise ServerUrl.matchesServer decides
        // against the base URL of CurrentServerSettings' active server.
        return serverUrl != null && serverUrl.matchesServer(CurrentServerSettings.getActiveServer().getBaseURL());
    }

    public void openConfigLink(DeepLinkObject deepLinkObject, Boolean bool) {
        // The mode passed to handleServerError is 4 when the caller set
        // LEAVING_CONFIG_URL_RESTRICTED, otherwise 2. Both listener callbacks are empty, so
        // nothing happens here after the dialog closes.
        ServerErrorDialogs.handleServerError(this, deepLinkObject, bool.booleanValue() ? 4 : 2, new ServerErrorDialogs.ServerErrorListener() {
            @Override
            public void onServerSelected(DeepLinkObject deepLinkObject) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public boolean isMinVersionSatisfied(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str != null && compareVersionStrings(str, str2) >= 0;
    }

    public boolean isVersionInRange(String str, String str2, String str3) {
        // True only when str and str2 are both non-empty and each is >= str3. For example, ("3.0",
        // "2.5", "2.5") gives true, ("3.0", "2.4", "2.5") gives false, and ("", "2.5", "2.5")
        // gives false.
        return (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || str == null || compareVersionStrings(str, str3) < 0 || str2 == null || compareVersionStrings(str2, str3) < 0) ? false : true;
    }

    public void onRetry() {
        // While Android still says to show a rationale, the permission is asked for again with
        // code 1. Otherwise the app's system settings page opens, also under code 1. This includes
        // after "don't ask again", when the dialog would no longer appear.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_CALENDAR")) {
            requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 1);
        } else {
            openCalendarSettings();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    protected void navigateToLogin(DeepLinkObject deepLinkObject) {
        HyperApp instance = HyperApp.getInstance();
        // All sessions are cleared before login starts. Callers that need a session id must read
        // it first, as onServerSelected does.
        resetSession();
        Intent intent = new Intent(instance, LoginActivity.class);
        // Only CONFIG_URL links travel as CONFIG_LINK and only SHARING links as SHARING_DEEP_LINK.
        // A null link or any other type adds neither extra.
        if (deepLinkObject == null || deepLinkObject.getType() != DeepLinkType.CONFIG_URL) {
            if (deepLinkObject != null && deepLinkObject.getType() == DeepLinkType.SHARING) {
                intent.putExtra("SHARING_DEEP_LINK", deepLinkObject);
            }
        } else {
            intent.putExtra("CONFIG_LINK", deepLinkObject);
        }
        intent.putExtra("ALREADY_LOGGED_IN", true);
        // The flag is cleared so handleConfigUrl on the login screen does not reopen the config
        // dialog just left behind.
        intent.putExtra("CONFIG_URL_DIALOG_FLAG", false);
        intent.setFlags(268468224);
        startActivity(intent);
    }

    protected void navigateToLogoutLogin(String str, int i) {
        HyperApp instance = HyperApp.getInstance();
        resetSession();
        Intent intent = new Intent(instance, LoginActivity.class);
        // SERVER_URL is added only for a non-empty str. The auth mode is always passed, along with
        // CAME_FROM_LOGOUT.
        if (!TextUtils.isEmpty(str)) {
            intent.putExtra("SERVER_URL", str);
        }
        intent.putExtra("CAME_FROM_LOGOUT", true);
        intent.putExtra("AUTH_MODE_WHEN_LOGOUT", i);
        intent.setFlags(268468224);
        startActivity(intent);
    }

    public void resetSession() {
        this.configStore.getSessionManager().clearAllSessions();
    }

    public AppSettings getSettings() {
        return this.settings;
    }

    private void openCalendarSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 1);
    }

    public String getWebVersion() {
        return this.settings.getWServerVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean shouldShowFeature() {
        // Returns false when storage permissions are granted or ShareCardHelper reports Twitter as
        // installed. Otherwise it returns FeatureFlags.isStorageShouldShowRationale. For example,
        // with storage denied and Twitter absent, a true flag gives true.
        return (hasStoragePermissions() || ShareCardHelper.isTwitterInstalled(getPackageManager())) ? false : this.featureFlags.isStorageShouldShowRationale();
    }

    @Override
    protected void onPause() {
        // The secure flag goes on just before pausing so the window content is blocked from
        // screenshots and recent-app previews while the activity is in the background. onResume
        // clears it again, but only if AppEnv.isSecureScreen is true at pause time.
        setSecureFlag();
        super.onPause();
        AppEnv.pause();
    }

    @Override
    protected void onResume() {
        // AppEnv is attached before super.onResume and paused after super.onPause, matching the
        // lifecycle order.
        AppEnv.attach(this);
        super.onResume();
        clearSecureFlag();
        // The listener reruns handleConfigUrl whenever AppEnv reports a config change. Calling it
        // once more here means onAfterConfig runs on every resume, with or without a config URL.
        AppEnv.setConfigListener(() -> handleConfigUrl());
        handleConfigUrl();
        // User info is refreshed on every screen except the login screen.
        if (!(this instanceof LoginActivity)) {
            TrialCountdown.refreshUserInfo(this, this.navigator);
        }
    }

    // 8192 is WindowManager.LayoutParams.FLAG_SECURE
    private void setSecureFlag() {
        if (AppEnv.isSecureScreen()) {
            getWindow().setFlags(8192, 8192);
        }
    }

    private void clearSecureFlag() {
        getWindow().clearFlags(8192);
    }

    // Compares the parts pairwise
    private int compareVersionParts(String[] strArr, String[] strArr2) {
        int length = strArr.length;
        // Both arrays must already have the same length; compareVersionStrings pads them first.
        // The first unequal part decides the result: for example, [1,4,0] against [1,10,0] returns
        // -1 at the second part. Numbers are compared as integers, so 10 beats 4. Each part must
        // parse as an int or parseInt throws NumberFormatException.
        for (int i = 0; i < length; i++) {
            int parseInt = Integer.parseInt(strArr[i]);
            int parseInt2 = Integer.parseInt(strArr2[i]);
            if (parseInt != parseInt2) {
                return parseInt > parseInt2 ? 1 : -1;
            }
        }
        return 0;
    }

    private String[] padVersionParts(String[] strArr, int i) {
        // Copies strArr, then fills the remaining slots up to length i with "0". For example,
        // (["1","2"], 3) gives ["1","2","0"]. i must be at least strArr.length, or the copy loop
        // runs past the new array.
        String[] padded = new String[i];
        int length = strArr.length;
        int index = 0;
        while (index < length) {
            padded[index] = strArr[index];
            index++;
        }
        while (index < i) {
            padded[index] = "0";
            index++;
        }
        return padded;
    }

    public boolean isFlagSet() {
        return this.flagSet;
    }

    public void setFlagSet(boolean z) {
        this.flagSet = z;
    }

    public void clearSessionData() {
        // userSettings, EventPrefs, CalendarPrefs, the navigator and stored credentials are all
        // wiped. settings is kept but marked logged out, with all three authentication-only
        // restrictions lifted.
        this.userSettings.clear();
        this.cacheManager.clear();
        this.cameraHelper.clear();
        this.navigator.clearAll();
        CredentialStore.resetAuthUserInfo();
        CredentialStore.resetCredentials();
        this.settings.setLoggedOut(true);
        this.settings.setGuestAuthenticationOnly(false);
        this.settings.setOidcAuthenticationOnly(false);
        this.settings.setSamlAuthenticationOnly(false);
    }

    public void showStoragePermissionDialog() {
        DialogInterface.OnClickListener listener = createStorageDialogListener();
        new AlertDialog.Builder(this, R.style.AlertDialog).setMessage(R.string.storage_permission_required_description).setCancelable(true).setPositiveButton(R.string.request_permission, listener).setNegativeButton(R.string.CANCEL, listener).show();
    }

    public void showCameraPermissionDialog() {
        DialogInterface.OnClickListener listener = createCameraDialogListener();
        new AlertDialog.Builder(this, R.style.AlertDialog).setTitle(getResources().getString(R.string.dialog_title_camera_permission)).setMessage(getResources().getString(R.string.dialog_content_camera_permission)).setCancelable(true).setPositiveButton(R.string.GO_TO_SETTING, listener).setNegativeButton(R.string.CANCEL, listener).show();
    }

    public void requestStoragePermissions() {
        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 7);
    }

    private DialogInterface.OnClickListener createStorageDialogListener() {
        return (dialogInterface, i) -> onStorageDialogClick(dialogInterface, i);
    }

    private void onStorageDialogClick(DialogInterface dialogInterface, int i) {
        // Android reports the pressed button in i: -2 is the negative (Cancel) button and only
        // dismisses, -1 is the positive button and requests storage permissions. Any other value
        // is ignored.
        if (i != -2) {
            if (i == -1) {
                requestStoragePermissions();
            }
        } else {
            dialogInterface.dismiss();
        }
    }

    private DialogInterface.OnClickListener createCameraDialogListener() {
        return (dialogInterface, i) -> onCameraDialogClick(dialogInterface, i);
    }

    private void onCameraDialogClick(DialogInterface dialogInterface, int i) {
        // Same button handling as the storage dialog, but the positive button opens the app's
        // settings page instead of requesting the permission directly.
        if (i != -2) {
            if (i == -1) {
                openCameraSettings();
            }
        } else {
            dialogInterface.dismiss();
        }
    }

    private void openCameraSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 2);
    }

    protected void loginToServer(MobileServerSettings mobileServerSettings) {
        SingleLiveEvent loadServerStatus = getDataManager().loadServerStatus(mobileServerSettings);
        // The observer stays registered until the first result arrives. handleServerStatus then
        // removes it, whatever the outcome.
        loadServerStatus.observe(this, (Observer<LoginResult>) loginResult -> handleServerStatus(mobileServerSettings, loadServerStatus, loginResult));
    }

    private void handleServerStatus(MobileServerSettings mobileServerSettings, SingleLiveEvent singleLiveEvent, LoginResult loginResult) {
        // Only a successful result touches stored state: the server is added to MobileConfig and
        // persisted, and both version strings from the returned ServerInfo are saved. A failure
        // changes nothing.
        if (!loginResult.isFailure()) {
            MobileConfig.getInstance().addCurrentServer(mobileServerSettings);
            MobileConfig.getInstance().save(this);
            saveServerVersion(((ServerInfo) loginResult.getData()).getVersion());
            saveWebVersion(((ServerInfo) loginResult.getData()).getWebVersion());
        }
        singleLiveEvent.removeObservers(this);
    }

    public void saveServerVersion(String str) {
        this.settings.setIServerVersion(str);
    }

    public String getServerVersion() {
        return this.settings.getIServerVersion();
    }

    private void showConfigDialog(DeepLinkObject deepLinkObject) {
        // The mode is 3 when AppEnv has a config URL and 0 otherwise.
        ServerErrorDialogs.handleServerError(this, deepLinkObject, AppEnv.hasConfigUrl() ? 3 : 0, new ServerErrorDialogs.ServerErrorListener() {
            @Override
            public void onCancel() {
            }

            private void releaseEvent(SingleLiveEvent singleLiveEvent, Boolean bool) {
                singleLiveEvent.removeObservers(BaseActivity.this);
            }

            @Override
            public void onServerSelected(DeepLinkObject deepLinkObject) {
                // The active server is read before clearSessionData and before navigateToLogin
                // resets all sessions; afterwards its session could no longer be looked up.
                MobileServerSettings currentServer = CurrentServerSettings.getActiveServer();
                BaseActivity.this.clearSessionData();
                SessionInfo sessionInfo = BaseActivity.this.configStore.getSessionManager().getSession(currentServer);
                if (sessionInfo != null) {
                    // The remote session is deleted only when one exists for the old server. The
                    // observer drops itself after the first result. Login navigation does not wait
                    // for the deletion to finish.
                    SingleLiveEvent deleteDossierSession = BaseActivity.this.getDataManager().deleteDossierSession(currentServer.getBaseURL(), sessionInfo.getSessionId(), deepLinkObject.getServerUrl());
                    deleteDossierSession.observe(BaseActivity.this, (Observer<Boolean>) result -> releaseEvent(deleteDossierSession, result));
                }
                BaseActivity.this.updateBaseUrl();
                BaseActivity.this.navigateToLogin(deepLinkObject);
            }
        });
    }

    public abstract DossierSessionViewModel getDataManager();

    protected abstract int getLayoutId();

    protected abstract void onAfterConfig();

    protected abstract void setupViews();

    public int compareVersionStrings(String str, String str2) {
        // Splits on dots and pads the shorter side with zeros, so "1.2" against "1.2.0" compares
        // as equal (0) and "1.2" against "1.2.1" gives -1. With equal lengths the else branch only
        // copies split. An empty string splits into a single empty part, which makes parseInt
        // throw.
        String[] split = str.split("\\.");
        String[] split2 = str2.split("\\.");
        int length = split.length;
        int length2 = split2.length;
        if (length > length2) {
            split2 = padVersionParts(split2, length);
        } else {
            split = padVersionParts(split, length2);
        }
        return compareVersionParts(split, split2);
    }

    public void updateBaseUrl() {
        MobileConfig instance = MobileConfig.getInstance();
        // Passes the base URL of MobileConfig's current server to CalendarDao.hasCalendar.
        this.serverStore.hasCalendar(instance.getCurrentServer().getBaseURL());
    }

    /** Zooms into the card in a full-screen dialog. */
    public void showDetailCard(TorviViaView2 torviViaView) {
        new ZoomDialog(torviViaView).show(getSupportFragmentManager(), "zoomDialog");
    }

    /** The card's Twitter action: its image goes out with its share text. */
    public void onShareToTwitter(TorviViaView2 torviViaView) {
        // The action is keyed by the string "twitter" and is given the activity's CalendarDao and
        // fragment manager.
        torviViaView.performCardAction("twitter", serverStore, getSupportFragmentManager());
    }

    /** A card's header was tapped: its header is shown expanded over it, with the share actions. */
    @Override
    public void bindHeader(String headerType, HeaderComponent headerWidget, int headerColor, WidgetFormatHolder format,
            TorviViaView2 torviViaView, Integer thresholdColor) {
        // The factory may return null for a header it cannot build. In that case no popup appears
        // and the header state is left unchanged.
        BaseShareCardPopup popup = HeaderPopupFactory.Companion.create(headerType, headerWidget, headerColor, format, torviViaView, thresholdColor);
        if (popup == null) {
            return;
        }
        popup.setOnTorviViaActionClickedListener(torviViaView);
        // The activity is the outside-touch listener, so touching outside the popup calls
        // onOutsideTouch and collapses the header through setHeaderExpanded(false).
        popup.setOnOutsideTouchListener(this);
        // The popup can grow no taller than the card view it belongs to; init must run before
        // show.
        popup.setMaxHeight(torviViaView.getHeight());
        popup.init();
        popup.show();
        setHeaderExpanded(true);
    }

    /** Shades the screen behind an expanded header; screens that shade override it. */
    public void setHeaderExpanded(boolean expanded) {
    }

    @Override
    public void onOutsideTouch() {
        setHeaderExpanded(false);
    }
}
