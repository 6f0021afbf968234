/*
 * Runs a login screen for one server. onCreateView inflates a phone or tablet layout and shows or
 * hides the credential form, SAML, OIDC and guest options according to the AuthModeEntity given
 * through setServerInfo. Button presses go to the ServerSession given through setLoginController,
 * which must be set before the user can interact or the enter animation ends, since neither path
 * checks it for null. Typed credentials go both to that controller and to the current server's
 * CredentialStore. Results return through handleLoginResult, and a shared highlight flag ties its
 * red error tint to the focus and text-change handlers.
 */
package com.ralrerix.android.hyper.ui.login;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hyper.widget.IconFontTextView;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.logging.HyperLog;

import env.AppEnv;
import login.AuthMode;
import app.login.ServerSession;
import app.login.DropDownAdapter;
import app.entity.AuthModeEntity;
import app.util.MainThreadDispatcher;
import snackbar.OfflineSnackBar;
import config.CredentialStore;
import config.FlagConstants;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends Fragment implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Set by setServerInfo; when true, onCreateView resets the session or shows the back row, and
     * reconnectIfNeeded does nothing.
     */
    private boolean isServerPreset;
    /**
     * True from applyFieldColor until the next edit in either field; while it is set, focus
     * changes leave the field tints alone so an error colour stays visible.
     */
    private boolean isFieldHighlighted;
    private OfflineSnackBar offlineSnackBar;
    private LinearLayout backLayout;
    private IconFontTextView editServerIcon;
    private IconFontTextView badgeIcon;
    private TextView titleText;
    private EditText usernameField;
    private EditText passwordField;
    /**
     * May be null; every use in onCreateView and the animation listener is guarded, and
     * getAuthModes then returns an empty list.
     */
    private AuthModeEntity loginConfig;
    private ServerSession loginController;
    private TextView samlLoginButton;
    private CardView oidcLoginButton;
    private View loginButton;
    private CardView samlLoginCard;
    private Spinner authModeSpinner;
    private View guestView;
    private CardView guestLoginButton;
    private TextView errorMessageView;
    private CardView loginButtonContainer;
    private View divider, separator;
    private ProgressBar credentialsProgress;
    private ProgressBar oidcProgress;
    private TextView oidcLoginButtonText;
    /**
     * Taken from the MobileConfig singleton when the fragment object is built, not when the view
     * is created.
     */
    private MobileConfig mobileConfig = MobileConfig.getInstance();

    /**
     * Read in onCreateView for a preset server and to decide whether the SAML screen opens
     * fullscreen.
     */
    private boolean isRelogin;

    // --- Helper Methods ---
    private void applyFieldColor(int colorResId) {
        // Tints both fields with the same colour and raises the highlight flag, so the next
        // keystroke in either field resets them through updateFieldState.
        DrawableCompat.setTint(usernameField.getBackground(), getResources().getColor(colorResId));
        DrawableCompat.setTint(passwordField.getBackground(), getResources().getColor(colorResId));
        isFieldHighlighted = true;
    }

    /**
     * The null checks let this run from handleLoginResult even when no view has been created.
     */
    private void clearFocusedFields() {
        if (usernameField != null && usernameField.isFocused()) usernameField.clearFocus();
        if (passwordField != null && passwordField.isFocused()) passwordField.clearFocus();
    }

    private void triggerOidcButtonClick() {
        oidcLoginButton.performClick();
    }

    private void triggerSamlButtonClick() {
        samlLoginButton.performClick();
    }

    /**
     * Builds a new snack bar for each created view but does not show it; only result code 1975
     * shows it, and onDestroyView releases it.
     */
    private void showOfflineSnackBar(View rootView) {
        ViewGroup snackBarParent = rootView.findViewById(R.id.placeSnackBar);
        offlineSnackBar = OfflineSnackBar.make(snackBarParent, 5000);

        String offlineText = getResources().getString(R.string.ERROR_NETWORK_NOT_REACHABLE_OFFLINE_SNACK_BAR);
        OfflineSnackBar.Builder builder = (new OfflineSnackBar.Builder())
                .setIcon(getResources().getString(R.string.icon_offline))
                .setMessage(offlineText);

        offlineSnackBar.apply(builder);
    }

    /**
     * Reports the controller's isSecure value; the enter animation uses it as one of its
     * conditions for the enterprise auto-click.
     */
    private boolean hasGuestAccess() {
        return loginController.isSecure();
    }

    /**
     * Reports the controller's isOffline value; the SAML auto-click in the enter animation also
     * needs this to be true.
     */
    private boolean hasSamlAccess() {
        return loginController.isOffline();
    }

    private boolean isAuthenticationRequired() {
        return !loginController.isAuthenticated();
    }

    /**
     * Only for a server that is not preset and outside demo mode: the typed credentials and mode
     * choice are cleared before the controller disconnects.
     */
    private void reconnectIfNeeded() {
        if (!isServerPreset && !AppEnv.isDemo()) {
            clearCredentialFields();
            loginController.disconnect();
        }
    }

    /**
     * Returns the position of the first entry equal to the LDAP label, or 0 when there is none.
     * For example, ["Standard", "LDAP"] gives 1.
     */
    private int indexOfLdapMode(List<String> list) {
        for (String mode : list) {
            if (mode.equals(getString(R.string.HYPER_LDAP))) {
                return list.indexOf(mode);
            }
        }

        // if not found, return default
        return 0;
    }

    /**
     * For the username field, the login button is enabled only while the text is non-empty;
     * password edits never change it. After an error, the first edit sets both fields grey, hides
     * and empties the message, and then tints the edited field blue, since it is the one with
     * focus.
     */
    private void updateFieldState(Editable s, boolean isUsername) {
        if (isUsername) {
            loginButton.setEnabled(!TextUtils.isEmpty(s));
        }

        if (isFieldHighlighted) {
            applyFieldColor(R.color.secondaryTextSecond);
            errorMessageView.setVisibility(View.GONE);
            errorMessageView.setText("");
            DrawableCompat.setTint(
                    (isUsername ? usernameField : passwordField).getBackground(),
                    getResources().getColor(R.color.primaryBlue)
            );
            isFieldHighlighted = false;
        }
    }

    /**
     * Passes a null token when nothing has focus. Any exception is swallowed, for example the
     * NullPointerException thrown when the fragment is no longer attached and getContext or
     * getActivity returns null.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus() == null ? null : getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS );
        } catch (Exception ignored) {}
    }

    /**
     * The choice depends on how many mode names there are. With none, the whole credential form
     * and the divider are hidden. With one, the spinner turns INVISIBLE so its space is kept, and
     * the separator takes the opposite of the divider's visibility. With two, LDAP is preselected.
     * With more, the adapter's default selection stays.
     */
    private void setupAuthModeSpinner() {
        int spinnerColor = getResources().getColor(R.color.primaryBlue);
        List<String> authModes = getAuthModes();
        DropDownAdapter adapter = new DropDownAdapter(
                getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                authModes,
                authModeSpinner,
                spinnerColor
        );
        authModeSpinner.setAdapter(adapter);
        int size = authModes.size();
        if (size != 0) {
            if (size != 1) {
                if (size == 2) {
                    authModeSpinner.setSelection(indexOfLdapMode(authModes));
                }
            } else {
                authModeSpinner.setVisibility(View.INVISIBLE);
                separator.setVisibility(
                        divider.getVisibility() == View.GONE ? View.VISIBLE : View.GONE
                );
            }
        } else {
            authModeSpinner.setVisibility(View.GONE);
            usernameField.setVisibility(View.GONE);
            passwordField.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            loginButtonContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the entity's current mode with the OIDC constant; it is used together with
     * hasOidcSupport to decide whether the OIDC button applies.
     */
    private boolean isOidcMode() {
        return loginConfig.getCurrentAuthMode() == FlagConstants.authModeOidc;
    }

    private boolean hasOidcSupport() {
        return loginConfig.hasOidc();
    }

    private boolean isSamlMode() {
        return loginConfig.getCurrentAuthMode() == FlagConstants.authModeSaml;
    }

    private boolean hasSamlSupport() {
        return loginConfig.hasSaml();
    }

    /**
     * The back row simply asks the controller to reload; this fragment changes nothing itself.
     */
    private void onBackClick(View v) {
        loginController.reload();
    }

    private void onServerEditClick(View v) {
        reconnectIfNeeded();
    }

    private void onTitleClick(View v) {
        reconnectIfNeeded();
    }

    private void onLoginClick(View v) {
        performLogin();
    }

    /**
     * Guest login sends only the guest mode constant with a false flag to the controller; no
     * credentials are stored.
     */
    private void onGuestLoginClick(View v) {
        loginController.updateAuthMode(FlagConstants.authModeGuest, false);
    }

    /**
     * Clears the stored username and sets an empty password array in the server's credential
     * before the SAML screen is pushed. The screen is fullscreen unless this is a relogin, and the
     * cast requires the host activity to be a LoginActivity.
     */
    private void onSamlLoginClick(View v) {
        CredentialStore credential = mobileConfig.getCurrentServer().getMobileCredential();
        credential.setAuthMode(FlagConstants.authModeSaml);
        credential.setUserName("");
        credential.setPassword("".toCharArray());
        SamlLoginFragment samlFragment = new SamlLoginFragment();
        samlFragment.setFullscreen(!isRelogin);
        samlFragment.setAuthMode(AuthMode.SAML);
        ((LoginActivity) getActivity()).showFragmentTransaction(samlFragment, null);
    }

    /**
     * The spinner is shown first and the button disabled. Nothing here hides it again, so the
     * caller of save2's result must call hideOidcProgress to restore the button.
     */
    private void onOidcLoginClick(View v) {
        showOidcProgress();
        CredentialStore credential = mobileConfig.getCurrentServer().getMobileCredential();
        credential.setAuthMode(FlagConstants.authModeOidc);
        credential.setUserName("");
        credential.setPassword("".toCharArray());
        loginController.save2();
    }

    /**
     * True when the controller either holds credentials or reports itself ready.
     */
    private boolean hasPendingLogin() {
        return loginController.hasCredentials() || loginController.isReady();
    }

    /**
     * Used only for a preset server on relogin, when onCreateView runs.
     */
    private void resetLoginState() {
        loginController.clearSession();
    }

    /**
     * Appends the learn-more text and sets LinkMovementMethod so that the link in the built text
     * can be tapped. The caller makes the view visible.
     */
    private void showLoginError(String msg) {
        errorMessageView.setTextColor(getResources().getColor(R.color.primaryText));
        String learnMore = getResources().getString(R.string.HYPER_LEARN_MORE_ERROR_HANDLING);
        errorMessageView.setText(ServerErrorDialogs.buildLearnMoreLink(getContext(), msg+" "+learnMore));
        errorMessageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows plain "log in" only when credential modes exist and no SAML, guest or OIDC alternative
     * is offered; otherwise the wording sets credentials apart from the other options. It also
     * restores the label that performLogin blanks.
     */
    private void updateLoginButtonText() {
        if (loginConfig.getModes().size() > 0 && !loginConfig.hasSaml() && !loginConfig.hasGuest() && !loginConfig.hasOidc()) {
            ((TextView) loginButton).setText(getResources().getString(R.string.HYPER_LOG_IN));
        } else {
            ((TextView) loginButton).setText(getResources().getString(R.string.login_with_credentials));
        }
    }

    /**
     * The button is visible if the server supports OIDC or if OIDC is already the current mode.
     */
    private void updateOidcButtonVisibility() {
        if (hasOidcSupport() || isOidcMode()) {
            oidcLoginButton.setVisibility(View.VISIBLE);
        } else {
            oidcLoginButton.setVisibility(View.GONE);
        }
    }

    /**
     * In badge mode the icon, its size (17 sp against 16 sp) and the button label all switch
     * together; when SAML is absent, both the card and the button are hidden.
     */
    private void updateSamlVisibility() {
        if (!loginConfig.hasSaml()) {
            samlLoginCard.setVisibility(View.GONE);
            samlLoginButton.setVisibility(View.GONE);
        } else {
            samlLoginCard.setVisibility(View.VISIBLE);
            samlLoginButton.setVisibility(View.VISIBLE);
            badgeIcon.setText(loginConfig.isBadge() ?
                    getResources().getString(R.string.icon_badge) :
                    getResources().getString(R.string.icon_identity)
            );
            badgeIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, loginConfig.isBadge() ? 17f : 16f);
            samlLoginButton.setText(loginConfig.isBadge() ?
                    getResources().getString(R.string.log_in_with_badge) :
                    getResources().getString(R.string.log_in_with_identity_caps));
        }
    }

    /**
     * The keyboard is hidden only on tablets. The button label is blanked and replaced by a tinted
     * spinner until handleLoginResult hides it and restores the text.
     */
    private void performLogin() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            hideKeyboard();
        }
        credentialsProgress.setVisibility(View.VISIBLE);
        ((TextView) loginButton).setText("");
        credentialsProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryBackground), PorterDuff.Mode.MULTIPLY);
        CredentialStore credential = mobileConfig.getCurrentServer().getMobileCredential();
        // The spinner position indexes the entity's mode list. For example, with modes [standard,
        // LDAP] and LDAP chosen at position 1, the LDAP code is sent.
        int authMode = loginConfig.getModes().get(authModeSpinner.getSelectedItemPosition());
        // The controller and the server credential each receive their own char array built from
        // the same password text.
        loginController.storeCredentials(
                usernameField.getText().toString(),
                passwordField.getText().toString().toCharArray(),
                authMode
        );
        credential.setAuthMode(authMode);
        credential.setUserName(usernameField.getText().toString());
        credential.setPassword(passwordField.getText().toString().toCharArray());
    }

    /**
     * Only the standard and LDAP codes become spinner labels, in mode-list order; any other code
     * adds nothing.
     */
    public List<String> getAuthModes() {
        if (loginConfig == null) {
            return new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (Integer authMode: loginConfig.getModes()) {
            if (authMode == FlagConstants.authModeStandard) {
                names.add(getString(R.string.HYPER_STANDARD));
            } else if (authMode == FlagConstants.authModeLdap) {
                names.add(getString(R.string.HYPER_LDAP));
            }
        }

        return names;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnimation) {
        // With no custom animation id, the default is returned and no listener is attached, so the
        // enterprise auto-click below never runs on that path.
        if (nextAnimation == 0) {
            return super.onCreateAnimation(transit, enter, nextAnimation);
        } else {
            Animation inAnim = AnimationUtils.loadAnimation( getContext(), nextAnimation );
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Auto-login is turned off before any button is clicked for the user. The
                    // check runs after the enter animation finishes so the click happens on a view
                    // that is fully shown.
                    if (isAuthenticationRequired() || hasGuestAccess() || hasPendingLogin()) {
                        loginController.setAutoLogin(false);
                        // trigger the enterprise login button click when only one of oidc or saml applies
                        boolean hasOidc = loginConfig != null && (hasOidcSupport() || isOidcMode());
                        boolean hasSaml = loginConfig != null && (hasSamlSupport() || isSamlMode());
                        // When both OIDC and SAML apply, or neither does, nothing is clicked. SAML
                        // also needs hasSamlAccess, so it may be skipped even when it is the only
                        // option.
                        if (hasOidc && !hasSaml) {
                            triggerOidcButtonClick();
                        } else if (!hasOidc && hasSaml && hasSamlAccess()) {
                            triggerSamlButtonClick();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return inAnim;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        // Tablets use a separate layout; every id below must exist in both layouts, or the later
        // calls on these fields fail.
        int layoutResId = isTablet ? R.layout.login_fragment_tablet : R.layout.fragment_login;
        View v = inflater.inflate(layoutResId, container, false);
        // extracting all views and storing them as variables for future reference
        badgeIcon = (IconFontTextView) v.findViewById(R.id.badgeIcon);
        titleText = (TextView) v.findViewById(R.id.tv_login_title);
        authModeSpinner = (Spinner) v.findViewById(R.id.login_auth_mode);
        usernameField = (EditText) v.findViewById(R.id.edt_login_auth_user);
        passwordField = (EditText) v.findViewById(R.id.edt_login_auth_pass);
        loginButton = v.findViewById(R.id.login_button);
        backLayout = (LinearLayout) v.findViewById(R.id.ll_back);
        samlLoginCard = (CardView) v.findViewById(R.id.saml_login_view);
        guestView = v.findViewById(R.id.view_guest);
        loginButtonContainer = (CardView) v.findViewById(R.id.login_button_container);
        errorMessageView = (TextView) v.findViewById(R.id.errorMessage);
        separator = v.findViewById(R.id.separator2);
        credentialsProgress = (ProgressBar) v.findViewById(R.id.login_progress_credentials);
        oidcProgress = (ProgressBar) v.findViewById(R.id.login_progress_oidc);
        editServerIcon = (IconFontTextView) v.findViewById(R.id.editServerName);
        divider = v.findViewById(R.id.divider);
        samlLoginButton = (TextView) v.findViewById(R.id.saml_login_button_container);
        guestLoginButton = (CardView) v.findViewById(R.id.guestLoginButton);
        oidcLoginButton = (CardView) v.findViewById(R.id.mcv_oidc_login_button);
        oidcLoginButtonText = (TextView) v.findViewById(R.id.tv_oidc_login_button_container);

        // The snack bar is only prepared here; it appears when handleLoginResult receives code
        // 1975.
        showOfflineSnackBar(v);

        // For a preset server, a relogin clears the controller session, while a first login shows
        // the back row and hides the edit-server icon.
        if (isServerPreset) {
            if(isRelogin) {
                resetLoginState();
            } else {
                backLayout.setVisibility(View.VISIBLE);
                editServerIcon.setVisibility(View.GONE);
            }
        }

        // Show/hide login options based on modes
        if (loginConfig != null ) {
            updateSamlVisibility();
            updateOidcButtonVisibility();

            updateLoginButtonText();

            // The divider appears only when credential modes exist next to at least one of OIDC,
            // SAML or guest, since it separates the two groups.
            guestLoginButton.setVisibility(loginConfig.hasGuest() ? View.VISIBLE : View.GONE);
            divider.setVisibility(
                    loginConfig.getModes().size() > 0 &&
                            (loginConfig.hasOidc() || loginConfig.hasSaml() || loginConfig.hasGuest()) ?
                            View.VISIBLE : View.GONE
            );
        }

        // clicking listeners for all views
        backLayout.setOnClickListener( this::onBackClick );
        editServerIcon.setOnClickListener( this::onServerEditClick );

        // Both fields share the focus handler. The username field uses this fragment as its
        // TextWatcher, while the password field uses its own watcher, so updateFieldState can tell
        // which field was edited.
        usernameField.setOnFocusChangeListener(this::onFocusChange);
        passwordField.setOnFocusChangeListener(this::onFocusChange);
        usernameField.addTextChangedListener( this );
        passwordField.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateFieldState(editable, false);
            }
        });
        // A missing arguments bundle or a missing SERVER_NAME key gives an empty title; the name
        // is trimmed.
        String serverName = getArguments() != null && getArguments().containsKey("SERVER_NAME") ? getArguments().getString("SERVER_NAME").trim() : "";

        titleText.setText(serverName);
        titleText.setOnClickListener( this::onTitleClick );

        // Must follow the divider setup above, because the one-mode case reads the divider's
        // visibility to choose the separator's.
        setupAuthModeSpinner();

        loginButton.setOnClickListener( this::onLoginClick );
        guestView.setOnClickListener( this::onGuestLoginClick );

        // click listeners for the different login modes other than standard and ldap
        samlLoginButton.setOnClickListener( this::onSamlLoginClick );
        oidcLoginButton.setOnClickListener( this::onOidcLoginClick );

        // Runs after the preset handling, so the edit icon ends with the visibility set here,
        // based on demo mode.
        updateEditServerVisibility();
        HyperLog.info("LoginFragment view has been initialized.");
        return v;
    }

    @Override
    public void onDestroyView() {
        // Released and set to null so a later handleLoginResult with code 1975 finds no snack bar
        // and shows nothing.
        if (offlineSnackBar != null) {
            offlineSnackBar.release();
            offlineSnackBar = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus turns a field blue and blur turns it grey, unless an error tint is active, which
        // is left until the next edit.
        if (!isFieldHighlighted) {
            DrawableCompat.setTint(
                    view.getBackground(),
                    getResources().getColor(hasFocus ? R.color.primaryBlue : R.color.secondaryTextSecond)
            );
        }
    }

    // ========== Public API Methods (for external calls) ==========

    public void setServerInfo(AuthModeEntity _loginConfig, boolean isPreset) {
        // onCreateView reads both values, so they take effect only if set before the view is
        // created.
        loginConfig = _loginConfig;
        this.isServerPreset = isPreset;
    }

    // ========== Interface Implementations ==========

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    /**
     * Only the username field reaches this callback, hence the true flag; clearing the field with
     * setText("") also comes here and disables the login button.
     */
    @Override public void afterTextChanged(Editable s) {
        updateFieldState(s, true);
    }

    public void clearCredentialFields() {
        // The checks allow clearing before any view exists. Setting the spinner back to position 0
        // undoes the LDAP preselection.
        if(usernameField != null) {
            usernameField.setText("");
        }
        if(passwordField != null) {
            passwordField.setText("");
        }
        if (authModeSpinner != null) {
            authModeSpinner.setSelection(0);
        }
    }

    public void setRelogin(boolean relogin) {
        // Must be set before onCreateView and before the SAML button is pressed to take effect
        // there.
        isRelogin = relogin;
    }

    public void updateEditServerVisibility() {

        // Skipped until the view exists. Demo mode hides the edit icon and shows the title in
        // plain text colour instead of blue.
        if (editServerIcon != null && titleText != null) {
            editServerIcon.setVisibility(AppEnv.isDemo() ? View.GONE : View.VISIBLE);
            titleText.setTextColor(getContext().getColor(
                    AppEnv.isDemo() ? R.color.primaryText : R.color.primaryBlue
            ));
        }
    }

    public void setLoginController(ServerSession controller) {
        loginController = controller;
    }

    public void showOidcProgress() {
        // Does nothing without a view; otherwise it disables the OIDC button and blanks its label
        // while the tinted spinner shows.
        if (oidcLoginButton != null && oidcProgress != null) {
            oidcLoginButton.setEnabled(false);
            oidcProgress.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.primaryBackground),
                    PorterDuff.Mode.MULTIPLY);
            oidcProgress.setVisibility(View.VISIBLE);
            oidcLoginButtonText.setText("");
        }
    }

    public void hideOidcProgress() {
        // Reverses showOidcProgress and sets the label back to the standard OIDC text.
        if (oidcLoginButton != null && oidcProgress != null) {
            oidcLoginButton.setEnabled(true);
            oidcProgress.setVisibility(View.GONE);
            oidcLoginButtonText.setText(getString(R.string.log_in_with_oidc));
        }
    }

    public void handleLoginResult(int result) {
        // Posted to the main thread, so a login result may arrive on any thread. The keyboard and
        // focus are cleared first so the focus handler does not retint the fields afterwards.
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                clearFocusedFields();

                // 2758 and 1988 are credential problems, so the fields are marked red. 1975 only
                // shows the offline snack bar and leaves the message hidden. 1993 and 1994
                // show a message and a dialog. Any other code just restores the button.
                if (result == 2758) { // authentication failed
                    errorMessageView.setTextColor(getResources().getColor(R.color.red));
                    errorMessageView.setText(getResources().getText(R.string.INCORRECT_USERNAME_PASSWORD));
                    applyFieldColor(R.color.warningRed);
                } else if (result == 1988) { // user has no privilege
                    errorMessageView.setTextColor(getResources().getColor(R.color.red));
                    errorMessageView.setText(getResources().getText(R.string.NO_PRIVILEGE_DETAILS));
                    applyFieldColor(R.color.warningRed);
                } else if (result == 1975) {
                    if (offlineSnackBar != null) {
                        offlineSnackBar.show();
                    }
                } else if (result == 1993) {
                    showLoginError(getResources().getString(R.string.SERVER_UNREACHABLE));
                    applyFieldColor(R.color.warningRed);
                    // The callback does nothing on confirm; the error text and red tint set above
                    // stay until the next edit.
                    ServerErrorDialogs.showSimpleDialog(getActivity(), 11, new ServerErrorDialogs.SimpleDialogCallback() {
                        @Override
                        public void onConfirm() {
                        }
                    });
                } else if (result == 1994){
                    errorMessageView.setTextColor(getResources().getColor(R.color.red, null));
                    errorMessageView.setText(getResources().getText(R.string.ERROR_CERTIFICATE_PINNING_LABEL));
                    applyFieldColor(R.color.warningRed);
                    ServerErrorDialogs.showCertificatePinningDialog(getActivity());
                } else if (result == 1995) {
                    // The message text and field tints are not changed here.
                    ServerErrorDialogs.showSimpleDialog(getActivity(), 5, new ServerErrorDialogs.SimpleDialogCallback() {
                        @Override
                        public void onConfirm() {
                        }
                    });
                }

                // Every code except 1975 makes the message visible. For a code without text of its
                // own, it shows whatever text the view already held.
                if (result != 1975) {
                    errorMessageView.setVisibility(View.VISIBLE);
                }
                // The credential spinner is hidden for every code, including 1975. The OIDC
                // spinner is not touched here, and updateLoginButtonText restores the label that
                // performLogin blanked.
                credentialsProgress.setVisibility(View.GONE);

                updateLoginButtonText();
            }
        });
    }
}
