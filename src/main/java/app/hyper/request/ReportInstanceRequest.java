/*
 * A HyperRequest that fetches rows from an existing report instance, identified by the template's
 * id and an instance id, with an offset and a limit, and returns the JSON text. setInstance must
 * be called first, because createCall reads the template's id and a null template throws.
 */
package app.hyper.request;

import dossier.SessionGate;

import app.hyper.model.Card2;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import javax.inject.Provider;

public class ReportInstanceRequest extends HyperRequest {

    private Provider<HyperAPI> apiProvider;

    private Card2 template;

    private String instanceId;

    private Integer limit;

    private Integer offset;

    public ReportInstanceRequest(Provider<HyperAPI> hyperAPIProvider,
                                 SessionGate dossierLoginManager) {
        super(dossierLoginManager);
        this.apiProvider = hyperAPIProvider;
    }

    public Card2 getTemplate() {
        return template;
    }

    /**
     * Offset and limit are boxed, so null can be passed and reaches the API call unchanged.
     */
    public ReportInstanceRequest setInstance(Card2 template, Integer offset, Integer limit,
                                             String instanceId) {
        this.template = template;
        this.limit = limit;
        this.offset = offset;
        this.instanceId = instanceId;
        return this;
    }

    @Override
    protected Call<ResponseBody> createCall(String sessionID) {
        // The API takes offset before limit and the instance id right after the template id, which
        // is not the order setInstance uses; a fixed true is sent on every call.
        return apiProvider.get().getReportInstance(buildHeaders(), getTemplate().id,
                instanceId, offset, limit, true);
    }

    @Override
    protected Object parseResponse(Response<ResponseBody> response) throws Exception {
        return parseBody(response);
    }
}
