/*
 * A HyperRequest that fetches either one dossier by numeric id or, when no id is set, the full
 * dossier list, and returns the body as JSON text.
 */
package app.hyper.request;

import dossier.SessionGate;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import javax.inject.Provider;

public class DossierRequest extends HyperRequest {

    private Provider<HyperAPI> apiProvider;

    /**
     * -1 means no id: while the field holds -1 the list is requested, so calling setDossierId(-1)
     * switches back to the list.
     */
    private int dossierId = -1;

    public DossierRequest(Provider<HyperAPI> hyperAPIProvider,
                          SessionGate dossierLoginManager) {
        super(dossierLoginManager);
        this.apiProvider = hyperAPIProvider;
    }

    public DossierRequest setDossierId(int id) {
        this.dossierId = id;
        return this;
    }

    @Override
    protected Call<ResponseBody> createCall(String sessionID) {
        // E.g. after setDossierId(7) this calls getDossierById(headers, 7); a fresh request calls
        // getDossierList(headers).
        if (dossierId != -1) {
            return apiProvider.get().getDossierById(buildHeaders(), dossierId);
        } else {
            return apiProvider.get().getDossierList(buildHeaders());
        }
    }

    @Override
    protected Object parseResponse(Response<ResponseBody> response) throws Exception {
        return parseBody(response);
    }
}
