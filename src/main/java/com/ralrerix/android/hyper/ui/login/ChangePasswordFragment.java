/*
 * Asks for a new password twice and enables the change button only when the confirmation is
 * non-empty and equal to the first field. onCreateView inflates the phone or tablet layout, and
 * bindViews wires one text watcher and the click handler. A click shows progress, hands the
 * password chars to the Listener and clears both fields. The host then passes the outcome to
 * handleResult, which hides progress and shows the offline snack bar or an error text.
 */
package com.ralrerix.android.hyper.ui.login;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrerix.android.hyper.R;

import app.util.RandomUtils;
import dossier.DossierException;
import snackbar.SnackBar;
import org.json.JSONObject;
import app.login.LoginResult;

public class ChangePasswordFragment extends Fragment {
    /**
     * Receives the password as a char array built from the first field's text.
     */
    public interface Listener {
        void onPasswordSubmitted(char[] password);
    }

    private EditText passwordField;
    private EditText confirmPasswordField;
    private TextView changeButton;
    private TextView errorMessageView;
    private ProgressBar progressBar;
    /**
     * Built during bindViews and shown only when handleResult sees an unresolved host.
     */
    private SnackBar mSnackBar;
    private Listener listener;

    private void initSnackBar(View view) {
        // The snack bar is bound with the offline message; once shown it stays visible for 5000 ms.
        mSnackBar = SnackBar.make((ViewGroup)view.findViewById(R.id.ll_placeSnackBar), 5000);
        SnackBar.Builder builder = new SnackBar.Builder().setIcon(getResources().getString(R.string.icon_offline))
                .setMessage(getResources().getString(R.string.ERROR_NETWORK_NOT_REACHABLE_OFFLINE_SNACK_BAR));
        mSnackBar.apply(builder);
    }

    private void submitPassword() {
        listener.onPasswordSubmitted(getPasswordChars());
    }

    /**
     * Each call builds a new array from the current text, so it must run before the fields are
     * cleared.
     */
    private char[] getPasswordChars() {
        return passwordField.getText().toString().toCharArray();
    }

    private void updateButtonState(Editable editable) {
        // Changes to either field trigger this, so the button state follows both fields.
        changeButton.setEnabled(passwordsMatch());
    }

    private void bindViews(View root) {
        initSnackBar(root);
        passwordField = root.findViewById(R.id.et_password);
        confirmPasswordField = root.findViewById(R.id.et_confirm_password);
        changeButton = root.findViewById(R.id.tv_change_password_button);
        progressBar = root.findViewById(R.id.pb_change_password_progress);
        errorMessageView = root.findViewById(R.id.tv_error_message);
        changeButton.setOnClickListener(this::onChangeClicked);
        // The same watcher is attached to both fields, and only afterTextChanged acts.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
              updateButtonState(editable);
            }
        };
        passwordField.addTextChangedListener(watcher);
        confirmPasswordField.addTextChangedListener(watcher);
    }

    /**
     * An empty confirmation returns false, so two empty fields never enable the button. Examples:
     * "abc"/"abc" gives true, "abc"/"" gives false and "abc"/"abd" gives false, because the
     * comparison is exact and case-sensitive.
     */
    private boolean passwordsMatch() {
        if (confirmPasswordField.getText() == null || confirmPasswordField.getText().length() <= 0) {
            return false;
        } else {
            return confirmPasswordField.getText().toString().equals(passwordField.getText().toString());
        }
    }

    /**
     * The password is read before the fields are cleared. Clearing then runs the watcher, which
     * disables the button: after the first clear "" differs from "abc", and after the second the
     * confirmation is empty.
     */
    private void onChangeClicked(View v) {
        showProgress();
        submitPassword();
        passwordField.setText("");
        confirmPasswordField.setText("");
    }

    private void showProgress() {
        errorMessageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Tints the spinner with the primaryBackground color in MULTIPLY mode.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryBackground), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        // Both layouts must contain every id that bindViews looks up.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            v = inflater.inflate(R.layout.fragment_change_password_tablet, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_change_password, container, false);
        }

        bindViews(v);

        return v;
    }

    /**
     * Works only after onCreateView has bound the fields. Each field gets the result of its own
     * randomPassword call, and the button ends up enabled only if the two values are equal as
     * strings.
     */
    public void prefillPasswords(){
        confirmPasswordField.setText(String.valueOf(RandomUtils.Companion.randomPassword()));
        passwordField.setText(String.valueOf(RandomUtils.Companion.randomPassword()));
    }

    /**
     * Must be called before the change button is clicked, because submitPassword calls the
     * listener without a null check.
     */
    void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * If the result has no exception, this only hides progress and disables the button.
     */
    void handleResult(LoginResult<JSONObject> result) {
        DossierException error = result.getException();
        if (error != null) {
            String message;

            // if server is not reachable then show the offline Snack Bar else show error message
            if (error.message.contains("Unable to resolve host")) {
                mSnackBar.show();
            } else {
                errorMessageView.setVisibility(View.VISIBLE);
                // A server-supplied message is shown when there is one, otherwise the generic
                // ERROR_OCCURRED text.
                if (error.serverMessage != null) {
                    message = error.serverMessage;
                } else {
                    message = getString(R.string.ERROR_OCCURRED);
                }
                errorMessageView.setText(message);
            }

        }
        progressBar.setVisibility(View.GONE);
        // The button is disabled after every result, success or failure. Because the fields were
        // already cleared, it is enabled again only once the user retypes two equal passwords.
        changeButton.setEnabled(false);
    }
}
