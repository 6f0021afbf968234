/*
 * A login screen where the user types a server address, with suggestions drawn from every server
 * MobileConfig knows. Tapping Continue or pressing Enter parses the text, then either asks the
 * ServerSession view model to connect or switches to guest mode for the demo address. Errors come
 * back through postError and are shown on the main thread, either in the offline snack bar or as
 * inline red or link-styled text. The host sets the offline and blocked flags and a pending error;
 * onResume reads these and may click Continue by itself. onDestroyView drops every view reference,
 * and after that showProgress and hideProgress do nothing.
 */
package com.ralrerix.android.hyper.ui.login;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;

import app.login.ServerSession;
import snackbar.SnackBarWrapper;
import app.util.MainThreadDispatcher;
import config.FlagConstants;

public class AddServerFragment extends Fragment {

  /**
   * Set by markErrorPending and cleared on the next onResume, which then posts the
   * unreachable-server message with the learn-more text appended, so showError renders it as a
   * link.
   */
  private boolean showErrorOnResume = false;

  /**
   * True while an inline error is shown; it stops the focus listener from retinting the field, and
   * the next edit clears the error and resets it.
   */
  private boolean hasError;
  /**
   * Trimmed SERVER_NAME argument, or "" when absent; a non-empty value makes onResume click
   * Continue whatever the other auto-connect checks say.
   */
  private String serverName = "";
  private boolean offline = false;
  private boolean blocked = false;

  private TextView errorMessage;
  private SnackBarWrapper snackBar;
  private ProgressBar progressBar;

  private ServerSession viewModel;

  private CustomAutoCompleteTextView serverUrlInput;
  private View continueButton;

  private MobileConfig mobileConfig = MobileConfig.getInstance();


  public AddServerFragment() {
  }

  private boolean hasServerName() {
    return !serverName.isEmpty();
  }

  /**
   * Runs from onDestroyView so no views are held once the hierarchy is gone; the snack bar is
   * released before its reference is dropped.
   */
  private void releaseViews() {
    if (serverUrlInput != null) serverUrlInput = null;
    if (continueButton != null) continueButton = null;
    if (errorMessage != null) errorMessage = null;
    if (progressBar != null) progressBar = null;
    if (snackBar != null) {
      snackBar.release();
      snackBar = null;
    }
  }

  /**
   * Built once per view, but shown only by showError, and only when the error text equals the
   * offline message exactly.
   */
  private void createOfflineSnackBar(View rootView) {
    snackBar = SnackBarWrapper.make(rootView.findViewById(R.id.placeSnackBar),
        5000);
    SnackBarWrapper.Builder builder = new SnackBarWrapper.Builder()
        .setIcon(getResources().getString(R.string.icon_offline))
        .setMessage(getResources().getString(R.string.ERROR_NETWORK_NOT_REACHABLE_OFFLINE_SNACK_BAR));
    snackBar.apply(builder);
  }

  private boolean isNotAuthenticated() {
    return !viewModel.hasCredentials();
  }

  /**
   * Exact string comparison against the demo URL written with the explicit :443 port.
   */
  private boolean isNotDemoServer() {
    boolean result = !MobileConfig.getInstance().getCurrentServer().getBaseURL().equals("https://demo.example:443/Library");
    return result;
  }

  private boolean isNotReady() {
    return !viewModel.isReady();
  }

  private boolean isNotBlocked() {
    return !blocked;
  }

  private boolean isOnline() {
    return !offline;
  }

  /**
   * Both flags start false, so auto-connect is allowed until setBlocked(true) or setOffline(true)
   * is called.
   */
  private boolean canAutoConnect() {
    return isNotBlocked() && isOnline();
  }

  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    View view = requireActivity().getCurrentFocus();
    if (view == null) { // no view has focus, so fall back to the fragment's root view
      if (getView() == null) return;
      imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    } else {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Must run after serverUrlInput is bound. A threshold of 1 shows matching base URLs after the
   * first typed character.
   */
  private void setupServerSuggestions() {
    ImmutableList<String> serverURLs = FluentIterable
        .from(mobileConfig.getAllServers())
        .transform(MobileServerSettings::getBaseURL)
        .toList();

    if (requireActivity() != null) {
      ArrayAdapter<String> suggestionsAdapter = new ArrayAdapter<>(requireActivity(),
          R.layout.server_list_names,
          serverURLs);

      serverUrlInput.setAdapter(suggestionsAdapter);
      serverUrlInput.setThreshold(1);
      serverUrlInput.setTextColor(getResources().getColor(R.color.primaryText));
    }
  }

  /**
   * Only Enter key-down ends editing and reuses the Continue path; returning true consumes it,
   * while every other key, including Enter key-up, passes through.
   */
  private boolean onEnterKey(View v, int keyCode, KeyEvent event) {
    boolean result = false;
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
      serverUrlInput.clearFocus();
      continueButton.performClick();
      result = true;
    }
    return result;
  }

  private void onContinueClicked(View v) {
    // An empty URL does nothing; for an invalid one the progress is cleared again when postError
    // reaches showError.
    String url = serverUrlInput.getText().toString().trim();
    if (!TextUtils.isEmpty(url)) {
      showProgress();
      // Even demo URLs must parse here, because a null result reports an invalid URL before the
      // demo check is reached.
      MobileServerSettings server = MobileServerSettings.parse(url);
      if (server == null) {
        postError(getResources().getString(R.string.ENTER_VALID_URL));
      } else if (url.equals("https://demo.example/Library") ||
          url.equals("https://demo.example:443/Library")) {
        viewModel.updateAuthMode(FlagConstants.authModeGuest, true);
      } else {
        viewModel.connect(server, url);
      }
    }
  }

