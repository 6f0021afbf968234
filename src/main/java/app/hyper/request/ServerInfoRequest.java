/*
 * A HyperRequest that fetches server information, choosing between two API calls by the stored
 * server version, and returns the body as JSON text. Its constructor is package-private, so only
 * code in this package, such as its factory, can create it.
 */
package app.hyper.request;

import app.calendar.ServerVersion;

import dossier.SessionGate;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import javax.inject.Provider;

public class ServerInfoRequest extends HyperRequest {

    private Provider<HyperAPI> apiProvider;

    /**
     * Starts at DEFAULT, so unless setWebServerVersion is called the call with options is used.
     */
    private ServerVersion webServerVersion = ServerVersion.DEFAULT;

    ServerInfoRequest(Provider<HyperAPI> hyperAPIProvider,
                      SessionGate dossierLoginManager) {
        super(dossierLoginManager);
        this.apiProvider = hyperAPIProvider;
    }

    public void setWebServerVersion(ServerVersion webServerVersion) {
        this.webServerVersion = webServerVersion;
    }

    @Override
    protected Call<ResponseBody> createCall(String sessionID) {
        // Check server version and call appropriate API
        if (webServerVersion.equals(ServerVersion.DEFAULT)) {
            // DEFAULT sends the fixed option values shown; any other version gets the plain call
            // with only the headers.
            return apiProvider.get().getServerInfoWithOptions(buildHeaders(), 4, 781, false, -1, "ALL");
        } else {
            return apiProvider.get().getServerInfo(buildHeaders());
        }
    }

    @Override
    protected Object parseResponse(Response<ResponseBody> response) throws Exception {
        return parseBody(response);
    }
}
