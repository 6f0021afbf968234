/*
 * Sends a credential login instead of a session-backed call. run() is overridden, so no existing
 * session is looked up; it builds the login parameter map, executes the login call through
 * cancelJob, then overwrites the password arrays. On success parseResponse turns the auth token
 * header, an optional remember-me cookie value and an optional identity token into a JSON string
 * for the listener. setCredentials must be called before the request runs, and it also turns off
 * the 401 retry, so a rejected login is reported as a failure.
 */
package app.hyper.request;

import dossier.DossierException;
import dossier.DossierSessionManager;
import dossier.SessionGate;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

import javax.inject.Provider;

import util.LoginParamsBuilder;

/**
 * Logs in with user credentials and returns the session tokens as JSON.
 */
public class LoginRequest extends HyperRequest {

    private int applicationType;

    private String username;

    private char[] password;

    private char[] newPassword;

    private int loginMode;

    private boolean changePassword = false;

    private Provider<HyperAPI> apiProvider;

    public LoginRequest(Provider<HyperAPI> hyperAPIProvider,
                        SessionGate dossierLoginManager) {
        super(dossierLoginManager);
        this.apiProvider = hyperAPIProvider;
    }

    private String extractRememberMeCookie(Headers headers) {

        // OkHttp lowercases header names in toMultimap, so the lookup key is lowercase.
        List<String> cookies = headers.toMultimap().get("set-cookie");
        String cookieString = "";
        if(cookies != null) {
            // If several Set-Cookie lines contain the name, the last one wins; with none the
            // result is an empty string.
            for(int i=0; i<cookies.size(); i++) {
                if(!cookies.get(i).contains("mstrRememberMe")) {
                    continue;
                }

                cookieString = DossierSessionManager.extractCookieValue(cookies.get(i), "mstrRememberMe=");
            }
        }

        return cookieString;

    }

    public Map<String, Object> buildLoginParams() {
        // Starts from the builder's defaults for the application type, then adds the login mode,
        // the username, and the password, using an empty string when the password is null.
        Map<String, Object> params = new LoginParamsBuilder(applicationType).build();

        params.put("loginMode", this.loginMode);
        params.put("username", this.username);
        String passwordStr = password != null ? String.valueOf(password) : "";
        params.put("password", passwordStr);

        // In change-password mode newPassword must be non-null, since String.valueOf on a null
        // char array throws. applicationType is then not put explicitly, only whatever the builder
        // supplied.
        if (this.changePassword) {
            String newPasswordStr = String.valueOf(newPassword);
            params.put("newPassword", newPasswordStr);
            params.put("changePassword", true);
        } else {
            params.put("applicationType", applicationType);
        }

        return params;
    }

    public void setChangePassword(boolean changePassword) {

        this.changePassword = changePassword;
    }

    public LoginRequest setCredentials(
            String userName,
            char[] password,
            char[] newPassword,
            int authMode,
            boolean isNewApplicationType) {
        this.username = userName;
        // The array reference is stored, not copied, so the caller's own array is the one run()
        // later overwrites.
        this.password = password;
        this.loginMode = authMode;
        this.newPassword = newPassword;
        // The flag picks application type 50 when true and 39 when false; buildLoginParams also
        // feeds this value to LoginParamsBuilder.
        this.applicationType = isNewApplicationType ? 50 : 39;
        this.setShowCredentialsPrompt(false);
        return this;
    }

    @Override
    protected Object parseResponse(Response<ResponseBody> response) throws Exception {
        // A missing token fails the login even with a 2xx status; the throw happens inside
        // cancelJob's try, so the listener sees onFailure.
        String token = response.headers().get("X-MSTR-AuthToken");
        if (token == null) {
            throw new DossierException("session is null");
        }

        // Build JSON response with token, cookie, and identity token
        JSONObject sessionJson = new JSONObject();
        String identityToken = response.headers().get("X-MSTR-IdentityToken");
        String rememberMeCookie = extractRememberMeCookie(response.headers());

        sessionJson.put("X-MSTR-AuthToken", token);
        // An empty cookie value is left out of the JSON.
        if (!rememberMeCookie.equals("")) {
            sessionJson.put("mstrRememberMe", rememberMeCookie);
        }
        if (identityToken != null && identityToken.length() > 0) {
            sessionJson.put("X-MSTR-IdentityToken", identityToken);
        }

        return sessionJson.toString();
    }

    @Override
    public void run() {
        // Prepare login parameters
        Map<String, Object> params = buildLoginParams();

        // Execute synchronous login request
        call = apiProvider.get().login(params);
        // Runs on the thread execute() chose; the result or failure is reported before the
        // credentials below are overwritten.
        cancelJob();

        // Security: clear sensitive credentials
        if (password != null) {
            Arrays.fill(password, '0');
        }
        if (newPassword != null) {
            Arrays.fill(newPassword, '0');
        }
        params.clear();
    }
}
