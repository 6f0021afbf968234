/*
 * A HyperRequest with no parameters of its own: it fetches the project list, sending the project
 * header only when one was set, and returns the body as JSON text.
 */
package app.hyper.request;

import dossier.SessionGate;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import javax.inject.Provider;

public class ProjectListRequest extends HyperRequest {

    private Provider<HyperAPI> apiProvider;

    public ProjectListRequest(Provider<HyperAPI> hyperAPIProvider,
                              SessionGate dossierLoginManager) {
        super(dossierLoginManager);
        this.apiProvider = hyperAPIProvider;
    }

    @Override
    protected Call<ResponseBody> createCall(String sessionID) {
        // The sessionID argument is not used; the call carries only the headers from buildHeaders.
        return apiProvider.get().getProjects(buildHeaders());
    }

    @Override
    protected Object parseResponse(Response<ResponseBody> response) throws Exception {
        return parseBody(response);
    }
}