  private void onDemoClicked(View v) {
    viewModel.updateAuthMode(FlagConstants.authModeGuest, true);
  }


  /**
   * Offline errors only show the snack bar and leave hasError unchanged. Any other error is shown
   * inline and tints the field warning red. A message containing the learn-more text gets
   * primary-colour text with a clickable link; other messages are plain red text.
   */
  private void showError(String err) {
    serverUrlInput.clearFocus();
    hideKeyboard();
    hideProgress();
    if (err.equals(getResources().getString(R.string.ERROR_NETWORK_NOT_REACHABLE_OFFLINE))) {
      snackBar.show();
    } else {
      if (err.contains(requireContext().getResources().
          getString(R.string.HYPER_LEARN_MORE_ERROR_HANDLING))) {
        errorMessage.setTextColor(getResources().getColor(R.color.primaryText));
        errorMessage.setText(ServerErrorDialogs.buildLearnMoreLink(requireContext(), err));
        errorMessage.setMovementMethod(LinkMovementMethod.getInstance());
      } else {
        errorMessage.setText(err);
        errorMessage.setTextColor(getResources().getColor(R.color.red));
      }
      errorMessage.setVisibility(View.VISIBLE);
      DrawableCompat.setTint(serverUrlInput.getBackground(), getResources().getColor(R.color.warningRed));
      hasError = true;
    }
  }

  protected void setViewModel(ServerSession viewModel) {
    this.viewModel = viewModel;
  }

  /**
   * Needs both views still bound. The button is disabled against repeat taps, and its text is
   * cleared so the tinted spinner shows in its place.
   */
  public void showProgress() {
    if (progressBar != null) {
      if (continueButton != null) {
        continueButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        ((TextView)continueButton).setText("");
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryBackground), PorterDuff.Mode.MULTIPLY);
      }
    }
  }

  /**
   * Reverses showProgress, re-enabling the button and restoring its label.
   */
  public void hideProgress() {
    if (progressBar != null) {
      if (continueButton != null) {
        continueButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        ((TextView)continueButton).setText(getResources().getString(R.string.HYPER_CONTINUE));
      }
    }
  }

  /**
   * Callers may be off the main thread; the post makes the view updates in showError run on it.
   */
  void postError(final String errorMsg) {
    MainThreadDispatcher.post(() -> showError(errorMsg));
  }

  @Override
  @Nullable
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // The isTablet boolean resource chooses between the two layouts.
    final View rootView = inflater
        .inflate(getResources().getBoolean(R.bool.isTablet) ? R.layout.layout_add_new_server_tablet : R.layout.layout_add_new_server, container, false);

    serverUrlInput = rootView.findViewById(R.id.login_add_server_et);
    setupServerSuggestions();

    continueButton = rootView.findViewById(R.id.add_server_continue_button);
    View demoButton = rootView.findViewById(R.id.view_sample);
    errorMessage = rootView.findViewById(R.id.errorMessage);
    progressBar = rootView.findViewById(R.id.continue_progress);

    createOfflineSnackBar(rootView);

    serverUrlInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        if (!hasError) {
          // Focused fields turn blue and unfocused ones secondary grey, but only while no error
          // tint is showing.
          DrawableCompat.setTint(view.getBackground(), getResources().getColor(b ? R.color.primaryBlue : R.color.secondaryTextSecond));
        }
      }
    });
    serverUrlInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

      @Override
      public void afterTextChanged(Editable editable) {
        // Continue is enabled only for non-empty text. The first edit after an error hides the
        // message and restores the blue tint.
        continueButton.setEnabled(!TextUtils.isEmpty(editable));
        if (hasError) {
          errorMessage.setVisibility(View.GONE);
          errorMessage.setText("");
          DrawableCompat.setTint(serverUrlInput.getBackground(), getResources().getColor(R.color.primaryBlue));
          hasError = false;
        }
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
    });

    serverUrlInput.setOnKeyListener(this::onEnterKey);
    serverName = getArguments() != null && getArguments().containsKey("SERVER_NAME") ?
                          getArguments().getString("SERVER_NAME").trim() : "";
    // This fires the text watcher, so Continue starts enabled exactly when a server name was
    // passed in.
    serverUrlInput.setText(serverName);
    continueButton.setOnClickListener(this::onContinueClicked);
    demoButton.setOnClickListener(this::onDemoClicked);
    return rootView;
  }


  @Override
  public void onDestroyView() {
    releaseViews();
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The pending error wins; in that case the URL check and auto-click are skipped for this
    // resume.
    if (showErrorOnResume) {
      showErrorOnResume = false;
      postError(getResources().getString(R.string.SERVER_UNREACHABLE) + " " + getResources().getString(R.string.HYPER_LEARN_MORE_ERROR_HANDLING));
    } else if (viewModel.getUrl() != null && !viewModel.getUrl().equals("")) {
      viewModel.setUrl("");
      // Auto-clicks when all four hold: no credentials, current server not the demo one, view
      // model not ready, and neither blocked nor offline. A passed-in server name also auto-clicks
      // on its own.
      if ((isNotAuthenticated() && isNotDemoServer() && isNotReady() && canAutoConnect()) || hasServerName()) continueButton.performClick();
      // Runs whether or not the click happened.
      viewModel.setEnabled(false);
    }
  }

  /**
   * Only records the request; the error appears at the next onResume.
   */
  public void markErrorPending() {
    showErrorOnResume = true;
  }

  public void setBlocked(boolean blocked) {
    this.blocked = blocked;
  }

  public void setOffline(boolean offline) {
    this.offline = offline;
  }
}
