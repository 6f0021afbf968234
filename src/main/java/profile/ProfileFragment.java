/*
 * Profile screen showing the user's name and initials, the active server address, the calendar
 * status, a debug-mode switch revealed by repeated taps, and entry points for logs, help,
 * calendars, login and logout. Dependencies are injected in onAttach into package-private fields,
 * which ProfileFragmentMembersInjector assigns directly, and most actions are handed to
 * homeListener, the attaching context cast to HomeActivity. Logout clears several stores and the
 * credentials and shows a progress dialog. It then runs viewModel.logout on the main thread, and
 * checkSession finishes by dismissing the dialog and asking the host to navigate with the auth
 * mode read before the reset.
 */
package profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.component.Navigator;
import app.component.SingleLiveEvent;
import app.trial.TrialCountdown;

import calendar.prefs.AppSettings;
import calendar.prefs.CalendarPrefs;
import calendar.prefs.EventPrefs;

import com.ralrerix.android.hyper.HyperApp;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.ui.home.HomeActivity;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import config.CredentialStore;

import dossier.CurrentServerSettings;
import dossier.SessionGate;
import dossier.SessionInfo;

import env.AppEnv;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import widget.LoadingDialog;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A boxed constant handed to LoadingDialog.setDismissible so the progress dialog cannot be
     * dismissed by the user.
     */
    private static final Boolean FALSE = false;
    private TextView loginView;
    /**
     * Read only in initViews, so setShowLoginButtons must be called before the views are built for
     * the login and session-timeout views to appear.
     */
    private boolean showLoginButtons = false;
    private ProfileViewModel viewModel;

    /**
     * The injected fields are package-private rather than private so that
     * ProfileFragmentMembersInjector, in the same package, can assign them.
     */
    ViewModelProvider.Factory viewModelFactory;

    CalendarPrefs loginPresenter;

    SessionGate credentialStore;

    AppSettings profileManager;

    Navigator sessionStore;

    AppSettings sessionCache;

    EventPrefs optionsStore;

    private LoadingDialog progressDialog;
    private TextView sessionTimeoutView,calendarCountView,calendarsTextView;
    private View debugModeView;
    private Switch debugModeSwitch;
    private LinearLayout viewLogsLayout, helpLegalLayout, calendarsLayout;

    /**
     * Builds the logout progress dialog: not dismissible, using the ll_progress layout, with a
     * transparent window background; the window is null-checked before styling.
     */
    private LoadingDialog createProgressDialog() {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setDismissible(FALSE);
        dialog.setContentView(R.layout.ll_progress);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    /**
     * The checks run in order: calendar capability disabled gives the allow-access text, then
     * hasNoCalendars gives the no-calendars title, and otherwise the enable-calendars text.
     */
    private int getCalendarMessageId() {
        if (!activity.isCapabilityEnabled()) {
            return R.string.HYPER_ALLOW_ACCESS_CALENDAR;
        }if(hasNoCalendars()) {
            return R.string.dialog_title_no_calendars;
        }else{
            return R.string.HYPER_ENABLE_CALENDARS;
        }

    }


    public void setShowLoginButtons(boolean showLoginButtons) {
        this.showLoginButtons = showLoginButtons;
    }

    /**
     * Called when a fragment is first attached to its context.
     */
    @Override
    public void onAttach(Context context) {
        // Injection happens before super.onAttach, as AndroidSupportInjection expects, so the
        // injected fields are set before the base class runs its attach logic.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        if (homeListener == null) {
            // The host context must be a HomeActivity, otherwise this cast throws
            // ClassCastException.
            homeListener = (HomeActivity) context;
        }
    }

    @Override
    protected void initViews() {

        // The view model must exist before the listeners below can reach logout.
        viewModel = (ProfileViewModel) new ViewModelProvider(this, viewModelFactory).get(ProfileViewModel.class);
        updateProfileInfo();
        progressDialog = createProgressDialog();
        TextView tvServerName = rootView.findViewById(R.id.tv_server_name);
        tvServerName.setText(CurrentServerSettings.getActiveServer().getBaseURL());
        View logoutButton = rootView.findViewById(R.id.tv_hyper_logout);
        logoutButton.setOnClickListener(this);


        loginView = rootView.findViewById(R.id.tv_login);
        debugModeView = rootView.findViewById(R.id.enableDebugMode);
        debugModeSwitch = rootView.findViewById(R.id.switch_enableDebugMode);
        
        viewLogsLayout = rootView.findViewById(R.id.ll_view_logs);
        viewLogsLayout.setOnClickListener(view -> onViewLogsClick(view));

        helpLegalLayout = rootView.findViewById(R.id.ll_help_legal);
        helpLegalLayout.setOnClickListener(view -> onHelpLegalClick(view));


        calendarsLayout = rootView.findViewById(R.id.ll_calendars);
        calendarsLayout.setOnClickListener(view -> onCalendarsClick(view));

        // The text view is looked up before updateCalendarsText, which writes to it.
        calendarsTextView = rootView.findViewById(R.id.tv_calendars);
        updateCalendarsText();

        int tapsLeft = homeListener.getDebugTapsLeft();
        // The option starts visible only when no debug taps remain, for example when it was
        // unlocked on an earlier visit.
        debugModeView.setVisibility(tapsLeft == 0 ? View.VISIBLE : View.GONE);
        // The initial checked state is set before the listener is attached, so restoring it does
        // not call setDebugModeOn.
        debugModeSwitch.setChecked(homeListener.isDebugModeOn());
        debugModeSwitch.setOnCheckedChangeListener(
                (compoundButton, checkedState) -> onDebugModeChanged(compoundButton, checkedState));

        View userProfile = rootView.findViewById(R.id.cl_layout_dossier_profile);
        userProfile.setOnClickListener(this);
        sessionTimeoutView = rootView.findViewById(R.id.tv_session_time_out);

        loginView.setOnClickListener(view -> onLoginClick(view));

        // sessionTimeoutView is looked up above, so it is ready before this block can show it.
        if (showLoginButtons) {
            loginView.setVisibility(View.VISIBLE);
            sessionTimeoutView.setVisibility(View.VISIBLE);
        }
        TrialCountdown.showHomeCountdown(context, sessionStore);
        HyperLog.info("ProfileFragment view has been initialized.");
    }

    private void onLoginClick(View view) {
        // Offline, the host is only told to hideEmpty; a relogin is started only when a network
        // connection exists.
        if (!isNetworkConnected()) {
            homeListener.hideEmpty();
        } else {
            homeListener.relogin();
        }
    }

    private void onDebugModeChanged(CompoundButton compoundButton, boolean checkedState) {
        homeListener.setDebugModeOn(checkedState);
    }

    private void onCalendarsClick(View view) {
        // With the capability enabled the host opens the calendars; otherwise it is asked to
        // retry.
        if (activity.isCapabilityEnabled()) {
            homeListener.openCalendars();
        } else {
            homeListener.onRetry();
        }
    }

    private void onHelpLegalClick(View view) {
        homeListener.showHelp();
    }

    private void onViewLogsClick(View view) {
        homeListener.showLogs();
    }

    /**
     * Returns true only when environment changes are allowed and either the current URL matches
     * one of two fixed forms of the same address, with and without the explicit 443 port, or
     * AppEnv.isDemo() is true.
     */
    private boolean isDemoEnvironment() {
        boolean allowChangeEnvironment = AppEnv.allowsEnvironmentChange();
        if (allowChangeEnvironment) {
            String currentURL = AppEnv.getCurrentUrl();

            if (currentURL.equals("https://demo.analytics.example:443/Library") ||
                    currentURL.equals("https://demo.analytics.example/Library") || AppEnv.isDemo()) {
                return true;
            }
        }
        return false;
    }

    public ProfileFragment() { }

    @Override
    public void onResume() {
        // Refreshes name and initials each time the fragment resumes.
        updateProfileInfo();
        super.onResume();
    }

    private void updateProfileInfo() {
        ((TextView)rootView.findViewById(R.id.tv_profile_name)).setText(profileManager.getUserName());
        ((TextView) rootView.findViewById(R.id.tv_user_initials_profile_portrait))
                .setText(profileManager.getUserInitials());
    }

    public void onClick(View view) {
        // Handles the profile area and logout taps; other views use the lambdas set in initViews.
        switch (view.getId()) {
            case R.id.cl_layout_dossier_profile:
                // Each tap on the profile counts down until the debug mode option is shown.
                int tapsLeft = homeListener.getDebugTapsLeft();
                // Once the option is visible, further taps leave the remaining count unchanged.
                if(debugModeView.getVisibility() == View.VISIBLE){
                    break;
                }
                // Example: with 2 taps left, the first tap stores 1, the second stores 0, and the
                // third shows the option and a toast.
                if (tapsLeft == 0) {
                    debugModeView.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.debug_mode), Toast.LENGTH_SHORT).show();
                } else {
                    homeListener.setDebugTapsLeft(tapsLeft-1);
                }
                break;

            case R.id.tv_hyper_logout:
                // In the demo environment logout is refused with an OK-only message.
                if (isDemoEnvironment()) {
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.dialog_message_cannot_change_environment)
                            .setPositiveButton(R.string.HYPER_OK, null)
                            .show();
                } else {
                    // One listener serves both buttons: positive runs logout, and negative only
                    // dismisses the dialog.
                    DialogInterface.OnClickListener logoutButtonsListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            switch (whichButton) {
                                case AlertDialog.BUTTON_POSITIVE:
                                    logout();
                                    break;

                                case AlertDialog.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    new AlertDialog.Builder(context, R.style.AlertDialog)
                            .setMessage(getResources().getString(R.string.dialog_content_log_out))
                            .setTitle(getResources().getString(R.string.dialog_title_log_out))
                            .setCancelable(true)
                            .setPositiveButton(R.string.log_out, logoutButtonsListener)
                            .setNegativeButton(R.string.CANCEL, logoutButtonsListener).show();
                }
                break;
        }
    }

    /**
     * The progress dialog is shown before the stores are cleared and stays up until checkSession
     * or onSessionChecked dismisses it.
     */
    private void logout() {
        HyperApp.getInstance().cancelAllNotifications();
        progressDialog.show();
        sessionCache.clear();
        optionsStore.clear();
        loginPresenter.clear();
        sessionStore.clearAll();
        // The auth mode is read before resetCredentials, and that earlier value is what
        // navigateAfterLogout finally receives.
        int authMode = CredentialStore.getInstance().getAuthMode();
        CredentialStore.resetCredentials();
        
        profileManager.setAutoLoginDisabled(true);
        profileManager.setAutoLoggedOut(false);
        profileManager.setAutoLogoutShown(false);
        // A success result goes through onLoginResult; an error still calls checkSession with
        // true, so the session logout step runs even when this call fails.
        viewModel.logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> onLoginResult(authMode, status), throwable -> checkSession(true, authMode));
    }

    private void onLoginResult(int previousAuthMode, Boolean logoutStatus) throws Exception {
        checkSession(logoutStatus, previousAuthMode);
    }

    /**
     * When status is false nothing happens here. When it is true, an existing session for the
     * active server is logged out through the view model; with no session the dialog is dismissed
     * and the host navigates at once.
     */
    public void checkSession(boolean status, final int authMode) {
        if(status){
                MobileServerSettings serverSettings = CurrentServerSettings.getActiveServer();
                SessionInfo session = this.credentialStore.getSessionManager().getSession(serverSettings);
                if (session != null) {
                    SingleLiveEvent source = this.viewModel.logoutSession(serverSettings.getBaseURL(), session.getSessionId());
                    // The fragment is the lifecycle owner, so the result is delivered only while
                    // the fragment is active.
                    source.observe(this, (Observer<Boolean>) result -> onSessionChecked(source, authMode, result));
                } else {
                    progressDialog.dismiss();
                    homeListener.navigateAfterLogout(authMode);
                }
        }
    }

    /**
     * The result value is ignored: navigation happens whatever the status. Observers are removed
     * first so a later emission cannot navigate twice.
     */
    private void onSessionChecked(SingleLiveEvent liveData, int authMode, Boolean status) {
        liveData.removeObservers(this);
        progressDialog.dismiss();
        homeListener.navigateAfterLogout(authMode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        return fragment;
    }

    /**
     * The count line and bottom gravity apply only when the capability is enabled and
     * hasNoCalendars is false. The count uses the singular string only for exactly 1, so 0 or 3
     * take the plural form.
     */
    public void updateCalendarsText(){
        calendarsTextView.setText(getResources().getString(getCalendarMessageId()));
        calendarsTextView.setGravity(activity.isCapabilityEnabled() && !hasNoCalendars() ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
        calendarCountView = rootView.findViewById(R.id.tv_calendar_count);
        calendarCountView.setVisibility(activity.isCapabilityEnabled() && !hasNoCalendars() ? View.VISIBLE : View.GONE);
        calendarCountView.setText(getResources().getString(homeListener.getSelectedCount()==1 ? R.string.calendar_count_one : R.string.calendar_count_many, homeListener.getSelectedCount()));
    }

    /**
     * Returns homeListener.isReady() unchanged.
     */
    private boolean hasNoCalendars() {
        return homeListener.isReady();
    }
}
